/* Stand-in for the YouTube player com.google.android.youtube.player (obfuscated names): the members the app calls. */
package com.google.android.youtube.player;

/** YouTubeInitializationResult. */
public enum b_2 {
    SUCCESS, SERVICE_MISSING
}
