/* Stand-in for the YouTube player com.google.android.youtube.player (obfuscated names): the members the app calls. */
package com.google.android.youtube.player;

import android.app.Activity;

/** The activity that hosts YouTube player views: a plain Activity. */
public class YouTubeBaseActivity extends Activity {
}
