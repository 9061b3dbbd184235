// Stand-in for MPAndroidChart's BarDataSet (not served by Maven here): the bars of one series and
// how they are drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet {
    private List<BarEntry> mValues;
    private int mColor = Color.rgb(140, 234, 255);
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;

    /**
     * The label is ignored here; MPAndroidChart stores it as the set's label.
     */
    public BarDataSet(List<BarEntry> values, String label) {
        mValues = values == null ? new ArrayList<>() : values;
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    public void setValues(List<BarEntry> values) {
        mValues = values == null ? new ArrayList<>() : values;
    }

    /** The highest bar, or 0 for no bars (a bar chart's baseline). */
    public float getYMax() {
        // Starting at 0, this never reports a negative maximum, unlike MPAndroidChart, which
        // reports the true highest value.
        float max = 0f;
        for (BarEntry entry : mValues) {
            max = Math.max(max, entry.getY());
        }
        return max;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }
}
