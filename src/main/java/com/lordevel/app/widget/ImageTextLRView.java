package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordevel.app.R;

/**
 * 左边文字、右边选择结果加图片的条目（用于选择类表单项）
 */
public class ImageTextLRView extends LinearLayout {

    /**
     * android:src then android:text, in ascending attribute id order as obtainStyledAttributes
     * requires.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text};

    private TextView rightView;

    public ImageTextLRView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView leftView = new TextView(context);
        rightView = new TextView(context);
        ImageView imageView = new ImageView(context);

        // The layout gives the label as android:text and the image as android:src.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        imageView.setImageDrawable(a.getDrawable(0));
        leftView.setText(a.getText(1));
        a.recycle();

        // Until a choice is made the right side shows the "choose" text; callers compare against
        // that same string to tell an unset row.
        rightView.setText(R.string.choose);
        rightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }

    public void setRightText(int resId) {
        rightView.setText(resId);
    }

    public String getRightText() {
        return rightView.getText().toString();
    }
}
