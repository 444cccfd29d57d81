/*
 * Shows a list of views as swipeable pages in a ViewPager, with a row of ImageView dots laid over
 * the bottom centre, one dot per page. addPage and removeAllPages change the page list and the dot
 * row together and then notify the adapter. updateDots repaints every dot from the pager's current
 * item after each page selection, add, jump or resource change.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvilor.android.browser.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of views that swipe sideways, with a row of dots at the bottom marking the page shown.
 */
public class DotViewPager extends FrameLayout {

    private final List<View> pages = new ArrayList<>();
    private final ViewPager pager;
    private final LinearLayout dots;
    private int dotUnselected;
    private int dotSelected;
    private int dotMargin;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is its own key, which is why isViewFromObject compares by identity.
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild its pages on every
            // notifyDataSetChanged, so cleared or added pages show at once.
            return POSITION_NONE;
        }
    };

    public DotViewPager(Context context) {
        this(context, null);
    }

    public DotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots();
            }
        });
    }

    public void removeAllPages() {
        pages.clear();
        dots.removeAllViews();
        adapter.notifyDataSetChanged();
    }

    public void setDotResources(int unselected, int selected) {
        dotUnselected = unselected;
        dotSelected = selected;
        updateDots();
    }

    /** Space on each side of a dot, in dp. */
    public void setDotMargin(int dp) {
        // Read only when a dot is created, so it must be set before addPage; existing dots keep
        // their margins.
        dotMargin = dp;
    }

    /** Space under the dots, in dp. */
    public void setBottomMargin(int dp) {
        ((LayoutParams) dots.getLayoutParams()).bottomMargin = DisplayUtils.dpToPx(getContext(), dp);
        // The params object is changed in place, so a new layout pass is needed to move the dots.
        dots.requestLayout();
    }

    public void addPage(View page) {
        pages.add(page);
        ImageView dot = new ImageView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With 4 dp, each dot gets 4 dp (in pixels) on each side, so neighbouring dots sit 8 dp
        // apart.
        lp.leftMargin = lp.rightMargin = DisplayUtils.dpToPx(getContext(), dotMargin);
        dots.addView(dot, lp);
        adapter.notifyDataSetChanged();
        // A new dot starts with no image until this repaint.
        updateDots();
    }

    public void setCurrentPage(int position) {
        pager.setCurrentItem(position, false);
        updateDots();
    }

    private void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            ImageView dot = (ImageView) dots.getChildAt(i);
            int res = i == pager.getCurrentItem() ? dotSelected : dotUnselected;
            // 0 means no resource has been set, so before setDotResources the dots stay blank.
            if (res != 0) {
                dot.setImageResource(res);
            }
        }
    }
}
