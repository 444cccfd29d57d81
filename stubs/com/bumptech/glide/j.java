/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

/** A request priority. */
public enum j {
    IMMEDIATE, HIGH, NORMAL, LOW
}
