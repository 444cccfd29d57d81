/*
 * Full-screen feed activity that shows hot URL items and paged news cards in one RecyclerView, and
 * can play a tapped card's video either in a SimpleExoPlayerView or in a YouTubePlayerView laid
 * over that card. News pages load on a background thread and come back to the main-thread handler
 * with a code: 1 replaces the items, 2 appends them and 3 prepends them. The launch-source extra
 * sets pageId for the HotUrlStats reports, and source 5 turns on a slide-in panel mode that
 * finishes after one second unless the user touches the list. Video fullscreen works by requesting
 * an orientation; onConfigurationChanged then resizes the video container and locks or unlocks
 * list scrolling. finish() saves up to the last ten news items as the old cache for the next
 * launch and starts BrowserActivity.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrobex.spaceplus.browser.event.app.NotificationReport;
import com.ralrobex.spaceplus.browser.independent.hotUrl.view.DisableRecyclerView;
import com.ralrobex.spaceplus.browser.independent.hotUrl.view.DotViewPager;
import com.ralrobex.spaceplus.browser.independent.imageload.GlideHelper;
import com.ralrobex.spaceplus.browser.independent.imageload.ImageLoader;
import com.ralrobex.spaceplus.browser.independent.imageload.ValueCallback2;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.ae;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.r;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.util.ac;
import com.google.android.exoplayer2.w;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.news.ApiUrls;
import com.zalvilor.android.browser.news.NewsManager;
import com.zalvilor.android.browser.bean.NewsBean;
import com.zalvilor.android.browser.bean.NewsHeadBean;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.zalvilor.android.browser.util.DisplayUtils;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.allerio.privatebrowser.R;
import com.loadmore.recycler.wrapper.LoadMoreWrapper;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * 热门页全屏界面
 *
 */

public class HotUrlActivity extends YouTubeBaseActivity implements
        ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener,
        com.google.android.youtube.player.d_2.c_2 {

    /**
     * Extra：是否从快捷图标启动
     */
    public static final String SHORT_ICON_EXTRA_KEY = "hot_url_short_icon";

    /** Extra记录从哪个入口启动 */
    private static final String ACTIVITY_FROM_EXTRA_KEY = "hot_url_activity_from";

    /**
     * Values of the launch-source extra read by getActivityFrom. SOURCE_TYPE_3 makes reportEntry
     * send a notification report, and SOURCE_TYPE_5 turns on the slide-in panel mode checked by
     * isHotPanelMode.
     */
    public static final int SOURCE_TYPE_1 = 1;

    public static final int SOURCE_TYPE_2 = 2;

    public static final int SOURCE_TYPE_3 = 3;

    public static final int SOURCE_TYPE_4 = 4;

    public static final int SOURCE_TYPE_5 = 5;

    public static final int SOURCE_TYPE_6 = 6;

    public static final int SOURCE_TYPE_7 = 7;

    /**
     * Assigned only in the success callback a(provider, player, wasRestored) and cleared in
     * releasePlayers, so null means no YouTube player is held.
     */
    private com.google.android.youtube.player.d_2 youtubePlayer;
    /**
     * Created in initPlayer only when it is null and the clip is not YouTube, and nulled by
     * releasePlayers. Each hideVideo therefore forces a new instance on the next playVideo.
     */
    private ad player;
    /**
     * Shared by both volume buttons and by the fullscreen methods: exitFullscreen sets it true and
     * enterFullscreen sets it false, so a button toggle starts from whatever the last orientation
     * change left.
     */
    private boolean muted = false;

    private FrameLayout rootLayout;

    private DisableRecyclerView recyclerView;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * originTranslationY is the container offset when the list was last idle, and
     * scrollTranslationY is minus the distance scrolled since then. updateVideoTranslation adds
     * the two: origin 300 after 120 px of upward scroll gives 180.
     */
    private float originTranslationY;
    private float scrollTranslationY;

    /**
     * The tapped card view the video covers. Its width and height are captured in playVideo and
     * used to shrink the container back in portrait.
     */
    private View anchorView;
    private int anchorHeight;
    private int anchorWidth;

    private FrameLayout videoContainer;
    private RelativeLayout videoController;
    private SimpleExoPlayerView exoPlayerView;
    private YouTubePlayerView youtubeView;
    private ImageView videoCover;

    private ImageView backButton;
    private TextView titleView;
    private ImageView playButton;
    private TextView positionView;
    private TextView durationView;
    private SeekBar progressSeekBar;
    private ImageView volumeButton;
    private ProgressBar loadingView;
    private ImageView volumeMiniButton;

    private HotUrlFeedAdapter cardAdapter;

    /**
     * Adapter position of the card whose video was last tapped, -1 before any tap. The scroll
     * listener compares it with the visible range to hide or resume the video.
     */
    private int lastPosition = -1;

    private LinearLayoutManager layoutManager;

    private ExoPlayerListener exoListener;

    /**
     * Set in releasePlayers from the old player and passed to the next player in initPlayer.
     */
    private boolean wasPlayingBeforeHide;

    private YoutubePlayerListener youtubeListener = new YoutubePlayerListener();
    /**
     * Set on each image tap from the url's host, and it selects the YouTube or non-YouTube branch
     * in every player-related method.
     */
    private boolean isYoutubeVideo;
    private String youtubeVideoId;
    private String pageId;
    /**
     * Hot-URL fetch started in onCreate when there is no cache; it is cancelled in onDestroy.
     */
    private Call pendingRequest;
    /**
     * Set once by exitSlideMode. From then on isHotPanelMode is false for the rest of this
     * activity, even for source 5.
     */
    private boolean dismissedFlag = false;
    /**
     * Gallery tap debounce: a tap within 500 ms of the last accepted tap is ignored.
     */
    private long lastClickTime;

    //action down y   //action up y
    private int touchDownY = 0;
    /**
     * Filled by the list's touch listener; an up position smaller than the down position counts as
     * an upward swipe.
     */
    private int touchUpY = 0;

    /**
     * Set by the landscape branch of onConfigurationChanged. The next onScrolled call clears it
     * instead of moving the container that was just pinned to 0.
     */
    private boolean ignoreNextScroll = false;
    private NewsBean newsData;
    /**
     * Load-more footer wrapper. Handler case 2 calls finishLoading so that the next page can be
     * requested.
     */
    private LoadMoreWrapper loadingWrapper;
    private DotViewPager dotViewPager;
    /**
     * 48 * 60 * 60 * 1000 = 172,800,000 ms. clearOldCache compares the saved cache_time with this.
     */
    private static final long CACHE_EXPIRY_MS = 48 * 60 * 60 * 1000;//48h

    /**
     * Created while the activity is constructed, so messages run on that thread's looper. msg.what
     * is the load type from loadNews and msg.obj is the NewsBean, or null after a failed load;
     * newsData is overwritten by every message. The null check skips only the adapter update, so a
     * failed case 2 still closes the footer and a failed case 3 still stops the spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            newsData = (NewsBean) msg.obj;
            switch (msg.what) {
                //首次加载新闻
                case 1:
                    if (cardAdapter != null && newsData != null && newsData.getData().getNewsList() != null) {
                        cardAdapter.setItems(newsData.getData().getNewsList());
                    }
                    break;

                //上拉加载新闻
                case 2:

                    if (cardAdapter != null && newsData != null && newsData.getData().getNewsList() != null) {
                        cardAdapter.appendItems(newsData.getData().getNewsList());
                    }
                    if (loadingWrapper != null) {
                        loadingWrapper.finishLoading();
                    }
                    break;

                //刷新加载新闻
                case 3:
                    // Prepending shifts every card's position, which would leave lastPosition and
                    // anchorView pointing at another card, so the video is hidden first.
                    hideVideo();
                    if (cardAdapter != null && newsData != null && newsData.getData().getNewsList() != null) {
                        cardAdapter.prependItems(newsData.getData().getNewsList());
                    }
                    swipeRefresh.setRefreshing(false);
                    break;
            }
        }
    };

    /**
     * Reschedules itself every 1000 ms once posted. It is posted on STATE_READY and removed in
     * releasePlayers, hideVideo and onPlayerError.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long current = 0;
            long duration = 0;

            if (player != null) {
                current = player.t();
                duration = player.s();
            }

            // This also covers a null player. The loop stops here without rescheduling and never
            // divides by zero.
            if (duration == 0) return;

            // Computed in long before the cast: current 45,000 with duration 180,000 gives 25 on
            // the 0 to 100 bar.
            long progress = current * 100 / duration;
            progressSeekBar.setProgress((int) progress);
            progressSeekBar.setMax(100);

            positionView.setText(formatTime(current));
            durationView.setText(formatTime(duration));

            handler.postDelayed(this, 1000);
        }
    };
    private static final int ITEM_TYPE_HEADER = 1;
    private static final int ITEM_TYPE_CARD = 2;
    private static final int ITEM_TYPE_FOOTER = 3;
    /**
     * Posted by enterSlideMode one second after launch. exitSlideMode removes it, so the panel
     * closes by itself unless the list is touched first.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: views are found first, and initReportId runs before any report that
        // passes pageId. The panel-mode check comes last, after the listeners it overrides are
        // set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_url);

        rootLayout = findViewById(R.id.root);
        recyclerView = findViewById(R.id.recyclerview);
        swipeRefresh = findViewById(R.id.swipe_refresh_layout);
        dotViewPager = findViewById(R.id.dot_view_pager);

        videoContainer = findViewById(R.id.fl_video_container);
        videoController = findViewById(R.id.rl_video_controller);
        exoPlayerView = findViewById(R.id.exo_player_view);
        youtubeView = findViewById(R.id.youtube_view);
        videoCover = findViewById(R.id.video_view_cover);

        backButton = findViewById(R.id.iv_back);
        if (getIntent().getBooleanExtra(SHORT_ICON_EXTRA_KEY, false)) {
            BrowserPageEvent.reportActionEvent("", "1");
        }
        titleView = findViewById(R.id.tv_video_title);
        playButton = findViewById(com.elviro.R.id.exo_play);
        positionView = findViewById(com.elviro.R.id.exo_position);
        durationView = findViewById(com.elviro.R.id.exo_duration);
        progressSeekBar = findViewById(R.id.exo_progress_seekbar);
        volumeButton = findViewById(R.id.btn_volume);
        loadingView = findViewById(R.id.progress_loading);
        volumeMiniButton = findViewById(R.id.btn_volume_mini);

        initReportId();

        //首次进入读取预加载数据
        cardAdapter = new HotUrlFeedAdapter();
        // The fresh cache is tried first, then the old cache written by finish(). Only when both
        // are empty does a network load of type 1 fill the feed.
        List<NewsListBean> cachedNews = new NewsManager().getCachedNews(this);
        //get news cache
        if (cachedNews == null || cachedNews.size() == 0) {
            cachedNews = new NewsManager().getOldCachedNews(this);
        }

        if (cachedNews != null && cachedNews.size() > 0) {
            cardAdapter.setItems(cachedNews);
            //不是面板模式时清除缓存
            if (!isHotPanelMode()) {
                // Outside panel mode the fresh cache is used once and cleared; finish() later asks
                // NewsManager to refresh it. In panel mode it is kept.
                new NewsManager().clearCachedNews(this);
            }
        } else {
            loadNews(1);
        }

        // A cached hot list is shown at once and refreshed with refresh(false). Otherwise it is
        // fetched and shown in the callback. showHotList is the only place here that sets the
        // RecyclerView's adapter and layout manager.
        if (HotUrlManager.hasCache()) {
            showHotList(HotUrlManager.loadCache());
            HotUrlManager.refresh(false);
        } else {
            pendingRequest = HotUrlManager.fetchHotUrls(new ValueCallback2<List<HotUrlItem>>() {
                @Override
                public void accept(@Nullable List<HotUrlItem> item) {
                    showHotList(item);
                }
            });
        }
        // This local shadows the loadingView field: it is the footer view for load-more, while the
        // field is the progress bar over the video.
        View loadingView = View.inflate(this, R.layout.layout_loading_view, null);
        ViewGroup.LayoutParams loadingParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingView.setLayoutParams(loadingParams);
        loadingWrapper = LoadMoreWrapper.attach(recyclerView, loadingView);
        loadingWrapper.setAdapter(cardAdapter);
        loadingWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(final int currentPage) {
                // Paging is asked for only once the feed already holds news items, so an empty
                // feed cannot page before its first load.
                if (cardAdapter != null && cardAdapter.getInfoFlowCount() > 0) {
                    loadNews(2);
                    HotUrlStats.reportLoadMore(pageId);
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh loads type 3, which the handler prepends before it stops the
                // spinner.
                loadNews(3);
                HotUrlStats.reportRefresh(pageId);
            }
        });

        // isYoutubeVideo is still false here, so a non-YouTube player is created before any tap.
        // The controls bound next dereference the views found above.
        initPlayer();
        bindPlayerControls();
        // Both listeners only trigger exposure reporting; finish() removes them.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        rootLayout.getViewTreeObserver().addOnScrollChangedListener(this);

        HotUrlEntryManager.markTodayViewed();
        HotUrlEntryManager.animateEntryIcon();

        HotUrlStats.reportOpen(pageId);
        HotUrlManager.markActivityOpened();
        reportEntry();
        saveCacheTime();

        if (isHotPanelMode()) {
            enterSlideMode();
        }
    }

    /**
     * Sets pageId from the launch source. pageId is the first argument of every HotUrlStats call
     * in this class.
     */
    private void initReportId() {
        switch (getActivityFrom()) {
            case SOURCE_TYPE_1:
                pageId = "";
                break;
            case SOURCE_TYPE_2:
                pageId = "";
                break;
            case SOURCE_TYPE_3:
                pageId = "";
                break;
            case SOURCE_TYPE_4:
                pageId = "";
                break;
            case SOURCE_TYPE_5:
                pageId = "";
                break;
            case SOURCE_TYPE_6:

                pageId = "";
                break;
            case SOURCE_TYPE_7:
                pageId = "";
                break;
            default:
                pageId = "";
                break;
        }
    }

    /**
     * 请求新闻信息
     *
     * @param type 1、首次填充
     *             2、上拉填充新页面
     *             3、快速下拉刷新
     */
    private void loadNews(final int type) {
        // Runs on a plain Thread and requests 10 items. Only a response with code 200 is forwarded
        // with its bean. Any other result sends an empty message with the same what, so the
        // handler can still end the loading UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewsBean news = new NewsManager().loadList(HotUrlActivity.this, ApiUrls.ApiType.news, 10);
                if (news != null && news.getCode() == 200) {
                    Message msg = new Message();
                    msg.what = type;
                    msg.obj = news;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(type);
                }
            }
        }).start();
    }

    /**
     * Shifts swipeRefresh right by 80% of the screen width; 1080 px gives 864 px. A tap on the
     * root finishes the activity. The first touch on the list slides it in. Nested scrolling is
     * off while in panel mode.
     */
    private void enterSlideMode() {
        swipeRefresh.setTranslationX((float) (DisplayUtils.getScreenWidth(this)*0.8));
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                exitSlideMode();
                // Returning true consumes the revealing touch, so it does not also scroll the
                // list.
                return true;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        handler.postDelayed(finishRunnable, DateUtils.SECOND_IN_MILLIS);
    }

    /**
     * Cancels the pending auto-finish before anything else, then animates from 80% of the width
     * back to 0 over 200 ms and clears the panel touch and click listeners.
     */
    private void exitSlideMode() {
        handler.removeCallbacks(finishRunnable);

        ObjectAnimator anim = ObjectAnimator.ofFloat(swipeRefresh, "translationX",DisplayUtils.getScreenWidth(this)*0.8f,0);
        anim.setDuration(200);
        anim.start();

        rootLayout.setOnClickListener(null);
        recyclerView.setOnTouchListener(null);
        recyclerView.setNestedScrollingEnabled(true);
        // From here isHotPanelMode is false, so the click handlers stop redirecting to this method
        // and finish() refreshes the news cache.
        dismissedFlag = true;
        BrowserPageEvent.reportActionEvent("", "35");

    }

    /**
     * True only for launch source 5 and only until exitSlideMode has run.
     */
    private boolean isHotPanelMode() {
        return !dismissedFlag && getActivityFrom() == SOURCE_TYPE_5;
    }

    /**
     * For YouTube, the view gets the developer key string and this activity as the callback; the
     * a(...) methods near the end implement that callback. Otherwise a player is built only when
     * none exists, the listener is registered, the player is attached to the view and given
     * wasPlayingBeforeHide.
     */
    private void initPlayer() {

        if (isYoutubeVideo) {
            youtubeView.a(getResources().getString(R.string.youtube_developer_key), this);
        } else if (player == null) {
            player = com.google.android.exoplayer2.i.a(
                    this,
                    new DefaultTrackSelector(new com.google.android.exoplayer2.trackselection.e.a_2()),
                    new com.google.android.exoplayer2.f());

            exoListener = new ExoPlayerListener();
            player.a(exoListener);

            exoPlayerView.setPlayer(player);
            player.a(wasPlayingBeforeHide);
        }

    }

    /**
     * Play, volume, seek, back and container taps are wired here. Every handler except the
     * container's calls player without a null check, and the volume handlers do nothing for
     * YouTube clips.
     */
    private void bindPlayerControls() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The result of player.f() picks the branch: true passes false and shows the play
                // icon, false passes true and shows the pause icon.
                if (player.f()) {
                    player.a(false);
                    playButton.setImageResource(R.drawable.ic_play_big);
                } else {
                    player.a(true);
                    playButton.setImageResource(R.drawable.ic_pause_big);
                }
            }
        });

        volumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isYoutubeVideo) {
                    // Both volume buttons share muted but each updates only its own icon;
                    // onConfigurationChanged sets the icons again on rotation.
                    if (muted) {

                        player.a(1.0F);
                        muted = false;
                        volumeButton.setImageResource(R.drawable.ic_sound_big);
                    } else {

                        player.a(0.0F);
                        muted = true;
                        volumeButton.setImageResource(R.drawable.ic_mute_big);
                    }
                }
            }
        });

        volumeMiniButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isYoutubeVideo) {
                    if (muted) {

                        player.a(1.0F);
                        muted = false;
                        volumeMiniButton.setImageResource(R.drawable.ic_sound_mini);
                    } else {

                        player.a(0.0F);
                        muted = true;
                        volumeMiniButton.setImageResource(R.drawable.ic_mute_mini);
                    }
                }
            }
        });

        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {

                    // Maps bar position to a player position using the same value progressUpdater
                    // treats as duration: 25 of max 100 with 180,000 passes 45,000.
                    double percent = progress / (double) seekBar.getMax();

                    if (player != null) {
                        player.a((long) ((double) player.s() * percent));
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitFullscreen();
            }
        });

        // A tap on the video toggles between the two requested orientations.
        videoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLandscape()) {
                    exitFullscreen();
                } else {
                    enterFullscreen();
                }
            }
        });
    }

    /**
     * Each half is guarded by its own null check, so calling it twice (from hideVideo and
     * onDestroy) is harmless. The exo half records the play flag, detaches the listener and two
     * callbacks, calls n(), then drops the player and the progress loop.
     */
    private void releasePlayers() {

        if (player != null) {

            wasPlayingBeforeHide = player.f();
            player.b(exoListener);
            player.a((com.google.android.exoplayer2.audio.f) null);
            player.a((com.google.android.exoplayer2.video.f) null);
            player.n();
            player = null;
            handler.removeCallbacks(progressUpdater);
        }

        if (youtubePlayer != null) {

            youtubePlayer.a((com.google.android.youtube.player.d_2.d_3) null);
            youtubePlayer.a((com.google.android.youtube.player.d_2.e) null);
            youtubePlayer.a();
            youtubePlayer = null;
        }
    }

    /**
     * A null or single-item list returns before the listener, hot URLs, layout manager and adapter
     * are set. Every callback first checks panel mode, so in panel mode a tap only reveals the
     * list.
     */
    private void showHotList(List<HotUrlItem> items) {

        if (items == null || items.size() < 2) {
            return;
        }

        cardAdapter.setListener(new HotUrlFeedAdapter.OnHotUrlActionListener() {
            @Override
            public void onHeaderClick() {

                if(isHotPanelMode()) {
                    exitSlideMode();
                } else {
                    hideVideo();
                    HotUrlStats.reportHeaderClick(pageId);
                    finish();
                }
            }

            @Override
            public void onImageClick(View anchor, final int position, String title, String url, String reportId) {

                if(isHotPanelMode()) {
                    exitSlideMode();
                    return;
                }

                lastPosition = position;
                // The host comparison chooses the YouTube path; there the video id is the url's
                // last 11 characters.
                if (TextUtils.equals(Uri.parse(url).getHost(), "")) {
                    isYoutubeVideo = true;
                    youtubeVideoId = url.substring(url.length() - 11, url.length());
                } else {
                    isYoutubeVideo = false;
                }
                // With no network nothing plays but the click is still reported. A non-Wi-Fi
                // connection asks for confirmation in a dialog before playing.
                if (NetworkUtils.isNetworkAvailable()) {
                    int type = NetworkUtils.getNetworkType();
                    if (type != ConnectivityManager.TYPE_WIFI) {
                        showNetworkDialog(anchor, title, url);
                    } else {
                        playVideo(anchor, title, url);
                    }
                }

                HotUrlStats.reportItemClick(pageId, reportId);
            }

            @Override
            public void onHotUrlClick(HotUrlItem item, String reportId) {

                if(isHotPanelMode()) {
                    exitSlideMode();
                    return;
                }

                hideVideo();

                if (item == null) {
                    return;
                }

                // Only items of type 3 open a page; any other type just hides the video.
                if (item.type == 3) {

                    openHotItem(item);

                    HotUrlStats.reportHotUrlClick(pageId, reportId);
                }
            }

            @Override
            public void onInfoFlowClick(NewsListBean news, String reportId) {

                if(isHotPanelMode()) {
                    exitSlideMode();
                    return;
                }

                hideVideo();
                openInformation(news);

                HotUrlStats.reportItemClick(pageId, reportId);
            }


            @Override
            public void onImagePreviewClick(List<NewsHeadBean> items, int position, String reportId) {
                if (isHotPanelMode()) {
                    exitSlideMode();
                } else {
                    hideVideo();
                    showImageGallery(items, position);
                    HotUrlStats.reportItemClick(pageId, reportId);
                }
            }
        });

        cardAdapter.setHotUrls(items);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(cardAdapter);
        // This listener keeps the video over its card while scrolling and hides or resumes it
        // depending on whether that card is still near the screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrolledY;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Glide requests are paused during drag and settle and resumed when scrolling
                    // stops, which avoids loading images for cards that fly past.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GlideHelper.getRequestManager(getApplicationContext()).resumeRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        GlideHelper.getRequestManager(getApplicationContext()).pauseRequests();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        GlideHelper.getRequestManager(getApplicationContext()).pauseRequests();
                        break;
                }
                // On idle the current offset becomes the new origin and the scroll count restarts,
                // so later scrolls are measured from here.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    originTranslationY = videoContainer.getTranslationY();
                    scrolledY = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                scrolledY += dy;
                scrollTranslationY = -scrolledY;

                if (!ignoreNextScroll) {
                    updateVideoTranslation(false);
                } else {
                    ignoreNextScroll = false;
                }

                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();

                // Hides the video once the played card is out of view and at least 4 positions
                // from the far visible edge. lastPosition 2 with 5..7 visible gives 7 - 2 = 5 and
                // hides; with 3..5 visible it gives 3 and keeps it.
                if ((lastPosition < firstVisible && lastVisible - lastPosition >= 4) ||
                        (lastPosition > lastVisible && lastPosition - firstVisible >= 4)) {
                    hideVideo();
                }

                // When the card is visible, the exo view is showing and player.f() is false, the
                // player is given true again.
                if ((lastPosition >= firstVisible && lastPosition <= lastVisible) &&
                        player != null && !player.f() && exoPlayerView.getVisibility() == View.VISIBLE) {
                    player.a(true);
                }
            }
        });

        /**
         * 检测通过上下滑动方式退出热搜栏的热度情况
         */
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownY = (int) event.getY();
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpY = (int) event.getY();
                    // exit hot  上滑退出Y轴坐标不断变小  下滑退出Y轴坐标增大
                    if (touchUpY - touchDownY < 0) {
                        //滑出热搜栏并产生上滑行为  点击背景退出不计数
                        HotUrlStats.reportSwipeUp(pageId);
                    }
                }
                // Returning false leaves the touch to the list, so swipe detection does not block
                // scrolling.
                return false;
            }
        });

    }


    /**
     * Stores the url with HotUrlEntryManager, then opens BrowserActivity with the from_hot_url and
     * hot_url extras. This activity is not finished.
     */
    private void openHotItem(HotUrlItem item) {
        HotUrlEntryManager.setUrl(item.url);
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("from_hot_url", true);
        intent.putExtra("hot_url", item.url);
        startActivity(intent);
        overridePendingTransition(
                R.anim.hot_url_self_in,
                R.anim.hot_url_other_out);

    }

    /**
     * A null item does nothing. Only non-empty title, description and url are put into the intent,
     * while information_from is always set.
     */
    private void openInformation(NewsListBean item) {
        if (item != null) {
            Intent intent = new Intent(this, BrowserActivity.class);
            if (!TextUtils.isEmpty(item.getTitle())) {
                intent.putExtra("information_title", item.getTitle());
            }
            if (!TextUtils.isEmpty(item.getDescription())) {
                intent.putExtra("information_desc", item.getDescription());
            }
            if (!TextUtils.isEmpty(item.getUrl())) {
                intent.putExtra("information_url", item.getUrl());
            }
            intent.putExtra("information_from", "information");
            startActivity(intent);
            overridePendingTransition(
                    R.anim.hot_url_self_in,
                    R.anim.hot_url_other_out);
        }
    }

    /**
     * A hidden container is left alone. With animate true, the translation is reset to 0 and the
     * anchor's screen y minus the container's becomes the new origin. Otherwise scrollTranslationY
     * is added to that origin: an anchor at 600 and a container at 200 store 400, and 150 px of
     * upward scroll then gives 250.
     */
    private void updateVideoTranslation(boolean animate) {

        if (videoContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        float baseY = 0;

        if (animate) {
            // The translation is cleared first so that the measured screen position does not
            // include the old offset.
            ViewCompat.setTranslationY(videoContainer, 0.0F);

            int[] anchorLoc = new int[2];
            int[] videoLoc = new int[2];

            anchorView.getLocationOnScreen(anchorLoc);
            videoContainer.getLocationOnScreen(videoLoc);

            baseY = anchorLoc[1] - videoLoc[1];
            originTranslationY = baseY;
        } else {
            baseY = scrollTranslationY;
        }

        float translationY = baseY + (animate ? 0 : originTranslationY);

        ViewCompat.setTranslationY(videoContainer, translationY);

        Log.d("HOT", "--- translationY ---  " + translationY);
    }

    /**
     * Reads the requested orientation rather than the current configuration, so it reflects what
     * enterFullscreen or exitFullscreen last asked for.
     */
    private boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    /**
     * Continue plays the video and then dismisses; cancel only dismisses. Below API 23
     * canDrawOverlays is true, so TYPE_TOAST is used only on API 23 and up without overlay
     * permission. show() is skipped while finishing, and its exceptions are printed.
     */
    private void showNetworkDialog(final View anchor, final String title, final String url) {
        final Dialog networkDialog = new Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        networkDialog.setCancelable(true);
        networkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_video_play_netwoek_info, null);
        //取消按钮
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDialog.dismiss();
            }
        });
        //继续播放
        dialogView.findViewById(R.id.btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo(anchor, title, url);
                networkDialog.dismiss();
            }
        });
        Window window = networkDialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog_transparent);
        networkDialog.setContentView(dialogView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (canDrawOverlays()) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(params);
        try {
            if (!isFinishing()) {
                networkDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runtime overlay permission exists only from API 23, so earlier versions report true.
     */
    private boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return Settings.canDrawOverlays(this);
    }

    /**
     * Writes only when the key is absent, so the stamp marks the first open since the last clear,
     * not the latest one.
     */
    private void saveCacheTime() {
        if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("cache_time")) {
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putLong("cache_time", System.currentTimeMillis()).apply();
        }
    }

    /**
     * Runs from onDestroy. A missing key reads as 0 and does nothing. An expired stamp clears
     * Glide's memory cache here and its disk cache on an AsyncTask, since Glide requires disk
     * clearing off the main thread. Removing the key lets the next onCreate write a fresh stamp.
     */
    private void clearOldCache() {
        long last = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getLong("cache_time", 0);
        if (last > 0 && System.currentTimeMillis() - last > CACHE_EXPIRY_MS) {
            GlideHelper.getGlide(getApplicationContext()).clearMemory();
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().remove("cache_time").apply();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    GlideHelper.getGlide(getApplicationContext()).clearDiskCache();
                    return null;
                }
            }.execute();
        }
    }

    private void playVideo(View anchor, String title, String url) {

        // An existing player is hidden and released first, so initPlayer below builds a new one.
        if (player != null) {

            hideVideo();
        }

        initPlayer();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videoCover.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        // Tapping a different card makes the old anchor visible and clickable again. Tapping the
        // same card while the container is still visible returns here without replaying.
        if (anchorView != null) {
            if (anchorView != anchor) {
                anchorView.setClickable(true);
                anchorView.setVisibility(View.VISIBLE);
                anchorView = anchor;
            } else {
                if (videoContainer.getVisibility() == View.VISIBLE) {
                    return;
                }
            }
        } else {
            anchorView = anchor;
        }

        // Saved so that the portrait branch of onConfigurationChanged can size the container back
        // to the card.
        anchorHeight = anchorView.getHeight();
        anchorWidth = anchorView.getWidth();

        videoContainer.setVisibility(View.VISIBLE);
        // Measures and stores originTranslationY for the return to portrait. The next line then
        // pins the container at 0 because the clip goes fullscreen right away.
        updateVideoTranslation(true);
        ViewCompat.setTranslationY(videoContainer, 0.0F);

        titleView.setText(title);

        if (!isYoutubeVideo) {

            youtubeView.setVisibility(View.GONE);
            exoPlayerView.setVisibility(View.VISIBLE);

            // Builds a media source from the url with a data source whose user-agent string comes
            // from the package name. It is wrapped in r and passed to the player, which then gets
            // true.
            com.google.android.exoplayer2.upstream.n bandwidthMeter = new com.google.android.exoplayer2.upstream.n();

            com.google.android.exoplayer2.upstream.p dataSourceFactory =
                    new com.google.android.exoplayer2.upstream.p(this,
                            ac.a(this, getApplication().getPackageName()),
                            bandwidthMeter);

            com.google.android.exoplayer2.extractor.c_2 extractorsFactory = new com.google.android.exoplayer2.extractor.c_2();
            com.google.android.exoplayer2.source.p mediaSource = new com.google.android.exoplayer2.source.p(Uri.parse(url), dataSourceFactory, extractorsFactory, null, null);
            r loopingSource = new r(mediaSource);

            player.a(loopingSource);
            player.a(true);
        } else {

            youtubeView.setVisibility(View.VISIBLE);
            exoPlayerView.setVisibility(View.GONE);
        }

        // Every play ends by requesting landscape.
        enterFullscreen();
    }

    /**
     * Requests sensor landscape when not already landscape. The resize itself happens in
     * onConfigurationChanged. Non-YouTube clips are unmuted with 1.0.
     */
    private void enterFullscreen() {

        if (!isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        if (!isYoutubeVideo) {
            player.a(1.0F);
            muted = false;
        }
    }

    /**
     * Requests portrait and mutes non-YouTube clips with 0.0, which matches the mute icon the
     * portrait branch puts on the mini button.
     */
    private void exitFullscreen() {

        if (isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (!isYoutubeVideo) {
            player.a(0.0F);
            muted = true;
        }
    }

    /**
     * Each player is handed a stop-type call before releasePlayers. The container and loading view
     * are then hidden and the keep-screen-on flag set by playVideo is cleared.
     */
    private void hideVideo() {

        if (player != null) {
            player.a(false);
            releasePlayers();
            handler.removeCallbacks(progressUpdater);
        }

        if (youtubePlayer != null) {
            youtubePlayer.c();
            releasePlayers();
        }

        loadingView.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private String formatTime(long time) {

        // Integer division drops the milliseconds: 3,725,000 ms becomes 3725 s, which splits into
        // 1 h, 2 min and 5 s below.
        time /= 1000;

        int seconds = (int) (time % 60);
        int minutes = (int) (time / 60 % 60);
        int hours = (int) (time / 3600);

        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);

        return formatter.format("", hours, minutes, seconds).toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Checks cache expiry, cancels any pending hot-URL fetch and releases both players before
        // reporting the adapter's exposure count.
        clearOldCache();

        if (pendingRequest != null) {
            pendingRequest.cancel();
        }

        releasePlayers();

        if (cardAdapter != null) {
            HotUrlStats.reportExposureCount(pageId, cardAdapter.getReportedCount());
        }

        super.onDestroy();
    }

    /**
     * Back closes, in order: the image gallery, then a visible video (returning to portrait
     * first), and only then the activity. super.onBackPressed calls finish(), so the cache and
     * BrowserActivity steps there still run.
     */
    @Override
    public void onBackPressed() {

        if (dotViewPager != null && dotViewPager.getVisibility() == View.VISIBLE) {
            hideImageGallery();
        } else {
            if (videoContainer.getVisibility() == View.VISIBLE) {
                if (isLandscape()) {
                    exitFullscreen();
                }

                hideVideo();
            } else {

                HotUrlStats.reportBackPressed(pageId);
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The home key hides the video and is consumed; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            hideVideo();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the activity by user action hides and releases the video, so it does not keep
        // playing in the background.
        hideVideo();
    }

    /**
     * Every exit path reaches this: back, header tap, root tap in panel mode and the auto-finish
     * runnable. Outside panel mode the news cache is refreshed. With 23 feed items, subList(13,
     * 23) keeps the last ten as the old cache that onCreate falls back to.
     */
    @Override
    public void finish() {

        if (!isHotPanelMode()) {
            new NewsManager().refreshNews(this, 10, null);
        }

        if (cardAdapter != null) {
            List<NewsListBean> cachedNews = cardAdapter.getInfoFlowItems();
            if (cachedNews != null && cachedNews.size() > 0) {
                new NewsManager().clearOldCachedNews(this);
                if (cachedNews.size() >= 10) {
                    new NewsManager().cacheOldNews(this, cachedNews.subList(cachedNews.size() - 10, cachedNews.size()));
                } else {
                    new NewsManager().cacheOldNews(this, cachedNews);
                }

            }
        }
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        rootLayout.getViewTreeObserver().removeOnScrollChangedListener(this);

        // Starts BrowserActivity with the from_hot extra before closing, with the reverse pair of
        // transition animations.
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("from_hot", "hot_activity_finish");
        startActivity(intent);

        super.finish();
        overridePendingTransition(
                R.anim.hot_url_other_in,
                R.anim.hot_url_self_out);

    }

    /**
     * The null guard covers a call before onCreate has found the views. Portrait shrinks the
     * container to the saved anchor size, restores originTranslationY and re-enables list
     * scrolling. Landscape fills the screen at translation 0, sets ignoreNextScroll and locks list
     * scrolling.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (videoContainer == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            videoController.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);

            if (!isYoutubeVideo) {

                volumeMiniButton.setVisibility(View.VISIBLE);
                // The mute icon matches exitFullscreen, which mutes non-YouTube clips when
                // returning to portrait.
                volumeMiniButton.setImageResource(R.drawable.ic_mute_mini);
            } else if (youtubePlayer != null) {

                youtubePlayer.a(com.google.android.youtube.player.d_2.f.DEFAULT);
            }

            params.height = anchorHeight;
            params.width = anchorWidth;

            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.margin_level_24);
            ViewCompat.setTranslationY(videoContainer, originTranslationY);
            Log.d("HOT", "--- origin height ---  " + originTranslationY);

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            recyclerView.setEnableScroll(true);
        } else {

            volumeMiniButton.setVisibility(View.GONE);

            if (!isYoutubeVideo) {

                videoController.setVisibility(View.VISIBLE);
                volumeButton.setImageResource(R.drawable.ic_sound_big);
            }

            params.height = DisplayUtils.getScreenHeight(this);
            params.width = DisplayUtils.getScreenWidth(this);

            params.leftMargin = 0;
            ViewCompat.setTranslationY(videoContainer, 0.0F);
            Log.d("HOT", "--- oritation change ---  0");

            ignoreNextScroll = true;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            recyclerView.setEnableScroll(false);
        }

        videoContainer.setLayoutParams(params);
        exoPlayerView.requestLayout();
    }

    private void reportEntry() {

        // Only launches from source 3 send the notification report.
        if (getActivityFrom() == SOURCE_TYPE_3) {
            NotificationReport.reportNotification("", "");
        }
    }

    /**
     * Pages are rebuilt on each call. Each image tap closes the gallery, with the 500 ms debounce.
     * Items with an origin url hide the loading view once their image is ready, and the others
     * load from getUrl.
     */
    private void showImageGallery(List<NewsHeadBean> items, int position) {
        if (dotViewPager == null) {
            dotViewPager = findViewById(R.id.dot_view_pager);
        }
        if (dotViewPager != null) {
            loadingView.setVisibility(View.VISIBLE);
            dotViewPager.removeAllPages();
            dotViewPager.setDotResources(R.drawable.ic_dot_not_selected, R.drawable.ic_dot_selected);

            dotViewPager.setDotMargin(4);
            dotViewPager.setBottomMargin(4);
            for (NewsHeadBean item : items) {
                View view = LayoutInflater.from(this.getApplicationContext()).inflate(R.layout.layout_image_detail, null);
                final ImageView imageView = view.findViewById(R.id.image_detail);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (System.currentTimeMillis() - lastClickTime > 500) {
                            lastClickTime = System.currentTimeMillis();
                            hideImageGallery();
                        }
                    }
                });

                if (!TextUtils.isEmpty(item.getOriginUrl())) {
                    ImageLoader.loadImageInto(imageView, item.getOriginUrl(), new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                            loadingView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    ImageLoader.loadImage(imageView, item.getUrl());
                }
                dotViewPager.addPage(view);
            }
            dotViewPager.setCurrentPage(position);
            // On KitKat and up the visibility change is animated with a delayed transition; both
            // branches end visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(dotViewPager);
                dotViewPager.setVisibility(View.VISIBLE);
            } else {
                dotViewPager.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirrors showImageGallery and also hides the loading view in case an image never finished
     * loading.
     */
    private void hideImageGallery() {
        if (dotViewPager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition(dotViewPager);
                dotViewPager.setVisibility(View.GONE);
            } else {
                dotViewPager.setVisibility(View.GONE);
            }
        }
        loadingView.setVisibility(View.GONE);

    }

    /**
     * Returns -1 when the extra is missing; that matches no source type, so the default branch of
     * initReportId runs.
     */
    public int getActivityFrom() {
        return getIntent().getIntExtra(ACTIVITY_FROM_EXTRA_KEY, -1);
    }

    /**
     * Tags a caller's intent with the launch source and returns the same intent for chaining.
     */
    public static Intent withActivityFrom(Intent intent, int activityFrom) {
        intent.putExtra(ACTIVITY_FROM_EXTRA_KEY, activityFrom);
        return intent;
    }

    /**
     * This and onScrollChanged are registered in onCreate and removed in finish. Either one
     * triggers the adapter's exposure reporting on any layout pass or scroll in the view tree.
     */
    @Override
    public void onGlobalLayout() {
        if (cardAdapter != null) {
            cardAdapter.reportExposure();
        }
    }

    @Override
    public void onScrollChanged() {
        if (cardAdapter != null) {
            cardAdapter.reportExposure();
        }
    }

    /**
     * Keeps the player, registers youtubeListener, makes the settings calls shown and maps the
     * boolean callback to enterFullscreen or exitFullscreen, then passes youtubeVideoId.
     */
    @Override
    public void a(com.google.android.youtube.player.d_2.h provider, com.google.android.youtube.player.d_2 player, boolean wasRestored) {

        youtubePlayer = player;
        youtubePlayer.a(youtubeListener);
        youtubePlayer.a(com.google.android.youtube.player.d_2.f.DEFAULT);
        youtubePlayer.c(8);
        youtubePlayer.a(true);
        youtubePlayer.a(new com.google.android.youtube.player.d_2.b_2() {
            @Override
            public void a(boolean fullscreen) {

                if (fullscreen) {
                    enterFullscreen();
                } else {
                    exitFullscreen();
                }
            }
        });
        youtubePlayer.a(youtubeVideoId);
    }

    @Override
    public void a(com.google.android.youtube.player.d_2.h provider, com.google.android.youtube.player.b_2 result) {

    }

    /**
     * Only a(String) does anything: it hides the loading view and cover, shows the pause icon,
     * calls b() on the YouTube player and hides the controller in landscape.
     */
    private class YoutubePlayerListener implements com.google.android.youtube.player.d_2.e {

        @Override
        public void a() {

        }

        @Override
        public void a(String videoId) {

            loadingView.setVisibility(View.GONE);
            videoCover.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.ic_pause_big);

            youtubePlayer.b();

            if (isLandscape()) {
                videoController.setVisibility(View.GONE);
            }
        }

        @Override
        public void b() {

        }

        @Override
        public void c() {
        }

        @Override
        public void d() {

        }

        @Override
        public void a(com.google.android.youtube.player.d_2.a_2 errorReason) {

        }
    }

    /**
     * Only onPlayerStateChanged and onPlayerError do anything in this listener.
     */
    private class ExoPlayerListener implements com.google.android.exoplayer2.h.a_2 {

        @Override
        public void onTimelineChanged(ae timeline, Object manifest, int reason) {

        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g trackSelections) {

        }

        @Override
        public void onLoadingChanged(boolean isLoading) {

        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            // STATE_READY hides the loading view and cover and starts the progress loop. Any other
            // state shows the play icon. The controller is shown in landscape after every state
            // change.
            if (playbackState == com.google.android.exoplayer2.h.STATE_READY) {
                loadingView.setVisibility(View.GONE);
                videoCover.setVisibility(View.GONE);
                playButton.setImageResource(R.drawable.ic_pause_big);
                handler.post(progressUpdater);
            } else {
                playButton.setImageResource(R.drawable.ic_play_big);
            }

            if (isLandscape()) {
                videoController.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {

            // On an error only the progress loop stops; the container and loading view stay as
            // they were.
            handler.removeCallbacks(progressUpdater);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onPlaybackParametersChanged(w playbackParameters) {

        }

        @Override
        public void onSeekProcessed() {

        }
    }

    ;
}
