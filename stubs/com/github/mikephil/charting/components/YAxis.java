// Stand-in for MPAndroidChart's YAxis (not served by Maven here).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    private float mSpaceTop = 10f;

    /** Room above the highest value, in percent of the range. */
    public float getSpaceTop() {
        return mSpaceTop;
    }

    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    /** The y range runs from 0 (bars grow from it) to the highest value plus the top space. */
    public void calculate(float dataMax) {
        float min = 0f;
        float max = Math.max(dataMax, min);
        float range = max - min;
        if (range == 0f) {
            range = 1f;
        }
        calculate(min, max + range * mSpaceTop / 100f);
    }
}
