/*
 * Plays a transparent, on-top animation of falling gift sprites for a limited time and reports its
 * progress to a listener. start shows the view, launches a draw thread running drawLoop, and
 * starts a Timer whose ProgressTask counts elapsed seconds. Both end through setStop, when the
 * count reaches the gift manager's maximum or when the surface is destroyed. The draw thread
 * renders the shared GiftManager sprites about every 10 ms, then releases them and posts MSG_STOP
 * on exit. Listener calls go through a main-looper Handler, so DynamicCallback methods run on the
 * UI thread although events come from the draw and timer threads.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalvilor.android.browser.util.Debug;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.LockSupport;

public class DynamicGiftView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private static final int MSG_START = 0;

    private static final int MSG_STOP = 1;

    private static final int MSG_PROGRESS = 2;

    private static final int DEFAULT_MAX_SHOW_TIME = 10;

    private int showTime = 0;

    private int screenWidth;

    private int screenHeight;

    private SurfaceHolder holder;

    private Canvas canvas;

    private Paint paint;

    private GiftManager gifts;

    private boolean stopped;

    /**
     * When set, the draw thread parks at the top of its next iteration until resume unparks it or
     * setStop interrupts it.
     */
    private boolean paused;

    /**
     * True from start until setStop; start uses it to ignore a second call while a run is active.
     */
    private boolean running = false;

    private Thread thread;

    private Timer timer;

    private DynamicCallback callback;

    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (Debug.isEnabled()) {
                        Log.d("Dynamic", "=====dynamic start");
                    }
                    if (callback != null) {
                        callback.onStart();
                    }
                    break;
                case MSG_STOP:
                    if (Debug.isEnabled()) {
                        Log.d("Dynamic", "=====dynamic stop");
                    }
                    // A run started since the sending thread stopped keeps the view shown.
                    if (thread == null || thread == msg.obj) {
                        setVisibility(GONE);
                    }
                    if (callback != null) {
                        callback.onStop();
                    }
                    break;
                case MSG_PROGRESS:
                    if (Debug.isEnabled()) {
                        Log.d("Dynamic", "=====dynamic progress" + msg.arg1);
                    }
                    if (callback != null) {
                        callback.onProgress(msg.arg1);
                    }
                    break;
            }
        }
    };

    public DynamicGiftView(Context context) {
        super(context);
        init();
    }

    public DynamicGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DynamicGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs from every constructor and again from surfaceCreated; the null check keeps one Paint
     * across calls, and the translucent format plus setZOrderOnTop let content below show through
     * cleared frames.
     */
    private void init() {
        screenWidth = getScreenWidth(getContext());
        screenHeight = getScreenHeight(getContext());
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setBackgroundColor(Color.TRANSPARENT);
        setZOrderOnTop(true);
        gifts = GiftManager.getInstance();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * The flags are reset before the new thread starts, so it cannot see a stop or pause left over
     * from a previous run.
     */
    public void start() {
        if (running) {
            return;
        }
        setVisibility(VISIBLE);
        showTime = 0;
        stopped = false;
        paused = false;
        thread = new Thread(this);
        thread.start();
        running = true;
        handler.sendEmptyMessage(MSG_START);

        // A cancelled Timer cannot schedule again, so the old one is discarded and a fresh one is
        // created. With a maximum of 10, the task posts progress 1 through 10 from 2 s to 11 s and
        // stops the run on the tick at 12 s.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        timer.schedule(new ProgressTask(), 2000, 1000);
    }

    private void initGifts() {
        GiftArea area = new GiftArea(0, 0, screenWidth, screenHeight);
        gifts.init(getContext(), area, paint);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        init();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops and joins the draw thread before the surface goes away, so the thread stops
        // locking a canvas on it.
        setStop(true);
    }

    @Override
    public void run() {

        drawLoop();
    }

    public void setPause(boolean on) {
        paused = on;
    }

    /**
     * Unparks the draw thread if it is parked in drawLoop; an unpark given before the park is
     * remembered, so the next park returns at once.
     */
    public void resume() {
        paused = false;
        LockSupport.unpark(thread);
    }

    /**
     * The interrupt wakes a parked or sleeping draw thread so it sees the stopped flag promptly;
     * a stop then waits for it to leave drawLoop, so a start right after never runs beside it.
     */
    public void setStop(boolean stop) {
        stopped = stop;
        if (thread != null) {
            thread.interrupt();
            if (stop) {
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        thread = null;
        running = false;
        showTime = 0;
    }

    /**
     * Drops any queued start, progress or stop messages, including a MSG_STOP that would hide the
     * view and call onStop.
     */
    public void clearMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void drawLoop() {
        // The sprite list is empty on the first run and after each release, so gifts are created
        // on the draw thread using the stored screen size.
        if (gifts.getGiftCount() == 0) {
            initGifts();
        }
        while (!stopped) {
            try {
                // Checked before locking the canvas, so a paused thread holds no canvas lock while
                // parked.
                if (paused) {
                    LockSupport.park();
                }
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    gifts.drawAll(canvas);
                    // If a stop arrived during drawAll, the frame is posted blank so the last
                    // sprites do not stay on screen.
                    if (stopped) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                if (Debug.isEnabled()) {
                    Log.d("Dynamic", "error:" + e.getMessage());
                }
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (gifts != null) {
            gifts.release();
        }

        // Posted to the main thread, where the view is hidden (unless a new run has started) and
        // onStop is called.
        handler.sendMessage(handler.obtainMessage(MSG_STOP, Thread.currentThread()));
    }

    public static int getScreenWidth(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public void setDynamicCallback(DynamicCallback callback) {
        this.callback = callback;
    }

    class ProgressTask extends TimerTask {

        @Override
        public void run() {
            if (Debug.isEnabled()) {
                Log.d("Dynamic", "DynamicTimerTask-point--" + System.currentTimeMillis());
            }
            // Reaching the limit cancels this task and stops the run from the timer thread;
            // otherwise the new second count goes to the main thread as MSG_PROGRESS.
            if (showTime >= gifts.getMaxShowTime()) {
                cancel();
                setStop(true);
                if (Debug.isEnabled()) {
                    Log.d("Dynamic", "DynamicTimerTask->>>>>>>end--" + System.currentTimeMillis());
                }
                return;
            }
            showTime++;
            Message msg = Message.obtain();
            msg.what = MSG_PROGRESS;
            msg.arg1 = showTime;
            handler.sendMessage(msg);
        }
    }

    public interface DynamicCallback {

        public void onStart();

        void onProgress(int progressSeconds);

        public void onStop();
    }

    public int getMinShowTime() {
        if (gifts != null) {
            return gifts.getMinShowTime();
        }
        return GiftManager.MIN_SHOW_TIME;
    }

    public int getMaxShowTime() {
        if (gifts != null) {
            return gifts.getMaxShowTime();
        }
        return DEFAULT_MAX_SHOW_TIME;
    }
}
