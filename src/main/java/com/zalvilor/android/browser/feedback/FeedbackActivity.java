/*
 * Feedback form screen where the user ticks source checkboxes, types free text and a contact
 * address, then submits. A tap on submit runs collectInput to rebuild the contactInfo and
 * feedbackContent fields from the views. It then checks the network and a non-empty contact before
 * starting SubmitFeedbackTask, which sends both through FeedbackService off the main thread. On
 * success the task records a preference, opens SubmitSucceedActivity and closes this screen; on
 * failure it only shows an error toast. Row taps toggle their checkboxes, and the other checkbox
 * swaps a hint for an extra text field.
 */
package com.zalvilor.android.browser.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.config.AnonymousSearchConfig;
import com.zalvilor.android.browser.feedback.api.FeedbackService;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.zalvilor.android.browser.feedback.view.StateScaleButton;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchUrls;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.zalvilor.android.browser.util.StatusBarUtils;
import com.zalvilor.android.browser.invitation.InvitationEvents;

/**
 * Acts as its own listener for clicks, spinner selection and the other checkbox, so each callback
 * below dispatches on the view that fired it.
 */
public class FeedbackActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener ,CompoundButton.OnCheckedChangeListener{

    private ImageView backButton;

    private EditText likeEditText;
    private EditText otherEditText;

    private CheckBox youCheckBox;
    private CheckBox facebookCheckBox;
    private CheckBox twitterCheckBox;
    private CheckBox otherCheckBox;

    private EditText emailEditText;
    private Spinner contactSpinner;
    /**
     * Text of the chosen R.array.email_type entry. It stays empty until the spinner reports a
     * selection, and is appended after a dash to the contact sent to the server.
     */
    private String emailType = "";

    /**
     * Both are written by collectInput on the main thread and read by SubmitFeedbackTask in the
     * background, so collectInput must run before the task starts.
     */
    private String contactInfo = "";
    private String feedbackContent = "";

    private FeedbackService feedbackService;

    private InputFilter lengthFilter;
    private TextView otherHintView;

    private StateScaleButton submitButton;

    /**
     * Shown while a submission is in flight and hidden again when the task reports back.
     */
    private FrameLayout loadingFrame;

    // Get View
    private RelativeLayout tubeyeahLayout;
    private RelativeLayout youLayout;
    private RelativeLayout facebookLayout;
    private RelativeLayout twitterLayout;
    private RelativeLayout otherLayout;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // Init Feedback Service
        feedbackService = new FeedbackService();

        // Status Bar
        StatusBarUtils.setupStatusBar(this);

        // Listeners are attached here, after feedbackService is created, so no submit tap can
        // reach a null service.
        initViews();

    }

    private void initViews(){
        tubeyeahLayout = findViewById(R.id.rl_tubeyeah);
        loadingFrame = findViewById(R.id.feedback_load_frame);

        backButton = findViewById(R.id.iv_back);
        likeEditText = findViewById(R.id.et_like);
        otherEditText = findViewById(R.id.et_other);
        emailEditText = findViewById(R.id.ed_email);
        otherHintView = findViewById(R.id.tv_other);

        submitButton = findViewById(R.id.feedback_submit_bt);

        youCheckBox = findViewById(R.id.cb_you);
        facebookCheckBox = findViewById(R.id.cb_fb);
        twitterCheckBox = findViewById(R.id.cb_tw);
        otherCheckBox = findViewById(R.id.cb_other);

        contactSpinner = findViewById(R.id.sp_contacrss);
        contactSpinner.setOnItemSelectedListener(this);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Only the other checkbox gets a listener, because only its state changes which views are
        // visible.
        otherCheckBox.setOnCheckedChangeListener(this);
        tubeyeahLayout.setOnClickListener(this);
        // Runs after all three text fields are looked up, since setupInputLimits uses them
        // directly.
        setupInputLimits();

        //Layout
        youLayout = findViewById(R.id.rl_you);
        facebookLayout = findViewById(R.id.rl_fb);
        twitterLayout = findViewById(R.id.rl_tw);
        otherLayout = findViewById(R.id.rl_other);
        youLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
    }

    /**
     * Caps each field with a LengthFilter and pairs it with a watcher using the same number: 120
     * characters for other, 1000 for the main text and 32 for the contact. The toast therefore
     * fires exactly when the filter stops further growth.
     */
    private void setupInputLimits() {
        otherEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        otherEditText.addTextChangedListener(new InputLimitWatcher(otherEditText, 120));

        likeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        likeEditText.addTextChangedListener(new InputLimitWatcher(likeEditText, 1000));

        emailEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});
        emailEditText.addTextChangedListener(new InputLimitWatcher(emailEditText, 32));
    }
    /**
     * Shows a toast when a watched field's text reaches its limit. The flag carries the condition
     * from onTextChanged to afterTextChanged so the toast appears once per edit.
     */
    private final class InputLimitWatcher implements TextWatcher {
        private EditText watchedField;
        private boolean limitReached = false;
        private int changeCount = 0;
        private int lastChangeStart = 0;
        private int limit;

        private InputLimitWatcher(EditText watchedField, int limit) {
            this.watchedField = watchedField;
            this.limit = limit;
        }

        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
            // Uses >= because the LengthFilter never lets the text exceed the limit; typing the
            // 32nd character into the contact field sets the flag.
            if (s.length() >= limit) {
                limitReached = true;
                changeCount = count;
                lastChangeStart = start;
            }
        }

        public void afterTextChanged(Editable editable) {
            // Clearing the flag first means a later edit that leaves the text under the limit
            // shows no toast.
            if (limitReached) {
                limitReached = false;
                showToast("You have reached the input limit");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the mJoinUrl extra set, back reopens BrowserActivity rather than returning to
        // whatever started this screen; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra("mJoinUrl", false)) {
                Intent i_back_browser = new Intent(FeedbackActivity.this, BrowserActivity.class);
                startActivity(i_back_browser);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id  = v.getId();
        //back
        if (id == R.id.actionbar_left_icon) {
            finish();
        }else if(id == R.id.feedback_submit_bt){
            submitFeedback();
        }else if(id == R.id.iv_back){
            // Same rule as the back key in onKeyDown, so the on-screen arrow and hardware back
            // lead to the same place.
            if (getIntent().getBooleanExtra("mJoinUrl", false)) {
                Intent i_back_browser = new Intent(FeedbackActivity.this, BrowserActivity.class);
                startActivity(i_back_browser);
                finish();
            } else {
                finish();
            }
        }else if(id == R.id.rl_tubeyeah){
            Intent intent = new Intent(this, BrowserActivity.class);
            intent.putExtra("notifySearchFrom", true);
            // The same target page is wrapped by either the anonymous or the normal search URL
            // builder, depending on the current AnonymousSearchConfig setting, and handed to
            // BrowserActivity as search data.
            if (AnonymousSearchConfig.isConfig()) {
                intent.putExtra("notifySearch_DATA", QuickSearchUrls.buildAnonymousUrl("https://tubeyeah.en.uptodown.com/android"));
            } else {
                intent.putExtra("notifySearch_DATA", QuickSearchUrls.buildSearchUrl("https://tubeyeah.en.uptodown.com/android"));
            }
            startActivity(intent);
            finish();
        }else if(id == R.id.rl_you){
            // Tapping anywhere on a row flips its checkbox, so the whole row acts as the touch
            // target.
            if(youCheckBox.isChecked()){
                youCheckBox.setChecked(false);
            }else {
                youCheckBox.setChecked(true);
            }
        }else if(id == R.id.rl_fb){
            if(facebookCheckBox.isChecked()){
                facebookCheckBox.setChecked(false);
            }else {
                facebookCheckBox.setChecked(true);
            }
        }else if(id == R.id.rl_tw){
            if(twitterCheckBox.isChecked()){
                twitterCheckBox.setChecked(false);
            }else {
                twitterCheckBox.setChecked(true);
            }
        }else if(id == R.id.rl_other){
            // Flipping this checkbox also fires onCheckedChanged, which shows or hides the other
            // text field.
            if(otherCheckBox.isChecked()){
                otherCheckBox.setChecked(false);
            }else {
                otherCheckBox.setChecked(true);
            }
        }
    }
    private void submitFeedback() {
        // collectInput runs before the checks so the contact test below sees the current text of
        // the email field.
        collectInput();
        if (NetworkUtils.isNetworkAvailable()) {
            // Only the contact is required; an empty feedback body with no boxes ticked is still
            // sent.
            if(TextUtils.isEmpty(contactInfo)){
                showToast("Please fill in your contact information");
            }else {
                // THREAD_POOL_EXECUTOR lets the upload run in parallel with other AsyncTasks
                // instead of queuing behind them on the serial executor.
                new SubmitFeedbackTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } else {
            showToast("Failed to connect network");
        }
    }
    /**
     * Carries the caught exception, or null on success, from the background thread back to the
     * main thread.
     */
    private class SubmitFeedbackTask extends AsyncTask<Void,Void,Exception>{


        Exception lastError = null;
        @Override
        protected void onPreExecute() {
            loadingFrame.setVisibility(View.VISIBLE);
        }

        @Override
        protected Exception doInBackground(Void... params) {
            try {
                // The contact is sent as contactInfo, a dash, then emailType; for example, contact
                // "me" with an empty type becomes "me-".
                feedbackService.submit(FeedbackActivity.this, feedbackContent, contactInfo+"-"+emailType);
            } catch (Exception e) {
                lastError = e;
            }
            return lastError;
        }

        @Override
        protected void onPostExecute(Exception e) {
            handleResult(e);
        }

        /**
         * Called from onPostExecute on the main thread. It tests the lastError field, which holds
         * the same value that doInBackground returned as e.
         */
        protected void handleResult(Exception e) {
            super.onPostExecute(e);
            loadingFrame.setVisibility(View.GONE);
            if (lastError != null) {
                showToastRes(R.string.commit_fail);
            } else {
                showToast("Thanks for your feedback");
                InvitationEvents.logShow(FeedbackActivity.this, "submit");
                // Records a successful submission in BrowserPrefs before moving to the success
                // screen.
                BrowserPrefs.putBoolean(FeedbackActivity.this, "submit_succeed", true);
                Intent submitSucceedIntent = new Intent(FeedbackActivity.this, SubmitSucceedActivity.class);
                startActivity(submitSucceedIntent);
                finish();
            }
        }
    }
    /**
     * Rebuilds feedbackContent from scratch on each call, so a retry after a failed submit does
     * not duplicate text. The local feedbackContent holds the main text field and shadows the
     * field, which is written through this. For example, Youtube and Twitter ticked with main text
     * "slow" yields "Youtube---Twitter----slow".
     */
    private void collectInput() {
        String feedbackContent = likeEditText.getText().toString().trim();
        contactInfo = emailEditText.getText().toString().trim();
        this.feedbackContent = "";

        if (youCheckBox.isChecked()) {
            this.feedbackContent += "Youtube" + "---";
        }
        if (facebookCheckBox.isChecked()) {
            this.feedbackContent += "Facebook" + "---";
        }
        if (twitterCheckBox.isChecked()) {
            this.feedbackContent += "Twitter" + "----";
        }
        // The other text is added only while its box is ticked, even if the hidden field still
        // holds text.
        if (otherCheckBox.isChecked()) {
            String other = otherEditText.getText().toString().trim();
            this.feedbackContent += other + "---";
        }

        if (!TextUtils.isEmpty(feedbackContent)) {
            this.feedbackContent += feedbackContent;
        }
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes R.array.email_type directly, so the spinner entries must match that
        // array in order and count.
        emailType = getResources().getStringArray(R.array.email_type)[position];
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ticked shows the editable other field and hides its hint; unticked reverses this.
        if(isChecked) {
            otherHintView.setVisibility(View.GONE);
            otherEditText.setVisibility(View.VISIBLE);
        }else {
            otherHintView.setVisibility(View.VISIBLE);
            otherEditText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void showToastRes(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }



}
