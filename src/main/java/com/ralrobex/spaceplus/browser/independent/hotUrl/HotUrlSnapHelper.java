/*
 * Snaps the horizontal hot-URL list so that an item's leading edge lines up with the list's start
 * padding, instead of being centered as in LinearSnapHelper. findSnapView picks the first visible
 * item if at least half of it shows and the next item otherwise, and picks nothing once the last
 * item is fully visible. calculateDistanceToFinalSnap then returns the scroll from that item's
 * start to the padding.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

/**
 * 资讯中HotUrl横向列表的滑动定位
 */

public class HotUrlSnapHelper extends LinearSnapHelper {
    /**
     * Created on first use from the layout manager passed at that time and reused afterwards;
     * HotUrlFeedAdapter attaches a new helper on every bind.
     */
    private OrientationHelper verticalHelper;
    private OrientationHelper horizontalHelper;

    /**
     * 计算由targetView到目标View的距离
     */
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // The distance on an axis the layout manager cannot scroll is 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = getDistance(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            out[1] = getDistance(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        return out;
    }

    /**
     * 取得需要滚动的数量
     */
    private int getDistance(View targetView, OrientationHelper helper) {
        // Positive when the item starts after the padding edge; for example, a decorated start of
        // 40 px with 16 px of start padding scrolls 24 px forward.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * 定位目标View
     */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Non-linear layout managers fall back to LinearSnapHelper's center-based choice.
        if (layoutManager instanceof LinearLayoutManager) {
            if (layoutManager.canScrollHorizontally()) {
                return findSnapView(layoutManager, getHorizontalHelper(layoutManager));
            } else {
                return findSnapView(layoutManager, getVerticalHelper(layoutManager));
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    private View findSnapView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager lm = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
            boolean isLastItem = lm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
            // Null means no cell is chosen: there is no first position, or lm.findLastCompletelyVisibleItemPosition() already equals
            // the last index, getItemCount() - 1.
            if (firstVisibleItemPosition == RecyclerView.NO_POSITION || isLastItem) {
                return null;
            }

            // Keeps the first item while its end lies at least half its size from the parent's
            // start: a 300 px item ending at 200 px stays and is scrolled back into place, while
            // one ending at 100 px yields the next item.
            View firstVisibleChild = layoutManager.findViewByPosition(firstVisibleItemPosition);

            // 1/2可以显示，就直接定位这个View
            if ((helper.getDecoratedEnd(firstVisibleChild) >= helper.getDecoratedMeasurement(firstVisibleChild) / 2) && (helper.getDecoratedEnd(firstVisibleChild) > 0)) {
                return firstVisibleChild;
            } else if (lm.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return null;
            } else {
                return layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontalHelper;
    }

    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return verticalHelper;
    }
}
