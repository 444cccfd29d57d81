/*
 * Checks whether the home launcher already has a given shortcut. It finds the package of the
 * default home activity. It then scans that package's content providers for one whose read
 * permission ends in .permission.READ_SETTINGS. Finally it queries that provider's favorites rows
 * with the title and compares each stored intent with the given one. A missing launcher or
 * provider gives false; other failures are thrown to the caller.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Launcher shortcut helpers.
 */
public class ShortcutUtils {

    /**
     * Whether the home launcher already holds a shortcut with the title that opens the intent,
     * asked of the launcher's settings provider; false when the launcher has none to ask.
     */
    public static boolean hasShortcut(Context context, String title, Intent intent) throws Exception {
        String authority = launcherSettingsAuthority(context);
        if (authority == null) {
            return false;
        }
        // The provider's favorites table; rows are filtered by title in the query and by intent in
        // the loop.
        Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"title", "intent"},
                "title=?", new String[]{title}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String stored = cursor.getString(1);
                // Stored intents are URI strings. filterEquals compares action, data, type, class,
                // package and categories but not extras. A malformed string throws to the caller.
                if (stored != null && Intent.parseUri(stored, 0).filterEquals(intent)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String launcherSettingsAuthority(Context context) throws PackageManager.NameNotFoundException {
        PackageManager pm = context.getPackageManager();
        ResolveInfo home = pm.resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        if (home == null || home.activityInfo == null) {
            return null;
        }
        ProviderInfo[] providers = pm.getPackageInfo(home.activityInfo.packageName, PackageManager.GET_PROVIDERS).providers;
        // A package without providers gives a null array, which is treated as empty.
        for (ProviderInfo provider : providers != null ? providers : new ProviderInfo[0]) {
            // The first provider guarded by a READ_SETTINGS permission is taken as the launcher's
            // settings provider.
            if (provider.readPermission != null && provider.readPermission.endsWith(".permission.READ_SETTINGS")) {
                return provider.authority;
            }
        }
        return null;
    }
}
