/*
 * Shows a label on the left, read from android:text, and a value on the right that callers set
 * through setRightText.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 左边标题、右边内容的文字条目
 */
public class TextLeftRightView extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.text};

    private TextView rightView;

    public TextLeftRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView leftView = new TextView(context);
        rightView = new TextView(context);

        // The label on the left comes from android:text in the layout.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // A layout without android:text leaves the label empty.
        leftView.setText(a.getText(0));
        a.recycle();

        rightView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 gives the value all the space the label leaves, and its right
        // gravity pins the text to the row's right edge.
        addView(rightView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setRightText(String text) {
        rightView.setText(text);
    }
}
