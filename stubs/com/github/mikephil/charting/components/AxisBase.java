// Stand-in for MPAndroidChart's AxisBase (not served by Maven here): an axis's range, label and
// grid settings, its limit lines and its label formatter.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AxisBase extends ComponentBase {
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private ValueFormatter mValueFormatter = new ValueFormatter() {
    };
    private float mGranularity = 1f;
    private int mLabelCount = 6;
    private boolean mDrawAxisLine = true;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.GRAY;
    private float mGridLineWidth = 1f;
    private float mSpaceMin;
    private float mSpaceMax;
    private float mAxisMinimum;
    private float mAxisMaximum;
    boolean mCustomAxisMin;
    boolean mCustomAxisMax;

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        // Taken as given, while MPAndroidChart clamps the count to 2 to 25, so here a count of 1
        // or less leaves the chart with no y grid lines.
        mLabelCount = count;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public float getGridLineWidth() {
        return mGridLineWidth;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    /** Extra room before the first value, in axis units. */
    public float getSpaceMin() {
        return mSpaceMin;
    }

    public void setSpaceMin(float space) {
        mSpaceMin = space;
    }

    /** Extra room after the last value, in axis units. */
    public float getSpaceMax() {
        return mSpaceMax;
    }

    public void setSpaceMax(float space) {
        mSpaceMax = space;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    /** Lets the chart work out the maximum from its data again. */
    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    public void addLimitLine(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        mLimitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }

    /** Sets the range the chart works out, unless the app fixed that end. */
    void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin) {
            mAxisMinimum = dataMin;
        }
        if (!mCustomAxisMax) {
            mAxisMaximum = dataMax;
        }
    }
}
