/*
 * Builds a one-line input row of a label, an EditText that takes the leftover width and an image,
 * filled from android:text, android:hint and android:src when the view is inflated. Only the
 * EditText is kept afterwards, and setInputText, getText and setMaxLength all act on it.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 左边文字、中间输入框、右边图片的输入条目
 */
public class TextEditImageView extends LinearLayout {

    /**
     * android:src, android:text and android:hint, in ascending attribute id order as
     * obtainStyledAttributes requires.
     */
    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.hint};

    private EditText editText;

    public TextEditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        TextView textView = new TextView(context);
        editText = new EditText(context);
        ImageView imageView = new ImageView(context);

        // Label, input hint and image come from android:text, android:hint and android:src.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // Indexes 0, 1 and 2 follow the order of ATTRS; an attribute the layout leaves out gives
        // null here.
        imageView.setImageDrawable(a.getDrawable(0));
        textView.setText(a.getText(1));
        editText.setHint(a.getText(2));
        a.recycle();

        editText.setSingleLine(true);
        // With no background the field draws none of the EditText's own frame or underline inside
        // the row.
        editText.setBackgroundDrawable(null);

        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置输入框文字
     */
    public void setInputText(String text) {
        editText.setText(text);
    }

    /**
     * 输入框文字，未去空格
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 限制输入框最大长度
     */
    public void setMaxLength(int maxLength) {
        // setFilters replaces the whole filter list, so each call leaves only the latest length
        // limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
