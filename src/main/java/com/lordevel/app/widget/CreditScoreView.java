/*
 * Draws a score gauge: a full track arc in normalColor, then a highlight arc from the same start
 * whose sweep follows the score. animateToScore runs a ValueAnimator from 1 up to the score,
 * capped at maxScore. On each frame it reports the value to the listener, converts it to a sweep
 * angle and redraws. Angles, limits, colours, stroke width and duration come from styled
 * attributes, and setters change them in code.
 */
package com.lordevel.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.lordevel.app.StyleableAttrs;
import com.lordevel.app.util.DensityUtil;

public class CreditScoreView extends View {

    private Paint paint;
    private int maxScore = 850;
    private int startAngle = 135;
    private int maxAngle = 270;
    private int normalColor;
    private int selectColor;
    private int strokeWidth;
    private int sweepAngle;
    private int duration;
    private ScoreProgressListener scoreListener;


    public CreditScoreView(Context context) {
        this(context, null);
    }

    public CreditScoreView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CreditScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        strokeWidth = DensityUtil.dp2px(getContext(), 7);

        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.Styleable.CreditScoreView);
        // Indexes into the styleable array: 0 duration, 1 max angle, 2 max score, 3 normal colour,
        // 4 select colour, 5 start angle, 6 stroke width.
        startAngle = a.getInt(5, 135);
        maxAngle = a.getInt(1, 270);
        maxScore = a.getInt(2, 850);
        normalColor = a.getColor(3, 0);
        selectColor = a.getColor(4, 0);
        // This overrides the 7dp set above only when the attribute is present.
        strokeWidth = (int) a.getDimension(6, strokeWidth);
        duration = a.getInteger(0, 1000);
        a.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int viewWidth = getMeasuredWidth();
        int viewHeight = getMeasuredHeight();

        paint.setColor(normalColor);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        //draw item
        RectF arcRectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        // With the defaults the track runs from 135 to 405 degrees, clockwise from three o'clock,
        // which leaves a 90 degree gap at the bottom.
        canvas.drawArc(arcRectF, startAngle, maxAngle, false, paint);
        //draw highlight
        paint.setColor(selectColor);
        canvas.drawArc(arcRectF, startAngle, sweepAngle, false, paint);
    }

    public void animateToScore(int score) {
        // maxScore must not be 0, since each frame divides by it.
        ValueAnimator animator = ValueAnimator.ofInt(1, score > maxScore ? maxScore : score);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = Integer.parseInt(animation.getAnimatedValue().toString());
                if (scoreListener != null) scoreListener.onScoreChanged(value);
                // Multiplying before dividing keeps precision in integer math: with 270 and 850, a
                // value of 425 gives 135, where dividing 425 / 850 first would give 0.
                sweepAngle = maxAngle * value / maxScore;
                invalidate();
            }
        });
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    /**
     * Takes a colour resource id, unlike the attributes, which give colour values. None of the
     * setters redraw, so changes show at the next draw.
     */
    public void setSelectColor(int colorRes) {
        this.selectColor = getResources().getColor(colorRes);
    }

    public void setNormalColor(int colorRes) {
        this.normalColor = getResources().getColor(colorRes);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }

    public void setMaxAngle(int maxAngle) {
        this.maxAngle = maxAngle;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOnScoreProgressListener(ScoreProgressListener listener) {
        this.scoreListener = listener;
    }

    public interface ScoreProgressListener {
        void onScoreChanged(int score);
    }
}
