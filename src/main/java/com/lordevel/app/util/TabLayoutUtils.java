/*
 * Resizes each tab of a TabLayout to the width of its text and spaces the tabs with side margins.
 * The margins either split the screen width evenly or use a given value. Both methods post their
 * work to the TabLayout so it runs after the current layout pass. They take the first child as the
 * strip of tab views and reach each tab's text view by reflection on the field mTextView.
 */
package com.lordevel.app.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * @Description:调整TabLayout宽度
 */
public class TabLayoutUtils {

    /**
     * 重新调整tablayout的宽度
     */
    public static void adjustTabWidth(final TabLayout tabLayout) {
        // Read before posting; the full display width is used, not the TabLayout's own width.
        final int screenWidth = ScreenUtil.getDisplayMetrics(tabLayout.getContext()).widthPixels;
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    // At least one tab is required, since partWidth divides by the count.
                    int tabCount = mTabStrip.getChildCount();
                    int partWidth = screenWidth / tabCount;
                    for (int i = 0; i < tabCount; i++) {
                        View child = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field field_mTextView = child.getClass().getDeclaredField("mTextView");
                        // getDeclaredField above only sees fields declared on the tab view's own
                        // class. On a subclass it throws NoSuchFieldException, which is caught and
                        // ends the loop, with earlier tabs already changed.
                        field_mTextView.setAccessible(true);

                        TextView ObjectTextView = (TextView) field_mTextView.get(child);
                        // Clearing padding makes the tab exactly as wide as its text.
                        child.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度
                        int width = ObjectTextView.getWidth();

                        int margin;
                        if (width == 0) {
                            // A text view not yet laid out reports 0; measure(0, 0) passes
                            // UNSPECIFIED specs, giving its natural width.
                            ObjectTextView.measure(0, 0);
                            width = ObjectTextView.getMeasuredWidth();
                        }
                        // Example: 1080 px across 3 tabs gives partWidth 360, so text 120 px wide
                        // gets 120 px on each side. Text wider than partWidth gives a negative
                        // margin.
                        margin = (partWidth - width) / 2;

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();

                        params.width = width;

                        //左右外边距
                        params.leftMargin = margin;
                        params.rightMargin = margin;

                        child.setLayoutParams(params);

                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 重新调整tablayout的宽度并设置指定margin
     */
    public static void adjustTabMargin(final TabLayout tabLayout, final int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int tabCount = mTabStrip.getChildCount();
                    for (int i = 0; i < tabCount; i++) {
                        View child = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field field_mTextView = child.getClass().getDeclaredField("mTextView");
                        field_mTextView.setAccessible(true);

                        TextView ObjectTextView = (TextView) field_mTextView.get(child);
                        child.setPadding(0, 0, 0, 0);
                        int width = ObjectTextView.getWidth();

                        if (width == 0) {
                            ObjectTextView.measure(0, 0);
                            width = ObjectTextView.getMeasuredWidth();
                        }

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = width;
                        // Unlike adjustTabWidth, every tab gets the same fixed margin on each
                        // side, whatever the screen width.
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        child.setLayoutParams(params);

                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
