// Stand-in for MPAndroidChart's Highlight (not served by Maven here): a selected value, with the
// point on screen (top centre of its bar) where the chart last drew it.
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x) {
        mX = x;
    }

    public float getX() {
        return mX;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }
}
