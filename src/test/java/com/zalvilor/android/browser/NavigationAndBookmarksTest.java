/*
 * Checks the navigation editor and the bookmarks screen against the app's bookmark provider and
 * preferences. Each screen is started from the intent the browser actually fired. browse() builds
 * history by loading pages with the main looper idled in between. await() polls the looper until a
 * loader has filled a list, since rows may arrive after a delay. Rows are built straight from each
 * list's adapter and clicked to add or remove entries. nav.indexOf and nav.add read and change the
 * editor's entry list directly.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserContract.Bookmarks;
import com.zalvilor.android.browser.homepages.navigation.EditNavigationActivity;
import com.zalvilor.android.browser.homepages.navigation.EditNavigationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Navigation entries (typed, from bookmarks, from history) and the bookmarks screen. */
@RunWith(RobolectricTestRunner.class)
public class NavigationAndBookmarksTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The browser with history recording on, having loaded the given pages one after another. */
    private static BrowserActivity browse(String... urls) throws InterruptedException {
        BrowserActivity browser = start(BrowserActivity.class, new Intent());
        // The page-load callbacks run once, before the loop; each later loadUrl is then recorded
        // once the looper idles.
        shadowOf(browser.getWebView()).performSuccessfulPageLoadClientCallbacks();
        for (String url : urls) {
            // The 5 ms pause gives each visit a distinct time, which keeps the history in the
            // order asserted later, newest first.
            Thread.sleep(5);
            browser.getWebView().loadUrl(url);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return browser;
    }

    /** Runs the main looper until the loader has filled the list with count rows. */
    private static ListView await(Activity activity, int id, int count) throws InterruptedException {
        ListView list = (ListView) activity.findViewById(id);
        // Gives up after 200 rounds of 10 ms, about 2 s, after which the count assertion fails.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    private static View row(ListView list, int position) {
        // Builds a new row view from the adapter instead of looking for a laid-out child, so it
        // works before any layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    private EditNavigationActivity openNavigation(String title, String address) {
        BrowserActivity browser = start(BrowserActivity.class, new Intent());
        browser.findViewById(R.id.edit_navigation).performClick();
        // The editor is started with the exact intent the browser's button fired.
        EditNavigationActivity nav = start(EditNavigationActivity.class,
                shadowOf(browser).getNextStartedActivity());
        ((EditText) nav.findViewById(R.id.title)).setText(title);
        ((EditText) nav.findViewById(R.id.address)).setText(address);
        return nav;
    }

    @Test
    public void typedEntryIsAddedCancelAddsNothingAndTheLimitShowsItsToast() {
        EditNavigationActivity nav = openNavigation("Example", "http://");
        nav.findViewById(R.id.ok).performClick();
        assertFalse("an address without a host is refused and the form stays", nav.isFinishing());
        ((EditText) nav.findViewById(R.id.address)).setText("example.org");
        nav.findViewById(R.id.ok).performClick();
        assertTrue(nav.isFinishing());

        nav = openNavigation("Other", "other.org");
        EditNavigationFragment form = (EditNavigationFragment) nav.getSupportFragmentManager().findFragmentById(R.id.edit_navigation_container);
        form.setButtonsVisible(false);
        assertEquals(View.GONE, nav.findViewById(R.id.ok).getVisibility());
        form.setButtonsVisible(true);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.cancel).getVisibility());
        // The entry saved by the previous editor is first in the list.
        assertEquals(0, nav.indexOf("http://example.org"));
        nav.findViewById(R.id.cancel).performClick();
        assertTrue(nav.isFinishing());
        // Cancel saves nothing.
        assertEquals(-1, nav.indexOf("http://other.org"));
        // One entry already exists, so LIMIT − 1 more fill the list, and the next add returns
        // false.
        for (int i = 1; i < EditNavigationActivity.LIMIT; i++) {
            assertTrue(nav.add("", "http://site" + i + ".org/", false));
        }
        assertFalse(nav.add("", "http://one-too-many.org/", false));

        nav = openNavigation("Other", "other.org");
        // With the list full, a mask is shown, and ok only raises the limit toast while the form
        // stays open.
        assertEquals(View.VISIBLE, nav.findViewById(R.id.mask).getVisibility());
        nav.findViewById(R.id.ok).performClick();
        assertEquals(app.getString(R.string.add_up_to_15), ShadowToast.getTextOfLatestToast());
        assertFalse(nav.isFinishing());
    }

    @Test
    public void anEntryAddedInTheEditorShowsOnTheHomePageAndATapLoadsIt() {
        org.robolectric.android.controller.ActivityController<BrowserActivity> screen =
                Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup();
        BrowserActivity browser = screen.get();
        browser.findViewById(R.id.edit_navigation).performClick();
        EditNavigationActivity nav = start(EditNavigationActivity.class, shadowOf(browser).getNextStartedActivity());
        ((EditText) nav.findViewById(R.id.title)).setText("Weather");
        ((EditText) nav.findViewById(R.id.address)).setText("weather.example.com");
        nav.findViewById(R.id.ok).performClick();
        // Pausing and resuming rebuilds the home page's navigation list, so the new entry is its
        // last child.
        screen.pause().resume();

        android.view.ViewGroup list = (android.view.ViewGroup) browser.findViewById(R.id.navigation_list);
        TextView entry = (TextView) list.getChildAt(list.getChildCount() - 1);
        assertEquals("Weather", entry.getText().toString());
        entry.performClick();
        assertEquals("http://weather.example.com", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void entriesAreAddedAndRemovedFromTheBookmarkAndHistoryLists() throws Exception {
        // Two visits give two history rows; the bookmark inserted straight into the provider gives
        // one bookmark row.
        browse("https://older.example/", "https://newer.example/");
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(Bookmarks.URL, "https://saved.example/");
        values.put(Bookmarks.TITLE, "Saved");
        app.getContentResolver().insert(Bookmarks.CONTENT_URI, values);

        EditNavigationActivity nav = openNavigation("", "");
        ListView history = await(nav, R.id.history_list, 2);
        View newest = row(history, 0);
        // A first tap adds the URL as entry 0 and shows the tick; a second tap removes it again.
        // Bookmarks toggle the same way.
        newest.performClick();
        assertEquals(0, nav.indexOf("https://newer.example/"));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.bookmark_item_complete).getVisibility());
        newest.performClick();
        assertEquals(-1, nav.indexOf("https://newer.example/"));

        View bookmark = row(await(nav, R.id.bookmark_list, 1), 0);
        bookmark.performClick();
        assertEquals(0, nav.indexOf("https://saved.example/"));
        bookmark.performClick();
        assertEquals(-1, nav.indexOf("https://saved.example/"));
        assertEquals(View.GONE, bookmark.findViewById(R.id.bookmark_item_complete).getVisibility());
    }

    @Test
    public void theShownPageIsBookmarkedInItsFolderListedAndOpened() throws Exception {
        BrowserActivity browser = browse("https://shown.example/page");
        BookmarksActivity.start(browser);
        BookmarksActivity bookmarks = start(BookmarksActivity.class,
                shadowOf(browser).getNextStartedActivity());
        ((Spinner) bookmarks.findViewById(R.id.bookmark_folder)).setSelection(1);
        bookmarks.findViewById(R.id.add_bookmark).performClick();

        try (Cursor c = app.getContentResolver().query(Bookmarks.CONTENT_URI,
                new String[] {Bookmarks.PARENT}, Bookmarks.URL + " = ?",
                new String[] {"https://shown.example/page"}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(Bookmarks.OTHER_FOLDER_ID, c.getLong(0));
        }
        // Saving also sets is_new_bookmark in the "browser" preferences.
        assertTrue(app.getSharedPreferences("browser", 0).getBoolean("is_new_bookmark", false));

        ListView list = await(bookmarks, R.id.bookmark_list, 1);
        // Tapping a row opens its URL in BrowserActivity through an intent carrying it as data.
        list.performItemClick(row(list, 0), 0, 0);
        Intent open = shadowOf(bookmarks).getNextStartedActivity();
        assertEquals("https://shown.example/page", open.getDataString());
        assertEquals(BrowserActivity.class.getName(), open.getComponent().getClassName());
    }
}
