package com.lordevel.app.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 页面切换动画基类，子类在 onTransform 里变换页面
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * position is the page's offset from the centre: 0 is the current page, -1 one page left,
     * 1 one page right.
     */
    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
