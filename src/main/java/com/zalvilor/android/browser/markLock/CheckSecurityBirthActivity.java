/*
 * Screen for the lock feature's birthday security question, built on a BirthdayPicker. In normal
 * mode the chosen date is checked against the stored answer, and a match opens MarkLockSetActivity
 * with the same entry value. When the entry value is 2, the chosen date is stored as the new
 * answer instead. Each step reports a page event under a page id that depends on the mode,
 * together with the entry value.
 */
package com.zalvilor.android.browser.markLock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.event.LockEvent;
import com.zalvilor.android.browser.markLock.base.LockBaseActivity;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.util.ToastUtil;
import com.zalvilor.android.browser.view.lock.BirthdayPicker;

public class CheckSecurityBirthActivity extends LockBaseActivity {

    private int from;//入口，2 为修改模式
    private BirthdayPicker birthdayPicker;

    /**
     * Starting from a non-Activity context can throw; the retry adds FLAG_ACTIVITY_NEW_TASK, which
     * Android requires for launches outside an Activity.
     */
    public static void start(Context context, int from) {
        Intent intent = new Intent(context, CheckSecurityBirthActivity.class);
        intent.putExtra("from", from);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private boolean isChangeMode() {
        return from == 2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing the entry value is 0, which selects the verification mode.
        from = getIntent().getIntExtra("from", 0);
        setContentView(R.layout.activity_check_security_birth);
        birthdayPicker = findViewById(R.id.birthdayPicker);
        if (isChangeMode()) {
            TextView tipText = findViewById(R.id.tv_top2);
            tipText.setText(R.string.lock_set_protected_question_desc);
        }
        findViewById(R.id.btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action "4" is reported for every click before the branch. submitAnswer then
                // reports "5" or "6", and the back paths report "1" (on-screen back) and "2"
                // (system back, after super returns).
                reportPage("4");
                if (isChangeMode()) {
                    changeAnswer();
                } else {
                    submitAnswer();
                }
            }
        });
        LockEvent.reportPV(getPageId(), from + "");
    }

    /**
     * Only a correct answer leaves the screen; a wrong one reports "6", shows a toast and keeps
     * the picker for another try.
     */
    private void submitAnswer() {
        String answer = birthdayPicker.getSelectedString();
        if (MarkLockManager.getInstance().checkSecurityAnswer(answer)) {
            reportPage("5");
            MarkLockSetActivity.start(birthdayPicker.getContext(), true, from);
            finish();
        } else {
            reportPage("6");
            ToastUtil.show(this, R.string.lock_answer_error);
        }
    }

    /**
     * No check is made: whatever date is selected replaces the stored answer, a success toast is
     * shown and the screen closes.
     */
    private void changeAnswer() {
        String answer = birthdayPicker.getSelectedString();
        MarkLockManager.getInstance().setSecurityAnswer(answer);
        ToastUtil.show(this, R.string.lock_change_security_birth_success);
        if (isChangeMode()) {
            LockEvent.reportActionEvent("107");
        }
        finish();
    }

    @Override
    protected boolean onBackClicked() {
        reportPage("1");
        return super.onBackClicked();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        reportPage("2");
    }

    private void reportPage(String action) {
        LockEvent.reportPageEvent(getPageId(), action, from + "");
    }

    /**
     * "e025" is used for change mode (entry value 2) and "e021" otherwise, for both the page view
     * and every page event.
     */
    private String getPageId() {
        if (isChangeMode()) {
            return "e025";
        }
        return "e021";
    }

}
