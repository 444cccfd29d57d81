/*
 * Shows download records as RecyclerView rows, each with a name, a size or status line, a progress
 * bar for active downloads and a remove button. Only the first row can also show a notice, while
 * no lock is set, and tapping it opens a lock dialog. bindItem stores each record as its row
 * view's tag, and the adapter's own onClick reads that tag back and passes the record to the
 * registered OnItemClickListener. Status codes come from DownloadHelper, and the remove button
 * goes to DownloadHelper.deleteDownload. addEntity, removeEntity, replaceEntity and updateEntity
 * change the held list and then tell the RecyclerView which rows to rebind.
 */
package com.zalvilor.android.browser.download;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.DownloadUrlEntity;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.markLock.core.MarkLockCallback;
import com.zalvilor.android.browser.markLock.core.MarkLockDialog;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.util.FileUtils;
import com.zalvilor.android.browser.util.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is the click listener for every row view, so a row click is resolved from the view's
 * tag at click time, not from the position it had when bound.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder>
        implements View.OnClickListener {
    /**
     * Kept as the reference the constructor receives, so outside changes to that list show up at
     * the next rebind. It may be null: getItemCount then gives 0 and addEntity creates a list, but
     * removeEntity, replaceEntity and containsEntity need it non-null.
     */
    private List<DownloadUrlEntity> entities;
    private OnItemClickListener itemClickListener = null;

    /**
     * Created on the first notice tap and reused after that, so one callback refreshes this
     * adapter for the adapter's whole life.
     */
    private MarkLockDialog markLockDialog;

    public DownloadAdapter(List<DownloadUrlEntity> entities) {
        this.entities = entities;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, DownloadUrlEntity entity);
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches it itself.
     * The click listener is set once here rather than on every bind, since the record is taken
     * from the tag when the click happens.
     */
    public DownloadViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_download, parent, false);
        DownloadViewHolder holder = new DownloadViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    /**
     * Sets every view the row uses for the record at this position, because holders are recycled
     * and keep whatever the last bind left in them.
     */
    public void bindItem(final DownloadViewHolder holder, int position) {
        final DownloadUrlEntity entity = entities.get(position);
            String url = entity.getUrl();
            // The else branch matters: a holder first bound at position 0 may be reused lower down
            // and would otherwise keep the notice visible.
            if (position == 0 && !MarkLockManager.getInstance().isLockSet()){
                holder.noticeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.noticeLayout.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind so that it captures this holder, whose
            // context is used to build the dialog.
            holder.noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserPageEvent.moreFeatureActionEvent("","5");
                    if (markLockDialog == null){
                        // Both lock callbacks rebind every row, so the notice on row 0 disappears
                        // once a lock is set and comes back when the state changes again.
                        markLockDialog = new MarkLockDialog(holder.noticeLayout.getContext(), new MarkLockCallback() {
                            @Override
                            public void onLockStateChanged(boolean lockEnabled) {
                                DownloadAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onLockReset(boolean success) {
                                DownloadAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void onLockCleared(boolean success) {
                            }
                        });
                    }
                    markLockDialog.show(0);
                    BrowserPageEvent.reportActionEvent("e015","1");
                }
            });

            // There is no default branch: another status leaves the recycled views as the previous
            // bind left them. The icon starts as the file icon; only the completed branch changes it.
            holder.appIcon.setImageResource(R.drawable.icon_downloaded_file);
            // Running, system-pending and waiting downloads share one layout with a visible
            // progress bar, while failed, removed and paused downloads hide the bar and show a
            // status string instead.
            switch (entity.getStatus()) {
                case DownloadHelper.STATUS_DOWNLOADING:
                case DownloadHelper.STATUS_PENDING:
                case DownloadHelper.STATUS_WAITING:
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The value is the percentage that DownloadHelper.syncStatuses stores; when
                    // the total size is unknown it is the raw size, such as -1.
                    holder.progressBar.setProgress(entity.getProgress());
                    holder.nameView.setText(FileUtils.getFileName(url, null, null));
                    // Shows downloaded bytes over total bytes, each run through
                    // FileUtils.formatSize.
                    holder.sizeView.setText(FileUtils.formatSize(entity.getDownsize()) + "/" + FileUtils
                            .formatSize(entity.getSize()));
                    break;
                case DownloadHelper.STATUS_FAILED:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nameView.setText(FileUtils.getFileName(url, null, null));
                    holder.sizeView.setText(PrivacyBrowserApplication.getInstance().getApplicationContext().getString(R.string.download_failed));
                    break;
                case DownloadHelper.STATUS_REMOVED:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nameView.setText(FileUtils.getFileName(url, null, null));
                    holder.sizeView.setText(PrivacyBrowserApplication.getInstance().getApplicationContext().getString(R.string.download_removed));
                    break;
                case DownloadHelper.STATUS_PAUSED:
                    holder.progressBar.setVisibility(View.GONE);
                    holder.nameView.setText(FileUtils.getFileName(url, null, null));
                    holder.sizeView.setText(PrivacyBrowserApplication.getInstance().getApplicationContext().getString(R.string.download_pause));
                    break;
                case DownloadHelper.STATUS_SUCCESSFUL:
                    bindCompletedItem(holder, entity);
                    break;
            }
            // Only the helper is called here; this adapter's list is left unchanged, so the row
            // stays until removeEntity runs or the list is refreshed.
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DownloadHelper.getInstance().deleteDownload(entity);
                    BrowserPageEvent.reportActionEvent("e015","7");
                }
            });
            // onClick reads this tag to find the record behind the tapped row.
            holder.itemView.setTag(entity);
    }

    /**
     * For a finished download the URL holds a local path, so the size shown is the size of the
     * file on disk, not the size stored in the record. A name ending in "apk" (an exact lowercase
     * match) shows the label and icon read from the archive; getAppName gives "" and getAppIcon
     * gives null when the archive cannot be parsed.
     */
    private void bindCompletedItem(final DownloadViewHolder holder, DownloadUrlEntity entity) {
        String url = entity.getUrl();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = mimeTypeMap.getFileExtensionFromUrl(url);
        holder.progressBar.setVisibility(View.GONE);
        String time = TimeUtils.formatTime(entity.getTime());
        // The time and the size are joined with two spaces.
        holder.sizeView.setText(time + "  " + FileUtils.formatSize(FileUtils.getFileSize(new File(url))));
        if (extension.equals("apk")) {
            holder.appIcon.setImageDrawable(DownloadHelper.getInstance().getAppIcon(url, PrivacyBrowserApplication.getInstance().getApplicationContext()));
            String appName = DownloadHelper.getInstance().getAppName(url, PrivacyBrowserApplication.getInstance().getApplicationContext());
            holder.nameView.setText(appName);
        } else {
            holder.appIcon.setImageResource(R.drawable.icon_downloaded_file);
            holder.nameView.setText(FileUtils.getFileName(url, null, null));
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (DownloadUrlEntity) view.getTag());
        }
    }

    /**
     * The six child views are looked up once per inflated row and reused on each bind.
     */
    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        private ImageView appIcon;
        private TextView nameView;
        private TextView sizeView;
        private ProgressBar progressBar;
        private ImageView removeButton;
        private RelativeLayout noticeLayout;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.app_icon);
            nameView = itemView.findViewById(R.id.download_apk_name);
            sizeView = itemView.findViewById(R.id.download_apk_size);
            progressBar = itemView.findViewById(R.id.download_progressbar);
            removeButton = itemView.findViewById(R.id.apk_remove_btn);
            noticeLayout = itemView.findViewById(R.id.bookmark_item_notice);
        }
    }

    /**
     * A record is skipped if an equal one is already in the list or if one with the same download
     * reference is. New records go on top. The range change after the insert rebinds the rows that
     * moved down, so the former first row hides its notice. For example, with 3 rows the insert
     * makes 4, and rows 1 to 3 are rebound.
     */
    public void addEntity(DownloadUrlEntity entity) {
        if (entities == null) {
            entities = new ArrayList<>();
        }
        if (entities.indexOf(entity) == -1) {
            if (!containsEntity(entity)) {
                entities.add(0,entity);
                notifyItemRangeInserted(0,1);
                notifyItemRangeChanged(1,getItemCount()-1);
            }
        }
    }

    /**
     * The argument is not used; every row is rebound.
     */
    public void updateEntity(DownloadUrlEntity entity) {
        notifyDataSetChanged();
    }

    /**
     * The record is found with equals. A full refresh is used instead of a single removal so that
     * the new first row rebinds and can show the notice.
     */
    public void removeEntity(DownloadUrlEntity entity) {
        int idx = entities.indexOf(entity);
        if (idx != -1) {
            entities.remove(entity);
            notifyDataSetChanged();
        }
    }

    /**
     * The record is matched with equals, and its replacement goes into the same slot, so the row
     * keeps its position; nothing happens when there is no match.
     */
    public void replaceEntity(DownloadUrlEntity entity) {
        int idx = entities.indexOf(entity);
        if (idx == -1) {
            return;
        }
        entities.remove(idx);
        entities.add(idx, entity);
        if (idx != -1) {
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Matches on the download reference that DownloadManager gave, not on equals, so a record
     * loaded again with the same id counts as present.
     */
    public Boolean containsEntity(DownloadUrlEntity entity) {
        for (DownloadUrlEntity downloadUrlEntity : entities) {
            if (entity.getRefrence() == downloadUrlEntity.getRefrence()) {
                return true;
            }
        }
        return false;
    }
}
