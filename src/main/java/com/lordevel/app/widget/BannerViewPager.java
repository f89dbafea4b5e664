/*
 * Hosts a centred ViewPager sized from the screen width at a fixed 668:348 ratio, with clipping
 * turned off and a negative page margin so neighbouring pages show beside the current one. Pages
 * are scaled by AccordionTransformer, and a PagerScroller is attached to the pager at creation.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.lordevel.app.util.DensityUtil;
import com.lordevel.app.util.ScreenUtil;

public class BannerViewPager extends FrameLayout {

    private int designWidth = 668;
    private int designHeight = 348;
    private ViewPager viewPager;
    private Context context;
    private int currentItem;
    private PagerScroller autoScroller;

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViewPager();
    }

    public BannerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViewPager() {
        // Both this frame and the pager turn clipping off, so side pages can be drawn outside the
        // pager's bounds.
        setClipChildren(false);

        viewPager = new ViewPager(context);

        int vpWidth = ScreenUtil.getDisplayMetrics(context).widthPixels - 2 * DensityUtil.dp2px(context, 20);
        // Example: a 1080 px screen at density 3 gives width 1080 − 120 = 960 and height 960 × 348
        // / 668 = 500 after integer division.
        int vpHeight = vpWidth * designHeight / designWidth;
        FrameLayout.LayoutParams params = new LayoutParams(vpWidth, vpHeight);
        params.gravity = Gravity.CENTER;
        viewPager.setLayoutParams(params);
        viewPager.setClipChildren(false);

        viewPager.setOffscreenPageLimit(3);

        // A negative margin of 10dp makes adjacent pages overlap.
        int marginWithPx = DensityUtil.dp2px(context, -10);
        viewPager.setPageMargin(marginWithPx);

        viewPager.setPageTransformer(false, new AccordionTransformer());

        autoScroller = new PagerScroller(context);
        autoScroller.attachTo(viewPager);

        addView(viewPager);
    }


    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        viewPager.setCurrentItem(item);
    }

}
