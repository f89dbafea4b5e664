/*
 * Draws a progress ring: a disc of 40dp radius, then an arc along the view's edge that starts at
 * the bottom and sweeps with the progress, then a white 35dp disc on top that hides all but the
 * outer band. setProgress turns a percentage into the sweep and redraws.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lordevel.app.R;
import com.lordevel.app.util.DensityUtil;

public class CircleProgress extends View {

    private int outerRadius;
    private int innerRadius;
    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private int strokeWidth;
    private float progressSweep;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initParams(context, attrs);
    }

    private void initParams(Context context, AttributeSet attrs) {
        paint = new Paint();
        outerRadius = DensityUtil.dp2px(context, 40);
        innerRadius = DensityUtil.dp2px(context, 35);
        strokeWidth = DensityUtil.dp2px(context, 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached here for onDraw, which centres both discs on these values.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Resources resources = getResources();
        // Reset before each shape so the arc's stroke style does not carry into the filled discs.
        paint.reset();
        //outer circle
        paint.setAntiAlias(true);
        paint.setColor(resources.getColor(R.color.main_bg));
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, outerRadius, paint);
        //ring
        paint.reset();
        paint.setColor(resources.getColor(R.color.colorAccent));
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        // strokeWidth / 2 is integer division, so 15 px gives 7, not 7.5. Insetting by it keeps
        // the stroke inside the view.
        float arcHalfWidth = strokeWidth / 2;
        canvas.drawArc(new RectF(arcHalfWidth,
                        arcHalfWidth,
                        viewWidth - arcHalfWidth,
                        viewHeight - arcHalfWidth),
                90, progressSweep, false, paint);
        //inner circle
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(resources.getColor(R.color.white));
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, innerRadius, paint);
    }

    public void setProgress(int percent) {
        // Example: 50 percent gives 180 degrees and 100 gives 360; values over 100 are not
        // clamped.
        progressSweep = (float) (percent * 3.6);
        invalidate();
    }
}
