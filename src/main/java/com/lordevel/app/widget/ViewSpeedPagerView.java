/*
 * A ViewPager whose page scrolls all take `duration` ms (600) with a decelerating curve. The
 * constructor uses reflection to swap the private mScroller for a DurationScroller. Touch paging
 * is off until setPagingEnabled(true), so by default pages change only through code.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定翻页滑动时长、可禁用手动翻页的自定义viewpager
 */
public class ViewSpeedPagerView extends ViewPager {
    /**
     * False by default, so swipes are ignored until enabled.
     */
    private boolean pagingEnabled = false;
    private int duration = 600;

    public ViewSpeedPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        replaceScroller(context);
    }

    /**
     * If reflection fails, the trace is printed and the stock scroller stays in place.
     */
    private void replaceScroller(Context context) {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new DurationScroller(context, new DecelerateInterpolator()));
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The && short-circuits, so while paging is disabled the base class never sees the event
        // and false is returned.
        return this.pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.pagingEnabled && super.onInterceptTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    public void setDuration(int duration) {
    }

    /**
     * A non-static inner class, so it can read the outer duration. Both startScroll overloads
     * replace the caller's duration with it.
     */
    class DurationScroller extends Scroller {
        public DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, ViewSpeedPagerView.this.duration);
        }
    }
}
