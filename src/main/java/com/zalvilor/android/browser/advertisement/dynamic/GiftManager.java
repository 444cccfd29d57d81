/*
 * Holds the list of gift sprites drawn by the animation view, the bitmaps they use and one
 * SpriteState flag they all share. init decodes the gift drawables and seeds a few sprites.
 * drawAll draws every sprite and sometimes adds another. release tears everything down, so the
 * next init starts from an empty list.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.Debug;

import java.util.ArrayList;
import java.util.List;

public class GiftManager {
    public static final int MIN_SHOW_TIME = 3;
    public static final int MAX_SHOW_TIME = 10;
    private static final int MIN_INITIAL_GIFTS = 1;
    private static final int MAX_INITIAL_GIFTS = 3;

    private List<GiftSprite> sprites = new ArrayList<GiftSprite>(15);
    private RandomUtil random = RandomUtil.getInstance();
    private Bitmap[] bitmaps;
    private int[] giftResIds = { R.drawable.gift01,R.drawable.gift03, R.drawable.gift03,
            R.drawable.gift04, R.drawable.gift05};
    private static final int MAX_GIFT_COUNT = 15;
    private static GiftManager instance;
    private GiftArea area;
    private Paint paint;
    private Context context;
    private SpriteState state = new SpriteState();

    /**
     * Set by any sprite that passes below the area's bottom edge; after that, drawAll adds no
     * gifts once 15 exist.
     */
    public class SpriteState{
        public boolean finished = false;
    }
    public static GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    public void init(Context ctx, GiftArea area, Paint paint) {
        if (random == null) {
            random = RandomUtil.getInstance();
        }
        Resources res = ctx.getResources();
        int len = giftResIds.length;
        bitmaps = new Bitmap[len];
        for (int i = 0; i < len; i++) {
            bitmaps[i] = BitmapFactory.decodeResource(res, giftResIds[i % giftResIds.length]);
        }
        // nextIntInRange excludes its upper bound, so 1 or 2 initial gifts are created and
        // bitmaps[i] stays inside the array.
        int size = random.nextIntInRange(MIN_INITIAL_GIFTS, MAX_INITIAL_GIFTS);
        this.area = area;
        this.paint = paint;
        this.context = ctx;
        for (int i = 0; i < size; i++) {
            GiftSprite gift = new FloatingGift(area, paint,i);
            gift.state = state;
            gift.setBitmap(bitmaps[i]);
            sprites.add(gift);
        }
    }

    public void addRandomGift() {
        GiftSprite gift = new FloatingGift(area, paint,getGiftCount());
        gift.state = state;
        // The bound is exclusive, so any of the bitmaps may be chosen.
        gift.setBitmap(bitmaps[random.nextInt(giftResIds.length)]);
        sprites.add(gift);

    }

    public void drawAll(Canvas canvas) {
        for (GiftSprite sprite : sprites) {
            sprite.draw(canvas);
        }
        // Each frame has a 2-in-20 chance to add a gift; growth is unlimited until the shared flag
        // is set and is then capped at MAX_GIFT_COUNT.
        if ((!state.finished||getGiftCount()<MAX_GIFT_COUNT)&&random.nextInt(20)<2) {
            addRandomGift();
            if(Debug.isEnabled()) {
                Log.d("Dynamic", "size=" + getGiftCount());
            }
        }
    }

    public void resetAll() {
        for (GiftSprite sprite : sprites) {
            sprite.reset();
        }
    }

    /**
     * Several sprites can hold the same Bitmap, so GiftSprite.release checks isRecycled before
     * recycling, and init decodes new bitmaps for the next run. Clearing the flag lets that run
     * grow freely again.
     */
    public void release() {
        state.finished=false;
        for (GiftSprite sprite : sprites) {
            sprite.reset();
            sprite.release();
        }
        sprites.clear();
        context = null;
        random = null;
        paint = null;
        System.gc();
    }

    public int getGiftCount() {
        return sprites.size();
    }

    public int getMinShowTime() {
        return MIN_SHOW_TIME;
    }

    public int getMaxShowTime() {
        return MAX_SHOW_TIME;
    }
}
