/*
 * Pairs a View with its position and with layout data supplied from outside: bounds, a separate
 * width used by getRight, and a selection flag mirrored onto the view. Alpha lives only on the
 * view and reads as 1 when there is none. Children form a tree through addChild, and
 * getActiveCallback exposes the callback only while callbacks are enabled.
 */
package com.zalvilor.android.browser.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewNode {
    private View view;
    private int position;
    private float x;
    private float y;
    private float width;
    private int boundsWidth;
    private int boundsHeight;
    private boolean selected;
    private ViewNodeContainer.ViewNodeCallback callback;
    private boolean callbackEnabled;
    private List<ViewNode> children;

    /**
     * Callbacks start enabled here, though no callback exists until setCallback is called.
     */
    public ViewNode(View view, int position) {
        this.view = view;
        this.position = position;
        callbackEnabled = true;
        setWidth(getWidth());
        setAlpha(getAlpha());
    }

    /**
     * Callbacks start disabled here, so getActiveCallback returns null until
     * setCallbackEnabled(true) is called.
     */
    public ViewNode(View view, int position, ViewNodeContainer.ViewNodeCallback callback) {
        this.view = view;
        this.position = position;
        this.callback = callback;
        callbackEnabled = false;
    }

    /**
     * True after the first addChild. The list is created lazily, so a node without children
     * returns null from getChildren, not an empty list.
     */
    public boolean hasChildren() {
        return children != null;
    }

    public List<ViewNode> getChildren() {
        return children;
    }

    public void addChild(ViewNode node) {
        if (children == null) {
            children = new ArrayList<>();
        }
        children.add(node);
    }

    public void setAlpha(float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public float getAlpha() {
        if (view != null) {
            return view.getAlpha();
        }
        return 1;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setCallbackEnabled(boolean enabled) {
        callbackEnabled = enabled;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        if (view != null) {
            view.setSelected(selected);
        }
    }

    public boolean isSelected() {
        return this.selected;
    }

    public int getPosition() {
        return position;
    }

    public void setBounds(float x, float y, int width, int height) {
        this.x = x;
        this.y = y;
        this.boundsWidth = width;
        this.boundsHeight = height;
    }

    public float getX() {
        return x;
    }

    /**
     * Uses the width set through setWidth, not boundsWidth from setBounds; for example, x 10 and
     * width 40 give 50.
     */
    public float getRight() {
        return x + width;
    }

    public float getY() {
        return y;
    }

    public int getBoundsWidth() {
        return boundsWidth;
    }

    public int getBoundsHeight() {
        return boundsHeight;
    }

    public boolean hasCallback() {
        return callback != null;
    }

    public View getView() {
        return this.view;
    }

    public void setCallback(ViewNodeContainer.ViewNodeCallback callback) {
        this.callback = callback;
    }

    public ViewNodeContainer.ViewNodeCallback getActiveCallback() {
        if (callbackEnabled) {
            return callback;
        }
        return null;
    }
}
