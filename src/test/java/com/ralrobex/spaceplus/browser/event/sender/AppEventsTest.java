/*
 * Checks what the application start registers, using BrowserActivity lifecycles built by
 * Robolectric. setUp finishes activities left by earlier tests and runs one BrowserActivity
 * through its whole life so the app starts in the background. It also swaps EventDispatcher's
 * static sender, by reflection, for one that records each filled parameter Bundle, and tearDown
 * sets the field back to null. Tests read the latest bundle for an event name from that list.
 * Further tests cover install-day arithmetic, the policy flag and the daily push cap that a cloud
 * value can raise.
 */
package com.ralrobex.spaceplus.browser.event.sender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.event.app.NotificationReport;
import com.ralrobex.spaceplus.browser.event.core.PageEvent;
import com.ralrobex.spaceplus.browser.independent.app.AppInstallTracker;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.app.PushControl;
import com.ralrobex.spaceplus.browser.independent.app.UserPolicy;
import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.cloud.CloudControlCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the app's start wires up: activity and foreground tracking, app events, install day. */
@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {

    private final List<Bundle> sent = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Statics outlive a test here (not a process): drop activities earlier tests left, go to
        // the background, then record what EventDispatcher's sender sends.
        for (Activity activity : ActivityTracker.getAllActivities()) {
            activity.finish();
        }
        // A full lifecycle leaves no started activity, so the first activity started in a test is
        // heard as a change to the foreground.
        Robolectric.buildActivity(BrowserActivity.class).setup().pause().stop().destroy();
        setSender(new LogEventSender(RuntimeEnvironment.getApplication()) {
            @Override
            public void fillParams(Bundle params) {
                // The bundle is recorded only after super has filled it, so it holds the fields
                // LogEventSender adds.
                super.fillParams(params);
                sent.add(params);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        setSender(null);
    }

    private static void setSender(EventSender sender) throws Exception {
        Field field = EventDispatcher.class.getDeclaredField("sender");
        field.setAccessible(true);
        field.set(null, sender);
    }

    /**
     * Searches from the newest entry back so a repeated event returns its latest bundle; returns
     * null if the event was never sent.
     */
    private Bundle last(String eventName) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (eventName.equals(sent.get(i).getString("eventname"))) {
                return sent.get(i);
            }
        }
        return null;
    }

    @Test
    public void activitiesAndForegroundAreTracked() {
        final List<Boolean> changes = new ArrayList<>();
        ForegroundMonitor.ForegroundListener listener = new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                changes.add(foreground);
            }
        };
        ForegroundMonitor.addListener(listener);
        ActivityController<BrowserActivity> first = Robolectric.buildActivity(BrowserActivity.class).setup();
        ActivityController<BrowserActivity> second = Robolectric.buildActivity(BrowserActivity.class).setup();
        // With first stopped but second still started, the app stays in the foreground.
        first.pause().stop();
        assertTrue(ActivityTracker.isStopped(first.get()));
        assertTrue(ActivityTracker.isStarted(second.get()));
        assertFalse(ForegroundMonitor.isInBackground());
        // Stopping the last started activity puts the app in the background.
        second.pause().stop();
        assertTrue(ForegroundMonitor.isInBackground());
        first.destroy();
        // With first destroyed, lookup by class returns the remaining instance.
        assertEquals(second.get(), ActivityTracker.getActivity(BrowserActivity.class));
        ForegroundMonitor.removeListener(listener);
        // Only two changes are heard: to the foreground when the activities started, and back out
        // when second stopped; stopping first alone reported nothing.
        assertEquals("[true, false]", changes.toString());
    }

    @Test
    public void appAndPageEventsGoThroughTheSender() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        Bundle active = last("space_start");
        assertEquals("0", active.getString("activedays"));
        assertEquals("1.1.8", active.getString("ver"));
        // The 50 ms pause means the usetime reported when the activity stops must be at least 50.
        Thread.sleep(50);
        controller.pause().stop();
        assertTrue(Long.parseLong(last("space_time").getString("usetime")) >= 50);

        NotificationReport.reportNotification("1", "hot");
        assertEquals("hot", last("space_notification").getString("notifytype"));
        PageEvent.reportPage("e001", "e031", "3", "news");
        // The fields appear in the order entry|page|content|content1|action, and reportPage yields
        // action 2.
        assertEquals("e001|e031|3|news|2", pageFields(last("space_page")));
        BrowserPageEvent.currentPageEntry = "e002";
        BrowserPageEvent.reportPV("e015");
        // reportPV takes the entry from currentPageEntry, leaves both content fields unset (read
        // as the text null), and reports action 1.
        assertEquals("e002|e015|null|null|1", pageFields(last("space_page")));
        BrowserPageEvent.downSizeActionEvent("e003", "10", "2048");
        assertEquals("2048", last("space_page").getString("valuesize"));
    }

    private static String pageFields(Bundle b) {
        return b.getString("entry") + "|" + b.getString("page") + "|" + b.getString("content") + "|"
                + b.getString("content1") + "|" + b.getString("action");
    }

    @Test
    public void installDayIsRecordedAtStart() {
        // The app start already recorded the install time, so this call returns false.
        assertFalse(AppInstallTracker.recordInstallTimeIfFirst(RuntimeEnvironment.getApplication()));
        long installed = AppInstallTracker.getInstallTime();
        assertTrue(System.currentTimeMillis() - installed < 60000);
        assertTrue(AppInstallTracker.isWithinInstallDay());
        assertEquals(0, AppInstallTracker.getInstallDays());
        // Moving the stored install time back 49 hours must give 2 install days, the whole days in
        // 49 hours, and put the app outside its install day.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("app_install_time", installed - 49 * 3600 * 1000L).apply();
        assertEquals(2, AppInstallTracker.getInstallDays());
        assertFalse(AppInstallTracker.isWithinInstallDay());

        UserPolicy.acceptPolicy();
        assertTrue(BrowserPrefs.getBoolean(RuntimeEnvironment.getApplication(), "_browser_user_policy_accept_", false));
    }

    @Test
    public void dailyPushesStopAtTheCloudCap() {
        // Four pushes are allowed by default, and a fifth is refused.
        for (int i = 0; i < 4; i++) {
            assertTrue(PushControl.canShowPush());
            PushControl.incrementPushCount();
        }
        assertFalse(PushControl.canShowPush());
        // After a cloud value whose proTitle is "5" is stored, a fifth push is allowed.
        CloudControlCache.putCloudValue(RuntimeEnvironment.getApplication(), CloudControlCache.PRIVATE_KEY,
                "{\"data\":{\"privateBrowser\":{\"promotion\":{\"proTitle\":\"5\"}}}}");
        assertTrue(PushControl.canShowPush());
    }
}
