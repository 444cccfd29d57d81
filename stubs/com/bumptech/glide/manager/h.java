/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.manager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** Tracks a request manager's loads: while paused, new loads wait; resuming starts them. */
public class h {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean paused;

    public synchronized void run(Runnable load, Executor executor) {
        if (paused) {
            waiting.add(load);
        } else {
            executor.execute(load);
        }
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume(Executor executor) {
        paused = false;
        for (Runnable load : waiting) {
            executor.execute(load);
        }
        waiting.clear();
    }
}
