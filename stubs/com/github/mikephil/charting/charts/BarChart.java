// Stand-in for MPAndroidChart's BarChart (com.github.mikephil.charting.charts), written for this project:
// a plain View that draws the bars of its BarData between the left axis labels and the x-axis labels,
// or the no-data text; a tap reports the nearest bar to the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    /**
     * The description and legend are only held here; onDraw draws neither, while the library draws
     * both when they are enabled.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean drawGridBackground;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;
    private OnChartValueSelectedListener selectionListener;

    // Plot area and x range of the last drawing, for taps.
    private float plotLeft, plotRight, xMin, xMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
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

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Values are written on the bars only while there are fewer bars than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** The stand-in draws no shadows behind bars. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** The stand-in neither zooms nor shows markers. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setDrawMarkers(boolean enabled) {
    }

    private int entryCount() {
        int count = 0;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            count += data.getDataSetByIndex(i).getValues().size();
        }
        return count;
    }

    private float px(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (entryCount() == 0) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(px(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (BarEntry entry : data.getDataSetByIndex(i).getValues()) {
                xMin = Math.min(xMin, entry.getX());
                xMax = Math.max(xMax, entry.getX());
                yMin = Math.min(yMin, entry.getY());
                yMax = Math.max(yMax, entry.getY());
            }
        }
        yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : Math.min(0f, yMin);
        yMax = Math.max(yMax, yMin + 1f);
        yMax += (yMax - yMin) * axisLeft.getSpaceTop() / 100f;
        xMin -= 0.5f;
        xMax += 0.5f;

        plotLeft = getPaddingLeft() + (axisLeft.isEnabled() ? px(36) : px(4));
        // The right axis only reserves room here and is never drawn; the library draws its labels
        // while it is enabled.
        plotRight = getWidth() - getPaddingRight() - (axisRight.isEnabled() ? px(36) : px(4));
        float top = getPaddingTop() + px(8);
        float bottom = getHeight() - getPaddingBottom() - (xAxis.isEnabled() ? px(20) : px(4));
        if (plotRight <= plotLeft || bottom <= top) {
            return;
        }
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(plotLeft, top, plotRight, bottom, paint);
        }
        drawLeftAxis(canvas, yMin, yMax, top, bottom);

        float xScale = (plotRight - plotLeft) / (xMax - xMin);
        float yScale = (bottom - top) / (yMax - yMin);
        boolean drawValues = data.isDrawValuesEnabled() && entryCount() < maxVisibleValueCount;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            for (int j = 0; j < set.getValues().size(); j++) {
                BarEntry entry = set.getValues().get(j);
                float centre = plotLeft + (entry.getX() - xMin) * xScale;
                float half = data.getBarWidth() * xScale / 2f;
                float barTop = bottom - (entry.getY() - yMin) * yScale;
                paint.setColor(set.getColors().isEmpty() ? Color.GRAY : set.getColors().get(j % set.getColors().size()));
                canvas.drawRect(centre - half, Math.min(barTop, bottom), centre + half, Math.max(barTop, bottom), paint);
                if (drawValues) {
                    paint.setColor(Color.DKGRAY);
                    paint.setTextSize(px(data.getValueTextSize()));
                    paint.setTypeface(data.getValueTypeface());
                    paint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? barTop - px(3) : barTop + paint.getTextSize();
                    // Bar values use the left axis formatter here, while the library formats them
                    // with each data set's own value formatter.
                    canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(entry.getY()), centre, y, paint);
                }
                // Draws one x label under every bar, whereas the library spaces x labels by the
                // axis granularity and label count.
                if (xAxis.isEnabled()) {
                    drawLabel(canvas, xAxis, xAxis.getValueFormatter().getAxisLabel(entry.getX(), xAxis), centre,
                            bottom + px(4) + px(xAxis.getTextSize()), Paint.Align.CENTER);
                }
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(plotLeft, bottom, plotRight, bottom, paint);
        }
    }

    private void drawLeftAxis(Canvas canvas, float yMin, float yMax, float top, float bottom) {
        if (!axisLeft.isEnabled()) {
            return;
        }
        // Labels split the range into equal steps, and granularity and the force flag are never
        // read; the library rounds to tidy intervals.
        int count = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < count; i++) {
            float value = yMin + (yMax - yMin) * i / (count - 1);
            float y = bottom - (bottom - top) * i / (count - 1);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(plotLeft, y, plotRight, y, paint);
            }
            drawLabel(canvas, axisLeft, axisLeft.getValueFormatter().getAxisLabel(value, axisLeft), plotLeft - px(4),
                    y + px(axisLeft.getTextSize()) / 2f, Paint.Align.RIGHT);
        }
        if (axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(axisLeft.getAxisLineColor());
            canvas.drawLine(plotLeft, top, plotLeft, bottom, paint);
        }
    }

    private void drawLabel(Canvas canvas, AxisBase axis, String text, float x, float y, Paint.Align align) {
        paint.setColor(axis.getTextColor());
        paint.setTextSize(px(axis.getTextSize()));
        paint.setTypeface(axis.getTypeface());
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || selectionListener == null) {
            return selectionListener != null || super.onTouchEvent(event);
        }
        BarEntry nearest = null;
        int nearestSet = -1;
        if (entryCount() > 0 && plotRight > plotLeft) {
            float x = xMin + (event.getX() - plotLeft) / (plotRight - plotLeft) * (xMax - xMin);
            for (int i = 0; i < data.getDataSetCount(); i++) {
                for (BarEntry entry : data.getDataSetByIndex(i).getValues()) {
                    if (Math.abs(entry.getX() - x) <= data.getBarWidth() / 2f
                            && (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x))) {
                        nearest = entry;
                        nearestSet = i;
                    }
                }
            }
        }
        if (nearest == null) {
            selectionListener.onNothingSelected();
        } else {
            // Nothing is drawn for the selection, while the library marks the tapped bar.
            selectionListener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY(), nearestSet));
        }
        return true;
    }
}
