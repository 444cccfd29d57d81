/*
 * Places children left to right and wraps them into rows when the next child, margins included,
 * would pass the layout's width. onMeasure sums the rows to find the wrap-content size. onLayout
 * redoes the row split against the actual width and positions each row below the previous one. On
 * its first pass only, it then spreads each row's leftover width evenly across that row's children
 * by raising their minimum width. Children must carry MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Flow layout
 */

public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        this(context, null);
    }

    /**
     * Rows and their heights are rebuilt from scratch at the start of every onLayout.
     */
    private List<List<View>> rows = new ArrayList<>();
    private List<Integer> rowHeights = new ArrayList<>();
    /**
     * Extra width per child for the one-time widening. It is filled and used only while laidOut is
     * false.
     */
    private Map<View, Integer> extraWidths = new HashMap<>();
    /**
     * Once true, later layouts never widen children again, even if children are added or the width
     * changes.
     */
    private boolean laidOut = false;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get MATCH_PARENT in both directions and zero margins.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 如果当前ViewGroup的宽为WARP_CONTENT，则需要计算子元素占有的宽度
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 记录如果是wrap_content，ViewGroup的宽高
        int width = 0;
        int height = 0;

        // 记录每一行的宽高，width不断取最大宽度
        int lineWidth = 0;
        int lineHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // 测量子View的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // 子View占据的宽度
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 子View占据的高度
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Example with a width of 300 and children 120, 120 and 100 wide without margins: 240
            // + 100 > 300, so the third child starts a second row. The wrap width becomes max(240,
            // 100) = 240.
            if (lineWidth + childWidth > sizeWidth) {
                // 换行时候
                // 对比得到最大的宽度
                width = Math.max(width, Math.max(lineWidth, childWidth));
                // 叠加当前高度
                height += lineHeight;

                // 重置lineWidth
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // 未换行，叠加行宽
                lineWidth += childWidth;
                // 得到最大行高
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 最后一个子View直接将当前宽度和width比较，height叠加后得到总高度，
            // 当时换行的时候没有将height加上childHeight
            if (i == childCount - 1) {
                width = Math.max(lineWidth, width);
                height += lineHeight;
            }

        }

        // With EXACTLY specs the parent's sizes win. Otherwise the summed content size is used.
        setMeasuredDimension(
                (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width,
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height);


    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int width = getWidth();

        // rowMap mirrors rows, keyed by row index, and feeds the widening pass below. index ends
        // as the last row's index.
        Map<Integer, List<View>> rowMap = new HashMap<>();
        List<View> lineViews = new ArrayList<>();
        int lineWidth = 0;
        int lineHeight = 0;
        int index = 0;
        int childCount = getChildCount();
        rowMap.put(0, new ArrayList<View>());
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Wrapping closes the current row before this child is counted, so the child opens the
            // new row.
            if (childWidth + lp.leftMargin + lp.rightMargin + lineWidth > width) {

                rowHeights.add(lineHeight);
                rows.add(lineViews);

                lineWidth = 0;//重置行宽
                lineHeight = 0;
                lineViews = new ArrayList<View>();
                index++;

                rowMap.put(index, new ArrayList<View>());
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(child);
            rowMap.get(index).add(child);
        }
        //处理 最后一行
        rowHeights.add(lineHeight);
        rows.add(lineViews);

        int left = 0;
        int top = 0;

        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> rowViews = rows.get(i);
            lineHeight = rowHeights.get(i);

            //设置子view
            for (int j = 0; j < rowViews.size(); j++) {
                View child = rowViews.get(j);
                // GONE children are not placed and do not advance left, though they were still
                // grouped into a row above.
                if (child.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams)
                        child.getLayoutParams();

                int leftChild = left + lp.leftMargin;
                int topChild = top + lp.topMargin;
                int right = leftChild + child.getMeasuredWidth();
                int bottom = topChild + child.getMeasuredHeight();

                child.layout(leftChild, topChild, right, bottom);

                left += child.getMeasuredWidth() + lp.rightMargin + lp.leftMargin;
            }

            left = 0;
            // Each row starts at the bottom of the previous one, which is that row's tallest child
            // plus its vertical margins.
            top += lineHeight;
        }

        //避免重复计算
        for (int i = 0; i < index + 1; i++) {

            List<View> views = rowMap.get(i);
            if (views == null || views.isEmpty()) {
                continue;
            }
            int usedWidth = 0;
            for (int j = 0; j < views.size(); j++) {
                View view = views.get(j);
                if (view == null) {
                    continue;
                }
                MarginLayoutParams layoutParams = (MarginLayoutParams) view.getLayoutParams();
                if (layoutParams != null) {
                    usedWidth += layoutParams.leftMargin + view.getWidth() + layoutParams.rightMargin;
                }
            }

            // Example: a row of width 300 holding two children of 120 gives (300 - 240) / 2 = 30
            // extra each. Empty rows were skipped above, so views.size() is never 0 here.
            int average = (width - usedWidth) / views.size();

            for (int j = 0; j < views.size(); j++) {
                View view = views.get(j);
                // The laidOut check makes this pass record nothing after the first layout.
                if (view == null || laidOut) {
                    continue;
                }
                extraWidths.put(view, average);
            }

        }
        if (!laidOut) {
            for (Map.Entry<View, Integer> entry : extraWidths.entrySet()) {
                View view = entry.getKey();
                Integer value = entry.getValue();
                if (view == null) {
                    continue;
                }
                // Continuing the example, 120 + 30 sets a minimum of 150. A minimum width only
                // takes effect when the children are measured again, not in the positions just
                // set.
                view.setMinimumWidth(view.getWidth() + value);
            }
            laidOut = true;
        }
    }
}
