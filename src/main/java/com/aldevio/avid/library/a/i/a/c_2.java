/*
 * Runs b_2 tasks one at a time in submission order. Each task is queued in a deque and started on
 * a single-thread executor. The next task is polled only when the finished one calls back through
 * a(b_2). Field e holds the running task and is null when idle.
 */
package com.aldevio.avid.library.a.i.a;

import android.support.annotation.VisibleForTesting;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class c_2 implements b_2.a_2 {

    private static final int a = 1;
    private final ThreadPoolExecutor c;
    private b_2 e = null;
    private final ArrayDeque<b_2> d;
    private final BlockingQueue<Runnable> b;

    public c_2() {
        this.d = new ArrayDeque<>();
        this.b = new LinkedBlockingQueue<>();
        // A pool of exactly one thread with an unbounded linked queue.
        this.c = new ThreadPoolExecutor(1, 1, 1L, TimeUnit.SECONDS, this.b);
    }

    public void b(b_2 task) {
        // Registers this queue as the listener before enqueueing, so the completion callback can
        // advance the queue.
        task.a(this);
        this.d.add(task);
        // Starts at once only when idle; otherwise the task waits until the current one reports
        // completion.
        if (this.e == null) {
            c();
        }
    }

    private void c() {
        // poll returns null on an empty deque, leaving e null so the next b() call starts work
        // directly.
        this.e = this.d.poll();
        if (this.e != null) {
            this.e.a(this.c);
        }
    }

    @Override
    public void a(b_2 task) {
        // Clears the running slot whichever task called back, then starts the next one.
        this.e = null;
        c();
    }

    @VisibleForTesting
    b_2 a() {
        return this.e;
    }

    @VisibleForTesting
    ArrayDeque<b_2> b() {
        return this.d;
    }
}
