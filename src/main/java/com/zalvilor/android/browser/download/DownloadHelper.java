/*
 * Wraps the system DownloadManager for the browser. download and downloadRequest name the file and
 * pass the request to enqueueRequest, which drops a destination that is already recorded, enqueues
 * the rest and saves a DownloadUrlEntity with the returned id both in the database and in an
 * in-memory list. A ContentObserver on the system downloads provider calls syncStatuses on each
 * change; syncStatuses queries the manager for every cached record and copies status, sizes and
 * progress into it. refreshStatus marks a single id as finished. Changes are reported to one
 * DownloadStatusListener, which unregisterObserver clears when it is given a DownloadActivity. The
 * instance is a holder-class singleton, and loadDownloads replaces its cached list each time it
 * runs.
 */
package com.zalvilor.android.browser.download;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.DatabaseManager;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DownloadHelper {
    /**
     * These are the app's own status codes as stored in records; syncStatuses maps
     * DownloadManager's status codes, which use other values, onto them. STATUS_REMOVED is only
     * sent from deleteDownload. deleteDownload treats every value above STATUS_PENDING as meaning
     * a file may exist, so the order of these values matters.
     */
    public static final int STATUS_PENDING = 0;

    public static final int STATUS_DOWNLOADING = 1;

    public static final int STATUS_SUCCESSFUL = 2;

    public static final int STATUS_PAUSED = 3;

    public static final int STATUS_WAITING = 4;

    public static final int STATUS_FAILED = 5;

    public static final int STATUS_REMOVED = 6;

    /**
     * Watched together with its descendants, so a change to any single download's row also reaches
     * the observer.
     */
    private final Uri downloadsUri = Uri.parse("content://downloads/my_downloads");
    /**
     * download manager for system.
     */
    private DownloadManager downloadManager;
    /**
     * Download objserver for downloadmanager.
     */
    private DownloadObserver observer;
    /**
     * downloadList.
     */
    private List<DownloadUrlEntity> entities;
    /**
     * Status listener for DownloadActivity.
     */
    private DownloadStatusListener listener;

    public static DownloadHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Download file with url.
     *
     * @param context
     *         to handle the download.
     * @param url
     *         link to download.
     */
    public void download(final Context context, String url) {
        // A null context makes the call return without starting anything.
        if (context == null) {
            return;
        }
        String fileName = FileUtils.getFileName(url, null, null);
        // DownloadManager.Request rejects URIs that are not http or https with
        // IllegalArgumentException; that exception is printed and the download is dropped.
        Uri uri = Uri.parse(url);
        try {
            DownloadManager.Request request = new DownloadManager.Request(uri);
            enqueueRequest(context, request, fileName, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Download file with url link.
     *
     * @param context
     *         to handle the download.
     * @param request
     *         download manager request.
     * @param url
     *         file url to download.
     * @param filename
     *         the file name.
     * @param mimeType
     *         the file mime type.
     */
    public void downloadRequest(final Context context, DownloadManager.Request request, String url,
            String filename, String mimeType) {
        // Unlike download, there is no null check on context here, and the caller's own request is
        // used. The file name is derived from the URL using the given name and MIME type as hints.
        String fileName = FileUtils.getFileName(url, filename, mimeType);
        enqueueRequest(context, request, fileName, mimeType);
    }

    /**
     * Checks for a duplicate, picks the destination, enqueues, records the entity and registers the
     * observer unless one is registered already. Returning on a duplicate happens before enqueue,
     * so no system download and no database row are created for it.
     */
    private void enqueueRequest(final Context context, DownloadManager.Request request,
            String fileName, String mimeType) {
        // The manager is fetched again on every enqueue; the other methods fetch it only if it is
        // still null.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(context.getString(R.string.download));
        request.setDescription(context.getString(R.string.app_name) + context
                .getString(R.string.downloading));
        // The request's last destination call wins, so this public-directory target is replaced by
        // one of the two calls below.
        request.setDestinationInExternalPublicDir(FileUtils.getDownloadDirName(), fileName);
        // The destination is the configured download folder plus the file name; for example, the
        // folder "/storage/emulated/0/Download" and the name "a.pdf" give the path
        // "/storage/emulated/0/Download/a.pdf". That path is the key for the duplicate check and
        // is the URL stored in the record.
        Uri destUri = Uri.withAppendedPath(
                Uri.fromFile(new File(BrowserSettings.getInstance().getDownloadPath())), fileName);
        if (entities == null) {
            entities = new ArrayList<>();
        }
        // loadDownloads also replaces the field with the rows from the database, so the cache is
        // reloaded on every enqueue.
        List<DownloadUrlEntity> entities = DownloadHelper.getInstance().loadDownloads();
        for (DownloadUrlEntity entity : entities) {
            // The check is an exact string match, so a record whose URL was later swapped for the
            // manager's local file name no longer matches this destination.
            if (entity.getUrl().equals(destUri.getPath())) {//已下载过该链接的文件
                // Posting to the main looper lets callers on other threads show the toast.
                Looper mainLooper = context.getMainLooper();
                Handler handler = new Handler(mainLooper);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.file_is_exit, Toast.LENGTH_LONG)
                                .show();
                    }
                });
                return;
            }
        }
        // The download path is used directly only when the external storage root is a prefix of
        // it. For example, "/storage/emulated/0/Download" with the root "/storage/emulated/0"
        // passes, while a path outside that root does not and the file goes to the app's external
        // files dir. The entity still records destUri's path; the refresh paths may later swap in
        // the real local file name.
        if (BrowserSettings.getInstance().getDownloadPath()
                .startsWith(Environment.getExternalStorageDirectory().getPath())) {
            request.setDestinationUri(destUri);
        } else {
            request.setDestinationInExternalFilesDir(context, "/Download/", fileName);
        }
        // The returned id is what links the system download to the saved record and to every later
        // query.
        Long reference = downloadManager.enqueue(request);
        saveEntity(context, reference, destUri.getPath(), mimeType);
        // One observer at a time is registered, the one unregisterObserver removes.
        if (observer == null) {
            observer = new DownloadObserver(new Handler(Looper.getMainLooper()));
            context.getContentResolver().registerContentObserver(downloadsUri, true, observer);
        }
    }

    //Save download object to database.
    private void saveEntity(final Context context, Long reference, String name, String mimeType) {
        // The record starts as STATUS_PENDING with the destination path as its URL and the id
        // narrowed to int; findEntity and syncStatuses compare against that int.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        DownloadUrlEntity entity = new DownloadUrlEntity();
        entity.setStatus(STATUS_PENDING);
        entity.setUrl(name);
        entity.setRefrence(reference.intValue());
        entity.setMimetype(mimeType);
        // Adding the record to the cache lets findEntity and the observer see it before the next
        // loadDownloads.
        entities.add(entity);
        DatabaseManager.getInstance().insert(entity);
        if (listener != null) {
            listener.onStatusChanged(entity, STATUS_PENDING);
        }

        // commit writes the flag synchronously, so it is already stored by the time the local
        // broadcast below is sent.
        SharedPreferences sp = context.getSharedPreferences("browser", Context.MODE_PRIVATE);
        sp.edit().putBoolean("is_new_download", true).commit();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager
                .getInstance(PrivacyBrowserApplication.getInstance());
        Intent intent = new Intent("com.zalvilor_privacy_browser.local_broadcast");
        localBroadcastManager.sendBroadcast(intent);

        Looper mainLooper = context.getMainLooper();
        Handler handler = new Handler(mainLooper);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.download_start, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Get download status.
     *
     * @param downloadId
     *         download id from downmanager.
     */
    public void refreshStatus(long downloadId) {
        // The manager is fetched from the application context here because this method receives no
        // context.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) PrivacyBrowserApplication.getInstance().getApplicationContext()
                    .getSystemService(
                            Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor cursor = downloadManager.query(query);
            // If the id has no row, nothing changes and the cursor is still closed.
            if (cursor.moveToFirst()) {
                String name = cursor
                        .getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                long last_modify = cursor.getLong(cursor.getColumnIndex(DownloadManager
                        .COLUMN_LAST_MODIFIED_TIMESTAMP));
                // A zero timestamp is replaced with the current time, so a record updated here
                // never keeps time "0", which is the value syncStatuses looks for when it fills in
                // missing times.
                if (last_modify == 0) {
                    last_modify = System.currentTimeMillis();
                }
                ContentValues values = new ContentValues();
                // The row's status column is not read: whenever the row exists and has a local
                // file name, the record is marked successful.
                values.put("status", STATUS_SUCCESSFUL);
                values.put("time", String.valueOf(last_modify));
                DownloadUrlEntity entity = findEntity(downloadId);

                int compareResult = 0;
                // The comparison is skipped when the record's URL is a prefix of the external
                // storage root. For example, the URL "/storage/emulated/0" with that root is
                // skipped, while "/storage/emulated/0/Download/a.pdf" is compared. Only a result
                // of -1 swaps the URL for the manager's local file name.
                if (entity != null && !Environment.getExternalStorageDirectory().getPath()
                        .startsWith(entity.getUrl())) {
                    compareResult = FileUtils.compareFilePath(name, entity.getUrl());
                    if (compareResult == -1) {
                        values.put("url", name);
                    }
                }
                // The database is written only when the record is cached and a file name exists.
                // The in-memory record is changed only when a listener is set, so without one the
                // cache keeps its old status.
                if (entity != null && !TextUtils.isEmpty(name)) {
                    DatabaseManager.getInstance().updateById(DownloadUrlEntity.class, values,
                            entity.getId());
                    if (listener != null) {
                        entity.setStatus(STATUS_SUCCESSFUL);
                        entity.setTime(String.valueOf(last_modify));
                        if (compareResult == -1) {
                            entity.setUrl(name);
                        }
                        listener.onStatusChanged(entity, STATUS_SUCCESSFUL);
                    }
                }
            }
            cursor.close();
        }
    }

    /**
     * Registers the content observer that watches the system downloads.
     */
    public void registerObserver() {
        // The manager is also set up here, because syncStatuses does nothing while it is null. The
        // observer is registered at most once, matching the check in enqueueRequest.
        if (downloadManager == null) {
            downloadManager = (DownloadManager) PrivacyBrowserApplication.getInstance().getApplicationContext()
                    .getSystemService(
                            Context.DOWNLOAD_SERVICE);
        }
        if (observer == null) {
            observer = new DownloadObserver(new Handler(Looper.getMainLooper()));
            PrivacyBrowserApplication.getInstance().getContentResolver()
                    .registerContentObserver(downloadsUri, true, observer);
        }
    }

    /**
     * Get download status with the downloads manager.
     *
     * @param origEntities
     *         downloads list.
     */
    public void syncStatuses(List<DownloadUrlEntity> origEntities) {
        // Each record is queried on its own with its own cursor, and an exception is caught inside
        // the loop, so one failing record does not stop the others. The whole pass is skipped
        // while downloadManager is null.
        if (origEntities != null && origEntities.size() > 0) {
            for (DownloadUrlEntity entity : origEntities) {
                if (downloadManager != null) {
                    DownloadManager.Query query = new DownloadManager.Query();
                    query.setFilterById(entity.getRefrence());
                    Cursor cursor = null;
                    try {
                        cursor = downloadManager.query(query);
                        // A record whose id no longer has a row, such as one removed from the
                        // system, is left unchanged and is not reported.
                        if (cursor != null && cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager
                                    .COLUMN_STATUS));
                            int reasonIdx = cursor
                                    .getColumnIndex(DownloadManager.COLUMN_REASON);
                            int titleIdx = cursor
                                    .getColumnIndex(DownloadManager.COLUMN_TITLE);
                            int sizeIdx = cursor
                                    .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                            int downsizeIdx = cursor
                                    .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                            String title = cursor.getString(titleIdx);
                            long size = cursor.getLong(sizeIdx);
                            long downloadedBytes = cursor.getLong(downsizeIdx);
                            int reason = cursor.getInt(reasonIdx);
                            StringBuilder sb = new StringBuilder();
                            String name = null;
                            try {
                                String urlString = cursor
                                        .getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                // Above API 23 the path comes from the local URI column rather
                                // than the local file name column. Any exception during this
                                // lookup leaves name as "".
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                                    name = urlString == null ? null : Uri.parse(urlString).getPath();
                                } else {
                                    name = cursor.getString(
                                            cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                                }
                            } catch (Exception e) {
                                name = "";
                            }
                            // Progress is a percentage rounded up with scale 0. For example, 1000
                            // of 3000 bytes gives 100000 / 3000 = 33.33, which becomes 34; 512 of
                            // 2048 gives exactly 25.
                            BigDecimal downloaded = new BigDecimal(downloadedBytes);
                            downloaded = downloaded.multiply(new BigDecimal(100));
                            BigDecimal progress = new BigDecimal(size);
                            // When size is 0 or unknown (-1), progress keeps the raw size.
                            if (size > 0) {
                                progress = downloaded.divide(new BigDecimal(size), BigDecimal.ROUND_CEILING);
                            }
                            entity.setProgress(progress.intValue());
                            entity.setSize(size);
                            entity.setDownsize(downloadedBytes);
                            // Fills in the time only for a finished download whose stored time is
                            // still "0". A null time throws, and the outer catch then skips the
                            // rest of this record, including the listener call.
                            if (status == DownloadManager.STATUS_SUCCESSFUL &&
                                    entity.getTime().equals("0")) {// 补充最后更新时间
                                long last_modify = cursor.getLong(cursor.getColumnIndex
                                        (DownloadManager.COLUMN_LAST_MODIFIED_TIMESTAMP));
                                ContentValues values = new ContentValues();
                                values.put("status", STATUS_SUCCESSFUL);
                                values.put("time", String.valueOf
                                        (last_modify));
                                int compareResult = 0;
                                // Same URL rule as in refreshStatus, but here name may be "" when
                                // the lookup above failed.
                                if (!Environment.getExternalStorageDirectory().getPath().startsWith
                                        (entity.getUrl())) {
                                    compareResult = FileUtils.compareFilePath(name, entity.getUrl());
                                    if (compareResult == -1) {
                                        values.put("url", name);
                                    }
                                }
                                // This is the only database write in this method; status, size and
                                // progress changes made here stay in memory only.
                                DatabaseManager.getInstance().updateById(DownloadUrlEntity.class,
                                        values, entity.getId());
                                entity.setTime(String.valueOf(last_modify));
                                if (compareResult == -1) {
                                    entity.setUrl(name);
                                }
                            }
                            // The system's pending state becomes STATUS_WAITING; the app's
                            // STATUS_PENDING is only set by saveEntity. An unknown system status
                            // leaves the previous status in place.
                            switch (status) {
                                case DownloadManager.STATUS_PAUSED:
                                    entity.setStatus(STATUS_PAUSED);
                                    break;
                                case DownloadManager.STATUS_PENDING:
                                    entity.setStatus(STATUS_WAITING);
                                    break;
                                case DownloadManager.STATUS_RUNNING:
                                    entity.setStatus(STATUS_DOWNLOADING);
                                    break;
                                case DownloadManager.STATUS_SUCCESSFUL:
                                    entity.setStatus(STATUS_SUCCESSFUL);
                                    break;
                                case DownloadManager.STATUS_FAILED:
                                    entity.setStatus(STATUS_FAILED);
                                    break;
                                default:
                                    break;
                            }
                            // The listener is called for every record that has a row, even when
                            // nothing changed.
                            if (listener != null) {
                                listener.onStatusChanged(entity, entity.getStatus());
                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * @param context
     *         context whose content resolver holds the observer.
     */
    public void unregisterObserver(Context context) {
        // Clearing the field lets the next enqueue or registerObserver register a new observer.
        // With a null context both the observer and the listener are kept.
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (context instanceof DownloadActivity) {
            listener = null;
        }
    }

    /**
     * Singleton.
     */
    public static class SingletonHolder {
        /**
         * The singleton is built when SingletonHolder is first used, which is the first call to
         * getInstance.
         */
        static final DownloadHelper INSTANCE = new DownloadHelper();
    }

    /**
     * Load all downloads.
     *
     * @return download entities.
     */
    public List<DownloadUrlEntity> loadDownloads() {
        // The field and the returned value are the same list, so callers share it with the
        // observer and with findEntity.
        entities = DatabaseManager.getInstance().findAll(DownloadUrlEntity.class);
        return entities;
    }

    /**
     * Find download entity by id.
     *
     * @param reference
     *         download id generate by download mananger.
     * @return download entity.
     */
    private DownloadUrlEntity findEntity(Long reference) {
        // Matches the id narrowed to int, as it was stored; the first match wins, and null means
        // the cache is empty or has no such id.
        if (entities != null && entities.size() > 0) {
            for (DownloadUrlEntity entity : entities) {
                if (entity.getRefrence() == reference.intValue()) {
                    return entity;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Nothing happens unless both a record and a listener are present. The steps run in order:
     * remove from the cache, delete the database row, remove the system download, notify the
     * listener, then delete the file. The first exception silently skips the remaining steps, for
     * example when the cache is null.
     */
    public void deleteDownload(final DownloadUrlEntity entity) {

        if (entity != null && listener != null) {
            if (downloadManager == null) {
                downloadManager = (DownloadManager) PrivacyBrowserApplication.getInstance().getApplicationContext()
                        .getSystemService(
                                Context.DOWNLOAD_SERVICE);
            }
            try {
                entities.remove(entity);
                DatabaseManager.getInstance().deleteById(DownloadUrlEntity.class, entity.getId());
                downloadManager.remove(entity.getRefrence());
                listener.onStatusChanged(entity, STATUS_REMOVED);
                // Any status above STATUS_PENDING counts here, including paused and failed
                // downloads.
                if (entity.getStatus() > STATUS_PENDING) {
                    FileUtils.deleteFile(entity.getUrl());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Points the archive's application info at the file so that its label can be loaded. Returns
     * "" when the file cannot be parsed as a package archive.
     */
    public String getAppName(String filePath, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            String appName = pm.getApplicationLabel(appInfo).toString();
            String packageName = appInfo.packageName; // 得到安装包名称
            String version = info.versionName;
            Drawable icon = pm.getApplicationIcon(appInfo);
            icon = appInfo.loadIcon(pm);
            return appName;
        }
        return "";
    }

    /**
     * Uses the same archive lookup as getAppName and returns null when the file cannot be parsed.
     */
    public Drawable getAppIcon(String filePath, Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = filePath;
            appInfo.publicSourceDir = filePath;
            Drawable icon = pm.getApplicationIcon(appInfo);
            return icon;
        }
        return null;
    }

    /**
     * Only one listener is held; setting a new one replaces the old one.
     */
    public void setListener(DownloadStatusListener listener) {
        this.listener = listener;
    }

    /**
     * Re-reads every cached entity on any change; selfChange is ignored. It runs on the main
     * thread, where the list is added to and removed from.
     */
    class DownloadObserver extends ContentObserver {
        /**
         * The handler passed in decides the thread that onChange runs on; both places that create
         * this observer pass one on the main looper.
         */
        public DownloadObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Passes the cached field, which may be null; syncStatuses then does nothing.
            syncStatuses(entities);
        }
    }

    /**
     * Download status listener.
     */
    public interface DownloadStatusListener {
        void onStatusChanged(final DownloadUrlEntity entity, int status);
    }
}
