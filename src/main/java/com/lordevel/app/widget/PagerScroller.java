/*
 * A Scroller that ignores the requested duration and runs every scroll for 500 ms. attachTo puts
 * it into a ViewPager by setting the pager's private mScroller field through reflection, so that
 * pager's page changes use this timing.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 将ViewPager切换时长固定为500ms的Scroller
 */
public class PagerScroller extends Scroller {
    public PagerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped in favour of the fixed 500 ms.
        super.startScroll(startX, startY, dx, dy, 500);
    }

    /**
     * 通过反射替换ViewPager的mScroller
     */
    public void attachTo(ViewPager viewPager) {

        // If the field lookup or the assignment throws, the trace is printed and the pager keeps
        // its own scroller.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
