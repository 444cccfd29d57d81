/*
 * Shows the download list and keeps it current. onCreate registers the activity as
 * DownloadHelper's status listener, onPostCreate fills the list and attaches the adapter, and each
 * status callback becomes a handler message that updates the adapter. After each message the empty
 * view is set from the size of downloads. The action bar holds a back button and a lock icon whose
 * image follows MarkLockManager's lock state; tapping the icon opens the unlock flow or the lock
 * setup dialog. Page views, clicks, download outcomes and visible time are reported through
 * BrowserPageEvent and LockEvent.
 */
package com.zalvilor.android.browser.download;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.BookmarkLockNoticeDialog;
import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.bean.event.LockEvent;
import com.zalvilor.android.browser.util.StatusBarUtils;
import com.zalvilor.android.browser.util.ToastUtil;
import com.zalvilor.android.browser.util.FileUtils;
import com.zalvilor.android.browser.markLock.CheckSecurityBirthActivity;
import com.zalvilor.android.browser.markLock.core.MarkLockCallback;
import com.zalvilor.android.browser.markLock.core.MarkLockDialog;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends Activity implements View.OnClickListener, DownloadHelper.DownloadStatusListener {

    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    private List<DownloadUrlEntity> downloads;
    private DownloadAdapter adapter;

    private ImageView lockIcon;
    private MarkLockDialog lockDialog;
    private long startTime;

    /**
     * Created on the thread that constructs the activity; msg.what is a DownloadHelper status and
     * msg.obj the entity. A pending entry is added and the list scrolled to the top, a success is
     * marked and replaced, and removal happens only for an entity the list holds. Other known
     * codes update the row, and every message, even one with an unknown code, ends with
     * refreshEmptyState. It reads adapter and downloads, which exist only once loadDownloads has
     * run.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DownloadUrlEntity entity = (DownloadUrlEntity) msg.obj;
            switch (msg.what) {
                case DownloadHelper.STATUS_PENDING:
                    adapter.addEntity(entity);
                    recyclerView.scrollToPosition(0);
                    break;
                case DownloadHelper.STATUS_PAUSED:
                case DownloadHelper.STATUS_DOWNLOADING:
                    adapter.updateEntity(entity);
                    break;
                case DownloadHelper.STATUS_SUCCESSFUL:
                    // The status is set before replaceEntity so the row shows the finished state
                    // and the item click handler will agree to open it.
                    entity.setStatus(DownloadHelper.STATUS_SUCCESSFUL);
                    adapter.replaceEntity(entity);
                    BrowserPageEvent.downSizeActionEvent("e003", "10", entity.getDownsize() + "");
                    break;
                case DownloadHelper.STATUS_WAITING:
                    adapter.updateEntity(entity);
                    break;
                case DownloadHelper.STATUS_FAILED:
                    adapter.updateEntity(entity);
                    BrowserPageEvent.downSizeActionEvent("e003", "11", entity.getDownsize() + "");
                    break;
                case DownloadHelper.STATUS_REMOVED://删除
                    if (downloads.contains(entity)) {
                        adapter.removeEntity(entity);
                    }
                    break;
            }
            refreshEmptyState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_download);

        // The "toast" int extra is optional; -1 marks it absent, and any other value is passed to
        // ToastUtil.showLong.
        int toast = getIntent().getIntExtra("toast", -1);
        if (toast != -1) {
            ToastUtil.showLong(this, toast);
        }

        setupActionBar();
        setupViews();

        // From here DownloadHelper's status changes reach onStatusChanged, which queues them on
        // the handler.
        DownloadHelper.getInstance().setListener(this);
        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_homepage);
        BrowserPageEvent.reportPV("e015");
    }

    @Override
    protected void onResume() {
        SharedPreferences sp = getSharedPreferences("browser", Context.MODE_PRIVATE);
        // commit writes the cleared new-download flag synchronously, before the local broadcast
        // below goes out.
        sp.edit().putBoolean("is_new_download", false).commit();

        LocalBroadcastManager.getInstance(PrivacyBrowserApplication.getInstance()).sendBroadcast(new Intent("com.zalvilor_privacy_browser.local_broadcast"));
        // The icon is chosen again on every resume so it follows lock changes made while the
        // activity was paused, such as in the screen started from the lock icon.
        if (!MarkLockManager.getInstance().isLockSet()) {
            lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_unlock_icon));
        } else {
            lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_action_lock));

        }
        BrowserPageEvent.currentPageEntry = "e015";
        // Rebinds every row; adapter stays null until loadDownloads has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loading waits until onCreate has found recyclerView and emptyView, which loadDownloads
        // and refreshEmptyState use.
        loadDownloads();
    }

    /**
     * onResume expects lockIcon, which is assigned only here and only when the window has an
     * action bar.
     */
    private void setupActionBar() {
        setTitle(R.string.more_feature_download);
        LockEvent.currentActionEntry = "e015";
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.layout_custom_actionbar);
            View customView = actionBar.getCustomView();
            // The left icon acts as back and the right icon starts the lock flow; onClick tells
            // them apart by view id.
            customView.findViewById(R.id.actionbar_left_icon).setOnClickListener(this);
            ((TextView) customView.findViewById(R.id.actionbar_title)).setText(getTitle());
            lockIcon = customView.findViewById(R.id.actionbar_right_icon);
            lockIcon.setVisibility(View.VISIBLE);
            lockIcon.setOnClickListener(this);
            if (!MarkLockManager.getInstance().isLockSet()) {
                lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_unlock_icon));
            } else {
                lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.bookmark_action_lock));

            }
        }
    }

    private void setupViews() {
        recyclerView = findViewById(R.id.downloading_recycler);
        emptyView = findViewById(R.id.empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.actionbar_left_icon) {
            BrowserPageEvent.reportActionEvent("e015", "8");
            finish();
        } else if (view.getId() == R.id.actionbar_right_icon) {
            // With a lock set, a notice dialog offers two routes: its positive action opens a
            // MarkLockDialog, and its negative action starts CheckSecurityBirthActivity with 2.
            if (MarkLockManager.getInstance().isLockSet()) {
                BrowserPageEvent.reportActionEvent("e015", "4");
                BrowserPageEvent.moreFeatureActionEvent("", "8");
                new BookmarkLockNoticeDialog.Builder(this)
                        .setListener(new BookmarkLockNoticeDialog.OnActionListener() {
                            @Override
                            public void onPositiveClick(View view) {
                                new MarkLockDialog(DownloadActivity.this, new MarkLockCallback() {
                                    @Override
                                    public void onResult(boolean value) {
                                        super.onResult(value);
                                    }
                                }).show();
                            }

                            @Override
                            public void onNegativeClick(View view) {
                                CheckSecurityBirthActivity.start(DownloadActivity.this, 2);
                            }
                        })
                        .show();


            } else {
                // Without a lock, one MarkLockDialog is built on the first tap and reused, shown
                // with 2 each time, and its callbacks do nothing. The analytics events are sent
                // only on that first tap.
                if (lockDialog == null) {
                    BrowserPageEvent.reportActionEvent("e015", "3");
                    BrowserPageEvent.moreFeatureActionEvent("", "7");
                    lockDialog = new MarkLockDialog(this, new MarkLockCallback() {
                        @Override
                        public void onResult(boolean value) {

                        }

                        @Override
                        public void onLockStateChanged(boolean value) {

                        }

                        @Override
                        public void onDismiss(boolean value) {

                        }
                    });
                }
                lockDialog.show(2);
            }

        }
    }


    /**
     * Entries are copied in reverse order of loadDownloads(), so the helper's last entry is shown
     * first. Repeated calls append to the same list.
     */
    private void loadDownloads() {
        // For example, temp [A, B, C] becomes downloads [C, B, A]. downloads is this activity's
        // own ArrayList, so temp itself is left unchanged.
        List<DownloadUrlEntity> temp = DownloadHelper.getInstance().loadDownloads();
        if (downloads == null) {
            downloads = new ArrayList<>();
        }
        for (int i = temp.size() - 1; i >= 0; i--) {
            DownloadUrlEntity e = temp.get(i);
            downloads.add(e);
        }
        // Visibility is set before the adapter exists, because it depends only on the size of
        // downloads.
        refreshEmptyState();
        adapter = new DownloadAdapter(downloads);
        adapter.setItemClickListener(new DownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DownloadUrlEntity entity) {
                // The click is reported for every item, but only a successful download goes on to
                // be opened.
                BrowserPageEvent.downSizeActionEvent("e003", "12", entity.getDownsize() + "");
                if (entity.getStatus() != DownloadHelper.STATUS_SUCCESSFUL) {
                    return;
                }
                // The entity's own MIME type is tried first, then one derived from the URL's
                // extension. If neither exists, or launching fails (as with
                // ActivityNotFoundException), a toast is shown.
                try {
                    String mimetype = entity.getMimetype();

                    if (!TextUtils.isEmpty(mimetype)) {
                        openFile(entity, mimetype);
                        return;
                    }

                    // As a fallback, the extension taken from the entity's URL is mapped to a MIME
                    // type by the platform's table.
                    mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getExtension(entity.getUrl()));

                    if (!TextUtils.isEmpty(mimetype)) {
                        openFile(entity, mimetype);
                        return;
                    }

                    ToastUtil.show(DownloadActivity.this, R.string.unknown_file);

                } catch (Exception ignored) {
                    ToastUtil.show(DownloadActivity.this, R.string.unknown_file);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the observer is registered and statuses are synced, so
        // updates arriving through the handler find it.
        DownloadHelper.getInstance().registerObserver();

        DownloadHelper.getInstance().syncStatuses(downloads);
    }

    private void openFile(DownloadUrlEntity entity, String mimetype) {
        // The entity's URL is used as a local path, and the intent shows it through a file Uri
        // with the chosen MIME type.
        File file = new File(entity.getUrl());
        Intent intent = new Intent();
        //设置intent的Action属性
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), mimetype);

        //跳转
        startActivity(intent);
    }

    @Override
    public void onStatusChanged(DownloadUrlEntity entity, int status) {
        // Whatever thread calls this, the status and entity become one message, so the adapter is
        // changed only on the handler's thread, in arrival order.
        Message message = handler.obtainMessage(status, entity);
        handler.sendMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Besides the superclass teardown, the activity is passed to
        // DownloadHelper.unregisterObserver, the counterpart of registerObserver in loadDownloads.
        super.onDestroy();
        //应用结束取消注册
        DownloadHelper.getInstance().unregisterObserver(this);
    }

    private void refreshEmptyState() {
        // Exactly one of the two views is visible: an empty list shows emptyView, and one or more
        // entries show the list.
        emptyView.setVisibility(downloads.size() > 0 ? View.GONE : View.VISIBLE);
        recyclerView.setVisibility(downloads.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BrowserPageEvent.reportActionEvent("e015", "9");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop, which reports the visible time in milliseconds; a start of 1000 and
        // a stop at 4500 report "3500".
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        long end = System.currentTimeMillis();
        LockEvent.reportPageTime("e015", (end - startTime) + "");
    }
}
