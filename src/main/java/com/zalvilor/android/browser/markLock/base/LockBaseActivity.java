package com.zalvilor.android.browser.markLock.base;

import android.app.Activity;
import android.view.View;

import com.zalvilor.android.browser.R;

/**
 * Base of the lock screens: the back view of their title bar (lock_back) calls onBackClicked().
 */
public abstract class LockBaseActivity extends Activity {

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        View back = findViewById(R.id.lock_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
        }
    }

    /** The title bar's back: closes the screen. Returns true when handled. */
    protected boolean onBackClicked() {
        finish();
        return true;
    }
}
