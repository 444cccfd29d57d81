/*
 * Drives downloads end to end under Robolectric. A BrowserActivity web view passes a link to its
 * DownloadListener, DownloadDialogActivity confirms it, and DownloadHelper queues it with the
 * shadow DownloadManager, stores a DownloadUrlEntity through DatabaseManager and lists it in
 * DownloadActivity. Progress reaches the helper through content notifications on the downloads
 * URI, and completion through the ACTION_DOWNLOAD_COMPLETE broadcast, so the tests first set
 * status and sizes on the shadow request and then send those signals. DownloadHelper and
 * DatabaseManager are reached through getInstance, so their listener, observer and rows outlive a
 * test unless clear() resets them.
 */
package com.zalvilor.android.browser.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.DatabaseManager;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.markLock.CheckSecurityBirthActivity;
import com.zalvilor.android.browser.markLock.MarkLockSetActivity;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.util.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Downloads: offered by the browser's web view, confirmed, listed, finished, opened, deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadTest.ShadowDownloads.class)
public class DownloadTest {
    /**
     * The MIME type of an Android package; the offered file, the stored entity and the open intent
     * must all carry it.
     */
    private static final String APK = "application/vnd.android.package-archive";
    private static final String URL = "http://files.example/get?id=7";

    /** Robolectric's DownloadManager, whose cursor also gives the int columns (sizes) by getInt. */
    @Implements(DownloadManager.class)
    public static class ShadowDownloads extends ShadowDownloadManager {
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            return new CursorWrapper(super.query(query)) {
                @Override
                public int getInt(int column) {
                    // The status column is read as it is; any other column asked for by getInt is
                    // read with getLong and cast, so a total size of 2048 comes back as 2048.
                    return column == getColumnIndex(DownloadManager.COLUMN_STATUS) ? super.getInt(column) : (int) getLong(column);
                }
            };
        }
    }

    /**
     * The shadow lets the tests count requests and fetch each one back by its id.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowDownloadManager downloads = (ShadowDownloadManager) shadowOf(
            (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));

    /**
     * Unregisters the helper's content observer, drops its listener and empties the entity table,
     * so no earlier test's downloads or callbacks reach this one.
     */
    @Before
    public void clear() {
        DownloadHelper.getInstance().unregisterObserver(app);
        DownloadHelper.getInstance().setListener(null);
        DatabaseManager.getInstance().deleteAllData(DownloadUrlEntity.class);
    }

    /**
     * Runs whatever has been posted to the main looper (toasts, observer callbacks, broadcasts);
     * Robolectric holds that work until the looper is idled.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The confirm dialog the browser opens when its page hands over a download link. */
    private static DownloadDialogActivity offer() {
        return offering().get();
    }

    /**
     * Sets up a BrowserActivity and calls its web view's download listener as a page would, with a
     * file of 5 * 1024 * 1024 + 100 = 5,242,980 bytes; the dialog is then built from the intent
     * the browser started, so it gets exactly what the browser passed on.
     */
    private static ActivityController<DownloadDialogActivity> offering() {
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        shadowOf(browser.getWebView()).getDownloadListener().onDownloadStart(URL, "ua",
                "attachment; filename=\"notes.apk\"", APK, 5 * 1024 * 1024 + 100);
        return Robolectric.buildActivity(DownloadDialogActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup();
    }

    private List<DownloadUrlEntity> stored() {
        return DatabaseManager.getInstance().findAll(DownloadUrlEntity.class);
    }

    @Test
    public void confirmShowsNameAndSizeDownloadRecordsItCancelDoesNot() {
        DownloadDialogActivity dialog = offer();
        assertEquals("notes.apk", text(dialog.getWindow().getDecorView(), R.id.download_file_name));
        // 5,242,980 bytes is shown as 5; the extra 100 bytes do not change the figure.
        assertEquals("5", text(dialog.getWindow().getDecorView(), R.id.download_file_size));
        // Cancel must finish the dialog and leave no request and no stored row.
        dialog.findViewById(R.id.cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(0, downloads.getRequestCount());
        assertTrue(stored().isEmpty());

        // A new browser and a new dialog are needed, since the first dialog has finished.
        offer().findViewById(R.id.download).performClick();
        // Idling first lets anything the click posted to the main looper run before the checks.
        idle();
        assertEquals(1, downloads.getRequestCount());
        DownloadUrlEntity entity = stored().get(0);
        // The stored url is the local target path: the Download folder plus the name from the
        // Content-Disposition header, not the web address.
        assertTrue(entity.getUrl().endsWith("/Download/notes.apk"));
        assertEquals(APK, entity.getMimetype());
        assertEquals(DownloadHelper.STATUS_PENDING, entity.getStatus());
        // getRefrence is the DownloadManager id, so the shadow request can be fetched and its
        // source URI compared with the offered link.
        assertEquals(Uri.parse(URL), shadowOf(downloads.getRequest(entity.getRefrence())).getUri());
        assertEquals(app.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());

        // The same file again is refused.
        offer().findViewById(R.id.download).performClick();
        idle();
        assertEquals(app.getString(R.string.file_is_exit), ShadowToast.getTextOfLatestToast());
        // The count stays at 1, so the second offer of notes.apk only shows file_is_exit.
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void aFolderInTheStorageGetsTheFile() {
        // With download_path set to the external storage's Download folder, the request's
        // destination must be the same path the entity stores.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("download_path",
                new File(Environment.getExternalStorageDirectory(), "Download").getPath()).commit();
        offer().findViewById(R.id.download).performClick();
        DownloadUrlEntity entity = stored().get(0);
        assertEquals(entity.getUrl(), shadowOf(downloads.getRequest(entity.getRefrence())).getDestination().getPath());
    }

    @Test
    public void confirmTurnedWhileShownStillDownloads() {
        // recreate() rebuilds the dialog, as a configuration change would, before the click; the
        // confirmation must still work after the rebuild.
        offering().recreate().get().findViewById(R.id.download).performClick();
        idle();
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void aChangeSyncsEachDownloadOnceOnTheMainThread() throws Exception {
        // Two downloads are queued directly through the helper, without the dialog, so there are
        // two rows to sync.
        DownloadHelper.getInstance().download(app, "http://files.example/a.zip");
        DownloadHelper.getInstance().download(app, "http://files.example/b.zip");
        final List<Thread> syncs = new ArrayList<>();
        DownloadHelper.getInstance().setListener(new DownloadHelper.DownloadStatusListener() {
            @Override
            public void onStatusChanged(DownloadUrlEntity entity, int status) {
                syncs.add(Thread.currentThread());
            }
        });
        // The system tells of a change on a thread of its own.
        Thread binder = new Thread(() -> app.getContentResolver().notifyChange(
                Uri.parse("content://downloads/my_downloads/1"), null));
        // join makes sure the notification has been sent before idle() runs whatever the observer
        // posted to the main looper.
        binder.start();
        binder.join();
        idle();
        // Exactly two callbacks, one per stored download, and each on the main looper's thread; a
        // third entry would mean a row synced twice, and the binder thread in the list would mean
        // work done off the main thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread(), Looper.getMainLooper().getThread()), syncs);
    }

    /** Row i of the list as the adapter binds it. */
    private static View row(DownloadActivity list, int i) {
        // Creating and binding a holder of view type 0 by hand gives a row that shows the
        // adapter's current data, whether or not the RecyclerView has laid out any children.
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.downloading_recycler);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, 0);
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void listFollowsTheDownloadToItsEndOpensAndDeletesIt() throws Exception {
        offer().findViewById(R.id.download).performClick();
        DownloadUrlEntity entity = stored().get(0);
        // The shadow request behind the stored entity; setting its status and sizes changes what
        // the helper's query reads.
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(entity.getRefrence()));
        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) list.findViewById(R.id.downloading_recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("notes.apk", text(row(list, 0), R.id.download_apk_name));

        // The observer: the DownloadManager's rows changed.
        request.setStatus(DownloadManager.STATUS_RUNNING);
        request.setTotalSize(2048);
        request.setBytesSoFar(512);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/1"), null);
        idle();
        // 512 of 2048 bytes is 25 percent, and the size line shows bytes so far over the total as
        // 512B/2.0KB.
        assertEquals(25, ((ProgressBar) row(list, 0).findViewById(R.id.download_progressbar)).getProgress());
        assertEquals("512B/2.0KB", text(row(list, 0), R.id.download_apk_size));

        // Finished: the file (an archive the build made) is where the DownloadManager put it; then
        // the complete broadcast.
        File file = new File(request.getDestination().getPath());
        // The destination folder may not exist yet, so it is created before the copy.
        file.getParentFile().mkdirs();
        // The build's resources archive is a package file, so the finished row can read a label
        // and an icon from it.
        Files.copy(new File("target/resources.ap_").toPath(), file.toPath());
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Bytes so far equal the file length, as they would for a completed download.
        request.setBytesSoFar(file.length());
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/1"), null);
        // The id goes in as a long, the type of DownloadManager's EXTRA_DOWNLOAD_ID; stored as an
        // int, getLongExtra would not find it.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, (long) entity.getRefrence()));
        idle();
        // Re-read from the database to see what the sync and the broadcast stored.
        entity = stored().get(0);
        assertEquals(DownloadHelper.STATUS_SUCCESSFUL, entity.getStatus());
        assertEquals(file.getPath(), entity.getUrl());
        assertFalse("the complete broadcast gives the time", "0".equals(entity.getTime()));
        View finished = row(list, 0);
        // A finished row's size line is the completion time as yyyy-MM-dd HH:mm, then two spaces,
        // then the size from FileUtils.formatSize.
        assertTrue(text(finished, R.id.download_apk_size).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d  "
                + FileUtils.formatSize(file.length())));
        // The name and icon now come from the downloaded package: its own label, and an icon that
        // is present and is not a GradientDrawable.
        assertEquals(app.getString(R.string.app_name), text(finished, R.id.download_apk_name));
        Drawable icon = ((ImageView) finished.findViewById(R.id.app_icon)).getDrawable();
        assertTrue(icon != null && !(icon instanceof GradientDrawable));
        assertEquals(View.GONE, finished.findViewById(R.id.download_progressbar).getVisibility());

        // Tapping a finished row opens the file with ACTION_VIEW, the stored MIME type and a file
        // URI.
        finished.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(APK, open.getType());
        assertEquals(Uri.fromFile(file), open.getData());

        // Removal must take the row out of the list, show the empty view, delete the entity and
        // the DownloadManager request, and remove the file from storage.
        finished.findViewById(R.id.apk_remove_btn).performClick();
        idle();
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());
        assertTrue(stored().isEmpty());
        assertEquals(0, downloads.getRequestCount());
        assertFalse(file.exists());
    }

    @Test
    public void lockIconSetsALockOrChangesTheSecurityAnswer() {
        DownloadActivity list = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        View lock = list.getActionBar().getCustomView().findViewById(R.id.actionbar_right_icon);
        // With no password set, the lock icon's dialog leads through its positive button to
        // MarkLockSetActivity, with from set to 2.
        lock.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent set = shadowOf(list).getNextStartedActivity();
        assertEquals(MarkLockSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("from", -1));

        // Once a number password exists, the same dialog's negative button leads to
        // CheckSecurityBirthActivity, again with from set to 2.
        MarkLockManager.getInstance().setPassword("1234", true);
        lock.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        Intent change = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckSecurityBirthActivity.class.getName(), change.getComponent().getClassName());
        assertEquals(2, change.getIntExtra("from", -1));
    }
}
