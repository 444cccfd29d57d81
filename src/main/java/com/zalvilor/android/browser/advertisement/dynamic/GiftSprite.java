/*
 * Base for an animated gift that stores its position, motion values, drawing area and bitmap, and
 * decides when it has left the area.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public abstract class GiftSprite {

    public Point position;

    /**
     * Placeholder size until setBitmap replaces both values with the bitmap's dimensions.
     */
    public int width = 100;

    public int height = 100;

    public float angle;

    public float speed;

    public GiftArea area;

    public Paint paint;

    protected Bitmap bitmap;


    public RandomUtil random;
    public GiftManager.SpriteState state;
    public int index;

    public GiftSprite(GiftArea area, Paint paint) {
        this.area = area;
        this.paint = paint;
        random = RandomUtil.getInstance();
    }

    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public abstract void update();

    public abstract void reset();

    protected abstract void draw(Canvas canvas);

    /**
     * Visible while the top-left corner lets any part overlap the area; going below the bottom
     * also marks the shared state finished, which caps how many gifts the manager adds.
     */
    public boolean isVisible() {
        if (position == null) {
            return false;
        }
        int x = position.x;
        int y = position.y;

        if(y>area.bottom&&state!=null) {
            state.finished = true;
            return false;
        }
        return (x >= -width + area.left && x <= area.right && y >= -height + area.top && y <= area.bottom);
    }


    /**
     * Skips recycling when another sprite sharing this bitmap has already recycled it.
     */
    public void release() {
        if(bitmap!=null&&!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        area = null;
        paint = null;
        position = null;
        random = null;
    }
}
