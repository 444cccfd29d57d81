/*
 * Feeds a vertical RecyclerView with three kinds of rows: a header at position 0, news entries
 * from infoFlowItems, and a horizontal hot-URL row at offset 3 of each 20-position block
 * (positions 3, 23, 43 and so on), one row for each group the HotUrlAdapter reports.
 * getItemViewType, toInfoFlowIndex, computeHotUrlPage and isBeforeHotUrlPage all derive this
 * layout from the same modulo-20 arithmetic, so a change to one needs matching changes in the
 * others. Binding a news row picks an image layout from the content type and the image count. It
 * forwards clicks to OnHotUrlActionListener and registers the row view in exposedViews.
 * reportExposure later turns views that are at least 30% on screen into recorded content ids.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrobex.spaceplus.browser.independent.imageload.GlideHelper;
import com.ralrobex.spaceplus.browser.independent.imageload.ImageLoader;
import com.zalvilor.android.browser.bean.NewsHeadBean;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.allerio.privatebrowser.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 资讯流适配器：头部、HotUrl横向列表与资讯条目
 */
public class HotUrlFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExposureReporter {

    /**
     * View type codes switched on in onCreateViewHolder; getItemViewType yields only TYPE_HEADER,
     * TYPE_HOT_URL and TYPE_INFO_FLOW.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_HOT_URL = 1;
    private static final int TYPE_INFO_FLOW = 2;
    private static final int TYPE_LOADING = 3;

    /**
     * Length of the repeating block of adapter positions; the hot-URL row sits at offset 3 of each
     * block.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * News entries in display order; this one list object is refilled in place by setItems,
     * appendItems and prependItems, and getInfoFlowItems hands out the same instance.
     */
    private List<NewsListBean> infoFlowItems  = new ArrayList<>();
    /**
     * Hot-URL entries; setHotUrls copies into this list and HotUrlAdapter is built over it.
     */
    private List<HotUrlItem> hotUrls = new ArrayList<>();
    private OnHotUrlActionListener listener;
    /**
     * URLs whose GIF cover bitmap has finished loading in loadBitmapIntoView; later binds of the
     * same URL skip the bitmap request and the view sizing.
     */
    private List<String> loadedImageUrls = new ArrayList<>();
    /**
     * Bound news-row views not yet counted as exposed; onBindViewHolder adds them and
     * reportExposure removes each once it is 30% visible.
     */
    private HashSet<View> exposedViews = new HashSet<>();
    // 已曝光事件
    private List<Integer> reportedIds = new ArrayList<>();
    /**
     * Created lazily by whichever of setHotUrls, computeHotUrlPage, getItemCount, getItemViewType,
     * isBeforeHotUrlPage or the hot-URL bind runs first; its getGroupCount decides how many
     * hot-URL rows exist.
     */
    private HotUrlAdapter hotUrlAdapter;

    // 头部HEADER占一个位置
    private int headerCount = 1;
    /**
     * Written as a side effect of computeHotUrlPage, without the clamp to the group count; the
     * hot-URL bind reads it right after that call to choose the group to scroll to.
     */
    private int currentPage = 0;
    
    /**
     * The listener is read at click time, so it may be set or replaced after rows are bound; every
     * forwarding path checks it for null.
     */
    public void setListener(OnHotUrlActionListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the hot-URL contents and rebuilds the nested adapter but does not notify this
     * adapter; the item count and row types change on screen only after the next
     * notifyDataSetChanged, for example from setItems.
     */
    public void setHotUrls(List<HotUrlItem> hotUrls) {
        if (this.hotUrls != null) {
            this.hotUrls.clear();
            this.hotUrls.addAll(hotUrls);
            hotUrlAdapter = new HotUrlAdapter(this.hotUrls);
        }
    }

    /**
     * 设置资讯条目
     */
    public void setItems(List<NewsListBean> items) {
        // Refilled in place rather than replaced, so a reference taken from getInfoFlowItems sees
        // the new contents; a null argument makes addAll throw NullPointerException.
        if (infoFlowItems != null) {
            infoFlowItems.clear();
            this.infoFlowItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void appendItems(List<NewsListBean> items) {
        if (infoFlowItems != null) {
            this.infoFlowItems.addAll(items);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Inserts at the front; since the whole set is notified, every shifted position is rebound,
     * and the hot-URL rows keep their fixed positions while news entries move past them.
     */
    public void prependItems(List<NewsListBean> items) {
        if (infoFlowItems != null) {
            this.infoFlowItems.addAll(0, items);
        }
        notifyDataSetChanged();
    }
    
    /**
     * Returns the live list; changing it directly skips notifyDataSetChanged.
     */
    public List<NewsListBean> getInfoFlowItems() {
        return this.infoFlowItems;
    }

    public int getInfoFlowCount() {
        if (infoFlowItems != null) {
            return infoFlowItems.size();
        }

        return 0;
    }

    /**
     * Number of distinct content ids recorded so far by reportExposure.
     */
    public int getReportedCount() {
        return reportedIds == null ? 0 : reportedIds.size();
    }

    /**
     * Layouts are inflated with attachToRoot false because RecyclerView attaches holder views
     * itself; a view type outside the three cases returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_flow_header, parent, false));
            case TYPE_HOT_URL:
                return new HotUrlViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_url_container, parent, false));
            case TYPE_INFO_FLOW:
                return new InfoFlowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_flow, parent, false));
        }

        return null;
    }

    /**
     * Dispatches on the holder class rather than the view type code; each branch resets every view
     * state it touches, because holders are recycled across positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoFlowViewHolder) {
            final InfoFlowViewHolder infoFlowViewHolder = (InfoFlowViewHolder) holder;
            // Skips the header and the hot-URL rows before this position; for example, position 24
            // gives 24 - 1 - 2 = 21.
            final int infoFlowIndex = toInfoFlowIndex(position);

            // Out-of-range indexes occur when getItemCount counts hot-URL rows whose slots lie
            // beyond the news entries; for example, 0 entries and 2 groups give 3 rows, and
            // positions 1 and 2 map to indexes 0 and 1.
            if ((infoFlowIndex < 0) || (infoFlowIndex >= infoFlowItems.size())) {
                // 没有对应的资讯时显示占位
                infoFlowViewHolder.titleContainer.setVisibility(View.GONE);
                infoFlowViewHolder.placeholderView.setVisibility(View.VISIBLE);
            } else {
                final NewsListBean item = infoFlowItems.get(infoFlowIndex);
                if (item != null) {
                    infoFlowViewHolder.placeholderView.setVisibility(View.GONE);
                    infoFlowViewHolder.titleContainer.setVisibility(View.VISIBLE);
                    // 在这就处理时间和标题文字显示逻辑
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        infoFlowViewHolder.titleView.setMaxLines(2);
                        infoFlowViewHolder.titleView.setText(item.getTitle());
                    } else {
                        infoFlowViewHolder.titleView.setMaxLines(2);
                        infoFlowViewHolder.titleView.setText("");
                    }

                    if (!TextUtils.isEmpty(item.getDescription())) {
                        infoFlowViewHolder.contentView.setVisibility(View.VISIBLE);
                        infoFlowViewHolder.contentView.setText(item.getDescription());
                    } else {
                        infoFlowViewHolder.contentView.setVisibility(View.GONE);
                        // Without a description the title may take up to 4 lines.
                        infoFlowViewHolder.titleView.setMaxLines(4);
                    }

                    // A zero count is shown as a random number from 0 to 1999, drawn again on
                    // every bind, so the same entry can show different numbers after scrolling.
                    Random r = new Random();
                    // 点赞数
                    if (item.getSourceDesc() != 0) {
                        infoFlowViewHolder.likeCountView.setText(String.valueOf(item.getSourceDesc()));
                    } else {
                        infoFlowViewHolder.likeCountView.setText(String.valueOf(r.nextInt(2000)));
                    }

                    if (item.getSummary() != 0) {
                        infoFlowViewHolder.commentCountView.setText(String.valueOf(item.getSummary()));
                    } else {
                        infoFlowViewHolder.commentCountView.setText(String.valueOf(r.nextInt(2000)));
                    }

                    // 栏目
                    final String category = getCategoryCode(item.getContentType());

                    View.OnClickListener infoFlowClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onInfoFlowClick(item, category);
                            }
                        }
                    };

                    // Only the title and description forward to onInfoFlowClick; image clicks are
                    // wired separately below.
                    infoFlowViewHolder.titleView.setOnClickListener(infoFlowClickListener);
                    infoFlowViewHolder.contentView.setOnClickListener(infoFlowClickListener);
                    // reportExposure reads this tag to get the content id of the entry last bound
                    // to the view.
                    infoFlowViewHolder.itemView.setTag(item);

                    // The set holds views, not positions: a recycled view is stored once and
                    // checked against whatever entry it holds at report time.
                    if (exposedViews != null) {
                        exposedViews.add(infoFlowViewHolder.itemView);
                    }

                    final List<NewsHeadBean> images = item.getHeadImages();
                    // getVideoUrl() == 1 selects rounded corners for every image of this entry.
                    final boolean rounded = item.getVideoUrl() == 1;

                    // Content types 2, 4, 5, 9 and 0 use the grid layouts from addImageLayout; an
                    // empty image list leaves the container empty, because addImageLayout has no
                    // case for 0.
                    if ((images != null) && ((item.getContentType() == 2) || (item.getContentType() == 4)
                            || (item.getContentType() == 5) || (item.getContentType() == 9) || (item.getContentType() == 0))) {
                        // Cleared first, since a recycled container still holds the previous
                        // entry's image views.
                        infoFlowViewHolder.imageContainer.removeAllViews();

                        // 如果图片大于6张，那么只能显示6张
                        if (images.size() <= 6) {
                            addImageLayout(infoFlowViewHolder.imageContainer, images, category, rounded);
                        } else {
                            addImageLayout(infoFlowViewHolder.imageContainer, images.subList(0, 6), category, rounded);
                        }
                    } else if ((images != null) && (images.size() > 0) && ((item.getContentType() == 3) || (item.getContentType() == 8))) {
                        // Types 3 and 8 need at least one image and show only the first, with the
                        // play icon.
                        infoFlowViewHolder.imageContainer.removeAllViews();
                        // GIF或者视频
                        final View view = createSingleImageView(infoFlowViewHolder.imageContainer.getContext(), images.subList(0, 1), infoFlowViewHolder.imageContainer, true, category, rounded);
                        // createSingleImageView returns null when the first image bean is null,
                        // and then nothing is added.
                        if (view != null) {
                            final ImageView imageView = view.findViewById(R.id.image_1_1);
                            // With loadBitmap true, createSingleImageView sets no click on the
                            // image, so this is its only listener: a launchable video link goes to
                            // onImageClick with the current adapter position, and anything else
                            // opens the entry the same way a title click does.
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (listener != null) {
                                        // 视频播放
                                        if (canLaunchUrl(item.getVideoType(), imageView)) {
                                            listener.onImageClick(v, infoFlowViewHolder.getAdapterPosition(), item.getTitle(), item.getVideoType(), category);
                                        } else {
                                            listener.onInfoFlowClick(item, category);
                                        }
                                    }
                                }
                            });

                            infoFlowViewHolder.imageContainer.addView(view);
                        }
                    } else {
                        // Other content types, or a null image list, show no images.
                        infoFlowViewHolder.imageContainer.removeAllViews();
                    }
                } else {
                    infoFlowViewHolder.titleContainer.setVisibility(View.GONE);
                    infoFlowViewHolder.placeholderView.setVisibility(View.VISIBLE);
                }
            }

            // 在HotUrlPage前面不显示分隔线
            if (isBeforeHotUrlPage(position)) {
                // Hides the divider of the news row directly above a hot-URL row.
                infoFlowViewHolder.divider.setVisibility(View.GONE);
            } else {
                infoFlowViewHolder.divider.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof HotUrlViewHolder) {
            HotUrlViewHolder hotUrlViewHolder = (HotUrlViewHolder) holder;
            // Horizontal layout for the hot-URL groups, created again on every bind of this row.
            LinearLayoutManager lm = new LinearLayoutManager(hotUrlViewHolder.hotUrlList.getContext(),
                    LinearLayoutManager.HORIZONTAL, false);
            hotUrlViewHolder.hotUrlList.setLayoutManager(lm);

            // The one shared hotUrlAdapter is set on every hot-URL row, so all such rows list the
            // same groups and differ only in the group they scroll to.
            if (hotUrlAdapter == null) {
                hotUrlAdapter = new HotUrlAdapter(hotUrls);
            }

            hotUrlAdapter.setListener(new HotUrlAdapter.ItemClickListener() {
                @Override
                public void onItemClick(HotUrlItem item, String category) {
                    if (listener != null) {
                        listener.onHotUrlClick(item, category);
                    }
                }
            });
            hotUrlViewHolder.hotUrlList.setAdapter(hotUrlAdapter);
            // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
            // already has an OnFlingListener, so the listener left by the previous helper on a
            // recycled row is cleared first.
            hotUrlViewHolder.hotUrlList.setOnFlingListener(null);
            new HotUrlSnapHelper().attachToRecyclerView(hotUrlViewHolder.hotUrlList);

            // 滚动到当前页对应的HotUrl分组
            computeHotUrlPage(position);
            // computeHotUrlPage has just set currentPage: the row at position 3 shows group 0 and
            // the row at 23 shows group 1, with the modulo wrapping any larger page.
            final int groupCount = hotUrlAdapter.getGroupCount();
            if (groupCount != 0) {
                lm.scrollToPosition((currentPage - 1) % groupCount);
            }
        } else if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHeaderClick();
                    }
                }
            });
        }
    }

    /**
     * 取得InfoFlow条目，去除Header，去除HotUrlAdapter
     */
    private int toInfoFlowIndex(int position) {
        // Counts the header and every hot-URL row at or before this position; for example,
        // position 20 has page 1 and maps to index 18, and position 4 maps to index 2.
        int page = computeHotUrlPage(position);
        return position - headerCount - page;
    }

    private boolean canLaunchUrl(String link, View view) {
        if (TextUtils.isEmpty(link)) {
            return false;
        } else {
            if (TextUtils.equals(Uri.parse(link).getHost(), "www.youtube.com")) {
                return isYoutubeInstalled(view);
            } else {
                return true;
            }
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a missing package, which is mapped to
     * false; GET_UNINSTALLED_PACKAGES also matches packages that were uninstalled but kept their
     * data.
     */
    private boolean isYoutubeInstalled(View view) {
        try {
            return view.getContext().getPackageManager().getApplicationInfo("com.google.android.youtube", PackageManager.GET_UNINSTALLED_PACKAGES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 计算position之前的HotUrl页数，不超过HotUrl的组数
     */
    private int computeHotUrlPage(int position) {
        // 如果超过3，就是下一页，否则是上一页
        if (position % PAGE_SIZE >= 3) {
            // Offsets 3 to 19 lie after the block's hot-URL slot and count it, while offsets 0 to
            // 2 do not; for example, position 25 gives 2, position 41 gives 2, and position 43
            // gives 3.
            currentPage = position / PAGE_SIZE + 1;
        } else {
            currentPage = position / PAGE_SIZE;
        }

        if (hotUrlAdapter == null) {
            hotUrlAdapter = new HotUrlAdapter(hotUrls);
        }

        final int groupCount = hotUrlAdapter.getGroupCount();
        // Clamped so that positions past the last hot-URL row count only rows that exist; for
        // example, with 2 groups, position 65 gives 4, which is clamped to 2.
        return currentPage <= groupCount ? currentPage : groupCount;
    }

    /**
     * One header, every news entry and one row per hot-URL group; for example, 40 entries and 2
     * groups give 43 positions.
     */
    @Override
    public int getItemCount() {
        if (hotUrlAdapter == null) {
            hotUrlAdapter = new HotUrlAdapter(hotUrls);
        }

        return infoFlowItems.size() + headerCount + hotUrlAdapter.getGroupCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            // Only offset 3 within a block can hold a hot-URL row.
            int positionInPage = position % PAGE_SIZE;

            if (positionInPage == 3) {
                int currentPage = 0;

                // 如果超过3，就是下一页，否则是上一页
                if (positionInPage >= 3) {
                    // positionInPage is 3 here, so this branch always applies: position 23 gives
                    // page 2.
                    currentPage = position / PAGE_SIZE + 1;
                } else {
                    currentPage = position / PAGE_SIZE;
                }

                if (hotUrlAdapter == null) {
                    hotUrlAdapter = new HotUrlAdapter(hotUrls);
                }

                // The slot becomes a news row once the block's page exceeds the group count; for
                // example, with 2 groups, position 43 (page 3) is a news row.
                return currentPage > hotUrlAdapter.getGroupCount() ? TYPE_INFO_FLOW : TYPE_HOT_URL;
            } else {
                return TYPE_INFO_FLOW;
            }
        }
    }

    /**
     * True for offset 2 of a block whose offset 3 is a hot-URL row: position 2 needs at least 1
     * group and position 22 at least 2, matching getItemViewType for positions 3 and 23.
     */
    private boolean isBeforeHotUrlPage(int position) {
        int positionInPage = position % PAGE_SIZE;
        
        if (positionInPage == 2) {
            int currentPage = 0;

            // 如果超过3，就是下一页，否则是上一页
            if (positionInPage > 3) {
                currentPage = position / PAGE_SIZE + 1;
            } else {
                currentPage = position / PAGE_SIZE;
            }

            if (hotUrlAdapter == null) {
                hotUrlAdapter = new HotUrlAdapter(hotUrls);
            }

            // With positionInPage at 2, currentPage is position / 20, one less than the page of
            // the following hot-URL row, hence the strict less-than.
            return currentPage < hotUrlAdapter.getGroupCount();
        }
        
        return false;
    }
    
    /**
     * 添加图片布局
     */
    private void addImageLayout(ViewGroup container, List<NewsHeadBean> images, String category, boolean rounded) {
        // The create helpers fill imageViews in image order, so bindImages can pair view i with
        // images.get(i); each case creates exactly as many views as images (4 = 1 + 3, 5 = 2 + 3,
        // 6 = 3 + 3).
        List<ImageView> imageViews = null;

        Context context = container.getContext();
        Resources res = context.getResources();
        // Bottom margin placed between the two rows of the 5- and 6-image layouts.
        int marginBottom = res.getDimensionPixelSize(R.dimen.margin_level_6);

        View view = null;
        // No case matches 0 or more than 6 images, which leaves the container empty; the caller
        // already caps the list at 6.
        switch (images.size()) {
            case 1:
                // 显示为单张图片
                // 点击效果可以点击图片，或者点击资讯标题
                view = createSingleImageView(container.getContext(), images, container, false, category, rounded);

                if (view != null) {
                    container.addView(view);
                }
                break;
            case 2:
                imageViews = new ArrayList<>();
                view = createTwoPicView(container, imageViews);
                container.addView(view);
                bindImages(imageViews, images, category, rounded);
                break;
            case 3:
                imageViews = new ArrayList<>();
                view = createThreePicView(container, imageViews);
                container.addView(view);
                bindImages(imageViews, images, category, rounded);
                break;
            case 4:
                imageViews = new ArrayList<>();
                view = createOnePicView(container, imageViews);
                container.addView(view);
                view = createHorizontalThreePicView(container, imageViews);
                container.addView(view);
                bindImages(imageViews, images, category, rounded);
                break;
            case 5:
                imageViews = new ArrayList<>();

                view = createTwoPicView(container, imageViews);
                if (view != null) {
                    // The cast holds because the row was inflated with the news holder's
                    // LinearLayout image container as its parent, which produces
                    // LinearLayout.LayoutParams.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.setMargins(0, 0, 0, marginBottom);
                    view.setLayoutParams(lp);
                }
                container.addView(view);

                view = createHorizontalThreePicView(container, imageViews);
                container.addView(view);
                bindImages(imageViews, images, category, rounded);
                break;
            case 6:
                imageViews = new ArrayList<>();
                view = createHorizontalThreePicView(container, imageViews);
                if (view != null) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
                    lp.setMargins(0, 0, 0, marginBottom);
                    view.setLayoutParams(lp);
                }
                container.addView(view);

                view = createHorizontalThreePicView(container, imageViews);
                container.addView(view);
                bindImages(imageViews, images, category, rounded);
                break;
        }
    }

    /**
     * loadBitmap marks the video or GIF case: it shows the play icon, stretches a wide image to
     * full width in loadImage, and leaves click handling to the caller; otherwise a click opens
     * the preview at index 0. Returns null without loading anything when the first bean is null.
     */
    private View createSingleImageView(Context context, final List<NewsHeadBean> images, ViewGroup parent, boolean loadBitmap, final String category, boolean rounded) {
        View view = LayoutInflater.from(context).inflate(R.layout.partial_item_image_1, parent, false);

        final ImageView imageView = view.findViewById(R.id.image_1_1);
        ImageView playIcon = view.findViewById(R.id.image_video_play);
        TextView gifTag = view.findViewById(R.id.tv_gif_tag);

        // 显示播放按钮
        if (loadBitmap) {
            playIcon.setVisibility(View.VISIBLE);
        }

        NewsHeadBean headBean = images.get(0);
        if (headBean != null) {
            // getGifCover 0 loads a still image sized by loadImage, and 1 goes through
            // loadBitmapIntoView and shows the GIF tag; any other value loads nothing but still
            // returns the view.
            if (headBean.getGifCover() == 0 ) {
                loadImage(imageView, headBean.getUrl(), loadBitmap, rounded);
            } else if (headBean.getGifCover() == 1) {
                loadBitmapIntoView(context, imageView, headBean.getUrl());
                gifTag.setVisibility(View.VISIBLE);
            }

            if (!loadBitmap) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onImagePreviewClick(images, 0, category);
                        }
                    }
                });
            }

            return view;
        }

        return null;
    }

    /**
     * Each create helper inflates one row without attaching it and appends that row's image views,
     * left to right, to imageViews.
     */
    private View createOnePicView(ViewGroup parent, List<ImageView> imageViews) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_item_mutil_pic_1, parent, false);
        ImageView imageView = view.findViewById(R.id.image_1_1);

        if (imageViews != null) {
            imageViews.add(imageView);
        }

        return view;
    }

    private View createTwoPicView(ViewGroup parent, List<ImageView> imageViews) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_item_multi_pic_2, parent, false);
        ImageView imageView1 = view.findViewById(R.id.image_2_1);
        ImageView imageView2 = view.findViewById(R.id.image_2_2);

        if (imageViews != null) {
            imageViews.add(imageView1);
            imageViews.add(imageView2);
        }

        return view;
    }

    private View createThreePicView(ViewGroup parent, List<ImageView> imageViews) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_item_multi_pic_3, parent, false);
        ImageView imageView1 = view.findViewById(R.id.image_3_1);
        ImageView imageView2 = view.findViewById(R.id.image_3_2);
        ImageView imageView3 = view.findViewById(R.id.image_3_3);

        if (imageViews != null) {
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            imageViews.add(imageView3);
        }

        return view;
    }

    /**
     * Same three image ids as createThreePicView with a different layout resource; addImageLayout
     * uses this one in the 4-, 5- and 6-image cases.
     */
    private View createHorizontalThreePicView(ViewGroup parent, List<ImageView> imageViews) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.partial_item_multi_pic_3_horizential, parent, false);
        ImageView imageView1 = view.findViewById(R.id.image_3_1);
        ImageView imageView2 = view.findViewById(R.id.image_3_2);
        ImageView imageView3 = view.findViewById(R.id.image_3_3);

        if (imageViews != null) {
            imageViews.add(imageView1);
            imageViews.add(imageView2);
            imageViews.add(imageView3);
        }

        return view;
    }

    /**
     * Loops over images, not imageViews, so imageViews must hold at least images.size() views,
     * which addImageLayout ensures; each view gets a click that previews the whole list starting
     * at its own index.
     */
    private void bindImages(List<ImageView> imageViews, final List<NewsHeadBean> images, final String category, boolean rounded) {
        if ((imageViews == null) || (images == null)) {
            return;
        }

        for (int index = 0; index < images.size(); index++) {
            if (rounded) {
                ImageLoader.loadRoundedImage(imageViews.get(index), images.get(index).getUrl(), 6);
            } else {
                ImageLoader.loadImage(imageViews.get(index), images.get(index).getUrl());
            }

            // Copied to a final local because the anonymous listener can capture only final
            // locals.
            final int finalIndex = index;
            imageViews.get(index).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImagePreviewClick(images, finalIndex, category);
                    }
                }
            });
        }
    }


    /**
     * Sizes the view from the loaded drawable's aspect ratio before showing it, in three bands: at
     * least 16:9, between 9:16 and 16:9, and narrower than 9:16.
     */
    private void loadImage(final ImageView imageView, final String url, final boolean fullWidth, final boolean rounded) {

        SimpleTarget target = new SimpleTarget<Drawable>(){

            @Override
            public void onResourceReady( Drawable drawable, Transition<? super Drawable> transition) {
                final int height = drawable.getIntrinsicHeight();
                double ratio = drawable.getIntrinsicWidth() * 1.0 / height;

                ViewGroup.LayoutParams lp = imageView.getLayoutParams();

                // Wide images get a fixed width and a height that keeps the ratio; for example, on
                // a 1080 px screen without fullWidth the width is 720, and a 1600x800 image (ratio
                // 2) gets a height of 360.
                if (ratio >= (double) 16 / 9) {
                    DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();
                    if (fullWidth) {
                        lp.width = dm.widthPixels - imageView.getContext().getResources().getDimensionPixelSize(R.dimen.margin_level_24) * 2;
                    } else {
                        lp.width = dm.widthPixels * 2 / 3;
                    }

                    lp.height = (int) (lp.width / ratio);
                } else if ((ratio >= (double) 9 / 16) && (ratio < (double) 16 / 9)) {
                    // Medium ratios keep img_size_max_height and scale the width by the ratio, so
                    // a ratio of 1.0 gives a square of that height.
                    lp.height = (int) imageView.getContext().getResources().getDimension(R.dimen.img_size_max_height);
                    lp.width = (int) (lp.height * ratio);
                } else {
                    // Very tall images get a fixed width and height, and the CENTER_CROP below
                    // crops the overflow.
                    lp.width = (int) imageView.getContext().getResources().getDimension(R.dimen.img_size_rec_width_3);
                    lp.height = (int) imageView.getContext().getResources().getDimension(R.dimen.img_size_max_height);
                }

                imageView.setLayoutParams(lp);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageDrawable(drawable);
            }
        };

        if (rounded) {
            ImageLoader.loadRoundedImageInto(imageView, url, target, 6);
        } else {
            ImageLoader.loadImageInto(imageView, url, target);
        }
    }

    /**
     * 加载GIF图
     */
    private void loadBitmapIntoView(final Context context, final ImageView imageView, final String url) {
        // The URL is recorded only after the bitmap arrives, so binds before that each start their
        // own request; from then on, binds skip the request and the resizing and call
        // ImageLoader.loadImage directly, keeping whatever layout params the view already has.
        if (!loadedImageUrls.contains(url)) {

            GlideHelper.getRequestManager(context)
                    .asBitmap()
                    .loadString(url)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            final int height = resource.getHeight();
                            double ratio = resource.getWidth() * 1.0 / height;

                            ViewGroup.LayoutParams lp = imageView.getLayoutParams();

                            // Same three ratio bands as loadImage, except that the wide and medium
                            // bands leave one side WRAP_CONTENT instead of computing it.
                            if (ratio >= (double) 16 / 9) {
                                DisplayMetrics dm = imageView.getContext().getResources().getDisplayMetrics();

                                lp.width = dm.widthPixels * 2 / 3;
                                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            } else if ((ratio >= (double) 9 / 16) && (ratio < (double) 16 / 9)) {
                                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                lp.height = (int) imageView.getContext().getResources().getDimension(R.dimen.img_size_max_height);
                            } else {
                                lp.width = (int) imageView.getContext().getResources().getDimension(R.dimen.img_size_rec_width_3);
                                lp.height = (int) imageView.getContext().getResources().getDimension(R.dimen.img_size_max_height);
                            }

                            imageView.setLayoutParams(lp);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // The decoded bitmap is shown first, and then ImageLoader.loadImage is
                            // called on the same view with the same URL.
                            imageView.setImageBitmap(resource);

                            // 加载图片
                            ImageLoader.loadImage(imageView, url);
                            loadedImageUrls.add(url);
                        }
                    });
        } else {
            ImageLoader.loadImage(imageView, url);
        }

    }


    /**
     * 记录已曝光条目的id
     */
    @Override
    public void reportExposure() {
        // The iterator's remove lets views be dropped during the loop; a view not yet 30% visible
        // stays in the set for the next call, and each content id is stored once even when several
        // views show it.
        Iterator<View> iterator = exposedViews.iterator();

        while (iterator.hasNext()) {
            View view = iterator.next();
            if (isMostlyVisible(view)) {
                // Set in onBindViewHolder before the view joins exposedViews; it holds the entry
                // most recently bound to that view.
                NewsListBean item = (NewsListBean) view.getTag();
                if (!reportedIds.contains(item.getContentId())) {
                    reportedIds.add(item.getContentId());
                }

                iterator.remove();
            }
        }
    }

    /**
     * 判断View有多少是可见的
     * @return true-可见面积不少于30%
     */
    private boolean isMostlyVisible(View view) {
        // A hidden or detached view is never counted.
        if (view.getVisibility() == View.VISIBLE && view.getParent() != null) {
            Rect rect = new Rect();

            // getGlobalVisibleRect returns false when no part of the view is on screen.
            if (!view.getGlobalVisibleRect(rect)) {
                return false;
            }

            // Compares the clipped area with the full area; for example, a 1000x300 view needs
            // 90000 visible pixels, so 1000x100 on screen passes and 1000x80 does not.
            double showArea = rect.width() * rect.height();
            double totalArea = view.getWidth() * view.getHeight();

            // 30%可见
            return (showArea >= totalArea * 0.3f);
        } else {
            return false;
        }
    }

    /**
     * Types 1 to 5, 8 and 9 have a code; any other type, including 0, gives an empty string.
     */
    private String getCategoryCode(int contentType) {
        String category = "";
        switch (contentType) {
            case 1:
                category = "4";
                break;
            case 2:
            case 5:
                category = "2";
                break;
            case 3:
            case 8:
                category = "0";
                break;
            case 4:
            case 9:
                category = "1";
                break;
        }

        return category;
    }


    /**
     * Holds the header's back button, whose click goes to onHeaderClick.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView backButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            backButton = itemView.findViewById(R.id.iv_back);
        }
    }

    public class HotUrlViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView hotUrlList;

        public HotUrlViewHolder(View itemView) {
            super(itemView);
            hotUrlList = itemView.findViewById(R.id.rv_hot_url_container);
        }
    }

    /**
     * Views of one news row, looked up once here and reset on every bind.
     */
    public class InfoFlowViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView contentView;
        TextView likeCountView;
        TextView commentCountView;
        LinearLayout imageContainer;
        LinearLayout titleContainer;
        View divider;
        View placeholderView;

        public InfoFlowViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            likeCountView = itemView.findViewById(R.id.tv_like_num);
            commentCountView = itemView.findViewById(R.id.tv_comment_num);
            imageContainer = itemView.findViewById(R.id.ll_multi_imag_container);
            titleContainer = itemView.findViewById(R.id.info_flow_title_container);
            divider = itemView.findViewById(R.id.divider);
            placeholderView = itemView.findViewById(R.id.empty_place_holder);
        }
    }

    /**
     * Every click the adapter forwards; all callbacks except onHeaderClick carry a category
     * string.
     */
    public interface OnHotUrlActionListener {
        void onHotUrlClick(HotUrlItem item, String category);
        void onInfoFlowClick(NewsListBean infoFlowItem, String category);
        void onImageClick(View img, int position, String title, String url, String category);
        void onImagePreviewClick(List<NewsHeadBean> images, int index, String category);
        void onHeaderClick();
    }
}
