/*
 * Calls each reflection helper once against Robolectric's application context and checks something
 * the call visibly changes: the menu info that an added item carries, the title in a
 * notification's extras, the preferences file path and a positive memory class. For the two
 * helpers whose platform methods are gone, the test expects a RuntimeException whose cause is
 * NoSuchMethodException.
 */
package com.zalvilor.android.browser.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Notification;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.ContextMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.RemoteViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each helper reaches its platform method; where SDK 35 has removed it, the helper's error is the result. */
@RunWith(RobolectricTestRunner.class)
public class ReflectHelpersTest {

    @Test
    public void helpersReachTheirPlatformMethods() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // ContextMenuBuilder is an internal platform class, so it is built through reflection.
        // Items added to it take their menu info from the builder, which lets the later assertSame
        // see what the helper set.
        ContextMenu menu = (ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(Context.class).newInstance(context);
        // Position 3 and id 3 are arbitrary, because assertSame only checks that the same info
        // object comes back.
        ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, 3, 3L);
        ContextMenuHelper.setCurrentMenuInfo(menu, info);
        assertSame(info, menu.add("item").getMenuInfo());

        Notification notification = new Notification();
        NotificationHelper.setLatestEventInfo(notification, context, "title", "text", null);
        // Only the title is checked, and it is read back from the notification's extras rather
        // than from any field.
        assertEquals("title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The helper must return exactly the file the platform gives for the same preferences
        // name.
        assertEquals(context.getSharedPreferencesPath("p"), SharedPrefsFileHelper.getSharedPrefsFile(context, "p"));
        assertTrue(MemoryClassHelper.getMemoryClass() > 0);

        // fail() catches a helper that returns normally, and the cause check tells a missing
        // method apart from any other runtime failure.
        try {
            InputMethodHelper.focusIn((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE),
                    new View(context));
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
        try {
            RemoteViewsHelper.setDrawableParameters(new RemoteViews(context.getPackageName(), 0), 1, false,
                    255, 0, PorterDuff.Mode.SRC, 0);
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof NoSuchMethodException);
        }
    }
}
