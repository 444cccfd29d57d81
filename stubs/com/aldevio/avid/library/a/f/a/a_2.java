/*
 * Stand-in for a class of the viewability library that has no file in the tree: a tracker, known
 * by its key, that takes the state commands published to it and keeps them in order with their
 * timestamps.
 */
package com.aldevio.avid.library.a.f.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a_2 {

    private final String key;
    private final List<String> states = Collections.synchronizedList(new ArrayList<String>());
    private double timestamp;

    public a_2(String key) {
        this.key = key;
    }

    /** The tracker's key. */
    public String c() {
        return key;
    }

    /** Takes a state that changed. */
    public void a(String state, double timestamp) {
        b(state, timestamp);
    }

    /** Takes a state. */
    public void b(String state, double timestamp) {
        states.add(state);
        this.timestamp = timestamp;
    }

    /** The states taken so far, oldest first. */
    public List<String> states() {
        return new ArrayList<>(states);
    }

    /** The timestamp of the last state taken. */
    public double timestamp() {
        return timestamp;
    }
}
