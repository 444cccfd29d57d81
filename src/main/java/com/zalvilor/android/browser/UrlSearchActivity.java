/*
 * Runs the screen where the user types a URL or search words and leaves with a target to open.
 * Enter, the search button and a tapped history row all go through handleInput and then openUrl,
 * which either hands the result back to the caller with setResult or, for a notify-search launch,
 * starts BrowserActivity with a built search URL; it finishes in both cases. In the new UI style,
 * a news card is filled from a cached list, and background threads for the list, the image and the
 * cloud config report back only through messageHandler. An anonymous-search switch restyles the
 * screen and hides the history list and the quick/notify search prompt, which onStart sets up
 * again on every start.
 */
package com.zalvilor.android.browser;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.adapter.InputWordAdapter;
import com.zalvilor.android.browser.adapter.SearchCandidateAdapter;
import com.zalvilor.android.browser.bean.HotwordEntity;
import com.zalvilor.android.browser.bean.InputUrlEntity;
import com.zalvilor.android.browser.bean.InputWordBean;
import com.zalvilor.android.browser.bean.UrlInfo;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.bean.event.LockEvent;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.cloud.CloudControlManager;
import com.zalvilor.android.browser.privacy.PrivateBean;
import com.zalvilor.android.browser.privacy.PrivateBrowserInfoBean;
import com.zalvilor.android.browser.privacy.PrivateDataInfoBean;
import com.zalvilor.android.browser.privacy.PrivateResultBean;
import com.zalvilor.android.browser.config.AnonymousSearchConfig;
import com.zalvilor.android.browser.config.NotifySearchConfig;
import com.zalvilor.android.browser.config.QuickSearchConfig;
import com.zalvilor.android.browser.config.store.PushRecordStore;
import com.zalvilor.android.browser.config.stats.SearchOpenStats;
import com.zalvilor.android.browser.database.SqlBuild;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.news.ApiUrls;
import com.zalvilor.android.browser.news.NewsManager;
import com.zalvilor.android.browser.bean.NewsBean;
import com.zalvilor.android.browser.bean.NewsDataBean;
import com.zalvilor.android.browser.bean.NewsHeadBean;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchUrls;
import com.zalvilor.android.browser.util.DisplayUtils;
import com.zalvilor.android.browser.util.JsonUtil;
import com.zalvilor.android.browser.util.KeyboardUtils;
import com.zalvilor.android.browser.util.StatusBarLightUtils;
import com.zalvilor.android.browser.util.StatusBarUtils;
import com.zalvilor.android.browser.util.ToastUtil;
import com.zalvilor.android.browser.util.UiStyleUtils;
import com.zalvilor.android.browser.log.Logger;
import com.zalvilor.android.browser.view.SearchInputHintView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A single instance serves as the text watcher for the input field, the click listener for every
 * button wired in initViews and applyNormalTheme, the listener for history rows and the listener
 * for hint chips.
 */
public class UrlSearchActivity extends FragmentActivity implements TextWatcher,
        View.OnClickListener, InputWordAdapter.OnItemListener, SearchInputHintView.OnHintClickListener {

    /**
     * Item count requested by each network fetch of the news list in fetchNewsFromNetwork.
     */
    private static final int NEWS_COUNT = 10;
    private View rootView;
    private EditText inputEdit;
    private ImageView clearButton;

    private RecyclerView inputUrlList;

    private InputWordAdapter inputWordAdapter; // 原候选URL适配器
    private SearchCandidateAdapter searchCandidateAdapter; // 搜索候选适配器
    /**
     * Taken from the "url" extra; when non-empty it is put into the field and fully selected, so
     * the first keystroke replaces it.
     */
    private String initialUrl;
    /**
     * From the "incognito" extra; when true, handleInput passes isInputUrl as false even for typed
     * input.
     */
    private boolean incognito;
    private LinearLayout candidateLayout;
    private TextView performSearchView, cancelView;
    private RelativeLayout editTextContainer, searchContainer;
    private SearchInputHintView searchHintView;
    /**
     * Set on every onResume from the current engine name: "1" for google, "2" for bing and "3" for
     * any other; it is only sent along with stat events.
     */
    private String searchEngineCode;

    /**
     * Kept in a field so that its own update listener can remove itself and cancel once the
     * activity is finishing.
     */
    private ValueAnimator heightAnimator;
    /**
     * Set in onStart and subtracted in onStop to report how long the page was visible, in
     * milliseconds.
     */
    private long startTime;


    //资讯卡片相关
    private View hotNewsRoot, newsCardWrapper;
    private TextView newsCardHot;
    private View newsCardContent, newsCardRefresh;
    private TextView newsCardContentText;
    private TextView newsCardTitleText;
    private View newsCardTitleWrapper;
    private TextView newsCardContentTitle;
    private View newsCardContentWrapper;
    private ImageView newsCardImage;

    /**
     * Created with the activity on the main thread, so every message handled here runs on the UI
     * thread. The worker threads in loadNewsImage and fetchNewsFromNetwork post their results as
     * what-codes, and afterTextChanged also uses this handler to delay the candidate filter.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // newsRetryCount is raised by the fetch thread before this message is sent. Trace: the
            // first failure gives 1, so loadNews runs again and fetches if no cached item is new;
            // the second gives 2 and tries again; the third gives 3, which shows the no-data toast
            // and resets the count, so a failing chain makes three fetches in all.
            if (msg.what == MSG_NEWS_RETRY) {
                if (newsRetryCount < 3) {
                    loadNews();
                } else {
                    newsRetryCount = 0;
                    ToastUtil.show(PrivacyBrowserApplication.getInstance(), R.string.news_card_no_data);
                }
            } else if (msg.what == MSG_NEWS_OK) {
                // Only fetchNewsFromNetwork sends this code, and it attaches the NewsBean it has
                // already checked for code 200 and non-null data.
                NewsBean result = (NewsBean) msg.obj;
                if (result != null && result.getCode() == 200) {
                    NewsDataBean data = result.getData();
                    if (data != null && data.getNewsList() != null) {
                        List<NewsListBean> newsList = data.getNewsList();
                        if (newsList != null && newsList.size() > 0) {
                            // The fresh list is saved as JSON, replacing the earlier one, together
                            // with the time of this successful fetch in milliseconds.
                            SharedPreferences globalSp = PreferenceManager.getDefaultSharedPreferences(MarkLockManager.context.getApplicationContext());
                            globalSp.edit().putString("Information_flow_cache_news", JsonUtil.toJson(newsList)).apply();
                            globalSp.edit().putLong("Information_request_success_time", System.currentTimeMillis()).apply();
                            // Runs again now that the fresh list is stored, to choose a card from
                            // it. A list whose items were all offered already is handled like an
                            // empty one instead of being fetched again.
                            loadNews(false);
                        }
                    }
                }
            } else if (msg.what == MSG_NEWS_EMPTY) {
                // When a card is already showing, it stays on screen and the toast tells the user
                // nothing newer exists; otherwise the whole news section is hidden. Nothing
                // happens once the activity is finishing.
                if (!isFinishing()) {
                    if (hotNewsRoot != null && hotNewsRoot.getVisibility() == View.VISIBLE) {
                        ToastUtil.show(PrivacyBrowserApplication.getInstance(), R.string.news_card_no_data);
                    } else {
                        hideHotNews();
                    }
                }
            } else if (msg.what == MSG_IMAGE_FAIL) {
                // The image view gets a plain pressed-item colour as its background instead of a
                // picture.
                Logger.debug("异步加载图片失败 加载默认图片");
                if (newsCardImage != null) {
                    newsCardImage.setBackgroundColor(ContextCompat.getColor(PrivacyBrowserApplication.getInstance(), R.color.pop_item_press_color));
                }
            } else if (msg.what == MSG_IMAGE_OK) {
                Logger.debug("异步加载图片成功");
                // decodeByteArray returns null for bytes it cannot decode, and the view is then
                // given a null bitmap.
                byte[] imageBytes = (byte[]) msg.obj;
                if (newsCardImage != null) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    newsCardImage.setImageBitmap(bitmap);
                }
            }
            // Returning true marks every message as handled, including what-codes this callback
            // does not know.
            return true;
        }
    });

    /**
     * These codes only need to differ from one another; they are compared with msg.what and carry
     * no other meaning.
     */
    private static final int MSG_IMAGE_OK = 0x10;
    private static final int MSG_IMAGE_FAIL = 0x20;
    private static final int MSG_NEWS_OK = 0x100;
    private static final int MSG_NEWS_RETRY = 0x200;
    private static final int MSG_NEWS_EMPTY = 0x300;
    /**
     * Counts failed list fetches in a row; it is raised on the fetch thread and read and reset in
     * messageHandler.
     */
    private int newsRetryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initViews fills the view fields that checkCloudControl and
        // applyNormalTheme use, and DisplayUtils.init has to run before applyNormalTheme converts
        // dp to px.
        setContentView(R.layout.view_url_search);
        rootView = findViewById(R.id.search_root);
        initViews();
        DisplayUtils.init(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_homepage);
        BrowserPageEvent.reportPV("e002");
        BrowserPageEvent.currentPageEntry = "e002";
        if (UiStyleUtils.isNewStyle(PrivacyBrowserApplication.getInstance())) {
            //根据隐私配置云控 决定是不是加载资讯卡片资讯列表
            checkCloudControl();
        }
        // Does nothing unless the new UI style is active.
        applyNormalTheme();
        //处理intent中传入的murl
        loadUrlFromIntent();
    }

    /**
     * When the "murl" extra is present, BrowserActivity is started at once with a search URL built
     * from it; this activity is not finished here and stays underneath.
     */
    private void loadUrlFromIntent() {
        String url = getIntent().getStringExtra("murl");
        if (!TextUtils.isEmpty(url)) {
            openSearch(url);
        }
    }

    /**
     * 检测云控的值
     * 如果本地有缓存云控数据 根据本地云控数据加载资讯卡片新闻 如果拿不到 就请求云控接口并缓存到本地
     */
    private void checkCloudControl() {
        // With a cached config, the card loads only when its news switch equals 1, and any parse
        // or code mismatch shows nothing. Without a cache, the config is fetched and stored in the
        // background but no card loads on this visit; the stored value is used the next time this
        // method runs.
        String privateJson = CloudControlCache.getCloudValue(PrivacyBrowserApplication.getInstance(), "cloud_control_private_key", null);
        if (!TextUtils.isEmpty(privateJson)) {
            PrivateBean privateBean = JsonUtil.fromJson(privateJson, PrivateBean.class);
            if (privateBean != null && privateBean.getCode() == 200) {
                PrivateDataInfoBean dataInfoBean = privateBean.getData();
                if (dataInfoBean != null && dataInfoBean.getPrivateBrowser() != null) {
                    PrivateBrowserInfoBean browserInfoBean = dataInfoBean.getPrivateBrowser();
                    if (browserInfoBean != null && browserInfoBean.getConfig() != null && browserInfoBean.getConfig().getNewsCardSwitch() == 1) {
                        loadNews();
                    }
                }
            }
        } else {
            fetchCloudControl();
        }
    }

    /**
     * 隐藏资讯卡片
     */
    public void hideHotNews() {
        // Guards against a missing view and against changing views of a finishing activity.
        if (hotNewsRoot == null || isFinishing())
            return;
        hotNewsRoot.setVisibility(View.GONE);
    }

    /**
     * 从资讯列表缓存中 获取一条符合条件的新闻 渲染到资讯卡片上。
     * 并异步加载图片 如果缓存中没有特定的数据 可以异步请求一次资讯列表
     */
    private void loadNews() {
        loadNews(true);
    }

    /** fetchWhenNoneNew false: when no cached item is new, the list counts as empty. */
    private void loadNews(boolean fetchWhenNoneNew) {
        // Walks the cached list in order and shows the first item whose content id is not in the
        // "from_push_news" record store, adding that id first. For example, with ids 11, 12 and 13
        // where 11 is already recorded, 12 is recorded and shown. Because the id is recorded
        // before showNewsCard checks the item, an item it rejects is also skipped by later calls.
        NewsManager newsManager = new NewsManager();
        List<NewsListBean> list = newsManager.getCachedNews(PrivacyBrowserApplication.getInstance());
        if (list != null && list.size() > 0) {
            for (NewsListBean newsListBean : list) {
                if (newsListBean == null) continue;
                if (!PushRecordStore.of("from_push_news").contains(String.valueOf(newsListBean.getContentId()))) {
                    PushRecordStore.of("from_push_news").add(String.valueOf(newsListBean.getContentId()));
                    showNewsCard(newsListBean);
                    return;
                }
            }
        }
        // Reached when the cache is null or empty, or when every cached item has already been
        // recorded.
        Logger.warn("没有符合条件的新闻 重新缓存");
        if (fetchWhenNoneNew) {
            fetchNewsFromNetwork();
        } else {
            messageHandler.sendEmptyMessage(MSG_NEWS_EMPTY);
        }
    }

    /**
     * 渲染资讯卡片数据到页面上
     *
     * @param newsListBean 资讯信息 包括了标题 新闻内容 和 图片的URL
     */
    private void showNewsCard(final NewsListBean newsListBean) {
        // An item needs a title and at least one head image; without them the method returns and
        // the card keeps whatever it showed before.
        if (newsListBean == null || TextUtils.isEmpty(newsListBean.getTitle()) || newsListBean.getHeadImages() == null || newsListBean.getHeadImages().size() <= 0) {
            return;
        }
        // The news action event is sent with "0" when a card is filled, with "1" when it is tapped
        // and with "2" when refresh is pressed.
        BrowserPageEvent.reportActionEvent("e002", "news", "0");
        // Exactly one of the two layouts is made visible: title with description when a
        // description exists, title only otherwise. applyAnonymousTheme recolours whichever one is
        // visible.
        if (!TextUtils.isEmpty(newsListBean.getDescription())) {
            newsCardContentWrapper.setVisibility(View.VISIBLE);
            newsCardTitleWrapper.setVisibility(View.GONE);
            newsCardContentTitle.setText(newsListBean.getTitle());
            newsCardContentText.setText(newsListBean.getDescription());
        } else {
            newsCardContentWrapper.setVisibility(View.GONE);
            newsCardTitleWrapper.setVisibility(View.VISIBLE);
            newsCardTitleText.setText(newsListBean.getTitle());
        }

        // Only the first head image is loaded, and only when it has a non-empty URL.
        NewsHeadBean headBean = newsListBean.getHeadImages().get(0);
        if (headBean != null && !TextUtils.isEmpty(headBean.getUrl())) {
            loadNewsImage(headBean.getUrl());
        }
        // The listener is replaced on every call, so a tap always opens the item shown last. It
        // passes title, the optional description and URL, and the source "url_search" to
        // BrowserActivity, then finishes this screen.
        newsCardContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserPageEvent.reportActionEvent("e002", "news", "1");
                Intent openIntent = new Intent(UrlSearchActivity.this, BrowserActivity.class);
                openIntent.putExtra("information_title", newsListBean.getTitle());
                if (!TextUtils.isEmpty(newsListBean.getDescription())) {
                    openIntent.putExtra("information_desc", newsListBean.getDescription());
                }
                if (!TextUtils.isEmpty(newsListBean.getUrl())) {
                    openIntent.putExtra("information_url", newsListBean.getUrl());
                }
                openIntent.putExtra("information_from", "url_search");
                UrlSearchActivity.this.startActivity(openIntent);
                UrlSearchActivity.this.finish();
            }
        });
    }

    /**
     * 异步加载资讯图片
     *
     * @param imageUrl 图片的URL
     */
    private void loadNewsImage(final String imageUrl) {
        // Each call starts a plain thread with its own OkHttpClient. The bytes or a failure reach
        // the UI only through messageHandler, which decodes and sets the bitmap.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().get().url(imageUrl).build();
                // The message is obtained before the try so that the finally block always has
                // something to send. If an unchecked exception escapes, what stays 0, and
                // messageHandler ignores that code.
                Message message = messageHandler.obtainMessage();
                try {
                    Response response = client.newCall(request).execute();
                    if (response.isSuccessful()) {
                        message.what = MSG_IMAGE_OK;
                        // bytes() reads the whole body into memory and closes it; an unsuccessful
                        // response is closed explicitly in the else branch.
                        message.obj = response.body().bytes();
                    } else {
                        message.what = MSG_IMAGE_FAIL;
                        response.close();
                    }
                } catch (IOException e) {
                    message.what = MSG_IMAGE_FAIL;
                } finally {
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 从网络请求资讯列表
     */
    private void fetchNewsFromNetwork() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result is mapped like this: code 200 with data goes to MSG_NEWS_OK; code 705
                // goes to the empty path; anything else, including a null result or 200 without
                // data, counts as a failure and goes to MSG_NEWS_RETRY.
                NewsBean result = new NewsManager().loadList(PrivacyBrowserApplication.getInstance(), ApiUrls.ApiType.news, NEWS_COUNT);
                Message message = messageHandler.obtainMessage();
                try {
                    if (result != null && result.getCode() == 200 && result.getData() != null) {
                        message.what = MSG_NEWS_OK;
                        message.obj = result;
                    } else if (result != null && result.getCode() == 705) {
                        message.what = MSG_NEWS_EMPTY;
                    } else {
                        newsRetryCount += 1;
                        message.what = MSG_NEWS_RETRY;
                    }
                } catch (Exception ex) {
                    newsRetryCount += 1;
                    message.what = MSG_NEWS_RETRY;
                } finally {
                    messageHandler.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * 请求云控隐私接口
     */
    private void fetchCloudControl() {
        // The two fetches are independent, and each is cached only when its own code is 200.
        // Nothing is posted back to the UI.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateBean privateBean = CloudControlManager.getInstance().fetchPrivateBrowserConfig();
                if (privateBean != null && privateBean.getCode() == 200) {
                    CloudControlCache.putCloudValue(PrivacyBrowserApplication.getInstance(), "cloud_control_private_key", JsonUtil.toJson(privateBean));
                }
                // The cleaner settings (the menu's recommended entry) are cached the same way.
                PrivateResultBean cleanerBean = CloudControlManager.getInstance().fetchCleanerConfig();
                if (cleanerBean != null && cleanerBean.getCode() == 200) {
                    CloudControlCache.putCloudValue(PrivacyBrowserApplication.getInstance(), CloudControlCache.CLEANER_KEY, JsonUtil.toJson(cleanerBean));
                }
            }
        }).start();
    }

    /**
     * Runs once from onCreate. Several margins are increased with +=, so a second call would add
     * them again.
     */
    private void applyNormalTheme() {
        if (!UiStyleUtils.isNewStyle(this)) {
            return;
        }
        StatusBarLightUtils.setLight(this);
        findViewById(R.id.line).setVisibility(View.VISIBLE);
        findViewById(R.id.search_root).setBackgroundColor(Color.WHITE);
        newsCardWrapper.setBackgroundColor(Color.WHITE);

        ((EditText) findViewById(R.id.et_view_url_search)).setTextColor(Color.parseColor("#444444"));
        ((EditText) findViewById(R.id.et_view_url_search)).setHintTextColor(Color.parseColor("#999999"));
        ((ViewGroup.MarginLayoutParams) ((EditText) findViewById(R.id.et_view_url_search)).getLayoutParams()).leftMargin += DisplayUtils.dpToPx(10);
        ((TextView) findViewById(R.id.back_home_cancel)).setTextColor(Color.BLACK);
        ((TextView) findViewById(R.id.tv_search_desc)).setTextColor(Color.BLACK);
        ((TextView) findViewById(R.id.perform_search_url)).setTextColor(Color.BLACK);
        findViewById(R.id.url_search_edittext).setBackgroundResource(0);
        findViewById(R.id.Search_url_icon).setVisibility(View.GONE);

        // The quick/notify prompt gets 24dp side margins and a fixed 46dp height;
        // animateViewHeight later collapses it when a feature is enabled.
        View searchLayout = findViewById(R.id.layout_quick_notify_search);
        searchLayout.setBackgroundColor(Color.parseColor("#0911AAFF"));
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchLayout.getLayoutParams();
        params.rightMargin = params.leftMargin = DisplayUtils.dpToPx(24);
        params.height = DisplayUtils.dpToPx(46);

        ((ViewGroup.MarginLayoutParams) inputUrlList.getLayoutParams()).topMargin += DisplayUtils.dpToPx(14);
        ((ImageView) findViewById(R.id.iv_view_url_txt_clear)).setImageResource(R.drawable.close_black);
        int padding = DisplayUtils.dpToPx(2);
        ((ImageView) findViewById(R.id.iv_view_url_txt_clear)).setPadding(padding, padding, padding, padding);
        ((TextView) findViewById(R.id.tv_search_open)).setTextColor(Color.parseColor("#11AAFF"));
        // The anonymous switch exists only in the new style. The guide's confirm button is wired
        // here as well, because the guide appears only from this switch.
        TextView tvSwitch = findViewById(R.id.tv_anonymous_switch);
        tvSwitch.setVisibility(View.VISIBLE);
        tvSwitch.setOnClickListener(this);
        findViewById(R.id.tv_anonymous_confirm).setOnClickListener(this);
        // Restores anonymous mode if it was switched on in an earlier session.
        if (AnonymousSearchConfig.isConfig()) {
            applyAnonymousTheme();
        }
    }

    /**
     * Switches between the dark anonymous look and the light normal look, following
     * AnonymousSearchConfig. The switch's padding is read first because setting a background
     * drawable can replace a view's padding with the drawable's own; it is put back at the end.
     */
    private void applyAnonymousTheme() {
        if (!UiStyleUtils.isNewStyle(this)) {
            return;
        }
        View layoutQuickNotifySearch = findViewById(R.id.layout_quick_notify_search);
        TextView tvSwitch = findViewById(R.id.tv_anonymous_switch);
        int paddingTop = tvSwitch.getPaddingTop();
        int paddingBottom = tvSwitch.getPaddingBottom();
        int paddingLeft = tvSwitch.getPaddingLeft();
        int paddingRight = tvSwitch.getPaddingRight();
        if (AnonymousSearchConfig.isConfig()) {
            // Clearing all system UI flags also drops the light-status-bar flag, so the status bar
            // icons turn light on the dark background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(0);
            }
            // A window draws its own status bar colour only when it is not translucent and it
            // draws system bar backgrounds, so both flags are set before the colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.anonymous_search_bg));
            }
            rootView.setBackgroundResource(R.color.anonymous_search_bg);
            findViewById(R.id.line).setBackgroundColor(Color.parseColor("#1AFFFFFF"));
            ((EditText) findViewById(R.id.et_view_url_search)).setTextColor(Color.parseColor("#FFFFFF"));
            ((EditText) findViewById(R.id.et_view_url_search)).setHintTextColor(Color.parseColor("#80FFFFFF"));
            ((TextView) findViewById(R.id.back_home_cancel)).setTextColor(Color.WHITE);
            ((TextView) findViewById(R.id.perform_search_url)).setTextColor(Color.WHITE);
            ((ImageView) findViewById(R.id.iv_view_url_txt_clear)).setImageResource(R.drawable.close_white);
            tvSwitch.setBackgroundResource(R.drawable.bg_anonymous_search_switch_purple);
            tvSwitch.setTextColor(ContextCompat.getColor(this, R.color.white));
            tvSwitch.setText(R.string.switching_search);
            // In anonymous mode both the quick/notify prompt and the history list are hidden;
            // onTextChanged and setupQuickNotifySearch keep them hidden while the mode stays on.
            layoutQuickNotifySearch.setVisibility(View.GONE);
            inputUrlList.setVisibility(View.GONE);
            newsCardWrapper.setBackgroundColor(ContextCompat.getColor(this, R.color.anonymous_search_bg));
            newsCardHot.setTextColor(Color.WHITE);
            // Only the visible card layout is recoloured; the hidden one keeps its colours.
            if (newsCardContentWrapper != null && newsCardContentWrapper.getVisibility() == View.VISIBLE) {
                newsCardContentTitle.setTextColor(Color.WHITE);
                newsCardContentText.setTextColor(Color.WHITE);
            }
            if (newsCardTitleWrapper != null && newsCardTitleWrapper.getVisibility() == View.VISIBLE) {
                newsCardTitleText.setTextColor(Color.WHITE);
            }
        } else {
            StatusBarLightUtils.setLight(this);
            rootView.setBackgroundResource(R.color.white);
            findViewById(R.id.line).setBackgroundColor(Color.parseColor("#EEEEEE"));
            ((EditText) findViewById(R.id.et_view_url_search)).setTextColor(Color.parseColor("#444444"));
            ((EditText) findViewById(R.id.et_view_url_search)).setHintTextColor(Color.parseColor("#999999"));
            ((TextView) findViewById(R.id.back_home_cancel)).setTextColor(Color.BLACK);
            ((TextView) findViewById(R.id.perform_search_url)).setTextColor(Color.BLACK);
            ((ImageView) findViewById(R.id.iv_view_url_txt_clear)).setImageResource(R.drawable.close_black);
            tvSwitch.setBackgroundResource(R.drawable.bg_anonymous_search_switch);
            tvSwitch.setTextColor(ContextCompat.getColor(this, R.color.black));
            tvSwitch.setText(R.string.switching_anonymous_search);

            //只有在不是一键快搜和通知栏搜索同时打开的情况下，才需要展示此入口
            boolean quickSearchEnabled = QuickSearchConfig.isQuickSearchEnabled();
            boolean notifySearchEnabled = NotifySearchConfig.isNotifyEnabled();
            // The same rule setupQuickNotifySearch uses: the prompt is hidden only when both
            // features are already enabled.
            if (!quickSearchEnabled || !notifySearchEnabled) {
                layoutQuickNotifySearch.setVisibility(View.VISIBLE);
            } else {
                layoutQuickNotifySearch.setVisibility(View.GONE);
            }

            inputUrlList.setVisibility(View.VISIBLE);
            newsCardWrapper.setBackgroundColor(Color.WHITE);
            newsCardHot.setTextColor(ContextCompat.getColor(this, R.color.news_card_content));
            if (newsCardContentWrapper != null && newsCardContentWrapper.getVisibility() == View.VISIBLE) {
                newsCardContentTitle.setTextColor(Color.BLACK);
                newsCardContentText.setTextColor(ContextCompat.getColor(this, R.color.news_card_content));
            }
            if (newsCardTitleWrapper != null && newsCardTitleWrapper.getVisibility() == View.VISIBLE) {
                newsCardTitleText.setTextColor(Color.BLACK);
            }
        }
        //设置背景后恢复原有内边距
        tvSwitch.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void initViews() {
        // Intent extras are read here, before any view is touched, because later steps in this
        // method use initialUrl.
        initialUrl = getIntent().getStringExtra("url");
        incognito = getIntent().getBooleanExtra("incognito", false);
        rootView.setOnClickListener(this);
        inputEdit = findViewById(R.id.et_view_url_search);
        clearButton = findViewById(R.id.iv_view_url_txt_clear);
        searchHintView = findViewById(R.id.search_hint_view);
        inputUrlList = findViewById(R.id.input_url_flow);
        candidateLayout = findViewById(R.id.url_search_candidate);
        hotNewsRoot = findViewById(R.id.hot_news_root);
        newsCardContent = findViewById(R.id.news_card_content);
        newsCardWrapper = findViewById(R.id.news_card_wrapper);
        newsCardHot = findViewById(R.id.news_card_hot);
        newsCardRefresh = findViewById(R.id.news_card_refresh);
        newsCardImage = findViewById(R.id.news_card_image);
        newsCardContentWrapper = findViewById(R.id.news_card_content_wrapper);
        newsCardContentTitle = findViewById(R.id.news_card_content_title);
        newsCardContentText = findViewById(R.id.news_card_content_content);
        newsCardTitleWrapper = findViewById(R.id.news_card_title_wrapper);
        newsCardTitleText = findViewById(R.id.news_card_title_title);
        // Refresh clicks go to onClick, which calls loadNews with a network fetch allowed.
        newsCardRefresh.setOnClickListener(this);

        inputUrlList.setLayoutManager(new LinearLayoutManager(this));
        inputWordAdapter = new InputWordAdapter(this);
        inputWordAdapter.setListener(this);
        inputUrlList.setAdapter(inputWordAdapter);

        searchContainer = findViewById(R.id.view_url_search_container);
        searchContainer.setOnClickListener(this);

        performSearchView = findViewById(R.id.perform_search_url);
        cancelView = findViewById(R.id.back_home_cancel);
        editTextContainer = findViewById(R.id.url_search_edittext);
        cancelView.setOnClickListener(this);
        performSearchView.setVisibility(View.GONE);
        performSearchView.setOnClickListener(this);
        searchCandidateAdapter = new SearchCandidateAdapter(this, null, this);
        setupListeners();
        hideKeyboardOnScroll(inputUrlList);
        // setText fires the TextWatcher, so the clear and search buttons, the hint view and the
        // candidate filter all match the prefilled text.
        if (!TextUtils.isEmpty(initialUrl)) {
            hasInitialUrl = true;
            inputEdit.setText(initialUrl);
            inputEdit.selectAll();
        }
        searchHintView.setOnHintClickListener(this);
        // In the new style, applyNormalTheme runs after this in onCreate, so its text colours
        // replace the white set here.
        showCandidates();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * overridePendingTransition takes effect only when called right after finish; the keyboard is
     * hidden as the screen leaves.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.url_search_input_enter,
                R.anim.url_search_input_exit);
        KeyboardUtils.hide(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume so the stat code follows the engine currently chosen in
        // settings.
        if (BrowserSettings.getInstance().getSearchEngineName().equalsIgnoreCase("google")) {
            searchEngineCode = "1";
        } else if (BrowserSettings.getInstance().getSearchEngineName().equalsIgnoreCase("bing")) {
            searchEngineCode = "2";
        } else {
            searchEngineCode = "3";
        }
        // Reloads the history rows from the database each time the screen comes back.
        refreshCandidates();
        BrowserPageEvent.currentPageEntry = "e002";
        //统计热词显示
        List<HotwordEntity> hotwordEntities = DatabaseManager.getInstance().findAll(HotwordEntity.class);
        // The hotword stat is sent only when the hotword table has at least one row.
        if (hotwordEntities != null && hotwordEntities.size() != 0) {
            BrowserPageEvent.reportPageEventhotword("e002", "5", null, null);
        }
    }

    /**
     * 输入框监听
     */
    private void setupListeners() {
        clearButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up event of Enter are consumed; a non-empty down one calls
                // handleInput. Stats are skipped for the first Enter event this activity gets,
                // because firstKeyEnter only becomes true after it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    String source = inputEdit.getText().toString().trim();
                    if (source != null && source.length() != 0) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) handleInput(source, true);
                        if (firstKeyEnter) {
                            if (UrlUtils.isUrl(source)) {
                                //是网址
                                BrowserPageEvent.keywordsActionEvent("e002", source, null);
                            } else {
                                BrowserPageEvent.keywordsActionEvent("e002", null, source);
                            }
                            BrowserPageEvent.reportActionEvent("e002", "1", searchEngineCode);
                        }
                    }
                    firstKeyEnter = true;
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * False until the first Enter key event arrives, then stays true for the life of the activity.
     */
    private boolean firstKeyEnter = false;

    private void handleInput(String source, boolean fromKey) {
        // The raw input is stored before filtering; only text that UrlUtils treats as a URL is
        // rewritten, and a null filter result leaves the raw text as is.
        UrlUtils.lastInput = source;
        if (UrlUtils.isUrl(source)) {
            String result = UrlUtils.smartUrlFilter(this, source);
            if (result != null) {
                source = result;
            }
        }
        // openUrl always finishes the activity.
        // A tapped history row (not typed) is not recorded again.
        openUrl(source, fromKey && !incognito);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The check trims, so "  " counts as empty: cancel is shown and clear and search are hidden.
     * Any visible character reverses that. In anonymous mode the list is hidden again after being
     * made visible above.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            inputUrlList.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            cancelView.setVisibility(View.VISIBLE);
            performSearchView.setVisibility(View.GONE);
            performSearchView.setVisibility(View.GONE);

        } else {
            performSearchView.setVisibility(View.VISIBLE);
            inputUrlList.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            performSearchView.setVisibility(View.VISIBLE);
            cancelView.setVisibility(View.GONE);
        }
        hasInitialUrl = false;
        if (UiStyleUtils.isNewStyle(this) && AnonymousSearchConfig.isConfig()) {
            inputUrlList.setVisibility(View.GONE);
        }
    }

    private boolean hasInitialUrl = false;
    /**
     * Reads the field when it runs rather than when it was posted, so the filter always sees the
     * latest text.
     */
    private Runnable searchRunnable = new Runnable() {

        @Override
        public void run() {
            String source = inputEdit.getText().toString();
            searchCandidateAdapter.filter(source);
        }
    };

    @Override
    public void afterTextChanged(Editable s) {
        // Removing the pending runnable before posting again means changes less than 10 ms apart
        // give a single filter call with the final text.
        messageHandler.removeCallbacks(searchRunnable);
        messageHandler.postDelayed(searchRunnable, 10);

        // Unlike onTextChanged, this does not trim: a single space hides the hint chips while the
        // cancel button is still shown.
        if (searchHintView != null && s.toString().length() == 0) {
            searchHintView.show();
        } else if (searchHintView != null && s.toString().length() > 0) {
            searchHintView.hide();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // handleInput runs only for non-empty trimmed text, but the stats below are sent
            // either way, and they still run after handleInput has called finish.
            case R.id.perform_search_url:
                String text = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    handleInput(text, true);
                }
                if (UiStyleUtils.isNewStyle(this) && AnonymousSearchConfig.isConfig()) {
                    BrowserPageEvent.reportActionEvent("e040", "1");
                } else {
                    if (UrlUtils.isUrl(text)) {
                        //是网址
                        BrowserPageEvent.keywordsActionEvent("e002", text, null);
                    } else {
                        BrowserPageEvent.keywordsActionEvent("e002", null, text);
                    }
                    BrowserPageEvent.reportActionEvent("e002", "1", searchEngineCode);
                }
                break;
            case R.id.iv_view_url_txt_clear:
                // Clearing fires the TextWatcher, which shows cancel and the hint chips again.
                inputEdit.setText("");
                break;
            case R.id.actionbar_right_icon:
                clearInputHistory();
                break;
            case R.id.select_url:
                // The row's tag holds a UrlInfo. Its URL is put into the field with the cursor at
                // the end, without navigating.
                UrlInfo record = (UrlInfo) v.getTag();
                inputEdit.setText(record.getUrl());
                inputEdit.setSelection(record.getUrl().length());
                //统计点击
                BrowserPageEvent.reportActionEvent("e002", "2", searchEngineCode);
                break;
            case R.id.back_home_cancel:
                BrowserPageEvent.reportActionEvent("e002", "3");
                this.finish();
                break;
            case R.id.actionbar_left_icon:
                finish();
                break;
            // The root view gets this listener in initViews, so taps on the background are taken
            // with no action.
            case R.id.search_root:

                break;
            // Turning anonymous mode off restores the normal look and deletes all typed history.
            // Turning it on restyles at once; the first time, it also shows the guide overlay and
            // hides the keyboard, and the e040 page view is sent only when the guide's confirm
            // button is pressed.
            case R.id.tv_anonymous_switch:
                if (AnonymousSearchConfig.isConfig()) {
                    AnonymousSearchConfig.clearConfig();
                    applyAnonymousTheme();
                    //清空本地url历史记录
                    clearInputHistory();
                    BrowserPageEvent.reportActionEvent("e040", "3");
                } else {
                    BrowserPageEvent.reportActionEvent("e002", "5");
                    if (AnonymousSearchConfig.isGuideShown()) {
                        AnonymousSearchConfig.setConfig();
                        applyAnonymousTheme();
                        BrowserPageEvent.reportPV("e040");
                    } else {
                        AnonymousSearchConfig.setConfig();
                        applyAnonymousTheme();
                        findViewById(R.id.anonymous_guide_root).setVisibility(View.VISIBLE);
                        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
                        AnonymousSearchConfig.setGuideShown();
                    }
                }
                break;
            case R.id.tv_anonymous_confirm:
                // Closes the guide and brings the keyboard back for the input field.
                findViewById(R.id.anonymous_guide_root).setVisibility(View.GONE);
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, 0);
                BrowserPageEvent.reportPV("e040");
                break;
            case R.id.news_card_refresh:
                BrowserPageEvent.reportActionEvent("e002", "news", "2");
                // Passes through the no-argument loadNews, so when no cached item is new a network
                // fetch is made.
                loadNews();
                break;
        }
    }

    @Override
    protected void onPause() {
        // Hidden before super.onPause so that the keyboard does not stay up over the next screen.
        KeyboardUtils.hide(this);
        super.onPause();
    }


    private void showCandidates() {
        candidateLayout.setVisibility(View.VISIBLE);
        inputEdit.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Hides the keyboard while the user drags the list; returning false leaves the touch to the
     * list so scrolling still works.
     */
    private void hideKeyboardOnScroll(View scroller) {
        scroller.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hide(UrlSearchActivity.this);
                }
                return false;
            }
        });
    }

    /**
     * With a notify-search launch, BrowserActivity is opened directly. Otherwise the caller gets
     * RESULT_OK with the filtered URL, the typed flag and the field's current text, which can
     * differ from url when a candidate was tapped. Both paths finish the screen.
     */
    private void openUrl(String result, boolean isInputUrl) {

        if (isFromNotifySearch()) {
            openSearch(result);
        } else {
            Intent fillIn = new Intent();
            fillIn.putExtra("url", result);
            fillIn.putExtra("isInputUrl", isInputUrl);
            fillIn.putExtra("inputUrl", inputEdit.getText().toString());
            setResult(RESULT_OK, fillIn);
        }
        finish();
    }

    private void openSearch(String result) {
        // Also reached from loadUrlFromIntent during onCreate, after initViews has set inputEdit.
        if (inputEdit == null) {
            return;
        }
        // A null result falls back to the trimmed field text, and an empty result starts nothing.
        if (result == null) {
            result = inputEdit.getText().toString().trim();
        }
        if (result.isEmpty()) {
            return;
        }
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("notifySearchFrom", true);
        // Anonymous mode decides which URL builder turns the words into the search address.
        if (AnonymousSearchConfig.isConfig()) {
            intent.putExtra("notifySearch_DATA", QuickSearchUrls.buildAnonymousUrl(result));
        } else {
            intent.putExtra("notifySearch_DATA", QuickSearchUrls.buildSearchUrl(result));
        }
        startActivity(intent);
    }

    /**
     * Reads the same "notifySearchFrom" extra that openSearch puts into the BrowserActivity
     * intent.
     */
    private boolean isFromNotifySearch() {
        return getIntent().getBooleanExtra("notifySearchFrom", false);
    }


    @Override
    public void onHintClick(String hint) {
        // The hint is inserted at the current end of the text, whatever was selected before; the
        // insert fires the TextWatcher like typing would.
        int position = inputEdit.getText().toString().length();
        inputEdit.setSelection(position, position);
        inputEdit.getText().insert(position, hint);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.combined, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Columns 0, 1 and 2 of the query are read as index, content and input word. Rows without an
     * input word are skipped, a null or empty cursor gives an empty list, and the cursor is closed
     * in every case.
     */
    private List loadInputWords() {
        List inputWords = new ArrayList();
        Cursor cursor = DatabaseManager.getInstance().findBySql(SqlBuild.INPUT_word_SQL, null);
        try {
            if (null != cursor && 0 < cursor.getCount()) {
                if (cursor.moveToFirst()) {
                    do {
                        InputWordBean inputWordBean = new InputWordBean();
                        inputWordBean.setmIndex(cursor.getInt(0));
                        inputWordBean.setmContent(cursor.getString(1));
                        inputWordBean.setmInputWord(cursor.getString(2));
                        if (!TextUtils.isEmpty(inputWordBean.getmInputWord())) {
                            inputWords.add(inputWordBean);
                        }

                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            // 读取出错时返回已读取的部分
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return inputWords;
    }

    private void refreshCandidates() {
        // Replaces all of the adapter's rows with a fresh read from the database.
        List inputWords = loadInputWords();
        inputWordAdapter.setData(inputWords);
    }

    private void deleteInputUrl(int id) {
        DatabaseManager.getInstance().deleteById(InputUrlEntity.class, id);
    }

    private void clearInputHistory() {
        // Deletes every stored input entry and then reloads the list so the screen matches.
        DatabaseManager.getInstance().deleteAllData(InputUrlEntity.class);
        refreshCandidates();
    }

    @Override
    public void onCandidateClicked(String value) {
        // Passes fromKey as false, so openUrl reports the value as not typed.
        handleInput(value, false);
        BrowserPageEvent.reportActionEvent("e002", "2", value + "");
    }

    @Override
    public void deleteHistory(int id) {
        // Deletes the row by id and then reloads the whole list.
        deleteInputUrl(id);
        refreshCandidates();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity before the event is sent.
        super.onBackPressed();
        BrowserPageEvent.reportActionEvent("e002", "4");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so onStop reports the time since the last start; for example, 1000
        // at start and 6000 at stop sends "5000".
        startTime = System.currentTimeMillis();
        setupQuickNotifySearch();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LockEvent.reportPageTime("e002", System.currentTimeMillis() - startTime + "");
    }

    /**
     * 设置快搜和通知栏搜索入口处理逻辑
     */
    private void setupQuickNotifySearch() {
        // Worked cases: quick search off shows the quick prompt whether or not notify is on; quick
        // on with notify off shows the notify prompt; both on hides the prompt. It runs on each
        // start, so a feature enabled elsewhere hides the prompt on return.
        final View quickNotifySearch = findViewById(R.id.layout_quick_notify_search);

        boolean quickSearchEnabled = QuickSearchConfig.isQuickSearchEnabled();
        boolean notifySearchEnabled = NotifySearchConfig.isNotifyEnabled();

        //如果两个功能都开了，就不展示开通入口
        if (quickSearchEnabled && notifySearchEnabled) {
            quickNotifySearch.setVisibility(View.GONE);
            return;
        }
        //否则，优先展示快搜开通页面，让用户开通快搜。
        // In anonymous mode it stays hidden, as applyAnonymousTheme left it.
        quickNotifySearch.setVisibility(UiStyleUtils.isNewStyle(this) && AnonymousSearchConfig.isConfig() ? View.GONE : View.VISIBLE);
        TextView tvDesc = findViewById(R.id.tv_search_desc);
        //用于标记快搜和通知栏搜索开通
        //true-展示快搜开通，开通后不需要展示通知栏开通，false-相反
        final AtomicBoolean isQuickSearch = new AtomicBoolean(true);
        if (!quickSearchEnabled) {
            tvDesc.setText(R.string.quick_search);
        } else {
            if (notifySearchEnabled) {
                quickNotifySearch.setVisibility(View.GONE);
                return;
            } else {
                tvDesc.setText(R.string.notify_search);
                isQuickSearch.set(false);
            }
        }
        findViewById(R.id.tv_search_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener removes itself first, so a second tap cannot enable the feature or
                // report "1" twice.
                v.setOnClickListener(null);
                if (isQuickSearch.get()) {
                    QuickSearchConfig.enableQuickSearch();
                } else {
                    NotifySearchConfig.enableNotify();
                }
                animateViewHeight(quickNotifySearch);
                if (isQuickSearch.get()) {
                    SearchOpenStats.reportQuickSearch("1");
                } else {
                    SearchOpenStats.reportNotifySearch("1");
                }
            }
        });
        // The "0" event is sent for the prompt that is shown.
        if (!isQuickSearch.get()) {  //展示通知栏开通 统计通知栏从0到1的人数
            SearchOpenStats.reportNotifySearch("0");
        }else {  //展示快搜开通 统计快搜从0到1的人数
            SearchOpenStats.reportQuickSearch("0");
        }
    }

    /**
     * 变换View的高度
     *
     * @param view 需要变化高度的View
     */
    private void animateViewHeight(final View view) {
        // Shrinks the height from 30dp to 0 in 200 ms, speeding up as it goes; at density 3 that
        // is 90 px down to 0. The view stays in the layout with height 0. Updates stop when the
        // activity is finishing, and a frame whose value matches the current height skips
        // requestLayout.
        heightAnimator = ValueAnimator.ofInt(DisplayUtils.dpToPx(30), 0).setDuration(200);
        heightAnimator.setInterpolator(new AccelerateInterpolator());
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isFinishing()) {
                    heightAnimator.removeAllUpdateListeners();
                    heightAnimator.cancel();
                    return;
                }
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                if (params.height == value) {
                    return;
                }
                params.height = value;
                view.requestLayout();
            }
        });
        heightAnimator.start();
    }
}
