// Stand-in for MPAndroidChart's XAxis (not served by Maven here).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** The x range covers every bar and the space asked for either side of it. */
    public void calculate(float dataMin, float dataMax, float barWidth) {
        calculate(dataMin - barWidth / 2f - getSpaceMin(), dataMax + barWidth / 2f + getSpaceMax());
    }
}
