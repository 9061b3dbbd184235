// Stand-in for MPAndroidChart's BarChart (not served by Maven here): a plain view that draws the
// entries of its data as bars on the range of its axis, with the limit lines, grid and x labels
// the app sets. A tap on a bar highlights it, tells the listener and shows the marker over it.
// There is no zooming or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class BarChart extends View {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private BarData mData;
    private Highlight mHighlight;
    private OnChartValueSelectedListener mListener;
    private MarkerView mMarker;
    private boolean mFitBars;
    private boolean mDrawValueAboveBar = true;
    private boolean mPinchZoom;
    private boolean mHighlightPerDrag = true;
    private float mMinOffset = 15f;
    private float mExtraTopOffset;
    private float mExtraBottomOffset;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    /** Whether the x range is fitted to the bars so none is cut off at either end. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        mExtraTopOffset = offset;
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    /** Highlights the given values (only the first is shown); null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        mHighlight = highlights == null || highlights.length == 0 ? null : highlights[0];
        invalidate();
    }

    /** Highlights the bar at x in the given data set, telling the listener if asked to. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        BarEntry entry = entryAt(x, dataSetIndex);
        mHighlight = entry == null ? null : new Highlight(entry.getX());
        if (callListener && mListener != null) {
            if (entry == null) {
                mListener.onNothingSelected();
            } else {
                mListener.onValueSelected(entry, mHighlight);
            }
        }
        invalidate();
    }

    private BarEntry entryAt(float x, int dataSetIndex) {
        if (mData == null || dataSetIndex < 0 || dataSetIndex >= mData.getDataSets().size()) {
            return null;
        }
        for (BarEntry entry : mData.getDataSets().get(dataSetIndex).getValues()) {
            // Only an entry at exactly x is found, so any other x clears the highlight, while
            // MPAndroidChart takes the entry closest to x.
            if (entry.getX() == x) {
                return entry;
            }
        }
        return null;
    }

    private void calculateRanges() {
        float xMin = 0f;
        float xMax = 0f;
        float yMax = 0f;
        boolean first = true;
        for (BarDataSet set : mData.getDataSets()) {
            for (BarEntry entry : set.getValues()) {
                xMin = first ? entry.getX() : Math.min(xMin, entry.getX());
                xMax = first ? entry.getX() : Math.max(xMax, entry.getX());
                first = false;
            }
            yMax = Math.max(yMax, set.getYMax());
        }
        mXAxis.calculate(xMin, xMax, mFitBars ? mData.getBarWidth() : 0f);
        mAxisLeft.calculate(yMax);
        mAxisRight.calculate(yMax);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics());
        mContent.set(getPaddingLeft() + mMinOffset, getPaddingTop() + mMinOffset + mExtraTopOffset,
                getWidth() - getPaddingRight() - mMinOffset,
                getHeight() - getPaddingBottom() - mMinOffset - mExtraBottomOffset - textSize - mXAxis.getYOffset());
    }

    private float toPixelX(float x) {
        float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
        return mContent.left + (range == 0f ? 0.5f : (x - mXAxis.getAxisMinimum()) / range) * mContent.width();
    }

    private float toPixelY(YAxis axis, float y) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return mContent.bottom - (range == 0f ? 0f : (y - axis.getAxisMinimum()) / range) * mContent.height();
    }

    private YAxis axisOf(BarDataSet set) {
        return set.getAxisDependency() == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        calculateRanges();
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));

        // Only the y axes get grid lines here, and no y labels or axis lines are drawn, while
        // MPAndroidChart also draws the x grid, the axis lines and the y labels when they are on.
        for (YAxis axis : new YAxis[] {mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled() && axis.getLabelCount() > 1) {
                mPaint.setColor(axis.getGridColor());
                mPaint.setStrokeWidth(axis.getGridLineWidth());
                float step = (axis.getAxisMaximum() - axis.getAxisMinimum()) / (axis.getLabelCount() - 1);
                for (int i = 0; i < axis.getLabelCount(); i++) {
                    float y = toPixelY(axis, axis.getAxisMinimum() + step * i);
                    canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
                }
            }
        }

        float halfBar = mData.getBarWidth() / 2f;
        for (BarDataSet set : mData.getDataSets()) {
            YAxis axis = axisOf(set);
            for (BarEntry entry : set.getValues()) {
                boolean highlighted = mHighlight != null && mHighlight.getX() == entry.getX();
                mPaint.setColor(highlighted ? set.getHighLightColor() : set.getColor());
                float top = toPixelY(axis, entry.getY());
                canvas.drawRect(toPixelX(entry.getX() - halfBar), top, toPixelX(entry.getX() + halfBar), toPixelY(axis, 0f), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(axis.getTextColor());
                    // The value is cut toward zero (2.7 shows as 2) with no formatter, while
                    // MPAndroidChart formats it with the data set's value formatter.
                    String value = String.valueOf((int) entry.getY());
                    canvas.drawText(value, toPixelX(entry.getX()) - mPaint.measureText(value) / 2f,
                            mDrawValueAboveBar ? top - 4f : top + mPaint.getTextSize(), mPaint);
                }
                if (highlighted) {
                    mHighlight.setDraw(toPixelX(entry.getX()), top);
                }
            }
            for (LimitLine line : axis.getLimitLines()) {
                mPaint.setColor(line.getLineColor());
                mPaint.setStrokeWidth(line.getLineWidth());
                float y = toPixelY(axis, line.getLimit());
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
        }

        if (mXAxis.isEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTypeface(mXAxis.getTypeface());
            // Labels always go below the bars whatever getPosition() says, while MPAndroidChart
            // puts them at the top by default.
            float y = mContent.bottom + mXAxis.getYOffset() + mPaint.getTextSize();
            for (float x = (float) Math.ceil(mXAxis.getAxisMinimum()); x <= mXAxis.getAxisMaximum(); x += Math.max(mXAxis.getGranularity(), 1f)) {
                String label = mXAxis.getValueFormatter().getFormattedValue(x);
                canvas.drawText(label, toPixelX(x) - mPaint.measureText(label) / 2f, y, mPaint);
            }
        }

        if (mHighlight != null && mMarker != null) {
            BarEntry entry = entryAt(mHighlight.getX(), 0);
            if (entry != null) {
                mMarker.refreshContent(entry, mHighlight);
                mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || mData.getDataSets().isEmpty()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || (mHighlightPerDrag && action == MotionEvent.ACTION_MOVE)) {
            calculateRanges();
            float range = mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum();
            float x = mXAxis.getAxisMinimum() + (event.getX() - mContent.left) / Math.max(mContent.width(), 1f) * range;
            BarEntry nearest = null;
            // Only the first data set is searched, while MPAndroidChart takes the closest entry
            // across all data sets.
            for (BarEntry entry : mData.getDataSets().get(0).getValues()) {
                if (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x)) {
                    nearest = entry;
                }
            }
            // A tap on the bar already highlighted keeps it highlighted, while MPAndroidChart
            // clears the highlight and tells the listener nothing is selected.
            if (nearest != null && (mHighlight == null || mHighlight.getX() != nearest.getX())) {
                highlightValue(nearest.getX(), 0, true);
            }
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
