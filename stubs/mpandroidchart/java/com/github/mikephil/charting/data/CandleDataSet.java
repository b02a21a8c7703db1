// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.List;

/** A data set of candles with the colours and paint styles for rising, falling and flat ones. */
public class CandleDataSet extends DataSet<CandleEntry> {

    private int shadowColor = Color.DKGRAY;
    private float shadowWidth = 1f;
    /**
     * Fixed default colours; in MPAndroidChart these start unset, and the set's own colour is used
     * instead.
     */
    private int increasingColor = Color.GREEN;
    private int decreasingColor = Color.RED;
    private int neutralColor = Color.GRAY;
    private Paint.Style increasingStyle = Paint.Style.STROKE;
    private Paint.Style decreasingStyle = Paint.Style.FILL;
    private boolean drawHighlightIndicators = true;

    public CandleDataSet(List<CandleEntry> entries, String label) {
        super(entries, label);
    }

    @Override
    protected float low(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float high(CandleEntry e) {
        return e.getHigh();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    /** Width in dp. */
    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setNeutralColor(int color) {
        neutralColor = color;
    }

    public int getNeutralColor() {
        return neutralColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingStyle;
    }

    /**
     * In the library this switches both the vertical and horizontal highlight lines; this stub's
     * chart draws only a vertical one.
     */
    public void setDrawHighlightIndicators(boolean enabled) {
        drawHighlightIndicators = enabled;
    }

    public boolean isDrawHighlightIndicatorsEnabled() {
        return drawHighlightIndicators;
    }
}
