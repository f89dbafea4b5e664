/*
 * Draws a six-cell password box over the EditText: a border, dividers between the cells, and a
 * black dot in each cell that holds a character. onTextChanged records the text length, redraws,
 * and hands the full text to the listener when that length equals maxLength.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.lordevel.app.R;
import com.lordevel.app.util.DensityUtil;

/**
 * 输入银行密码的控件
 */

public class BankPwdEditView extends AppCompatEditText {

    private int maxLength = 6;
    private int filledCount;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private InputCompleteListener inputCompleteListener;

    public BankPwdEditView(Context context) {
        super(context);
        initPaint();
    }

    public BankPwdEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BankPwdEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        //draw border
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.color_979797));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // Starting at 1 keeps the 1 px left and top strokes inside the canvas.
        canvas.drawRect(new RectF(1, 1, viewWidth, viewHeight), paint);
        //draw divisions
        int lineStartXPart = viewWidth / maxLength;
        for (int i = 1; i < maxLength; i++) {
            canvas.drawLine(lineStartXPart * i, 0, lineStartXPart * i, viewHeight, paint);
        }
        //draw input dots
        int dotRadius = DensityUtil.dp2px(getContext(), 10) / 2;
        for (int i = 0; i < filledCount; i++) {
            // Centre of cell i; with 100 px cells the third dot (i = 2) sits at x = 250.
            int circleX = lineStartXPart * i + lineStartXPart / 2;
            int circleY = viewHeight / 2;
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(circleX, circleY, dotRadius, paint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        filledCount = text.length();
        invalidate();
        // Fires each time the length becomes exactly maxLength, so deleting one character and
        // typing it again reports again.
        if (inputCompleteListener != null && filledCount == maxLength) {
            inputCompleteListener.onInputComplete(text.toString());
        }
    }

    public void clearInput() {
        // setText runs onTextChanged, which resets the dot count to 0 and redraws.
        setText("");
    }

    public interface InputCompleteListener {
        void onInputComplete(String pwd);
    }

    public void setOnInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }


}
