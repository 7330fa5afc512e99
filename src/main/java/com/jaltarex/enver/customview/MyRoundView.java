package com.jaltarex.enver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltarex.enver.utils.Utils;

/**
 * 圆环进度：底环一种颜色，进度弧另一种颜色，进度 0~1
 */
public class MyRoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int ringColor;
    private int progressColor;
    private float progress;

    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Utils.dip2px(8));
    }

    public void setColor(int ringColor, int progressColor) {
        this.ringColor = ringColor;
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the full stroke width so the stroke, which is centred on the oval, stays inside
        // the view.
        float inset = paint.getStrokeWidth();
        RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(ringColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(progressColor);
        // Starts at -90, the top, and sweeps clockwise: progress 0.25 draws 90 degrees. Nothing
        // clamps progress, so values above 1 just overlap the full ring.
        canvas.drawArc(oval, -90, 360 * progress, false, paint);
    }
}
