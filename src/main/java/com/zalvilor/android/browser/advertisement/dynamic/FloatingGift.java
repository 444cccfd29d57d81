/*
 * Moves one gift bitmap down the drawing area along a nearly vertical path, speeding up as it
 * falls, and sends it back above the top edge once it leaves the area. Each instance has one of
 * three scales and, by index modulo 3, starts in one third of the width, so successive gifts
 * spread across the screen. reset builds a Matrix from the start position and scale, and update
 * shifts it by each frame's movement.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public class FloatingGift extends GiftSprite {

    private static final float ANGLE_OFFSET = 0.1f;

    private static final float ANGLE_RANGE = 0.2f;

    private static final float HALF_PI = (float) (Math.PI / 2);

    private static final float PERCENT_DIVISOR = 100.0f;

    private static final float RANDOM_RANGE_LIMIT = 10000.0f;

    private static final float MIN_SPEED = 10.0f;

    private static final float MAX_SPEED = 15.0f;

    private static final float SMALL_SCALE = 0.5f;

    private static final float MEDIUM_SCALE = 0.8f;

    private Matrix matrix;

    // Scale factor applied to the bitmap
    private float scale = 1.0f;


    public FloatingGift(GiftArea area, Paint paint,int index) {
        super(area, paint);
        this.index = index;
        speed = random.nextFloatInRange(MIN_SPEED, MAX_SPEED);
        // randomScale runs from 0.00 to 0.99: below 0.25 gives scale 0.5, below 0.5 gives 0.8, and
        // the remaining half draw at full size.
        float randomScale = random.nextIntInRange(
                0, (int) PERCENT_DIVISOR) / PERCENT_DIVISOR;
        if (randomScale < SMALL_SCALE / 2) {
            scale = SMALL_SCALE;
        } else if (randomScale < SMALL_SCALE) {
            scale = MEDIUM_SCALE;
        } else {
            scale = 1;
        }
        reset();
    }

    @Override
    public void setBitmap(Bitmap bmp) {

        super.setBitmap(bmp);
    }

    @Override
    protected void draw(Canvas canvas) {
        if (bitmap == null || canvas == null) {
            return;
        }
        // Clips to a box around the position three unscaled bitmap sizes wide and tall, then draws
        // and advances one step.
        Rect clip = new Rect(position.x-width,position.y-height,position.x+width*2,position.y+height*2);
        canvas.save();

        canvas.clipRect(clip);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
        update();
    }

    @Override
    public void update() {
        if (position == null || random == null) {
            return;
        }
        // Speed grows by 1% per frame up to 20, so a gift starting at 10 reaches the cap after
        // about 70 frames.
        speed *= 1.01f;
        if (speed>= 20.0f) {
            speed = 20.0f;
        }
        double dx = speed * Math.cos(angle);
        double dy = speed * Math.sin(angle);
        position.set((int) (position.x + dx), (int) (position.y + dy));
        matrix.postTranslate((float) dx, (float) dy);
        if (!isVisible()) {
            reset();
        }
    }

    @Override
    public void reset() {
        if (area == null) {
            return;
        }
        if (position == null) {
            position = new Point();
        }
        // Indexes 0, 3, 6 start in the left third, 1, 4, 7 in the middle and 2, 5, 8 in the right;
        // a negative index falls to the default and may start anywhere.
        int startX = 0;
        int endX = 0;
        switch (index%3) {
            case 0:
                endX = area.width / 3;
                break;
            case 1:
                startX = area.width / 3;
                endX = area.width * 2 / 3;
                break;
            case 2:
                startX = area.width * 2 / 3;
                endX = area.width;
                break;
            default:
                endX = area.width;
                break;
        }
        speed = random.nextFloatInRange(MIN_SPEED, MAX_SPEED);
        position.x = area.left + random.nextIntInRange(startX, endX);
        // Starts one pixel above the band isVisible accepts; with a speed of at least 10 and a
        // nearly downward angle, the first update moves it about 10 pixels down, into that band.
        position.y = area.top - height - 1;
        float percentage = random.nextFloat(PERCENT_DIVISOR) / PERCENT_DIVISOR;
        // A percentage in [0, 1) gives an angle from PI/2 - 0.1 to PI/2 + 0.1 radians, within
        // about 6 degrees of straight down.
        angle = percentage * ANGLE_RANGE + HALF_PI - ANGLE_OFFSET;
        if (matrix == null) {
            matrix = new Matrix();
        }
        // setTranslate discards earlier movement, and preScale scales the bitmap about its own
        // top-left before it is moved to the position.
        matrix.setTranslate(position.x, position.y);
        matrix.preScale(scale, scale);
    }
}
