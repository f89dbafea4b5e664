/*
 * Image view whose clicks go through its own listener interface, which receives the clicked view.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 页面上的浮动活动图片
 */
public class FloatImageView extends AppCompatImageView {

    public FloatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置浮动图片点击监听
     */
    public void setOnFloatImageClickListener(final OnFloatImageClickListener listener) {
        // Each call replaces the previous click listener; setOnClickListener also makes the view
        // clickable, so with a null listener taps are consumed and do nothing.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFloatImageClick(v);
                }
            }
        });
    }

    public interface OnFloatImageClickListener {
        /**
         * 浮动图片点击
         */
        void onFloatImageClick(View v);
    }
}
