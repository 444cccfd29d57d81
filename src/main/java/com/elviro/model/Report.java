/*
 * Code-and-message record that toJson serializes with Gson, with three integer type constants, 1
 * to 3, defined alongside it.
 */
package com.elviro.model;

import com.google.gson.Gson;

public class Report {
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;

    public static final int TYPE_THIRD = 3;


    public int code;
    public String message;

    public String toJson() {
        return new Gson().toJson(this);
    }
}
