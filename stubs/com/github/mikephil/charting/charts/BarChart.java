/*
 * Stub of the library's bar chart: it works out its layout again and draws every part itself on
 * each call. It reads only some of the settings held in its axis, legend and description objects,
 * so several settings that work in the library have no effect here.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's bar chart (not served by Maven Central): draws the (stacked) bars
 * of its data over a value axis starting at the axis minimum, with the x labels its x axis's
 * formatter gives (turned by the label angle), grid lines, axis lines and legend as switched on,
 * or the no-data text when it has no data. A tap on a bar selects it (darkened) and reports it to
 * the listener; a tap on the selected bar or beside the bars clears the selection. It shows a
 * fixed view of the x range (at least the minimum and at most the maximum visible range, from the
 * first value on) and never zooms or scrolls.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * This description is kept but never drawn, whereas the library draws the description text in
     * a corner of the chart by default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private BarData data;
    private String noDataText = "No chart data available.";
    private float extraTopOffset;
    private float extraBottomOffset;
    private boolean fitBars;
    private boolean drawGridBackground = true;
    private float visibleXRangeMinimum;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private OnChartValueSelectedListener selectionListener;
    private Highlight selected;

    /** The data's x and y extent, taken by notifyDataSetChanged(). */
    private float dataXMin;
    private float dataXMax;
    private float dataYMin;
    private float dataYMax;

    /** What the view shows, worked out for its size before drawing or measuring a bar. */
    private final RectF content = new RectF();
    private float shownXMin;
    private float shownXRange;
    private float axisYMin;
    private float axisYMax;
    private float[] yLabels = new float[0];

    /**
     * Value texts always use this default formatter, whereas the library formats each data set's
     * values with that set's own formatter.
     */
    private final ValueFormatter valueTexts = new ValueFormatter() {
    };
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * dp);
        textPaint.setColor(Color.rgb(102, 102, 102));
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

    /** Space above the chart, in dp. */
    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    /** Space below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** The stand-in never zooms, so zooming is off whatever is asked. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** The stand-in never zooms, so double-tap zoom is off whatever is asked. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    /** Widens the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /** Takes the data's current extent (after the data itself was told of a change). */
    public void notifyDataSetChanged() {
        selected = null;
        if (data == null) {
            return;
        }
        dataXMin = data.getXMin();
        dataXMax = data.getXMax();
        dataYMin = data.getYMin();
        dataYMax = data.getYMax();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
    }

    /** Where the bar of the entry is drawn, in the view's pixels. */
    public void getBarBounds(BarEntry e, RectF outputRect) {
        layoutChart();
        float half = data.getBarWidth() / 2f;
        outputRect.set(xPixel(e.getX() - half), yPixel(Math.max(e.getY(), 0f)),
                xPixel(e.getX() + half), yPixel(Math.min(e.getY(), 0f)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(event.getX(), event.getY());
        }
        return true;
    }

    private void select(float x, float y) {
        if (data == null) {
            return;
        }
        layoutChart();
        BarEntry hit = null;
        int hitSet = 0;
        if (content.contains(x, y)) {
            float value = shownXMin + (x - content.left) / content.width() * shownXRange;
            for (int s = 0; s < data.getDataSets().size(); s++) {
                IBarDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    BarEntry e = set.getEntryForIndex(i);
                    if (Math.abs(e.getX() - value) <= 0.5f && (hit == null || Math.abs(e.getX() - value) < Math.abs(hit.getX() - value))) {
                        hit = e;
                        hitSet = s;
                    }
                }
            }
        }
        if (hit == null || isSelected(hit, hitSet)) {
            selected = null;
            if (selectionListener != null) {
                selectionListener.onNothingSelected();
            }
        } else {
            selected = new Highlight(hit.getX(), hitSet);
            if (selectionListener != null) {
                selectionListener.onValueSelected(hit, selected);
            }
        }
        invalidate();
    }

    private boolean isSelected(BarEntry e, int dataSetIndex) {
        return selected != null && selected.getX() == e.getX() && selected.getDataSetIndex() == dataSetIndex;
    }

    /** Works out the shown x range, the value axis and the chart area for the view's size. */
    private void layoutChart() {
        float half = data.getBarWidth() / 2f;
        float xMin = fitBars ? dataXMin - half : dataXMin;
        float xMax = fitBars ? dataXMax + half : dataXMax;
        shownXMin = xMin;
        shownXRange = Math.min(Math.max(xMax - xMin, visibleXRangeMinimum), visibleXRangeMaximum);
        if (shownXRange <= 0f) {
            shownXRange = 1f;
        }

        axisYMin = axisLeft.getAxisMinimum(dataYMin);
        int count = Math.max(axisLeft.getLabelCount(), 2);
        float span = Math.max(dataYMax * 1.1f - axisYMin, 1f);
        float interval = niceInterval(span / (count - 1));
        int steps = (int) Math.ceil((dataYMax * 1.1f - axisYMin) / interval);
        steps = Math.max(steps, 1);
        axisYMax = axisYMin + steps * interval;
        yLabels = new float[steps + 1];
        for (int i = 0; i <= steps; i++) {
            yLabels[i] = axisYMin + i * interval;
        }

        float yLabelWidth = 0f;
        for (float v : yLabels) {
            yLabelWidth = Math.max(yLabelWidth, textPaint.measureText(axisLeft.getValueFormatter().getAxisLabel(v, axisLeft)));
        }
        float textHeight = textPaint.getFontSpacing();
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        float xLabelWidth = 0f;
        for (float x : xLabelPositions()) {
            xLabelWidth = Math.max(xLabelWidth, textPaint.measureText(xAxis.getValueFormatter().getAxisLabel(x, xAxis)));
        }
        float xLabelsHeight = xLabelsShown()
                ? (float) (Math.abs(Math.sin(angle)) * xLabelWidth + Math.abs(Math.cos(angle)) * textHeight) + 5 * dp : 0f;
        float legendHeight = legendShown() ? textHeight + 10 * dp : 0f;

        float left = axisLeft.isEnabled() ? yLabelWidth + 10 * dp : 10 * dp;
        float right = axisRight.isEnabled() ? yLabelWidth + 10 * dp : 10 * dp;
        float top = 10 * dp + extraTopOffset * dp;
        float bottom = xLabelsHeight + legendHeight + 5 * dp + extraBottomOffset * dp;
        content.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));
    }

    private static float niceInterval(float raw) {
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double normal = raw / magnitude;
        double nice = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    /** The whole x values in the shown range that get a label: at most about labelCount of them. */
    private float[] xLabelPositions() {
        int first = (int) Math.ceil(shownXMin);
        int last = (int) Math.floor(Math.min(shownXMin + shownXRange, fitBars ? dataXMax + 0.5f : dataXMax));
        int count = Math.max(last - first + 1, 0);
        int step = Math.max(1, (int) Math.ceil(count / (float) Math.max(xAxis.getLabelCount(), 1)));
        float[] positions = new float[(count + step - 1) / step];
        for (int i = 0; i < positions.length; i++) {
            positions[i] = first + i * step;
        }
        return positions;
    }

    private boolean xLabelsShown() {
        // The library's default x-axis position is top, and with it no x labels or x axis line
        // show here; the library draws them above the chart.
        return xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
    }

    private boolean legendShown() {
        // Only the stack labels of the first data set make a legend, so an unstacked chart has no
        // legend here, whereas the library lists each data set by its label.
        return legend.isEnabled() && !data.getDataSets().isEmpty() && data.getDataSetByIndex(0).getStackLabels().length > 0;
    }

    private float xPixel(float x) {
        return content.left + (x - shownXMin) / shownXRange * content.width();
    }

    private float yPixel(float y) {
        return content.bottom - (y - axisYMin) / (axisYMax - axisYMin) * content.height();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            Paint noData = new Paint(textPaint);
            noData.setColor(Color.rgb(247, 189, 51));
            noData.setTextSize(12 * dp);
            noData.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, noData);
            return;
        }
        layoutChart();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawGrid(canvas);
        drawBars(canvas);
        drawAxes(canvas);
        if (legendShown()) {
            drawLegend(canvas);
        }
    }

    private void drawGrid(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp / 2);
        paint.setColor(Color.rgb(224, 224, 224));
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float x : xLabelPositions()) {
                canvas.drawLine(xPixel(x), content.top, xPixel(x), content.bottom, paint);
            }
        }
        if ((axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) || (axisRight.isEnabled() && axisRight.isDrawGridLinesEnabled())) {
            for (float y : yLabels) {
                canvas.drawLine(content.left, yPixel(y), content.right, yPixel(y), paint);
            }
        }
    }

    private void drawBars(Canvas canvas) {
        canvas.save();
        canvas.clipRect(content);
        paint.setStyle(Paint.Style.FILL);
        float half = data.getBarWidth() / 2f;
        RectF bar = new RectF();
        Paint valuePaint = new Paint(textPaint);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < data.getDataSets().size(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] parts = e.getYVals();
                float base = 0f;
                for (int j = 0; j < parts.length; j++) {
                    bar.set(xPixel(e.getX() - half), yPixel(base + parts[j]), xPixel(e.getX() + half), yPixel(base));
                    bar.sort();
                    paint.setColor(set.getColor(j));
                    canvas.drawRect(bar, paint);
                    base += parts[j];
                }
                if (isSelected(e, s)) {
                    paint.setColor(Color.argb(120, 0, 0, 0));
                    canvas.drawRect(xPixel(e.getX() - half), yPixel(Math.max(e.getY(), 0f)),
                            xPixel(e.getX() + half), yPixel(Math.min(e.getY(), 0f)), paint);
                }
                if (data.isDrawValuesEnabled()) {
                    canvas.drawText(valueTexts.getFormattedValue(e.getY()), xPixel(e.getX()), yPixel(Math.max(e.getY(), 0f)) - 3 * dp, valuePaint);
                }
            }
        }
        canvas.restore();
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp);
        paint.setColor(Color.GRAY);
        float textHeight = textPaint.getFontSpacing();
        if (xLabelsShown()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            Paint labelPaint = new Paint(textPaint);
            labelPaint.setTextAlign(Paint.Align.CENTER);
            for (float x : xLabelPositions()) {
                String label = xAxis.getValueFormatter().getAxisLabel(x, xAxis);
                float width = labelPaint.measureText(label);
                float turnedHeight = (float) (Math.abs(Math.sin(angle)) * width + Math.abs(Math.cos(angle)) * textHeight);
                canvas.save();
                canvas.translate(xPixel(x), content.bottom + 5 * dp + turnedHeight / 2f);
                canvas.rotate(xAxis.getLabelRotationAngle());
                canvas.drawText(label, 0f, textHeight / 2f - labelPaint.descent(), labelPaint);
                canvas.restore();
            }
        }
        drawValueAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, content.left - 5 * dp);
        drawValueAxis(canvas, axisRight, content.right, Paint.Align.LEFT, content.right + 5 * dp);
    }

    private void drawValueAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, float textX) {
        if (!axis.isEnabled()) {
            return;
        }
        canvas.drawLine(lineX, content.top, lineX, content.bottom, paint);
        Paint labelPaint = new Paint(textPaint);
        labelPaint.setTextAlign(align);
        for (float y : yLabels) {
            canvas.drawText(axis.getValueFormatter().getAxisLabel(y, axis), textX, yPixel(y) + labelPaint.getTextSize() / 3f, labelPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        IBarDataSet set = data.getDataSetByIndex(0);
        String[] labels = set.getStackLabels();
        float size = textPaint.getTextSize();
        float x = content.left;
        float y = getHeight() - 5 * dp - extraBottomOffset * dp - size / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < labels.length; i++) {
            paint.setColor(set.getColor(i));
            canvas.drawRect(x, y - size / 2f, x + size, y + size / 2f, paint);
            x += size + 4 * dp;
            canvas.drawText(labels[i], x, y + size / 3f, textPaint);
            x += textPaint.measureText(labels[i]) + 10 * dp;
        }
    }
}
