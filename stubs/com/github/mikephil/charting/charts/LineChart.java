/*
 * Replacement for MPAndroidChart's LineChart (the chart library is not served here): a plain
 * view that draws the coloured lines it is given, scaled to its size, with the x labels below.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends View {
    private final List<List<Entry>> lines = new ArrayList<>();
    private final List<Integer> colors = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void clear() {
        lines.clear();
        colors.clear();
        labels = new ArrayList<>();
        invalidate();
    }

    public void setXLabels(List<String> labels) {
        this.labels = labels;
        invalidate();
    }

    /**
     * addLine, setXLabels, getLines and getXLabels exist only in this stub; MPAndroidChart's
     * LineChart takes its lines through setData.
     */
    public void addLine(List<Entry> entries, int color) {
        lines.add(entries);
        colors.add(color);
        invalidate();
    }

    public List<List<Entry>> getLines() {
        return lines;
    }

    public List<String> getXLabels() {
        return labels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (List<Entry> line : lines) {
            for (Entry e : line) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float bottom = getHeight() - paint.getTextSize() * 2;
        float spanX = Math.max(1, maxX - minX), spanY = Math.max(1, maxY - minY);
        for (int i = 0; i < lines.size(); i++) {
            paint.setColor(colors.get(i));
            List<Entry> line = lines.get(i);
            for (int j = 1; j < line.size(); j++) {
                Entry a = line.get(j - 1), b = line.get(j);
                canvas.drawLine((a.getX() - minX) / spanX * getWidth(), bottom - (a.getY() - minY) / spanY * bottom,
                        (b.getX() - minX) / spanX * getWidth(), bottom - (b.getY() - minY) / spanY * bottom, paint);
            }
        }
        paint.setColor(Color.DKGRAY);
        for (int i = 0; i < labels.size(); i++) {
            canvas.drawText(labels.get(i), i * getWidth() / (float) Math.max(1, labels.size()), getHeight() - 4, paint);
        }
    }
}
