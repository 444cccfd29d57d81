package com.zalvilor.android.browser.homepages.navigation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.homepages.ButtonVisibilityListener;
import com.zalvilor.android.browser.util.KeyboardUtils;
import com.zalvilor.android.browser.util.ToastUtil;

@SuppressLint("ValidFragment")
public class EditNavigationFragment extends Fragment implements View.OnClickListener,
        View.OnFocusChangeListener, ButtonVisibilityListener {

    private View rootView;
    private View maskView;
    private EditText titleEdit;
    private EditText addressEdit;
    private View titleLine;
    private View addressLine;
    private TextView okButton;
    private TextView cancelButton;
    private NavigationListener callback;
    private OnChangeListener listener;
    /**
     * While true, OK only shows a toast, and the mask is visible when the view exists.
     */
    private boolean limitReached;

    @SuppressLint("ValidFragment")
    public EditNavigationFragment(NavigationListener callback) {
        this.callback = callback;
    }

    /**
     * True before onCreateView has bound the text fields, which lets the public helpers be called
     * early without failing.
     */
    private boolean viewsMissing() {
        return titleEdit == null || addressEdit == null;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void clearInputs() {
        if (viewsMissing()) return;
        titleEdit.setText("");
        addressEdit.setText("http://");
    }

    public interface OnChangeListener {
        void onContentChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the list fragments, a new view is inflated and rebound on every call.
        rootView = inflater.inflate(R.layout.edit_navigation, container, false);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View view) {
        maskView = view.findViewById(R.id.mask);
        titleEdit = view.findViewById(R.id.title);
        addressEdit = view.findViewById(R.id.address);
        titleEdit.setOnFocusChangeListener(this);
        addressEdit.setOnFocusChangeListener(this);
        titleLine = view.findViewById(R.id.add_link_line1);
        addressLine = view.findViewById(R.id.add_link_line2);
        okButton = view.findViewById(R.id.ok);
        cancelButton = view.findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        maskView.setOnClickListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.title:
                // The focused field's underline gets the save color and an unfocused one the plain
                // line color.
                titleLine.setBackgroundResource(hasFocus ? R.color.add_book_mark_save : R.color.add_book_mark_line);
                break;
            case R.id.address:
                addressLine.setBackgroundResource(hasFocus ? R.color.add_book_mark_save : R.color.add_book_mark_line);
                String url = addressEdit.getText().toString();
                if (hasFocus) {
                    if (TextUtils.isEmpty(url)) {
                        addressEdit.setText("http://");
                        addressEdit.setSelection("http://".length());
                    }
                } else {
                    if (!TextUtils.isEmpty(url) && "http://".equals(url)) {
                        addressEdit.setText("");
                    }
                }
                break;
        }
        // Runs after a focus change on either field, so the listener hears about every focus
        // change, not only about edits.
        if (listener != null) listener.onContentChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                if (limitReached) {
                    //数量已达上限的时候，来个提示
                    ToastUtil.show(getContext(),R.string.add_up_to_15);
                    break;
                }
                // close is called only when the add succeeds, so a rejected entry stays on screen
                // for correction.
                if (submit()) {
                    callback.close();
                }
                break;
            case R.id.cancel:
                // Cancel closes first and then resets the fields, so the next time the form opens
                // it is blank apart from the address prefix.
                callback.close();
                clearInputs();
                break;
        }
    }

    /**
     * Returns 0 before the view exists; otherwise the height from the last layout pass.
     */
    public int getViewHeight() {
        return rootView == null ? 0 : rootView.getHeight();
    }

    /**
     * Hides the keyboard first, then passes the raw text with true as the third argument; the list
     * fragments pass false. This method does no checking itself, so the callback decides whether
     * the entry is accepted, and the fields are cleared only on success.
     */
    public boolean submit() {
        KeyboardUtils.hide(getActivity());

        String title = titleEdit.getText().toString();
        String address = addressEdit.getText().toString();
        if (callback.add(title, address, true)) {
            // 提交成功后清空所有文字框
            clearInputs();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setButtonsVisible(boolean visible) {
        if (viewsMissing()) return;
        okButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setLimitReached(boolean reach) {
        // Returns early when the value is unchanged. The mask follows the flag only once the view
        // exists, while the flag itself is always stored.
        if (limitReached == reach) return;
        limitReached = reach;
        if (maskView != null) maskView.setVisibility(reach ? View.VISIBLE : View.GONE);
    }

    public void setListener(OnChangeListener listener) {
        this.listener = listener;
    }

}
