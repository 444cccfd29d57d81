/*
 * Adds a launcher shortcut that opens HotUrlActivity, at most once per stored flag. A lazily
 * created singleton keeps the application's private SharedPreferences. addShortcutIfNeeded reads
 * the flag and calls installShortcut only while it is false. installShortcut builds an
 * INSTALL_SHORTCUT broadcast and sends it only when ShortcutUtils finds no shortcut with the same
 * title and intent. Only after that broadcast does it set the flag.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlActivity;
import com.zalvilor.android.browser.util.ShortcutUtils;
import com.allerio.privatebrowser.R;

public class HotUrlShortcut {

    /**
     * Public name of the preferences file that holds the single flag below.
     */
    public static final String SP_NAME = "browser_hot_url_shortcut_config_sp_name";
    private static final String KEY = "browser_hot_url_shortcut";
    private SharedPreferences prefs;

    private HotUrlShortcut() {
    }


    /**
     * Eager singleton; the preferences are still loaded only on first use.
     */
    private static HotUrlShortcut INSTANCE = new HotUrlShortcut();

    public static HotUrlShortcut getInstance() {
        return INSTANCE;
    }

    private SharedPreferences getPrefs() {
        // Uses the application context, so the cached prefs do not depend on the caller's context.
        if (prefs == null) {
            prefs = PrivacyBrowserApplication.getInstance().getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public void addShortcutIfNeeded(Context ctx) {
        // The flag is set only after a broadcast is sent. If the shortcut already exists or an
        // exception occurs, the check runs again on later calls.
        if (!isShortcutAdded()) {
            installShortcut(ctx);
        }
    }

    private boolean isShortcutAdded() {
        return getPrefs().getBoolean(KEY, false);
    }


    private void setShortcutAdded(boolean added) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(KEY, added);
        // apply writes in the background, so the flag is readable from memory at once.
        editor.apply();
    }


    private void installShortcut(Context context) {
        try {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // 快捷方式的名称
            String title = context.getResources().getString(R.string.hot_url_shorticon_name);
            // 快捷方式的图标
            Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(PrivacyBrowserApplication.getInstance(), R.mipmap.hot_url_icon);
            //快捷方式的动作
            Intent intent = new Intent(context, HotUrlActivity.class);
            // The extra tells HotUrlActivity that it was started from this shortcut.
            intent.putExtra("hot_url_short_icon", true);
            // 不允许重复创建
            shortcut.putExtra("duplicate", false);
            // 快捷方式的标题
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
            // 快捷方式的图标
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

            // 快捷方式的动作
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

            // The same title and intent used for the broadcast are used for the existence check,
            // so both have to change together.
            if (!ShortcutUtils.hasShortcut(context, title, intent)) {
                context.sendBroadcast(shortcut);
                setShortcutAdded(true);
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, and the flag stays false.
            e.printStackTrace();
        }

    }

}
