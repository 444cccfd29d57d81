/*
 * Opens an installed app at its launcher screen by package name.
 */
package com.zalvilor.android.browser.config.majorRecommend;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an installed app at its launcher screen.
 */
public class MajorRecommendLauncher {

    public static void launchApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        // Null when the package is absent or has no launcher screen, and then nothing starts;
        // NEW_TASK lets a non-activity context start it.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
