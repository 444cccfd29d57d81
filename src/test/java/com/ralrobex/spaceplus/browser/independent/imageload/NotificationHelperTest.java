/*
 * Exercises each way NotificationHelper posts a notification, then reads the result back from
 * Robolectric's notification manager shadow. posted() checks the stored layout and the Intent
 * saved in the content PendingIntent. It then inflates the RemoteViews into a throwaway
 * FrameLayout so that image() and text() can inspect the real views by id. Every call passes its
 * own notification id, so one test method can look up six postings side by side.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerio.privatebrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NotificationHelperTest {

    /**
     * The helper posts through the application context, so this manager's shadow holds every
     * notification checked below.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Fails unless the notification under this id uses the given layout and wraps exactly this
     * Intent, then returns the inflated content view.
     */
    private View posted(int id, int layout, Intent intent) {
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals(layout, notification.contentView.getLayoutId());
        assertEquals(intent, shadowOf(notification.contentIntent).getSavedIntent());
        // apply inflates the remote views against the app context, so actual TextViews and
        // ImageViews exist to query by id.
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private static int image(View view) {
        // Compares the resource id the drawable was created from rather than pixels, so an icon
        // check is a plain int comparison.
        return shadowOf(((ImageView) view.findViewById(com.elviro.R.id.image)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachKindIsPostedWithItsTitleTextImageAndIntent() {
        // Two consecutive calls differ by one; the postings below still use fixed ids 1 to 6 so
        // they can be looked up afterwards.
        int first = NotificationHelper.nextNotificationId();
        assertEquals(first + 1, NotificationHelper.nextNotificationId());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/news"));
        Bitmap pic = Bitmap.createBitmap(360, 270, Bitmap.Config.ARGB_8888);

        NotificationHelper.showSimpleNotification(R.mipmap.hot_url_icon, "Title", "Text", R.drawable.ic_hot_url_fire_entry, intent, 1);
        View simple = posted(1, R.layout.layout_notify_hot_url_style_simple, intent);
        assertEquals("Title", text(simple, com.elviro.R.id.title));
        assertEquals("Text", text(simple, R.id.title2));
        // The icon passed first is the one shown in the image slot of the simple layout.
        assertEquals(R.mipmap.hot_url_icon, image(simple));
        NotificationHelper.showSimpleNotification(R.mipmap.ic_launcher, "Title", null, R.drawable.ic_hot_url_fire_entry, intent, 2);
        // A null text hides the second line (GONE) instead of showing it empty.
        assertEquals(View.GONE, posted(2, R.layout.layout_notify_hot_url_style_simple, intent).findViewById(R.id.title2).getVisibility());

        // With no picture the launcher icon fills the image slot. (Drawing a picture with the
        // watermark needs native graphics, which Robolectric lacks on Linux Arm.)
        NotificationHelper.showPushNotificationWithTips(null, "Push", "With tips", intent, 3);
        View tips = posted(3, R.layout.layout_push_hot_url_with_tips, intent);
        assertEquals("Push", text(tips, com.elviro.R.id.title));
        assertEquals("With tips", text(tips, R.id.title2));
        assertEquals(R.mipmap.ic_launcher, image(tips));
        NotificationHelper.showPushNotificationWithTips(pic, "Push", null, intent, 4);
        // With a picture but a null tips text, nothing is posted under id 4.
        assertNull(shadowOf(manager).getNotification(4));

        NotificationHelper.showPushNotification(null, "Only title", intent, 5);
        View onlyTitle = posted(5, R.layout.layout_push_hot_url_only_title, intent);
        assertEquals("Only title", text(onlyTitle, com.elviro.R.id.title));
        assertEquals(R.mipmap.ic_launcher, image(onlyTitle));

        // showNotification takes a PendingIntent directly, so the test builds one and expects that
        // same object as the content intent.
        PendingIntent pending = PendingIntent.getActivity(app, 6, intent, 0);
        NotificationHelper.showNotification(true, pic, R.drawable.ic_hot_url_fire_entry, pending, "Plain", "Content", 6);
        Notification plain = shadowOf(manager).getNotification(6);
        // This kind uses the standard title and text extras rather than a custom layout, so it is
        // checked through extras and the large icon.
        assertEquals("Plain", plain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Content", plain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(pending, plain.contentIntent);
        assertNotNull(plain.getLargeIcon());
    }
}
