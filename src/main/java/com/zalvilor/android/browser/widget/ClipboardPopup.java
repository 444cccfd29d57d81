/*
 * Shows a piece of text as a tappable bar in a custom-view Toast at the top of the screen and
 * offers it for copying. showText starts a CloseTimer and a self-repeating refresh that re-shows
 * the toast every 50 ms on the handler's thread. Both stop once hidden is true, which hide sets
 * either when the timer finishes or when the bar is tapped. A tap first hands the shown text to
 * ClipboardCallback.onCopy, then hides.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.DisplayUtils;

public class ClipboardPopup {
    /**
     * Starts true so the first showText starts the timer. It also ends the refresh loop, which
     * checks it before each re-show.
     */
    private boolean hidden = true;
    private TextView contentView;
    private LinearLayout container;
    private Handler handler;
    private ClipboardCallback callback;
    private CloseTimer timer;
    private Toast toast;

    public interface ClipboardCallback {
        void onCopy(String text);
    }

    /**
     * Only the finish matters: ticks every 50 ms do nothing, and onFinish hides the popup when the
     * duration passes.
     */
    class CloseTimer extends CountDownTimer {
        public CloseTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            hide();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    public ClipboardPopup(Context context, ViewGroup root, ClipboardCallback callback) {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one, normally the main thread.
        this(context, root, new Handler(), callback);
    }

    public ClipboardPopup(Context context, ViewGroup root, Handler handler, ClipboardCallback callback) {
        this.handler = handler;
        this.callback = callback;
        // Inflated with no parent because the view becomes the toast's own view, which is set at
        // the end of the constructor.
        View view = LayoutInflater.from(context).inflate(R.layout.privacy_popwindow_clipboard, null);
        contentView = view.findViewById(R.id.privacy_browser_clipboard_content);
        view.findViewById(R.id.privacy_browser_clipboard_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CustomTofaf","clickfd");
                callback.onCopy(contentView.getText().toString());
                hide();
            }
        });
        if (toast == null) {
            toast = new Toast(context);

        }
        toast.setGravity(Gravity.TOP,0,0);
        toast.setDuration(Toast.LENGTH_LONG);
        TextView titleView = view.findViewById(R.id.privacy_browser_clipboard_title);
        // Sizing the title to the full screen width makes the toast bar span the screen instead of
        // shrinking to its text.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        toast.setView(view);
    }
    /**
     * duration is in milliseconds. If the popup is already visible, only the text changes and the
     * earlier deadline still applies. hide() cancels the timer.
     */
    public void showText(String text, int duration) {
        contentView.setText(text);
        if (hidden) {
            // Example: a duration of 3000 runs the timer for 3 s. Calls that arrive while the
            // popup is visible only swap the text, so they do not extend that deadline.
            timer = new CloseTimer(duration, 50);
            timer.start();
            hidden = false;
            refreshToast();
        }
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
        }
        if (timer != null) {
            // Cancelling keeps an old timer's onFinish from hiding a popup that was shown again
            // afterwards. The refresh loop stops by itself at its next run, since hidden is now
            // true.
            timer.cancel();
        }
        hidden = true;
    }

    // Re-shows the toast every 50 ms so it stays visible until hidden
    private void refreshToast() {
        if (hidden) {
            return;
        }
        toast.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshToast();
            }
        }, 50);
    }

}
