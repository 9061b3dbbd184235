// Stand-in for MPAndroidChart's MarkerView (not served by Maven here): a layout drawn over the
// chart at the highlighted value. The chart refreshes it with the entry, lays it out and draws it
// shifted by getOffsetForDrawingAtPoint().
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this, true);
    }

    /** Called before each draw with the highlighted entry; the layout is measured and laid out after. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** By default the marker's top-left corner sits at the point. */
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        // Always (0, 0), so a marker near an edge can be cut off, while MPAndroidChart adds the
        // offset set on it and shifts the marker back inside the chart.
        return new MPPointF(0f, 0f);
    }

    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffsetForDrawingAtPoint(posX, posY);
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
