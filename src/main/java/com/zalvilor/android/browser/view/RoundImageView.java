/*
 * Draws a circular icon. Each draw clips the canvas to the largest circle centred in the view and
 * fills it with the background colour. It then draws the image, or, when no drawable is set, a
 * white initial taken from the url's title. The setters store their value and invalidate, so the
 * next draw uses it.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalvilor.android.browser.UrlUtils;

/**
 * A round icon: a circle in the background colour with the image over it; without an image, the
 * first letter of the site's name (setDefaultIconByUrl).
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private int backgroundColor = Color.LTGRAY;
    private String letter;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackgroundBg(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setDefaultIconByUrl(String url) {
        String title = UrlUtils.getTitle(url);
        // A null or empty title leaves no letter, and only the coloured circle is drawn.
        letter = TextUtils.isEmpty(title) ? null : title.substring(0, 1).toUpperCase();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 100x60 view gets a 30 px circle centred at
        // (50, 30).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.clipPath(clip);
        canvas.drawColor(backgroundColor);
        if (getDrawable() != null) {
            super.onDraw(canvas);
        } else if (letter != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(radius);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text size equals the radius; moving the baseline down by a third of it roughly
            // centres a capital letter vertically.
            canvas.drawText(letter, getWidth() / 2f, getHeight() / 2f + radius / 3, paint);
        }
    }
}
