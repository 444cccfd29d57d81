/*
 * Shrinks the button to 95% on both axes each time it is pressed and restores full size on
 * release.
 */
package com.zalvilor.android.browser.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button that shrinks a little while it is pressed. */
public class StateScaleButton extends Button {

    private static final float PRESSED_SCALE = 0.95f;

    public StateScaleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Scale only changes drawing, so neighbouring views keep their layout while the button
        // shrinks.
        setScaleX(pressed ? PRESSED_SCALE : 1f);
        setScaleY(pressed ? PRESSED_SCALE : 1f);
    }
}
