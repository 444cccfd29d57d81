/*
 * Holds a rectangle's edges in pixels plus its width, computed once as right minus left: 40 and
 * 400 give 360, and later edge changes leave width as it was.
 */
package com.zalvilor.android.browser.advertisement.dynamic;

/**
 * The bounds the gifts fall within, in pixels.
 */
public class GiftArea {

    public int left;

    public int top;

    public int right;

    public int bottom;

    public int width;

    public GiftArea(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.width = right - left;
    }
}
