/*
 * Drives the browser screen and the address-and-search screen together under Robolectric. open()
 * taps the address bar and builds the search screen from the intent the browser started for a
 * result. back() feeds that screen's result into the browser and reads the URL its WebView last
 * loaded, so each back() must follow an open() whose intent is still in request. setUp clears the
 * store and preference statics and builds a fresh browser before every test. await() idles the
 * main looper while work on other threads finishes, and the news and cloud addresses point at
 * TestServer through system properties set once for the class.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.event.core.BaseEvent;
import com.ralrobex.spaceplus.browser.event.core.PageEvent;
import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;
import com.ralrobex.spaceplus.browser.event.sender.EventSender;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.zalvilor.android.browser.bean.InputUrlEntity;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.config.AnonymousSearchConfig;
import com.zalvilor.android.browser.config.NotifySearchConfig;
import com.zalvilor.android.browser.config.QuickSearchConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.TestServer;

/** The address and search screen as the browser's address bar opens it, and its search features. */
@RunWith(RobolectricTestRunner.class)
public class UrlSearchTest {

    /**
     * Robolectric's application; the assertions read its preferences, clipboard, notifications,
     * toasts and popups through shadows.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Rebuilt by setUp for every test; open(), back() and the menu steps all act on this instance.
     */
    private BrowserActivity browser;
    /**
     * The intent the browser started for a result, saved by open() or set directly in the
     * notification test; back() needs this same object so the result reaches the matching request.
     */
    private Intent request;

    @BeforeClass
    public static void servers() throws Exception {
        // Set before any activity is built; the cloud path matches the one the cleaner-settings
        // test serves.
        System.setProperty("news.url", TestServer.url());
        System.setProperty("cloud.url", TestServer.url() + "/api/v1/clouds");
    }

    @Before
    public void setUp() throws Exception {
        // The store and the flags' preferences are kept in statics; each test has a new app with its own files.
        for (Field field : new Field[]{DatabaseManager.class.getDeclaredField("instance"), BrowserPrefs.class.getDeclaredField("prefs")}) {
            // Both fields are private statics, so access is forced before set(null, null) clears
            // them with a null receiver.
            field.setAccessible(true);
            field.set(null, null);
        }
        // setup() runs create, start and resume, so views and click listeners exist before any
        // test taps them.
        browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
    }

    /** Taps the browser's address bar and starts the screen it asks for. */
    private UrlSearchActivity open() {
        browser.findViewById(R.id.address_bar).performClick();
        // Takes the pending start off the shadow's queue, so the search screen gets exactly the
        // extras the browser put in it.
        request = shadowOf(browser).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UrlSearchActivity.class, request).setup().get();
    }

    /** Hands the screen's result back to the browser; returns the URL the browser then loads. */
    private String back(UrlSearchActivity search) {
        // The screen must already have called finish after choosing its result; otherwise the code
        // and intent read next may not be final.
        assertTrue(search.isFinishing());
        ShadowActivity shadow = shadowOf(search);
        // receiveResult finds the request code from the saved intent, so the browser's result
        // handling runs as if the system returned it.
        shadowOf(browser).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        // Only the latest load is reported, so a screen that causes no load leaves whatever the
        // WebView loaded before.
        return shadowOf(browser.getWebView()).getLastLoadedUrl();
    }

    /**
     * Sets the text directly, with no key events, so only the later button tap or Enter decides
     * what happens to it.
     */
    private static void type(Activity search, String text) {
        ((EditText) search.findViewById(R.id.et_view_url_search)).setText(text);
    }

    private static RecyclerView history(Activity search) {
        RecyclerView list = (RecyclerView) search.findViewById(R.id.input_url_flow);
        // A RecyclerView binds no rows until measured and laid out; an exact 800 by 1200 box gives
        // the rows a place. Call again after any adapter change.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    private static View row(RecyclerView list, int position, int id) {
        // The holder is null, and this throws, unless history() laid the list out since the data
        // last changed.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Runs the main looper until the condition holds (the work is on other threads). */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 500 rounds of a 10 ms sleep plus a main-looper idle, about five seconds, so
        // results posted back to the main thread get to run.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition still false after the last round fails the test.
        assertTrue(done.call());
    }

    @Test
    public void typedWordsAndAddressOpenInTheBrowserAndAreKept() {
        UrlSearchActivity search = open();
        type(search, "red cats");
        search.findViewById(R.id.perform_search_url).performClick();
        assertEquals("https://www.google.com/search?q=red%20cats", back(search));

        search = open();
        type(search, "example.org");
        // Only a key-down is dispatched, and that is enough for Enter to submit the address.
        search.findViewById(R.id.et_view_url_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("http://example.org", back(search));

        RecyclerView list = history(open());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("example.org", ((TextView) row(list, 0, R.id.input_word_text)).getText().toString());
    }

    /**
     * The later insert, b, lists first; deleting it leaves one row, and tapping that row opens its
     * stored URL, not its shown text.
     */
    @Test
    public void historyIsListedOpenedDeletedAndCleared() {
        DatabaseManager.getInstance().insert(new InputUrlEntity("http://a.example", "a.example"));
        DatabaseManager.getInstance().insert(new InputUrlEntity("https://www.google.com/search?q=b", "b"));
        // A prior load means back() can only return a.example if tapping the row caused a new
        // load.
        browser.getWebView().loadUrl("https://page.example/");
        UrlSearchActivity search = open();
        RecyclerView list = history(search);
        assertEquals("b", ((TextView) row(list, 0, R.id.input_word_text)).getText().toString());
        row(list, 0, R.id.input_word_delete).performClick();
        // Laid out again because the deletion changed the adapter and the old holders no longer
        // match.
        list = history(search);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://a.example", back(search));

        search = open();
        assertEquals("a tapped row is not kept again", 1, history(search).getAdapter().getItemCount());
        // The action-bar icon empties the whole list in one tap.
        search.findViewById(R.id.actionbar_right_icon).performClick();
        assertEquals(0, history(search).getAdapter().getItemCount());
    }

    /**
     * Opening the screen alone starts the cloud fetch, and the served page URL ends up in the
     * cache.
     */
    @Test
    public void theSearchScreenFetchesAndCachesTheCleanerSettings() throws Exception {
        java.io.File reply = TestServer.serve("api/v1/clouds", "{\"code\":200,\"data\":{\"privateBrowser\":"
                + "{\"promotion\":{\"proEntrySwitch\":\"1111\",\"proGpUrl\":\"https://gp.example/app\"}}}}");
        open();
        await(() -> "https://gp.example/app".equals(CloudControlCache.getCleanerPageUrl(app)));
        // Deletes the reply file TestServer returned so this reply is not left behind.
        reply.delete();
    }

    @Test
    public void settingsChooseBingAndSwitchQuickSearchAndTheNotificationOff() {
        // Both features start on, so the checkboxes begin checked and each click below turns one
        // off.
        QuickSearchConfig.enableQuickSearch();
        NotifySearchConfig.enableNotify();
        browser.findViewById(R.id.menu_button).performClick();
        // The menu opens a popup; its settings item starts SettingsActivity, built next from the
        // queued intent.
        shadowOf((android.app.Application) app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popwindow_setting).performClick();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();
        CheckBox quickSearch = (CheckBox) settings.findViewById(R.id.settings_quick_search);
        CheckBox notify = (CheckBox) settings.findViewById(R.id.settings_notify_search);
        assertTrue(quickSearch.isChecked() && notify.isChecked());
        settings.findViewById(R.id.settings_engine_bing).performClick();
        quickSearch.performClick();
        notify.performClick();

        UrlSearchActivity search = open();
        type(search, "red cats");
        search.findViewById(R.id.perform_search_url).performClick();
        assertEquals("https://www.bing.com/search?q=red%20cats", back(search));
        // Counted before the clipboard change: with quick search off, copying must add no toast.
        int toasts = ShadowToast.shownToastCount();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", "copied"));
        assertEquals("copied text is not handed on", toasts, ShadowToast.shownToastCount());
        // With the notification setting off, nothing is posted.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    /**
     * A murl extra skips input: setup alone starts the browser with the value made into an http
     * URL in the notifySearch_DATA extra.
     */
    @Test
    public void murlOpensTheBrowserAtOnce() {
        Intent intent = new Intent(app, UrlSearchActivity.class).putExtra("murl", "example.org");
        UrlSearchActivity search = Robolectric.buildActivity(UrlSearchActivity.class, intent).setup().get();
        Intent opened = shadowOf(search).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.org", opened.getStringExtra("notifySearch_DATA"));
    }

    /**
     * From the notification search, Enter's down and up events together must start the browser one
     * time.
     */
    @Test
    public void enterOnTheNotificationSearchOpensTheBrowserOnce() {
        Intent intent = new Intent(app, UrlSearchActivity.class).putExtra("notifySearchFrom", true);
        UrlSearchActivity search = Robolectric.buildActivity(UrlSearchActivity.class, intent).setup().get();
        type(search, "dogs");
        View edit = search.findViewById(R.id.et_view_url_search);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // getNextStartedActivity removes what it returns, so the null that follows proves a single
        // start.
        assertNotNull(shadowOf(search).getNextStartedActivity());
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /**
     * Switching on shows the guide, hides history and tints the background; switching off clears
     * stored history; switching on again no longer shows the guide once confirmed.
     */
    @Test
    public void anonymousSwitchShowsItsGuideOnceAndOffClearsTheHistory() {
        // A stored entry gives the switch-off something to clear.
        DatabaseManager.getInstance().insert(new InputUrlEntity("http://a.example", "a.example"));
        UrlSearchActivity search = open();
        View guide = search.findViewById(R.id.anonymous_guide_root);
        TextView toggle = (TextView) search.findViewById(R.id.tv_anonymous_switch);
        toggle.performClick();
        assertTrue(AnonymousSearchConfig.isConfig());
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.input_url_flow).getVisibility());
        assertEquals(app.getResources().getColor(R.color.anonymous_search_bg),
                ((ColorDrawable) search.findViewById(R.id.search_root).getBackground()).getColor());
        search.findViewById(R.id.tv_anonymous_confirm).performClick();
        assertEquals(View.GONE, guide.getVisibility());

        toggle.performClick();
        assertFalse(AnonymousSearchConfig.isConfig());
        assertEquals(app.getString(R.string.switching_anonymous_search), toggle.getText().toString());
        // The entry inserted at the start is gone after switching off.
        assertEquals(0, history(search).getAdapter().getItemCount());
        // The third click turns anonymous mode back on, yet the confirmed guide stays hidden.
        toggle.performClick();
        assertEquals(View.GONE, guide.getVisibility());
    }

    /**
     * The prompt offers quick search first, then the notification search on the next opening, then
     * stays hidden once both are on.
     */
    @Test
    public void promptTurnsOnQuickSearchThenTheSearchNotification() {
        UrlSearchActivity search = open();
        View prompt = search.findViewById(R.id.layout_quick_notify_search);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(app.getString(R.string.quick_search), ((TextView) search.findViewById(R.id.tv_search_desc)).getText());
        search.findViewById(R.id.tv_search_open).performClick();
        assertTrue(QuickSearchConfig.isQuickSearchEnabled());

        search = open();
        assertEquals(app.getString(R.string.notify_search), ((TextView) search.findViewById(R.id.tv_search_desc)).getText());
        search.findViewById(R.id.tv_search_open).performClick();
        assertTrue(NotifySearchConfig.isNotifyEnabled());
        // A third opening with both features on.
        assertEquals(View.GONE, open().findViewById(R.id.layout_quick_notify_search).getVisibility());
    }

    @Test
    public void newsCardShowsCachedNewsRefreshesFetchesWithThreeTriesAndOpens() throws Exception {
        // The image the news items point at, fetched when the card binds.
        TestServer.serve("img/1.png", "image");
        // The news endpoint first fails with code 500, so a refresh uses up its tries.
        TestServer.serve("api/v1/privacy", "{\"code\":500}");
        // Turns the news card on through the cached cloud settings, with no fetch.
        CloudControlCache.putCloudValue(app, "cloud_control_private_key",
                "{\"code\":200,\"data\":{\"privateBrowser\":{\"config\":{\"newsCardSwitch\":1}}}}");
        // Four %d slots: the id and the numbers in title, description and URL; the head image
        // points at TestServer.
        String item = "{\"contentId\":%d,\"title\":\"News %d\",\"description\":\"About %d\",\"url\":\"https://n.example/%d\","
                + "\"headImages\":[{\"url\":\"" + TestServer.url() + "/img/1.png\"}]}";
        // The cached list lets the card show an item before any request.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Information_flow_cache_news",
                "[" + String.format(item, 1, 1, 1, 1) + "]").commit();

        final UrlSearchActivity search = open();
        final TextView title = (TextView) search.findViewById(R.id.news_card_content_title);
        assertEquals("News 1", title.getText().toString());
        final ImageView image = (ImageView) search.findViewById(R.id.news_card_image);
        await(() -> image.getDrawable() != null);

        // Counts earlier requests so only those this refresh makes are compared.
        int asked = TestServer.received("/api/v1/privacy").size();
        search.findViewById(R.id.news_card_refresh).performClick();
        await(() -> app.getString(R.string.news_card_no_data).equals(ShadowToast.getTextOfLatestToast()));
        // The failing endpoint is asked three times in all before the no-data toast.
        assertEquals(asked + 3, TestServer.received("/api/v1/privacy").size());

        TestServer.serve("api/v1/privacy", "{\"code\":200,\"data\":{\"newsList\":[" + String.format(item, 2, 2, 2, 2) + "]}}");
        search.findViewById(R.id.news_card_refresh).performClick();
        await(() -> "News 2".equals(title.getText().toString()));
        asked = TestServer.received("/api/v1/privacy").size();
        // Toast count and request count are taken after item 2 shows; the next refresh must make
        // one request and show a toast.
        final int toasts = ShadowToast.shownToastCount();
        search.findViewById(R.id.news_card_refresh).performClick();
        await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("news already shown are fetched once", asked + 1, TestServer.received("/api/v1/privacy").size());
        search.findViewById(R.id.news_card_content).performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        // Tapping the card starts an activity with the item's URL and closes the search screen.
        assertEquals("https://n.example/2", opened.getStringExtra("information_url"));
        assertTrue(search.isFinishing());
    }

    /**
     * The notification tap path goes from the browser to the search screen, and two minute ticks
     * on one day yield one e028 event.
     */
    @Test
    public void searchNotificationOpensTheSearchAndCountsOneViewADay() throws Exception {
        final List<String> pages = new ArrayList<>();
        Field sender = EventDispatcher.class.getDeclaredField("sender");
        sender.setAccessible(true);
        // EventDispatcher's private static sender is swapped by reflection so every event sent
        // during the test is recorded.
        sender.set(null, new EventSender() {
            public boolean send(BaseEvent event) {
                pages.add(((PageEvent) event).page);
                return true;
            }

            public void onMessage(String message) {
            }
        });
        try {
            NotifySearchConfig.enableNotify();
            // With the notification enabled, app start posts it; the test takes the first one.
            NotifySearchConfig.onAppStart();
            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
            // Starting the saved intent queues it on the browser's shadow; the test then hands
            // that same intent to onNewIntent, as for an already open browser.
            browser.startActivity(shadowOf(notification.contentIntent).getSavedIntent());
            Intent tapped = shadowOf(browser).getNextStartedActivity();
            browser.onNewIntent(tapped);
            request = shadowOf(browser).getNextStartedActivityForResult().intent;
            UrlSearchActivity search = Robolectric.buildActivity(UrlSearchActivity.class, request).setup().get();
            type(search, "dogs");
            search.findViewById(R.id.perform_search_url).performClick();
            // A search begun from the notification starts the browser with the search URL in
            // notifySearch_DATA.
            assertEquals("https://www.google.com/search?q=dogs",
                    shadowOf(search).getNextStartedActivity().getStringExtra("notifySearch_DATA"));

            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
            shadowOf(Looper.getMainLooper()).idle();
            // Only e028 events are kept; two ticks must leave one, so the view counts once per
            // day.
            pages.retainAll(java.util.Collections.singleton("e028"));
            assertEquals(1, pages.size());
        } finally {
            // Clears the static sender so the recorder does not reach later tests.
            sender.set(null, null);
        }
    }
}
