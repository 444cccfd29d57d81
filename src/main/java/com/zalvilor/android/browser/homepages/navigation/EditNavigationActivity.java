/*
 * Keeps the home page's navigation list as one flat JSON array of title and URL pairs in private
 * preferences, and hosts the three fragments that edit it. The fragments call back through
 * NavigationListener. Each accepted add or remove rewrites the preference and refreshes all three
 * fragments and the form's limit state. read() gives other screens the saved pairs without opening
 * this screen.
 */
package com.zalvilor.android.browser.homepages.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.UrlUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's navigation list (up to LIMIT entries of title and address, kept in preferences)
 * and the screen that edits it: the form for a typed entry and the bookmark and history lists.
 */
public class EditNavigationActivity extends FragmentActivity implements NavigationListener {

    /**
     * An entry takes two array slots, so a full list holds 30 strings.
     */
    public static final int LIMIT = 15;
    private static final String PREFS = "navigation";
    private static final String KEY = "entries";

    /** Entries as [title, url, title, url, ...]. */
    private JSONArray entries;
    private EditNavigationFragment editFragment;
    private AddFromBookmarkFragment bookmarkFragment;
    private AddFromHistoryFragment historyFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditNavigationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_navigation);
        entries = load(this);
        editFragment = new EditNavigationFragment(this);
        bookmarkFragment = new AddFromBookmarkFragment(this);
        historyFragment = new AddFromHistoryFragment(this);
        // commitNow attaches the fragments at once, so save() and onStart can reach them right
        // after onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.edit_navigation_container, editFragment)
                .replace(R.id.bookmark_container, bookmarkFragment)
                .replace(R.id.history_container, historyFragment)
                .commitNow();
    }

    /**
     * Unreadable saved JSON starts a new empty list instead of failing, and the next save
     * overwrites it.
     */
    private static JSONArray load(Context context) {
        try {
            return new JSONArray(context.getSharedPreferences(PREFS, MODE_PRIVATE).getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The saved entries in order, each as {title, url}: what the home page lists. */
    public static List<String[]> read(Context context) {
        JSONArray saved = load(context);
        List<String[]> list = new ArrayList<>();
        // Stepping by two while i + 1 < length drops an unpaired last slot: a length of 5 gives
        // the pairs at 0 and 2 and ignores slot 4.
        for (int i = 0; i + 1 < saved.length(); i += 2) {
            list.add(new String[] {saved.optString(i), saved.optString(i + 1)});
        }
        return list;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // After the fragments' views exist, so the form's mask follows the limit.
        editFragment.setLimitReached(size() >= LIMIT);
    }

    private int size() {
        return entries.length() / 2;
    }

    @Override
    public boolean isChoosable() {
        return !isFinishing();
    }

    @Override
    public int indexOf(String url) {
        for (int i = 0; i < size(); i++) {
            // Matches on the exact URL string, so the same address written another way counts as a
            // new entry.
            if (entries.optString(i * 2 + 1).equals(url)) return i;
        }
        return -1;
    }

    @Override
    public boolean add(String title, String url, boolean typed) {
        // A typed address is normalised first. The entry is then refused when there is no URL or
        // no host, when the list is full, or when the URL is already listed. With no title, the
        // URL's own title is used; otherwise the given title is trimmed.
        if (typed) url = UrlUtils.smartUrlFilter(this, url);
        if (url == null || TextUtils.isEmpty(Uri.parse(url).getHost())
                || size() >= LIMIT || indexOf(url) != -1) {
            return false;
        }
        entries.put(TextUtils.isEmpty(title) ? UrlUtils.getTitle(url) : title.trim()).put(url);
        save();
        return true;
    }

    @Override
    public boolean remove(int index) {
        if (index < 0 || index >= size()) return false;
        // The URL slot is removed before the title slot. Removing the title first would shift the
        // URL to index * 2, and the second call would then drop the next entry's title.
        entries.remove(index * 2 + 1);
        entries.remove(index * 2);
        save();
        return true;
    }

    private void save() {
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY, entries.toString()).apply();
        editFragment.setLimitReached(size() >= LIMIT);
        bookmarkFragment.refresh();
        historyFragment.refresh();
    }

    @Override
    public void close() {
        finish();
    }
}
