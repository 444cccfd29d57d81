/*
 * Checks that DelayedRunner's shared instance posts tasks to the main looper with their delay. On
 * the looper's simulated clock, a 1000 ms task is still pending after 999 ms and has run exactly
 * once at 1000 ms. A task still runs on the main thread when the instance is first created on a
 * worker thread.
 */
package com.zalvilor.android.browser.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DelayedRunnerTest {

    @Test
    public void runsTheTaskAfterItsDelay() {
        final AtomicInteger runs = new AtomicInteger();
        DelayedRunner.getInstance().runDelayed(new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        }, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(0, runs.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, runs.get());
    }

    @Test
    public void aTaskQueuedFirstFromAWorkerThreadRunsOnTheMainThread() throws Exception {
        // Clearing the shared instance forces the worker to create it, because another test may
        // already have created it on the main thread.
        DelayedRunner.instance = null;
        final AtomicInteger runs = new AtomicInteger();
        Thread worker = new Thread(() -> DelayedRunner.getInstance().runDelayed(() -> {
            if (Looper.myLooper() == Looper.getMainLooper()) runs.incrementAndGet();
        }, 0));
        worker.start();
        // join makes sure the task is queued before the main looper is idled. Otherwise idle()
        // could run before the post and the count would stay at 0.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, runs.get());
    }
}
