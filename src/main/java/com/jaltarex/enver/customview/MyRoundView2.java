/*
 * Draws a gauge of 60 tick marks spread over an arc around the view centre, with the first number
 * ticks drawn as filled progress. setNumber converts a value and a maximum into a tick count and
 * requests a redraw. onDraw recomputes the geometry from the current size on every draw.
 */
package com.jaltarex.enver.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jaltarex.enver.R;
import com.jaltarex.enver.utils.L;
import com.jaltarex.enver.utils.Utils;

/**
 * 自制圆形进度条 带刻度
 */

public class MyRoundView2 extends View {

    private Paint mPaint;
    private Paint paint2;
    private Paint paint3;
    private Paint paint4;

    private RectF oval;
    private int number = 0;
    private int maxnumber = 60;
    int radius;
    int centerX;
    int centerY;

    public MyRoundView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public MyRoundView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyRoundView2(Context context) {
        super(context);
        init();
    }

    public void init() {
        mPaint = new Paint();
        paint2 = new Paint();
        paint3 = new Paint();
        paint4 = new Paint();
        oval = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = getWidth()/2;
        centerY = getHeight()/2;
        // Ticks start h pixels below the top edge. A 600px wide view gives centerX 300, h 50 and,
        // on the first draw, radius 250, which is then kept for later draws.
        int h = centerX/6;
        if (radius==0){
            radius = centerX-h;
        }
        mPaint.setAntiAlias(true);//设置抗锯齿
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.orange_color));
        mPaint.setStrokeWidth(Utils.dip2px(3));

        paint2.setAntiAlias(true);
        paint2.setColor(ContextCompat.getColor(getContext(), R.color.orange_color));
        paint2.setStrokeWidth(Utils.dip2px(3));
        paint2.setStyle(Paint.Style.STROKE);

        paint3.setAntiAlias(true);
        paint3.setColor(Color.WHITE);
        paint3.setStrokeWidth(2);
        paint3.setStyle(Paint.Style.STROKE);

        paint4.setAntiAlias(true);
        paint4.setColor(ContextCompat.getColor(getContext(), R.color.orange_color));
        paint4.setStrokeWidth(1);
        paint4.setStyle(Paint.Style.STROKE);
        paint4.setTextSize(Utils.dip2px(12));

        // Rotating the canvas about the centre turns the vertical tick at the top into the start
        // of the arc. Each later tick rotates a further 4.56 degrees, so the 60 ticks cover about
        // 273.6 degrees.
        canvas.rotate(226.3f,centerX ,centerY );
        for (int i = 0; i < maxnumber; i++) {
            canvas.drawLine(centerX, h, centerX, h+Utils.dip2px(20), mPaint);
            if (i < number) {
                canvas.drawLine(centerX, h, centerX, h + Utils.dip2px(20), paint2);
                // The last filled tick is extended 8dp outward to mark the current position.
                if (i==number-1){
                    canvas.drawLine(centerX,h-Utils.dip2px(8),centerX , h+Utils.dip2px(20), paint2);
                }
            }
            // Ticks 9, 29 and 49 get a short inner line instead of a dot, as scale markers.
            if (i!=9&&i!=29&&i!=49){
                canvas.drawPoint(centerX,h+Utils.dip2px(26),paint3);
            }else{
                canvas.drawLine(centerX,h+Utils.dip2px(26),centerX , h+Utils.dip2px(30), paint2);
            }
            canvas.rotate(4.56f, centerX, centerY);
        }

        canvas.save();
        canvas.restore();
    }

    /**
     * @param totalNumber 当前进度
     * @param max         最大进度
     */
    public void setNumber(int totalNumber, int max) {
        // Scales the value to the 60 ticks, so 30 of 100 gives 18. A result below 1 is raised to
        // 1, so at least one tick is always filled. A count above 60 fills every tick because the
        // loop stops at maxnumber.
        number = (int) ((float) totalNumber / max * maxnumber);
        if (number<1){
            number=1;
        }
        L.e("进度"+number);
        invalidate();
    }
}
