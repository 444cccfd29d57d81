package com.zalvilor.android.browser.homepages.navigation;

/** The navigation list as the editing fragments use it. */
public interface NavigationListener {
    /** Whether rows can be chosen now. */
    boolean isChoosable();

    /** The index of the entry with this URL, or -1. */
    int indexOf(String url);

    /** Adds an entry; typed is true when the user typed it. False when it was not added. */
    boolean add(String title, String url, boolean typed);

    boolean remove(int index);

    /** Closes the editing screen. */
    void close();
}
