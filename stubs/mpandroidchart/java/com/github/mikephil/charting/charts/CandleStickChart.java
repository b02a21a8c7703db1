// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

/**
 * Draws a candle per entry: a shadow line from low to high, and a body from open to close in the
 * rising, falling or flat colour and paint style. A highlighted candle gets a vertical line.
 */
public class CandleStickChart extends BarLineChartBase<CandleData> {

    public CandleStickChart(Context context) {
        super(context);
    }

    public CandleStickChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Forgets the last tapped candle, so the next tap selects afresh. */
    public void resetTracking() {
        getOnTouchListener().setLastHighlighted(null);
    }

    @Override
    protected void drawData(Canvas canvas, float dp) {
        float half = (px(entryWidth()) - px(0f)) / 2f;
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            CandleDataSet set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                CandleEntry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(set.getShadowColor());
                paint.setStrokeWidth(set.getShadowWidth() * dp);
                canvas.drawLine(x, py(e.getHigh()), x, py(e.getLow()), paint);
                paint.setStrokeWidth(dp);
                if (e.getClose() > e.getOpen()) {
                    paint.setColor(set.getIncreasingColor());
                    paint.setStyle(set.getIncreasingPaintStyle());
                } else if (e.getClose() < e.getOpen()) {
                    paint.setColor(set.getDecreasingColor());
                    paint.setStyle(set.getDecreasingPaintStyle());
                } else {
                    paint.setColor(set.getNeutralColor());
                }
                canvas.drawRect(x - half, py(Math.max(e.getOpen(), e.getClose())), x + half,
                        py(Math.min(e.getOpen(), e.getClose())), paint);
                if (set.isDrawHighlightIndicatorsEnabled() && isHighlighted(s, e.getX())) {
                    paint.setColor(Color.BLACK);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
    }
}
