/*
 * Exercises the app's popups, dialogs and FlowLayout on a Robolectric activity by reading their
 * views and driving clicks, layout passes and the main looper's clock directly. Popups are found
 * through Robolectric's records of the latest popup window and toast, and dialogs through their
 * window's decor view. Timed behaviour is checked by idling the looper for set durations, so each
 * assertion sits at a known point on the simulated clock. WebViewContainer is checked to create a
 * BrowserWebView as a child on loadUrl, run the action queued before it existed, and destroy it.
 */
package com.zalvilor.android.browser.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvilor.android.browser.BaseWebView;
import com.zalvilor.android.browser.BrowserWebView;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.view.ToastPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The popups, dialogs and layouts of view/ and widget/, and the web view container. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets a fresh activity to use
     * as its widgets' context.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Returns the text of the TextView with this id under root. An id that is missing gives a
     * NullPointerException, and a view that is not a TextView gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void toastPopupShowsTextAndActionAndHides() {
        // One-element arrays let the anonymous listeners set flags that the test reads afterwards,
        // because captured locals must be effectively final.
        final boolean[] tapped = {false}, dismissed = {false};
        ToastPopup popup = new ToastPopup(activity).setMessage(R.string.menu_downloads)
                .setActionText(R.string.menu_refresh)
                .setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tapped[0] = true;
                    }
                })
                .setDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        dismissed[0] = true;
                    }
                });
        popup.showAt(activity.getWindow().getDecorView(), 0);
        // The popup is reached through Robolectric's record of the latest PopupWindow, not through
        // the ToastPopup object.
        PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View content = window.getContentView();
        assertEquals("Downloads", text(content, R.id.toast_text));
        assertEquals("Refresh", text(content, R.id.toast_text_button));
        // The click goes to the whole content view, not just the action button, and must still
        // reach the action listener.
        content.performClick();
        assertTrue(tapped[0]);
        // Dismissing must both close the window and call the dismiss listener.
        popup.dismissPopup();
        assertFalse(window.isShowing());
        assertTrue(dismissed[0]);
    }

    @Test
    public void clipboardPopupHidesByItselfAfterItsTime() {
        // Its text and tap: QuickSearchTest, through the quick search that shows it.
        new ClipboardPopup(activity, null, null).showText("again", 1000);
        // At 500 ms, half of the 1000 ms display time, the toast must still be up. After 700 ms
        // more, at 1200 ms, it is past its time and must be cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        Toast shown = ShadowToast.getLatestToast();
        assertFalse(shadowOf(shown).isCancelled());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        assertTrue("the timer hides it", shadowOf(shown).isCancelled());
    }

    @Test
    public void clipboardPopupShownAgainIsNotHiddenByTheEarlierTimer() {
        // The first text is shown at 0 ms and hidden at 600 ms, and the second is shown at 600 ms.
        // So the first show's 1000 ms falls at 1000 ms, and the second's falls at 1600 ms.
        ClipboardPopup popup = new ClipboardPopup(activity, null, null);
        popup.showText("first", 1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        popup.hide();
        popup.showText("second", 1000);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // The toast record is cleared at 1200 ms, so the count only covers toasts shown between
        // 1200 and 1300 ms. The test reads any toast in that window as the popup still being
        // shown, after the first show's time has run out.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue("still shown", ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void commonDialogShowsTitleContentButtonsAndReportsTheButton() {
        final int[] which = {0};
        // The constructor's text becomes the content text. The neutral button is never given text
        // and must be hidden.
        CommonDialog dialog = new CommonDialog(activity, "Delete all?").setTitle("History")
                .setPositiveText("Delete").setNegativeText("Cancel")
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int w) {
                        which[0] = w;
                    }
                });
        dialog.show();
        assertEquals("History", text(dialog.getWindow().getDecorView(), R.id.title));
        assertEquals("Delete all?", text(dialog.getWindow().getDecorView(), R.id.content_text));
        assertEquals(View.GONE, dialog.getNeutralButton().getVisibility());
        assertEquals("Cancel", dialog.getNegativeButton().getText().toString());
        // The listener's which argument is the clicked button's view id, R.id.positive, and the
        // click also dismisses the dialog.
        dialog.getPositiveButton().performClick();
        assertEquals(R.id.positive, which[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noTitleDialogShowsItsMessageWithoutTitle() {
        NoTitleDialog dialog = new NoTitleDialog(activity, "Clear the cache?");
        dialog.setPositiveText("OK");
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.dialog_title).getVisibility());
        // The message is read from the second child of content_dialog, so the test depends on that
        // child order.
        ViewGroup content = (ViewGroup) root.findViewById(R.id.content_dialog);
        assertEquals("Clear the cache?", text(content.getChildAt(1), R.id.content_text));
        dialog.getPositiveButton().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiSelectDialogReportsTheToggledRows() {
        final List<Map<Integer, String>> reported = new ArrayList<>();
        // The anonymous subclass captures each map that onSelected is given when the positive
        // button is clicked.
        MultiSelectDialog dialog = new MultiSelectDialog(activity, new CharSequence[] {"Cookies", "Cache", "History"}) {
            @Override
            public void onSelected(Map<Integer, String> selected) {
                reported.add(selected);
            }
        };
        // Row 1 starts selected. Clicking rows 0, 1 and 2 turns 1 off and 0 and 2 on, so the
        // report must hold exactly keys 0 and 2.
        dialog.selectItem(1);
        dialog.setPositiveText("OK");
        dialog.show();
        ListView list = (ListView) ((ViewGroup) dialog.getWindow().getDecorView()
                .findViewById(R.id.content_dialog)).getChildAt(1);
        // A null convertView makes the adapter build a new row, so the label is read without any
        // list layout pass. The same row view is passed to all three clicks, and only the position
        // and id differ.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Cookies", text(row, R.id.content_item));
        list.performItemClick(row, 0, 0);
        list.performItemClick(row, 1, 1);
        list.performItemClick(row, 2, 2);
        // A newly built row for position 2 shows its image selected, so the selection is kept in
        // the adapter and not only in the clicked view.
        assertTrue(list.getAdapter().getView(2, null, list).findViewById(R.id.image).isSelected());
        dialog.getPositiveButton().performClick();
        assertEquals(1, reported.size());
        // Each value is the row index as a string, not the row's label: "0" for Cookies and "2"
        // for History.
        assertEquals(2, reported.get(0).size());
        assertEquals("0", reported.get(0).get(0));
        assertEquals("2", reported.get(0).get(2));
    }

    @Test
    public void flowLayoutWrapsChildrenIntoRows() {
        // Two children are 40 px tall and three are 20 px, each 100 px wide, in a width of 250 px.
        // Two fit per row, because a third would need 300 px. That gives rows with tops at 0, 40
        // and 60 and a height of 40 + 20 + 20 = 80.
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 5; i++) {
            View child = new View(activity);
            child.setMinimumWidth(100);
            child.setMinimumHeight(i < 2 ? 40 : 20);
            // These MarginLayoutParams have zero margins, so margins add nothing to the expected
            // positions.
            flow.addView(child, new ViewGroup.MarginLayoutParams(100, i < 2 ? 40 : 20));
        }
        // An UNSPECIFIED height lets the layout report the full height that its rows need.
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        assertEquals(80, flow.getMeasuredHeight());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(40, flow.getChildAt(2).getTop());
        assertEquals(0, flow.getChildAt(2).getLeft());
        // 60 is the second row's top of 40 plus that row's own height of 20, not the first row's
        // 40.
        assertEquals("a short row under a tall one", 60, flow.getChildAt(4).getTop());
    }

    @Test
    public void flowLayoutTakesChildrenWithPlainLayoutParams() {
        FlowLayout flow = new FlowLayout(activity);
        // Plain LayoutParams rather than MarginLayoutParams: the layout must accept them and
        // measure the single 40 px row.
        flow.addView(new View(activity), new ViewGroup.LayoutParams(100, 40));
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        assertEquals(40, flow.getMeasuredHeight());
    }

    @Test
    public void webViewContainerCreatesItsWebViewWhenNeededAndRunsTheQueue() {
        WebViewContainer container = new WebViewContainer(activity);
        final List<BaseWebView> applied = new ArrayList<>();
        // The action is queued before any web view exists. It must run exactly once, on the web
        // view that loadUrl creates.
        container.runWhenReady(new WebViewContainer.WebViewAction() {
            @Override
            public void apply(BaseWebView webView) {
                applied.add(webView);
            }
        });
        container.loadUrl("https://example.org/");
        assertTrue(container.hasWebView());
        BaseWebView webView = container.getBaseWebView();
        assertTrue(webView instanceof BrowserWebView);
        assertSame(container, webView.getParent());
        assertEquals(1, applied.size());
        assertSame(webView, applied.get(0));
        // Robolectric's web view shadow records the last URL passed to loadUrl.
        assertEquals("https://example.org/", shadowOf(webView).getLastLoadedUrl());
        // After destroyWebView the container must report no web view, and the old web view must
        // have had destroy called.
        container.destroyWebView();
        assertFalse(container.hasWebView());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
