/*
 * Draws a horizontal dashed line along the view's top edge, 3 px thick in a fixed light colour, as
 * long as the screen is wide whatever the view's own width.
 */
package com.lordevel.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.lordevel.app.util.ScreenUtil;

public class DashLine extends View {
    private Context context;
    private int dashLength = 10;
    private Paint paint;
    private PathEffect pathEffect;
    private Path path;

    public DashLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        path = new Path();
        // 10 px dashes with 10 px gaps; the phase of 1 offsets the pattern by 1 px.
        pathEffect = new DashPathEffect(new float[]{dashLength, dashLength, dashLength, dashLength}, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#E0E4EB"));
        paint.setStrokeWidth(3);
        // Cleared on each draw, otherwise the path would keep growing with every draw.
        path.reset();
        int screenWidth = ScreenUtil.getDisplayMetrics(getContext()).widthPixels;
        path.lineTo(screenWidth, 0);
        paint.setPathEffect(pathEffect);
        canvas.drawPath(path, paint);
    }
}
