/*
 * Stacks two centred TextViews: a value on top that callers set through setTopText and a title
 * below read from android:text.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 上边数值、下边标题的文字条目
 */
public class TextTopBottomView extends LinearLayout {

    private static final int[] ATTRS = {android.R.attr.text};

    private TextView topView;

    public TextTopBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        // CENTER centres each line horizontally and the pair vertically inside the view.
        setGravity(Gravity.CENTER);

        topView = new TextView(context);
        TextView bottomView = new TextView(context);

        // The title below comes from android:text in the layout; the value above is set in code.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        bottomView.setText(a.getText(0));
        a.recycle();

        // The order of addView sets the stacking, so topView, added first, sits above the title.
        addView(topView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTopText(String text) {
        topView.setText(text);
    }
}
