/*
 * Stand-in for a class of the viewability library that has no file in the tree: makes the command
 * that hands a native view state to a tracker.
 */
package com.aldevio.avid.library.a.g;

public class a_2 {

    /** The command setting the given state (JSON text). */
    public static String a(String state) {
        return "setNativeViewState(" + state + ")";
    }
}
