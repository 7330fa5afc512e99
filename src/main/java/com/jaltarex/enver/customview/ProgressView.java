/*
 * Animates an orange arc that grows clockwise from the top to a fraction of a full circle.
 * setProgressValue fixes the target angle and the step size. run then advances progress step by
 * step and redraws until it reaches the target. run is meant for a worker thread, since it sleeps
 * and redraws through postInvalidate.
 */
package com.jaltarex.enver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jaltarex.enver.R;
import com.jaltarex.enver.utils.Utils;

/**
 * 进度
 */
public class ProgressView extends View implements Runnable {

    private int runWidth;// 圆弧宽度
    private Paint mPaint;
    private RectF rectF;
    private float progress;
    private float progressUnit;// 进度走一格的角度
    private float max;// 最大角度

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        rectF = new RectF();
        mPaint = new Paint();
        mPaint.setColor(Utils.getColor(R.color.orange_color));
        mPaint.setStyle(Paint.Style.STROKE);
        runWidth = Utils.dip2px(10);// dp转px
        mPaint.setStrokeWidth(runWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(rectF, -90, progress, false, mPaint);// -90 代表从顶部开始画圆弧
    }

    public void setProgressValue(float max, float progress) {
        // For max 200 and progress 50 the target is 90 degrees. Each of about 120 steps then adds
        // 0.75 degrees, which takes roughly 1.2 seconds at 10 ms per step.
        this.max = progress / max * 360;
        progressUnit = this.max / 120;
    }

    @Override
    public void run() {
        // Insetting by the stroke width keeps the thick arc stroke inside the view bounds.
        rectF.set(runWidth, runWidth, getRight()-getLeft()-runWidth, getBottom() - getTop() - runWidth);
        progress = 0;
        while (progress < max) {
            progress += progressUnit;
            postInvalidate();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // The summed float steps can pass the target, so progress is clamped to it before the
        // final redraw.
        if (progress >= max) {
            progress = max;
        }
        postInvalidate();
    }
}
