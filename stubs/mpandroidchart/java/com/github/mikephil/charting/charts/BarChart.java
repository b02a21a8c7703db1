// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/**
 * Draws a bar per entry, from zero to its y, centred on its x and bar-width wide, in its data
 * set's colour; a highlighted bar is shaded darker. A tap on a bar selects it.
 */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean doubleTapToZoom = true;
    private boolean fitBars;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A light column behind each bar over the plot's full height. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Kept only: the stand-in draws no value labels. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    /** Kept only: the x range always leaves half a unit beside the outer bars. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    @Override
    protected boolean fromZero() {
        return true;
    }

    @Override
    protected float entryWidth() {
        return mData == null ? 0.85f : mData.getBarWidth();
    }

    @Override
    protected void drawData(Canvas canvas, float dp) {
        float half = entryWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IBarDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - half);
                float right = px(e.getX() + half);
                float top = py(Math.max(e.getY(), 0f));
                float bottom = py(Math.min(e.getY(), 0f));
                if (drawBarShadow) {
                    paint.setColor(0x22000000);
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, top, right, bottom, paint);
                if (isHighlighted(s, e.getX())) {
                    paint.setColor(0x66000000);
                    canvas.drawRect(left, top, right, bottom, paint);
                }
            }
        }
    }
}
