/*
 * Draws the letters A to Z in equal cells down its height and turns touches into letter events. A
 * down or move maps the finger's y to a cell and reports the letter only when the cell changes; up
 * or cancel resets touchIndex and reports a release.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordevel.app.util.DensityUtil;

/**
 * 侧边字母索引条，A-Z
 */
public class LetterView extends View {

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private Paint paint;
    /**
     * Index of the letter under the finger, -1 when not touched.
     */
    private int touchIndex = -1;
    private OnLetterListener listener;

    public LetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextSize(DensityUtil.dp2px(context, 12.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        setMinimumWidth(DensityUtil.dp2px(context, 20.0F));
    }

    public void setOnLetterListener(OnLetterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Float division spreads the height evenly; for example, a 520 px view gives 26 cells of
        // 20 px.
        float cellHeight = (float) getHeight() / letters.length;
        float x = getWidth() / 2.0F;
        // ascent is negative and descent positive, so cellHeight minus both, halved, places the
        // baseline so that the glyph box sits in the middle of the cell.
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Each letter is centred vertically in its own cell.
        float offset = (cellHeight - fm.ascent - fm.descent) / 2;
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], x, cellHeight * i + offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Example: height 520 and y 130 give 130 / 520 * 26 = 6.5, truncated to 6, the letter
            // G.
            int index = (int) (event.getY() / getHeight() * letters.length);
            // A move can leave the view, giving a negative y or one past the height, so the index
            // is clamped to 0..25.
            index = Math.max(0, Math.min(letters.length - 1, index));
            // Reported once per letter, not on every move inside the same cell.
            if (index != touchIndex) {
                touchIndex = index;
                if (listener != null) {
                    listener.onLetterChanged(letters[index]);
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchIndex = -1;
            if (listener != null) {
                listener.onLetterReleased();
            }
        }
        // Consuming every event, down included, keeps the gesture's move and up events coming to
        // this view.
        return true;
    }

    public interface OnLetterListener {
        /**
         * 手指移到某个字母上
         */
        void onLetterChanged(String letter);

        /**
         * 手指离开索引条
         */
        void onLetterReleased();
    }
}
