/*
 * Checks the falling-gift view by replacing its SurfaceHolder with proxies whose canvases record
 * drawing. One proxy notes the first gift's Y translation per frame, the other the threads that
 * lock a canvas. Drawing runs on another thread, so the tests sleep and idle the main looper for
 * posted callbacks, and the collections that thread fills are synchronized. The last test draws
 * single FloatingGift objects directly.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The falling-gift view; the first gift's height per frame, and what its callback hears. */
@RunWith(RobolectricTestRunner.class)
public class DynamicGiftViewTest {

    /**
     * One entry per frame: the Y translation of the first bitmap drawn in it.
     */
    static final List<Float> firstGiftY = Collections.synchronizedList(new ArrayList<Float>());
    static final List<String> heard = new ArrayList<>();

    /** The device's surface: each frame's canvas records where the first gift is drawn. */
    static final SurfaceHolder SURFACE = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class},
            (proxy, method, args) -> !method.getName().equals("lockCanvas") ? null : new Canvas() {
                // Each lockCanvas returns a new Canvas, so this flag is true again every frame and
                // only the frame's first drawBitmap is recorded.
                boolean first = true;

                @Override
                public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                    float[] values = new float[9];
                    matrix.getValues(values);
                    if (first) {
                        firstGiftY.add(values[Matrix.MTRANS_Y]);
                    }
                    first = false;
                }
            });

    static final Set<Thread> drawing = Collections.synchronizedSet(new HashSet<Thread>());

    /** A surface that records which threads draw on it. */
    static final SurfaceHolder RECORDING = (SurfaceHolder) Proxy.newProxyInstance(
            SurfaceHolder.class.getClassLoader(), new Class<?>[]{SurfaceHolder.class}, (proxy, method, args) -> {
                // Every other holder call does nothing and returns null.
                if (!method.getName().equals("lockCanvas")) {
                    return null;
                }
                // Adds the calling thread at each frame; the set keeps each thread once.
                drawing.add(Thread.currentThread());
                return new Canvas();
            });

    @Test
    public void giftsFallAndTheCallbackHearsStartProgressAndStop() throws Exception {
        DynamicGiftView view = new DynamicGiftView(RuntimeEnvironment.getApplication()) {
            @Override
            public SurfaceHolder getHolder() {
                return SURFACE;
            }
        };
        view.setDynamicCallback(new DynamicGiftView.DynamicCallback() {
            public void onStart() { heard.add("start"); }
            public void onProgress(int seconds) { heard.add("" + seconds); }
            public void onStop() { heard.add("stop"); }
        });
        view.start();
        // Waits up to 30 seconds for stop, idling the main looper so callbacks posted there are
        // delivered.
        for (long end = System.currentTimeMillis() + 30000; !heard.contains("stop") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Ten progress calls, counting 1 to 10, come between start and stop.
        assertEquals("[start, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, stop]", heard.toString());
        assertEquals(View.GONE, view.getVisibility());
        // The first gift starts above the top edge, with negative Y, and moves down on each of the
        // next two frames.
        assertTrue(firstGiftY.get(0) < 0);
        assertTrue(firstGiftY.get(1) > firstGiftY.get(0));
        assertTrue(firstGiftY.get(2) > firstGiftY.get(1));
    }

    @Test
    public void aStopAndAStartRightAfterLeaveOneThreadDrawingOnAShownView() throws Exception {
        DynamicGiftView view = new DynamicGiftView(RuntimeEnvironment.getApplication()) {
            @Override
            public SurfaceHolder getHolder() {
                return RECORDING;
            }
        };
        view.start();
        while (drawing.isEmpty()) {
            Thread.sleep(10);
        }
        // Stop and start back to back; exactly one thread must still draw and the view must stay
        // shown.
        view.setStop(true);
        view.start();
        // Cleared after the restart so only threads drawing in the next 300 ms count.
        drawing.clear();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, drawing.size());
        assertEquals(View.VISIBLE, view.getVisibility());
        // Stops the drawing thread before the test ends.
        view.setStop(true);
    }

    @Test
    public void aScaledGiftIsDrawnAtItsPosition() {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            // Fifty gifts, indices 0 to 49, in a 1080 by 1920 area; whatever scale each gets, its
            // matrix must put it at its position within 0.01.
            FloatingGift gift = new FloatingGift(new GiftArea(0, 0, 1080, 1920), new Paint(), i);
            gift.setBitmap(bitmap);
            gift.reset();
            float x = gift.position.x;
            float y = gift.position.y;
            gift.draw(new Canvas() {
                @Override
                public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
                    float[] values = new float[9];
                    matrix.getValues(values);
                    assertEquals(x, values[Matrix.MTRANS_X], 0.01f);
                    assertEquals(y, values[Matrix.MTRANS_Y], 0.01f);
                }
            });
        }
    }
}
