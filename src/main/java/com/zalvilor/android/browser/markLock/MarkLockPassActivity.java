/*
 * Unlock screen for the lock feature, accepting either a drawn pattern or a numeric password,
 * depending on how the password was stored. Pattern and number input are checked with
 * MarkLockManager.checkPassword. A "forgot" link opens a MarkLockDialog whose successful
 * verification also unlocks. Every way of closing goes through the overridden finish, which tells
 * registered MarkLockCallback listeners under KEY_UNLOCK whether the unlock succeeded. Page views,
 * clicks, unlock actions and time spent on the page are reported through LockEvent.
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
import com.zalvilor.android.browser.markLock.core.MarkLockCallback;
import com.zalvilor.android.browser.markLock.core.MarkLockDialog;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.view.lock.LockPatternView;
import com.zalvilor.android.browser.view.lock.NumberInputListener;
import com.zalvilor.android.browser.view.lock.NumberKeyboard;
import com.zalvilor.android.browser.view.lock.NumberPasswordProcessor;

import java.util.List;

public class MarkLockPassActivity extends LockBaseActivity {
    public static final String PAGE_ID = "e016";
    private int from = 0;

    private LockPatternView patternView;
    private NumberKeyboard numberKeyboard;
    private NumberPasswordProcessor passwordProcessor;
    private View keyboardLayout;
    private TextView tipText;
    private MarkLockDialog forgotHelper;
    private long startTime;
    /**
     * Stays false unless onUnlocked or a successful forgot-password verification sets it, so back
     * presses and the early exit in onCreate report a failed unlock.
     */
    private boolean unlocked = false;

    public static void start(Context context, int fromValue) {
        Intent intent = new Intent(context, MarkLockPassActivity.class);
        intent.putExtra("from", fromValue);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        from = getIntent().getIntExtra("from", 0);
        final Boolean numLock = MarkLockManager.getInstance().isNumberPassword();
        // The null check must come before the Boolean is unboxed at "if (numLock)" below. The
        // early finish() here still runs the overridden finish, so listeners receive
        // onUnlockResult(false) even though no layout was set.
        if (!MarkLockManager.getInstance().hasPassword() || numLock == null) {//未设置密码，不弹出
            finish();
            return;
        }
        LockEvent.reportPV(PAGE_ID, from + "");
        setContentView(R.layout.activity_mark_lock_pass);
        patternView = findViewById(R.id.lock_pattern);
        numberKeyboard = findViewById(R.id.number_keyboard);
        passwordProcessor = findViewById(R.id.number_processor);
        keyboardLayout = findViewById(R.id.layout_number_keyboard);

        tipText = findViewById(R.id.tv_top2);
        // Only one input method is visible, but listeners are attached to both views below
        // regardless of mode.
        if (numLock) {
            patternView.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            patternView.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.GONE);
        }
        patternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
            @Override
            public void onPatternStart() {

            }

            @Override
            public void onPatternCleared() {
            }

            @Override
            public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
            }

            // A correct pattern is shown in the Correct state for 100 ms before unlocking, so the
            // user sees the success. A wrong one shows the Wrong state and the error tip for 600
            // ms, then clears the pattern and restores the prompt.
            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                String patternPwd = LockPatternView.patternToString(pattern);
                if (MarkLockManager.getInstance().checkPassword(patternPwd)) {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
                    patternView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onUnlocked();
                        }
                    }, 100);
                } else {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    tipText.setText(R.string.lock_pwd_error);
                    patternView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            patternView.clearPattern();
                            tipText.setText(R.string.lock_enter_password);
                        }
                    }, 600);
                }
            }
        });
        numberKeyboard.setPasswordProcessor(passwordProcessor);
        numberKeyboard.setOnNumberChangedListener(new NumberInputListener() {
            @Override
            public void onNumberChanged(String text, boolean finished) {
                // Intermediate keystrokes are ignored; the password is checked only once the
                // keyboard reports the entry as finished.
                if (!finished) {
                    return;
                }
                if (MarkLockManager.getInstance().checkPassword(text)) {
                    onUnlocked();
                } else {
                    // Both the keyboard's text and the processor's display are cleared before the
                    // error is shown, so the next attempt starts empty; after 600 ms only the tip
                    // text is reset.
                    numberKeyboard.clear();
                    passwordProcessor.clear();
                    passwordProcessor.showError();
                    tipText.setText(R.string.lock_pwd_error);
                    passwordProcessor.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tipText.setText(R.string.lock_enter_password);
                        }
                    }, 600);
                }
            }
        });
        findViewById(R.id.tv_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created once on the first click and reused on later clicks. A
                // failed verification leaves the screen open, while success marks it unlocked and
                // closes without reporting the 101/102 action event.
                if (forgotHelper == null) {
                    forgotHelper = new MarkLockDialog(MarkLockPassActivity.this, new MarkLockCallback() {
                        @Override
                        public void onVerified(boolean success) {
                            if (!success) {
                                return;
                            }
                            unlocked = true;
                            MarkLockPassActivity.this.finish();
                        }
                    });
                }
                forgotHelper.show(from);
                LockEvent.reportPageEvent(PAGE_ID, "1", getFromCode());
            }
        });
    }

    private void onUnlocked() {
        // Action "101" is reported when the entry value is 0 and "102" for any other value.
        LockEvent.reportActionEvent(from == 0 ? "101" : "102");
        unlocked = true;
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        MarkLockCallback.dispatch(new MarkLockCallback.LockStateCallback<MarkLockCallback>() {
            @Override
            public void apply(MarkLockCallback cb) {
                cb.onUnlockResult(unlocked);
            }
        }, MarkLockCallback.KEY_UNLOCK);
    }

    @Override
    protected boolean onBackClicked() {
        LockEvent.reportPageEvent(PAGE_ID, "2", getFromCode());
        return super.onBackClicked();
    }

    @Override
    public void onBackPressed() {
        // Page action "3" is reported before super.onBackPressed(), which closes the screen
        // through finish() and the unlock-result dispatch.
        LockEvent.reportPageEvent(PAGE_ID, "3", getFromCode());
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start/stop pair reports its own elapsed milliseconds, so returning to the screen
        // produces a separate time report.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LockEvent.reportPageTime(PAGE_ID, (System.currentTimeMillis() - startTime) + "");
    }

    /**
     * Collapses the entry value to "0" for 0 and "1" for anything else, unlike the page view
     * report, which sends the raw value.
     */
    private String getFromCode() {
        return from == 0 ? "0" : "1";
    }
}
