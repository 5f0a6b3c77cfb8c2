// Stand-in for MPAndroidChart's BarDataSet (com.github.mikephil.charting.data), written for this project:
// the bars of one series with their colours (used in turn, bar by bar); the label is not shown.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {
    private List<BarEntry> values;
    private List<Integer> colors = new ArrayList<>();

    /**
     * The label is dropped here, while the library keeps it for the legend.
     */
    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
        colors.add(Color.rgb(140, 234, 255));
    }

    @Override
    public List<BarEntry> getValues() {
        return values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** The stand-in draws no icons. */
    public void setDrawIcons(boolean enabled) {
    }
}
