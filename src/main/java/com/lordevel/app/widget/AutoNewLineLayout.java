/*
 * Flow layout that places children left to right and wraps to a new row when the next child would
 * pass the right padding, with horizontal and vertical gaps read from styled attribute indexes 0
 * and 1. onMeasure walks the children to find the widest row and the summed row heights, and
 * onLayout repeats the walk to position each child on its row. Children can be added directly or
 * built from a BaseAdapter, which replaces every child whenever the adapter reports a change.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordevel.app.StyleableAttrs;

/**
 * 可自由配置标签的流式布局
 */

public class AutoNewLineLayout extends ViewGroup {

    /**
     * Gap in pixels between neighbours in a row, and below it the gap between rows; both are 0
     * unless the attribute is set.
     */
    protected float horizontalSpacing = 0f;
    protected float verticalSpacing = 0f;

    public AutoNewLineLayout(Context context) {
        this(context, null, 0);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoNewLineLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.AutoNewLineLayout);
        horizontalSpacing = typedArray.getDimension(0, 0);
        verticalSpacing = typedArray.getDimension(1, 0);
        typedArray.recycle();
    }

    /**
     * 用适配器填充标签：每次 notifyDataSetChanged 都按适配器重建全部子 View
     */
    public void setAdapter(final BaseAdapter adapter) {
        // Each call registers a fresh observer that rebuilds all children on onChanged, and the
        // build below runs at once so the layout is filled before any change arrives.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                addAdapterViews(adapter);
            }
        });
        addAdapterViews(adapter);
    }

    private void addAdapterViews(BaseAdapter adapter) {
        // Clearing first keeps the old rows from staying beside the new ones when the observer
        // fires.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // No view is offered for reuse, so each row is inflated with this layout's params.
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取当前容器的 宽、高
        int measureWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        //内部元素个数
        int childCount = getChildCount();
        //定义一排元素宽、高
        int lineWidth = 0;
        int lineHeight = 0;
        //确定容器需要的宽高
        int wrapWidth = 0;
        int wrapHeight = 0;
        //行号
        int lineNum = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A GONE last child skips the end-of-loop step at the bottom, so the last row's
                // width and height are folded in here instead.
                if (i == childCount - 1) {//一定确保最后添加了未显示的View
                    wrapHeight += lineHeight;
                    wrapWidth = Math.max(wrapWidth, lineWidth);
                }
                continue;
            }

            //先进行测量，
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            //获取子元素的 LayoutParams，并计算宽高信息
            MarginLayoutParams param = (MarginLayoutParams) child.getLayoutParams();
            //参与计算的子元素的宽高
            int childWidth = child.getMeasuredWidth() + param.leftMargin + param.rightMargin;
            int childHeight = child.getMeasuredHeight() + param.topMargin + param.bottomMargin;
            //累加这行元素的宽高
            if (lineWidth + childWidth + (lineNum > 0 ? horizontalSpacing : 0) > measureWidth - getPaddingLeft() - getPaddingRight()) {
                //如果当前的宽度+比要加上的元素的宽度大于了容器的宽度，则要换行
                //此时，容器宽度 = lineWidth，高度 + lineHeight,行宽、高重置
                wrapWidth = Math.max(wrapWidth, lineWidth);
                lineWidth = childWidth;
                // The int += float narrows, dropping any fraction of verticalSpacing. A first
                // child wider than the inner width also takes this branch, which adds
                // verticalSpacing above it.
                wrapHeight += lineHeight + verticalSpacing;
                lineHeight = childHeight;
                // The child now opens the row, so the next child counts spacing before it.
                lineNum = 1;
            } else {
                //如果不换行，则行宽、高相应的增加
                lineWidth += lineNum > 0 ? (childWidth + horizontalSpacing) : childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
                lineNum++;
            }

            if (i == childCount - 1) {
                //如果是最后一行，则比较是否需要修改容器宽高
                wrapWidth = Math.max(lineWidth, wrapWidth);
                wrapHeight += lineHeight;
            }
        }

        //按照测量模式来设置 自定义FlowLayout 的宽高
        int measureWidthResult = measureWidthMode == MeasureSpec.EXACTLY ? measureWidth : wrapWidth + getPaddingLeft() + getPaddingRight();
        int measureHeightResult = measureHeightMode == MeasureSpec.EXACTLY ? measureHeight : wrapHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measureWidthResult, measureHeightResult);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int parentWidth = r - l;
        //记录每行水平的偏移
        int lineLeft = getPaddingLeft();
        //记录行的顶部坐标
        int lineTop = getPaddingTop();

        int childCount = getChildCount();
        //记录每行元素的高度，用于添加后增加每行元素的顶部坐标
        int lineHeight = 0;

        int lineNum = 0;//当前行的下标
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            //剩余空间不足
            if (lineLeft + childWidth + getPaddingRight() > parentWidth) {
                //进行换行
                lineLeft = getPaddingLeft();
                //更新位置
                lineTop += lineHeight + verticalSpacing;
                lineHeight = 0;
                lineNum = 0;
            }
            //放置 每个元素
            child.layout(lineLeft + params.leftMargin,
                    lineTop + params.topMargin,
                    lineLeft + params.leftMargin + child.getMeasuredWidth(),
                    lineTop + params.topMargin + child.getMeasuredHeight());

            //更新 水平方向的偏移，元素的高度
            lineLeft += childWidth;
            // Row height is the tallest child including its vertical margins, and it steps lineTop
            // at the next break.
            lineHeight = Math.max(lineHeight, params.topMargin + child.getMeasuredHeight() + params.bottomMargin);
            if (lineNum != childCount - 1)
                lineLeft += horizontalSpacing;

            lineNum++;
        }
    }


    //返回带外边距的 Params
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // All three overrides return MarginLayoutParams, which the casts in onMeasure and onLayout
        // and measureChildWithMargins need, whether a child comes from XML, from addView without
        // params, or with other params.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
