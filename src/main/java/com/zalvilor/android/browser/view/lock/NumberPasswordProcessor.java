/*
 * Draws LENGTH circles across its width, filling those below the count the keyboard sets. After
 * showError() it draws all of them filled in the error color. Any new count clears the error flag,
 * so the next key press after an error returns the dots to their normal colors.
 */
package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zalvilor.android.browser.R;

/** Shows how many digits of the number password are entered, one dot each; red after an error. */
public class NumberPasswordProcessor extends View {
    public static final int LENGTH = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private boolean error;

    public NumberPasswordProcessor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A stroke of 3 density-independent pixels, converted to pixels, outlines the empty dots.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    void setCount(int count) {
        this.count = count;
        error = false;
        invalidate();
    }

    public void clear() {
        setCount(0);
    }

    public void showError() {
        error = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each dot is centred in its own slot. For example, width 400 gives step 100 and centres
        // at 50, 150, 250 and 350, and height 60 then gives radius 60 / 5 = 12.
        float step = getWidth() / (float) LENGTH;
        float radius = Math.min(step, getHeight()) / 5;
        for (int i = 0; i < LENGTH; i++) {
            paint.setColor(getResources().getColor(error ? R.color.lock_wrong
                    : i < count ? R.color.lock_correct : R.color.lock_normal));
            paint.setStyle(error || i < count ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
