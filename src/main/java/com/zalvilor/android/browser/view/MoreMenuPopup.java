/*
 * Builds the browser's "more" popup menu from a layout, 190dp wide and as tall as its content, and
 * keeps its entries, nav buttons and badges in fields. The constructor inflates the layout and
 * decides, once, whether the recommendation and feedback entries are visible. bindListeners then
 * wires every entry, and it must run before updateNavButtons, because the three nav button fields
 * are only assigned there. showAt places the popup beside an anchor view, while updateNavButtons
 * and updateRedPoints refresh icons and badges from the given state and the "browser" shared
 * preferences. Bookmark and download taps go through a lock dialog whenever a lock is set.
 */
package com.zalvilor.android.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.zalvilor.android.browser.ActionHandler;
import com.zalvilor.android.browser.BrowserAction;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.UrlSearchActivity;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.bean.event.LockEvent;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.config.QuickSearchConfig;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendConfig;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendLauncher;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendTracker;
import com.zalvilor.android.browser.download.DownloadActivity;
import com.zalvilor.android.browser.feedback.FeedbackActivity;
import com.zalvilor.android.browser.feedback.helper.FeedbackHelper;
import com.zalvilor.android.browser.markLock.core.MarkLockCallback;
import com.zalvilor.android.browser.markLock.core.MarkLockDialog;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.util.DisplayUtils;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.zalvilor.android.browser.util.ViewUtils;
import com.zalvilor.android.browser.invitation.InvitationEvents;

public class MoreMenuPopup {
    private PopupWindow popupWindow;
    private Context context;
    private View contentView;

    private ImageView goBackHomeButton;
    private ImageView refreshButton;
    private ImageView nextWebviewButton;

    private ActionHandler actionHandler;

    /**
     * Created lazily on the first locked bookmark tap and reused for later taps;
     * downloadLockDialog follows the same rule.
     */
    private MarkLockDialog bookmarkLockDialog;
    private MarkLockDialog downloadLockDialog;

    /**
     * The badges are read back in updateRedPoints, which null-checks each one because findViewById
     * returns null when the layout lacks the id.
     */
    private TextView bookmarkRedPoint;
    private TextView downloadRedPoint;
    private View settingRedPoint;

    public MoreMenuPopup(Context context, ActionHandler actionHandler) {
        contentView = View.inflate(context, R.layout.more_feature_popwindow, null);
        this.actionHandler = actionHandler;
        this.context = context;
        // The trailing true makes the window focusable from the start, so it receives key events
        // such as back while open.
        popupWindow = new PopupWindow(contentView, DisplayUtils.dpToPx(context, 190),ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);  //其他区域点击可消失
        // On older Android versions PopupWindow only handles outside touches and the back key when
        // a background is set, so an empty drawable is supplied.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        bookmarkRedPoint = contentView.findViewById(R.id.privacy_bookmark_redpoint_new);
        downloadRedPoint = contentView.findViewById(R.id.privacy_download_redpoint_new);
        settingRedPoint = contentView.findViewById(R.id.view_red_point_setting);
        setupVisibility();

    }

    /**
     * Positions the popup from the anchor's on-screen location, then records that the more tip was
     * seen and sends a local broadcast with a fixed action.
     */
    public void showAt(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int height = ViewUtils.getViewHeight(popupWindow.getContentView());
        int x = location[0];
        int y = location[1];
        int screenHeight = DisplayUtils.getScreenHeight(v.getContext());

        // If the popup would run past the screen bottom, its bottom is first aligned with the
        // anchor's bottom; if it still overflows, it is pinned to the screen bottom. For example,
        // with screen height 2000, anchor top 1800, anchor height 100 and popup height 400, y
        // becomes 1800 - 400 + 100 = 1500, and 1500 + 400 = 1900 fits.
        if (y + height > screenHeight) {
            y = location[1] - height + v.getHeight();
            if (y + height > screenHeight) {
                y = screenHeight - height;
            }
        }

        // The popup normally starts 50dp left of the anchor's right edge; if that lands at or left
        // of 40dp, it starts 40dp right of the anchor's left edge instead. At one pixel per dp, an
        // anchor at x 0 that is 80 wide gives 30, so 40 is used.
        int popupX = x + v.getWidth() - DisplayUtils.dpToPx(v.getContext(), 50);
        if (popupX <= DisplayUtils.dpToPx(v.getContext() , 40)) {
            popupX = x + DisplayUtils.dpToPx(v.getContext() , 40);
        }

        // A 25dp downward offset is added to whichever y the checks above chose.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, popupX, y + DisplayUtils.dpToPx(context, 25));
        QuickSearchConfig.markMoreTipShown();
        LocalBroadcastManager.getInstance(PrivacyBrowserApplication.getInstance()).sendBroadcast(new Intent("com.zalvilor_privacy_browser.local_broadcast"));
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Runs once from the constructor, so these visibilities are not recomputed when the popup is
     * shown again.
     */
    private void setupVisibility() {
        boolean isMajorEntryEnabled = CloudControlCache.isEntryEnabled(PrivacyBrowserApplication.getInstance(), "more_entry");

        // The recommendation entry stays visible only while its config, the cloud switch for
        // "more_entry" and the network are all on; otherwise it is hidden and gets no click
        // handler.
        if (MajorRecommendConfig.isEnabled() && isMajorEntryEnabled && NetworkUtils.isNetworkAvailable()) {
            if (!MajorRecommendConfig.shouldShowRedPoint()) {
                contentView.findViewById(R.id.tv_major_point).setVisibility(View.GONE);
            }
            // A tap marks the badge as seen and hides it, then opens the installed app by its
            // fixed package name, or else asks the config to show the recommendation over the
            // current BrowserActivity.
            contentView.findViewById(R.id.popwindow_major).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MajorRecommendTracker.trackClick();
                    MajorRecommendConfig.markRedPointShown();
                    dismiss();
                    contentView.findViewById(R.id.tv_major_point).setVisibility(View.GONE);
                    if (MajorRecommendConfig.isOwnAppInstalled()) {
                        MajorRecommendLauncher.launchApp(PrivacyBrowserApplication.getInstance(), "com.allerio.privatebrowser");
                    } else {
                        MajorRecommendConfig.showRecommend(BrowserActivity.getCurrent(), 2);
                    }
                }
            });
        } else {
            contentView.findViewById(R.id.popwindow_major).setVisibility(View.GONE);
        }

        LinearLayout feedbackLayout = contentView.findViewById(R.id.popwindow_feedback);
        if (FeedbackHelper.shouldShowEntry(context)) {
            feedbackLayout.setVisibility(View.VISIBLE);
        } else {
            feedbackLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores actionEntry in the static LockEvent.currentActionEntry and passes it with each
     * reported event. Calling this again replaces these handlers with ones bound to the new
     * arguments.
     */
    public void bindListeners(final View.OnClickListener listener, final String actionEntry) {
        LockEvent.currentActionEntry = actionEntry;
        contentView.findViewById(R.id.popwindow_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a lock, bookmarks open at once. With a lock, the dialog opens them only
                // after an unlock or a remember choice of true, and a cancel does nothing.
                if (!MarkLockManager.getInstance().isLockSet()) {
                    actionHandler.handleAction(BrowserAction.ActionTarget.Bookmarks);
                } else {
                    if (bookmarkLockDialog == null) {
                        bookmarkLockDialog = new MarkLockDialog(context, new MarkLockCallback() {
                            @Override
                            public void onUnlocked(boolean firstTime) {
                                actionHandler.handleAction(BrowserAction.ActionTarget.Bookmarks);
                            }

                            @Override
                            public void onRemember(boolean remember) {
                                if (remember) {
                                    actionHandler.handleAction(BrowserAction.ActionTarget.Bookmarks);
                                }
                            }

                            @Override
                            public void onCancel(boolean remember) {
                            }
                        });
                    }
                    bookmarkLockDialog.show(0);
                }

                // The event and the dismiss happen on every tap, before any lock dialog is
                // answered. The last value is "0" when a new bookmark is flagged and "1"
                // otherwise.
                SharedPreferences sp = context.getSharedPreferences("browser", Activity.MODE_PRIVATE);
                BrowserPageEvent.reportActionEvent(actionEntry, "11", sp.getBoolean("is_new_bookmark", false)?"0":"1");
                dismiss();
            }
        });

        contentView.findViewById(R.id.popwindow_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry does not dismiss the popup; it only marks the menu tip as seen and
                // forwards the click to the caller's listener when one is given.
                QuickSearchConfig.markMenuTipShown();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });

        contentView.findViewById(R.id.popwindow_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The community page opens only when both "show_dialog" and "submit_succeed" are
                // true; any other combination opens the feedback screen.
                if(BrowserPrefs.getBoolean( context, "show_dialog",false) && BrowserPrefs.getBoolean( context,"submit_succeed", false)){
                    //Join google
                    openGoogleCommunity();
                }else{
                    //feedback
                    openFeedback();
                }
                BrowserPageEvent.reportActionEvent(actionEntry, "14");
                dismiss();
            }
        });

        // Quit, next, home and refresh all hand their clicks straight to the caller's listener, so
        // the view passed to onClick is what tells them apart.
        contentView.findViewById(R.id.popwindow_quite).setOnClickListener(listener);

        contentView.findViewById(R.id.popwindow_downloading).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lock flow as the bookmark entry, but it opens the downloads screen and uses
                // its own lazily created dialog.
                if (!MarkLockManager.getInstance().isLockSet()) {
                    openDownloads();
                } else {
                    if (downloadLockDialog == null) {
                        downloadLockDialog = new MarkLockDialog(context, new MarkLockCallback() {
                            @Override
                            public void onUnlocked(boolean firstTime) {
                                openDownloads();
                            }

                            @Override
                            public void onRemember(boolean remember) {
                                if (remember) {
                                    openDownloads();
                                }
                            }

                            @Override
                            public void onCancel(boolean remember) {
                            }
                        });
                    }
                    downloadLockDialog.show(1);
                }

                // As with bookmarks, the event carries "0" when a new download is flagged and "1"
                // otherwise, and it is sent before the lock is answered.
                SharedPreferences sp = context.getSharedPreferences("browser", Activity.MODE_PRIVATE);
                BrowserPageEvent.reportActionEvent(actionEntry, "12", sp.getBoolean("is_new_download", false)?"0":"1");
                dismiss();
            }
        });

        nextWebviewButton = contentView.findViewById(R.id.next_webview);
        nextWebviewButton.setOnClickListener(listener);

        goBackHomeButton = contentView.findViewById(R.id.go_back_home);
        goBackHomeButton.setOnClickListener(listener);

        refreshButton = contentView.findViewById(R.id.webview_refresh);
        refreshButton.setOnClickListener(listener);
    }

    /**
     * Logs the click, then opens the fixed community url inside UrlSearchActivity through the
     * "murl" extra.
     */
    private void openGoogleCommunity() {
        String url = "https://plus.google.com/communities/COMMUNITY_ID?";
        InvitationEvents.logClick(context,"join_google+");
        Intent intent = new Intent(context, UrlSearchActivity.class);
        intent.putExtra("murl", url);
        context.startActivity(intent);
    }

    private void openFeedback() {
        InvitationEvents.logClick(context,"information");
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    private void openDownloads() {
        Intent intent = new Intent(context, DownloadActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the icons and clickability of home, refresh and next from a NavState value. DISABLED
     * turns all three off, NAV_ONLY enables home and refresh but not next, and FULL enables all
     * three. Any other value leaves them unchanged.
     */
    public void updateNavButtons(int flag) {
        switch (flag) {
            case NavState.DISABLED:
                goBackHomeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_home_close_disable));
                refreshButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_refresh_disable));
                nextWebviewButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_input_search_go_disable));
                goBackHomeButton.setClickable(false);
                refreshButton.setClickable(false);
                nextWebviewButton.setClickable(false);
                break;
            case NavState.NAV_ONLY:
                goBackHomeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_home_close));
                refreshButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_refresh));
                nextWebviewButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_input_search_go_disable));
                goBackHomeButton.setClickable(true);
                refreshButton.setClickable(true);
                nextWebviewButton.setClickable(false);
                break;
            case NavState.FULL:
                goBackHomeButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_home_close));
                refreshButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_refresh));
                nextWebviewButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_browser_input_search_go));
                goBackHomeButton.setClickable(true);
                refreshButton.setClickable(true);
                nextWebviewButton.setClickable(true);
                break;
        }
    }

    /**
     * Each badge is shown only while its flag is set. An event is logged on every call that finds
     * the bookmark or download flag true, not just the first.
     */
    public void updateRedPoints(String actionEntry) {
        if (bookmarkRedPoint != null) {
            SharedPreferences sp = context.getSharedPreferences("browser", Activity.MODE_PRIVATE);
            if (sp.getBoolean("is_new_bookmark", false)) {
                bookmarkRedPoint.setVisibility(View.VISIBLE);
                BrowserPageEvent.moreFeatureActionEvent(actionEntry, "3");
            } else {
                bookmarkRedPoint.setVisibility(View.GONE);
            }
        }
        if (downloadRedPoint != null) {
            SharedPreferences sp = context.getSharedPreferences("browser", Activity.MODE_PRIVATE);
            if (sp.getBoolean("is_new_download", false)) {
                downloadRedPoint.setVisibility(View.VISIBLE);
                BrowserPageEvent.moreFeatureActionEvent(actionEntry, "4");
            } else {
                downloadRedPoint.setVisibility(View.GONE);
            }
        }

        if (settingRedPoint != null) {
            if (QuickSearchConfig.shouldShowMenuTip()) {
                settingRedPoint.setVisibility(View.VISIBLE);
            } else {
                settingRedPoint.setVisibility(View.GONE);
            }
        }
    }

    public static class NavState {
        public final static int DISABLED = 0;
        public final static int NAV_ONLY = 1;
        public final static int FULL = 2;
    }

}
