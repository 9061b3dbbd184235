// Stand-in for MPAndroidChart's Entry (not served by Maven here): one value of a chart, at a
// position on the x axis, with any object the app attaches to it.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
