/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b.b;

/**
 * A disk-cache strategy. This stand-in keeps only the source data on disk, so both strategies
 * the app uses keep fetched images there.
 */
public class h {

    /** All: source data and results. */
    public static final h a = new h(true);
    /** Data: the source data. */
    public static final h b = new h(true);

    public final boolean cachesData;

    private h(boolean cachesData) {
        this.cachesData = cachesData;
    }
}
