/*
 * Draws five stars in a row, filled up to a score that may be fractional, and on a clickable bar
 * lets a touch pick a whole number of stars. setSelectStar and onTouchEvent both store the score
 * in rates and invalidate. onDraw reads the score back: for each star, buildStar traces the shared
 * starPath at that star's slot, and onDraw fills it in normalColor, then again in selectColor
 * clipped to the star's filled share. onMeasure asks for five stars and four gaps plus padding.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordevel.app.util.DensityUtil;

/**
 * 五星评分条。setSelectStar 显示分数（可有小数）；布局设了 android:clickable="true" 时可点选星数
 */
public class RateBarView extends View {

    private static final int STAR_COUNT = 5;

    private Paint paint;
    private Path starPath;
    private int starSize;
    private int starSpacing;
    private int normalColor = Color.parseColor("#E0E4EB");
    private int selectColor = Color.parseColor("#FFB400");
    /**
     * Stored as given with no range check; onDraw clamps each star's share to 0..1, so any score
     * from 5 up fills every star and any from 0 down fills none.
     */
    private float rates;

    public RateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        starPath = new Path();
        starSize = DensityUtil.dp2px(context, 15.0F);
        starSpacing = DensityUtil.dp2px(context, 4.0F);
    }

    /**
     * 设置选中的星数，例如 3.5 表示三颗半
     */
    public void setSelectStar(float star) {
        rates = star;
        invalidate();
    }

    /**
     * 当前选中的星数
     */
    public float getRates() {
        return rates;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With starSize 15 px and starSpacing 4 px this asks for 5*15 + 4*4 = 91 px plus padding;
        // resolveSize then gives way to an exact or smaller at-most spec.
        int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing;
        int height = getPaddingTop() + getPaddingBottom() + starSize;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            int left = getPaddingLeft() + i * (starSize + starSpacing);
            buildStar(left, top);
            paint.setColor(normalColor);
            canvas.drawPath(starPath, paint);
            // The selected part of this star, 0 to 1, is drawn over it clipped from the left.
            float part = Math.min(1.0F, Math.max(0.0F, rates - i));
            // For rates 3.5 the fourth star (i = 3) gets part 0.5 and is filled over its left
            // half, while the fifth gets 0 (clamped from -0.5) and stays unfilled.
            if (part > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + starSize * part, top + starSize);
                paint.setColor(selectColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    private void buildStar(int left, int top) {
        float radius = starSize / 2.0F;
        float inner = radius * 0.4F;
        float cx = left + radius;
        float cy = top + radius;
        starPath.reset();
        // Ten points alternating outer and inner radius, starting at the top.
        for (int i = 0; i < 10; i++) {
            float r = i % 2 == 0 ? radius : inner;
            // Steps of 36 degrees from -90, so even points lie on the outer radius starting
            // straight above the centre, and odd points lie between them at 0.4 of it.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Display-only bars (not clickable) ignore touches.
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Touching anywhere on a star selects up to and including that star, at least one.
            int star = (int) ((event.getX() - getPaddingLeft()) / (starSize + starSpacing)) + 1;
            // A gap counts toward the star before it because the pitch is starSize + starSpacing:
            // with 15 px stars and 4 px gaps, x = 40 past the padding gives (int) (40 / 19) + 1 =
            // 3 stars; touches left of the padding or past the last star are clamped to 1 or 5.
            star = Math.max(1, Math.min(STAR_COUNT, star));
            if (star != rates) {
                setSelectStar(star);
            }
        }
        return true;
    }
}
