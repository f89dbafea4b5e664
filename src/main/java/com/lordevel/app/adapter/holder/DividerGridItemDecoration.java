/*
 * Adds spacing around grid items in a RecyclerView, using the intrinsic height of the theme's list
 * divider drawable as the gap. getItemOffsets reads the span count from a GridLayoutManager or
 * StaggeredGridLayoutManager and the item's adapter position. It then splits the gap between each
 * item's left and right sides by column, so every column loses the same total width.
 */
package com.lordevel.app.adapter.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * RecyclerView 网格布局Item 属性设置
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    /**
     * Chooses between the two offset schemes in getItemOffsets; when true, the outer edges also
     * get full spacing.
     */
    private boolean mFirstOnLeft = true;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);

        a.recycle();
    }

    /**
     * Returns the column count for the two grid managers and -1 for any other layout manager.
     */
    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int spancount = getSpanCount(parent);
        int itemPosition = parent.getChildAdapterPosition(view);

        // Column index of the item; for example, position 7 with 3 spans is column 1.
        int childCount = itemPosition % spancount;
        int spacing = mDivider.getIntrinsicHeight();

        if (mFirstOnLeft) {
            // Example with spacing 12 and 3 spans: columns 0, 1, 2 get left 12, 8, 4 and right 4,
            // 8, 12, so the outer edges get the full 12 and each inner gap adds up to 12.
            outRect.left = spacing - childCount * spacing / spancount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (childCount + 1) * spacing / spancount; // (column + 1) * ((1f / spanCount) * spacing)

            // Only the first row gets top spacing, while every row gets bottom spacing, so rows
            // are separated by exactly one spacing.
            if (itemPosition < spancount) outRect.top = spacing;

            outRect.bottom = spacing; // item bottom

        } else {

            // Here the outer edges get no spacing: with spacing 12 and 3 spans, the lefts are 0,
            // 4, 8 and the rights 8, 4, 0, and top spacing goes on every row after the first.
            outRect.left = childCount * spacing / spancount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (childCount + 1) * spacing / spancount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)

            if (itemPosition >= spancount) {

                outRect.top = spacing; // item top
            }
        }
    }

}
