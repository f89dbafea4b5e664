/*
 * A code entry field. A hidden EditText takes all keyboard input, while a row of non-focusable
 * TextViews each shows one entered value. TextChangeWatcher passes typed text to setText, which
 * fills the first empty box, and then the EditText is emptied again. The delete key calls
 * removeLastCode, which clears the last filled box. Boxes get focusedBackground when they are the
 * next to fill and normalBackground otherwise. setEtNumber rebuilds the boxes for a new count.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordevel.app.R;
import com.lordevel.app.StyleableAttrs;

/**
 * 验证码输入界面
 */
public class VerificationCodeView extends RelativeLayout {

    private LinearLayout codeContainer;

    //自定义属性
    private int codeCount; //验证码数量
    private Drawable dividerDrawable; //分割线
    private float codeTextSize; //验证码的字体大小
    private int codeSize; //验证码大小
    private int codeTextColor; //验证码文字颜色
    private Drawable focusedBackground; //光标所在位置背景
    private Drawable normalBackground; //普通状态背景

    private TextView[] codeViews;
    private EditText editText;

    /**
     * Notified once for each box filled or cleared; may be null.
     */
    private InputCompleteListener completeListener;
    /**
     * Kept in a field so setEtNumber can remove the same instance before it is registered again.
     */
    private TextChangeWatcher textWatcher = new TextChangeWatcher();

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_identifying_code, this);
        codeContainer = (LinearLayout) findViewById(R.id.container_et);
        editText = (EditText) findViewById(R.id.et);

        // Indices 0 to 6 are positions in StyleableAttrs.Styleable.VerificationCodeView. Each
        // default applies when that attribute is absent: one box, 42 px boxes, 16 sp text
        // converted to px (32 px at a scale of 2.0), and black text.
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.VerificationCodeView, defStyleAttr, 0);
        codeCount = ta.getInteger(3, 1);
        this.codeSize = ta.getDimensionPixelSize(6, 42);
        this.dividerDrawable = ta.getDrawable(2);
        this.codeTextSize = ta.getDimensionPixelSize(5, (int) spToPx(16, context));
        this.codeTextColor = ta.getColor(4, Color.BLACK);

        this.focusedBackground = ta.getDrawable(0);
        this.normalBackground = ta.getDrawable(1);

        // The array is released once every value has been copied into fields.
        ta.recycle();

        // Missing drawables fall back to the app's own shapes, so the later code never sees them
        // as null.
        if (dividerDrawable == null) {
            dividerDrawable = context.getResources().getDrawable(R.drawable.shape_divider_identifying);
        }

        if (focusedBackground == null) {
            focusedBackground = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_focus);
        }

        if (normalBackground == null) {
            normalBackground = context.getResources().getDrawable(R.drawable.shape_icv_et_bg_normal);
        }

        // This must run after the views are found and the fields are set, because setupViews reads
        // all of them.
        setupViews();
    }

    private void setupViews() {
        // The order matters: styleCodeViews creates the codeViews array, addCodeViews places it,
        // and then the listeners are attached.
        this.styleCodeViews(getContext(), codeCount, codeSize, dividerDrawable, codeTextSize, codeTextColor);
        this.addCodeViews(codeViews);
        this.registerListeners();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height mode of AT_MOST is turned into an exact 50 dp. EXACTLY and UNSPECIFIED specs
        // pass through unchanged.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) dpToPx(50, getContext()), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Exposes the hidden EditText, the only view that takes focus and input.
     */
    public EditText getEt() {
        return editText;
    }

    /**
     * 初始化样式
     */
    private void styleCodeViews(Context context, int codeCount, int codeSize,
                                Drawable dDrawable, float codeTextSize, int codeTextColor) {
        //隐藏et的光标
        editText.setCursorVisible(false);
        //设置et的文本长度跟codeCount一致
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeCount)});
        //设置分隔符
        if (dDrawable != null) {
            // The bounds are set to the drawable's minimum size before it is used as the
            // container's divider.
            dDrawable.setBounds(0, 0, dDrawable.getMinimumWidth(),
                    dDrawable.getMinimumHeight());
            codeContainer.setDividerDrawable(dDrawable);
        }

        //生成验证码的文本框
        codeViews = new TextView[codeCount];
        // Creates codeCount boxes of codeSize by codeSize px, with text size given in raw px.
        for (int i = 0; i < codeViews.length; i++) {
            // 单个code控件
            TextView tv = new TextView(context);
            // 设置code文本字号、颜色
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, codeTextSize);
            tv.setTextColor(codeTextColor);

            // 根据长、宽来决定code控件的长、宽
            tv.setWidth(codeSize);
            tv.setHeight(codeSize);

            // Input fills from index 0, so only the first box starts with the focused background.
            if (i == 0) {
                tv.setBackgroundDrawable(focusedBackground);
            } else {
                tv.setBackgroundDrawable(normalBackground);
            }

            // 设置居中样式
            tv.setGravity(Gravity.CENTER);
            // 设置无法直接“输入”，即不能获取焦点。
            // 焦点全部由“隐藏的EditText”获取
            tv.setFocusable(false);

            codeViews[i] = tv;
        }
    }

    private void addCodeViews(TextView[] codeViews) {
        for (int i = 0; i < codeViews.length; i++) {
            codeContainer.addView(codeViews[i]);
        }
    }

    /**
     * 注册各种监听器
     */
    private void registerListeners() {
        editText.addTextChangedListener(textWatcher);
        //按下删除键时删除最后一个验证码
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete is consumed on key down even when every box is empty, so the EditText
                // never handles it.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    removeLastCode();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 设置上输入内容的验证码
     */
    private void setText(String text) {
        // Scans from the start for the first box whose trimmed text is empty and puts the whole
        // text there. When every box is filled, nothing happens and the input is lost. Example:
        // with 4 boxes holding "1", "2", "", "" and text "7", box 2 gets "7" and the normal
        // background, and box 3 gets the focused background.
        for (int i = 0; i < codeViews.length; i++) {
            TextView tv = codeViews[i];
            if (tv.getText().toString().trim().equals("")) {
                tv.setText(text);

                if (completeListener != null) {
                    completeListener.onCodeAdded();
                }

                tv.setBackgroundDrawable(normalBackground);

                //设置下一个的验证码的状态
                if (i < codeCount - 1) {
                    codeViews[i + 1].setBackgroundDrawable(focusedBackground);
                }

                break;
            }
        }
    }

    /**
     * 删除最后一个验证码
     */
    private void removeLastCode() {
        // Scans from the end for the last non-empty box, clears it and marks it focused, then
        // resets the box after it to normal. Example: "1", "2", "3", "" clears box 2, and box 3
        // goes back to normal. With all boxes empty, no callback fires.
        for (int i = codeViews.length - 1; i >= 0; i--) {
            TextView tv = codeViews[i];

            if (!tv.getText().toString().trim().equals("")) {
                tv.setText("");

                if (completeListener != null) {
                    completeListener.onCodeRemoved();
                }

                //设置当前的验证码的状态
                tv.setBackgroundDrawable(focusedBackground);

                if (i < codeCount - 1) {
                    codeViews[i + 1].setBackgroundDrawable(normalBackground);
                }

                break;
            }
        }
    }

    /**
     * 获取输入的验证码
     */
    public String getInputContent() {
        // Joins the trimmed box texts in order. Empty boxes add nothing, so the result can be
        // shorter than codeCount.
        StringBuffer sb = new StringBuffer();

        for (TextView tv : codeViews) {
            sb.append(tv.getText().toString().trim());
        }

        return sb.toString();
    }

    /**
     * Any entered values are discarded, because the boxes are rebuilt from scratch.
     */
    public void setEtNumber(int etNumber) {
        this.codeCount = etNumber;
        // registerListeners adds the watcher again, so it is removed first to avoid running twice.
        // setOnKeyListener replaces the key listener, so that one needs no removal.
        editText.removeTextChangedListener(textWatcher);
        this.codeContainer.removeAllViews();
        setupViews();
    }

    public int getEtNumber() {
        return this.codeCount;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.completeListener = listener;
    }


    public interface InputCompleteListener {

        void onCodeAdded();

        void onCodeRemoved();
    }

    /**
     * 验证码输入变化监听器
     *
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The LengthFilter caps the text at codeCount characters, and the whole string goes
            // into one box.
            String content = s.toString();

            // Emptying the EditText runs this method again with "", and this check skips that
            // second pass.
            if (content != null && !content.equals("")) {
                setText(content);
                editText.setText("");
            }
        }
    }

    /**
     * Converts using the device density; it is used for the forced 50 dp height.
     */
    public float dpToPx(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public float spToPx(float sp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }
}
