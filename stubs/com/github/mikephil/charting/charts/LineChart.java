/*
 * Draws the lines of its LineData scaled into the view, with the x axis's labels and axis line, or
 * the no-data text when there are no points; setData() fills the x axis's mEntries with each whole
 * x from the smallest to the largest, and onDraw() reads those and the sets again on each redraw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's line chart (not served by Maven Central): draws the lines of its
 * data over a value axis from 0 to the largest value, straight or as level-leaving curves, with
 * their points and values where switched on, the x axis's line and its labels at each whole x
 * (the positions it keeps in mEntries), or the no-data text when it has no points. It never zooms
 * or scrolls.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private LineData data;
    private String noDataText = "No chart data available.";
    private final ValueFormatter valueTexts = new ValueFormatter() {
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * dp);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The stand-in never zooms, so zooming is off whatever is asked. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in never zooms, so double-tap zoom is off whatever is asked. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public LineData getData() {
        return data;
    }

    /** Takes the lines and the x positions the x axis labels. */
    public void setData(LineData data) {
        this.data = data;
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                xMin = Math.min(xMin, set.getEntryForIndex(j).getX());
                xMax = Math.max(xMax, set.getEntryForIndex(j).getX());
            }
        }
        int first = xMin > xMax ? 0 : (int) Math.ceil(xMin);
        int count = xMin > xMax ? 0 : (int) Math.floor(xMax) - first + 1;
        xAxis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            xAxis.mEntries[i] = first + i;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] xs = xAxis.mEntries;
        if (data == null || xs.length == 0) {
            textPaint.setColor(Color.rgb(102, 102, 102));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        // The value scale runs from 0 to the largest y, so negative values fall below the axis,
        // unlike MPAndroidChart, which fits its axes to the data's range.
        float yMax = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                yMax = Math.max(yMax, set.getEntryForIndex(j).getY());
            }
        }
        float left = 16 * dp;
        float top = 16 * dp;
        float width = getWidth() - 2 * left;
        float bottom = getHeight() - (xAxis.isEnabled() ? 20 * dp : 4 * dp);
        float xMin = xs[0];
        float xRange = Math.max(1, xs[xs.length - 1] - xMin);
        float yRange = yMax > 0 ? yMax : 1;
        // This stub draws no y axes, grid lines, legend or description, though MPAndroidChart
        // draws all of them by default.
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            // A label goes at every whole x, unturned, where MPAndroidChart spaces about
            // labelCount labels and turns them by the label rotation angle.
            for (float x : xs) {
                canvas.drawText(xAxis.getValueFormatter().getAxisLabel(x, xAxis), left + (x - xMin) / xRange * width, getHeight() - 6 * dp, textPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp);
                // The axis line takes the text colour here, where MPAndroidChart gives it a
                // separate axis-line colour.
                paint.setColor(xAxis.getTextColor());
                canvas.drawLine(left, bottom, left + width, bottom, paint);
            }
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            Path path = new Path();
            float px = 0;
            float py = 0;
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                float x = left + (entry.getX() - xMin) / xRange * width;
                float y = bottom - entry.getY() / yRange * (bottom - top);
                if (j == 0) {
                    path.moveTo(x, y);
                } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                px = x;
                py = y;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * dp);
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                float x = left + (entry.getX() - xMin) / xRange * width;
                float y = bottom - entry.getY() / yRange * (bottom - top);
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, 3 * dp, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    textPaint.setColor(set.getColor());
                    canvas.drawText(valueTexts.getFormattedValue(entry.getY()), x, y - 6 * dp, textPaint);
                }
            }
        }
    }
}
