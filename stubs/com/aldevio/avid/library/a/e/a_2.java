/*
 * Stand-in for a class of the viewability library that has no file in the tree: the ad session,
 * holding the trackers its state tasks (com.aldevio.avid.library.a.i.a.e and f) publish to.
 */
package com.aldevio.avid.library.a.e;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {

    private final List<com.aldevio.avid.library.a.f.a.a_2> trackers = new CopyOnWriteArrayList<>();

    /** Adds a tracker to the session. */
    public void a(com.aldevio.avid.library.a.f.a.a_2 tracker) {
        trackers.add(tracker);
    }

    /** The session's trackers. */
    public Iterable<com.aldevio.avid.library.a.f.a.a_2> c() {
        return trackers;
    }
}
