// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Turns a tap (ACTION_UP) into a selection: the entry under the finger is highlighted, and a
 * second tap on the last highlighted entry, or a tap on no entry, clears the selection.
 */
public class ChartTouchListener implements View.OnTouchListener {

    private final BarLineChartBase<?> chart;
    private Highlight lastHighlighted;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    public void setLastHighlighted(Highlight high) {
        lastHighlighted = high;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Highlight h = chart.getHighlightByTouchPoint(event.getX(), event.getY());
            if (h == null || h.equalTo(lastHighlighted)) {
                h = null;
            }
            lastHighlighted = h;
            chart.highlightValue(h, true);
            v.performClick();
        }
        return true;
    }
}
