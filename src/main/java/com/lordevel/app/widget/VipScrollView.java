/*
 * A HorizontalScrollView whose onTouchEvent always returns false without calling super, so touches
 * never drag it. Its position changes only when code scrolls it.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 自定义滚动区域的滚动规则(禁止手动滚动)
 */
public class VipScrollView extends HorizontalScrollView {

    public VipScrollView(Context context) {
        this(context, null);
    }

    public VipScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Skipping super means the base class's drag and fling handling never runs.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //禁用这个滚动盒子的手动滚动
        return false;
    }
}
