/*
 * Runs the set-password screen as a small state machine over firstPassword. A pattern or a number
 * is entered, then entered again to confirm, and switching the type restarts the entry. On a
 * match, a reset stores the password at once, while a first lock shows the birthday security
 * question and stores both from its button. Every way out ends in finish(), which reports done to
 * the callback registered under KEY_SET and removes it.
 */
package com.zalvilor.android.browser.markLock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.markLock.base.LockBaseActivity;
import com.zalvilor.android.browser.markLock.core.MarkLockCallback;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.view.lock.BirthdayPicker;
import com.zalvilor.android.browser.view.lock.LockPatternView;
import com.zalvilor.android.browser.view.lock.NumberInputListener;
import com.zalvilor.android.browser.view.lock.NumberKeyboard;
import com.zalvilor.android.browser.view.lock.NumberPasswordProcessor;

import java.util.List;

/**
 * Sets the password: a pattern or a number, entered twice. A first lock then asks the security
 * answer; a reset (after a right security answer) keeps the one stored. Every exit goes through
 * finish(), which tells the waiting callback.
 */
public class MarkLockSetActivity extends LockBaseActivity {
    /**
     * Read from the intent: true when the password is set anew after a right security answer,
     * which skips the security question.
     */
    private boolean reset;
    private boolean numberType;
    /**
     * The first entry, waiting for its confirmation; null while nothing has been entered yet.
     */
    private String firstPassword;
    /**
     * Set only by save(), just before finish(), so any other exit, such as back, reports false.
     */
    private boolean done;

    private LockPatternView patternView;
    private NumberKeyboard numberKeyboard;
    private NumberPasswordProcessor passwordProcessor;
    private View keyboardLayout;
    private TextView tipText;
    private TextView typeSwitch;

    public static void start(Context context, boolean reset, int from) {
        Intent intent = new Intent(context, MarkLockSetActivity.class);
        intent.putExtra("reset", reset);
        intent.putExtra("from", from);
        // Starting from a context that is not an activity needs a new task, so a failed start is
        // tried again with that flag.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reset = getIntent().getBooleanExtra("reset", false);
        setContentView(R.layout.activity_mark_lock_set);
        patternView = findViewById(R.id.lock_pattern);
        numberKeyboard = findViewById(R.id.number_keyboard);
        passwordProcessor = findViewById(R.id.number_processor);
        keyboardLayout = findViewById(R.id.layout_number_keyboard);
        tipText = findViewById(R.id.tv_top2);
        typeSwitch = findViewById(R.id.tv_bottom);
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

            @Override
            public void onPatternDetected(List<LockPatternView.Cell> pattern) {
                onPasswordEntered(LockPatternView.patternToString(pattern));
            }
        });
        numberKeyboard.setPasswordProcessor(passwordProcessor);
        numberKeyboard.setOnNumberChangedListener(new NumberInputListener() {
            @Override
            public void onNumberChanged(String text, boolean finished) {
                if (finished) {
                    onPasswordEntered(text);
                }
            }
        });
        typeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setNumberType(!numberType);
            }
        });
        findViewById(R.id.btn_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked birthday becomes the security answer, then save() stores the
                // confirmed password and closes the screen.
                MarkLockManager.getInstance().setSecurityAnswer(((BirthdayPicker) findViewById(R.id.birthdayPicker)).getSelectedString());
                save();
            }
        });
        // Starts in pattern mode, which also sets the tip and switch texts.
        setNumberType(false);
    }

    private void setNumberType(boolean number) {
        numberType = number;
        // Dropping a half-confirmed password means a pattern is never confirmed by a number, or
        // the reverse.
        firstPassword = null;
        clearInput();
        patternView.setVisibility(number ? View.GONE : View.VISIBLE);
        keyboardLayout.setVisibility(number ? View.VISIBLE : View.GONE);
        typeSwitch.setText(number ? R.string.lock_use_pattern : R.string.lock_use_number);
        tipText.setText(number ? R.string.lock_enter_new_number : R.string.lock_draw_new_pattern);
    }

    private void clearInput() {
        patternView.clearPattern();
        numberKeyboard.clear();
        passwordProcessor.clear();
    }

    private void onPasswordEntered(String password) {
        // Both inputs are cleared on every entry, whichever branch runs, so the next entry starts
        // empty.
        clearInput();
        // Example: drawing pattern A stores it; drawing B next clears it and asks again from the
        // start; drawing A twice reaches the last two branches.
        if (firstPassword == null) {
            firstPassword = password;
            tipText.setText(R.string.lock_confirm_password);
        } else if (!firstPassword.equals(password)) {
            firstPassword = null;
            tipText.setText(R.string.lock_pwd_not_match);
        } else if (reset) {
            save();
        } else {
            // A first lock also needs the security answer, for a forgotten password.
            patternView.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
            typeSwitch.setVisibility(View.GONE);
            findViewById(R.id.layout_security).setVisibility(View.VISIBLE);
            tipText.setText(R.string.lock_set_protected_question_desc);
        }
    }

    private void save() {
        MarkLockManager.getInstance().setPassword(firstPassword, numberType);
        done = true;
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // The callback under KEY_SET is removed as it is called, so it hears one result, and
        // nothing happens when none is waiting. onResult always comes last, after the
        // flow-specific calls.
        MarkLockCallback.dispatch(new MarkLockCallback.LockStateCallback<MarkLockCallback>() {
            @Override
            public void apply(MarkLockCallback cb) {
                if (reset) {
                    cb.onLockReset(done);
                    cb.onVerified(done);
                } else {
                    cb.onLockStateChanged(done);
                    if (done) {
                        cb.onUnlocked(true);
                    }
                }
                cb.onResult(done);
            }
        }, MarkLockCallback.KEY_SET);
    }
}
