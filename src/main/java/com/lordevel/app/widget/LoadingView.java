/*
 * Builds in code a centred column with a spinner and a white caption on a translucent black
 * background; setText fills the caption and hide takes the whole view out of the layout.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordevel.app.util.DensityUtil;

/**
 * 加载中视图：转圈加提示文字，盖在页面内容上
 */
public class LoadingView extends LinearLayout {

    private TextView textView;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int padding = DensityUtil.dp2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        // An alpha of 0x99 is 153 of 255, about 60 % opaque black, so the page behind stays
        // faintly visible.
        setBackgroundColor(Color.parseColor("#99000000"));

        ProgressBar progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The text stays empty until setText, so a bare spinner shows by default.
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // An 8 dp gap separates spinner and caption; the caption is added even while its text is
        // empty.
        textParams.topMargin = DensityUtil.dp2px(context, 8.0F);
        addView(textView, textParams);
    }

    /**
     * 设置提示文字
     */
    public void setText(int resId) {
        textView.setText(resId);
    }

    /**
     * 隐藏加载视图，与 setVisibility(View.GONE) 相同
     */
    public void hide() {
        // GONE, unlike INVISIBLE, also frees the view's space in the layout.
        setVisibility(GONE);
    }
}
