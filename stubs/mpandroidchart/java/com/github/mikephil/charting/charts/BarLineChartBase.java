// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart view with an x axis, two y axes, a legend and a description. It keeps its data and
 * settings and draws them plainly: y labels beside the plot, x labels below it through the x axis
 * formatter, then the subclass's entries. Entries sit one per x value, the plot spanning from the
 * smallest x less 0.5 to the largest x plus 0.5. A tap selects the entry under it.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T mData;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The plot area in pixels, set by {@link #prepare()}. */
    protected final RectF content = new RectF();
    protected float xLo, xHi, yLo, yHi;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ChartTouchListener touchListener = new ChartTouchListener(this);
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private int borderColor = Color.BLACK;
    private float borderWidth = 1f;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Kept only: the stand-in draws no value labels. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    /** The stand-in does not animate: the chart is redrawn in full at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public ChartTouchListener getOnTouchListener() {
        return touchListener;
    }

    /** Highlights these entries (null clears) without telling the listener. */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    /** Highlights one entry (null, or one not in the data, clears) and tells the listener if asked. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = mData == null ? null : mData.getEntryForHighlight(h);
        highlighted = e == null ? null : new Highlight[]{h};
        invalidate();
        if (callListener && selectionListener != null) {
            if (e == null) {
                selectionListener.onNothingSelected();
            } else {
                selectionListener.onValueSelected(e, h);
            }
        }
    }

    protected boolean isHighlighted(int dataSetIndex, float x) {
        if (highlighted != null) {
            for (Highlight h : highlighted) {
                if (h != null && h.getDataSetIndex() == dataSetIndex && h.getX() == x) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The entry whose column holds the pixel point (within the plot area), or null. */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (!prepare() || !content.contains(x, y)) {
            return null;
        }
        float value = xLo + (x - content.left) / content.width() * (xHi - xLo);
        Highlight best = null;
        float bestDistance = entryWidth() / 2f;
        List<? extends IDataSet<? extends Entry>> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (int i = 0; i < sets.get(s).getEntryCount(); i++) {
                Entry e = sets.get(s).getEntryForIndex(i);
                if (Math.abs(e.getX() - value) <= bestDistance) {
                    bestDistance = Math.abs(e.getX() - value);
                    best = new Highlight(e.getX(), s);
                }
            }
        }
        return best;
    }

    /** The plot area in view pixels. */
    public RectF getContentRect() {
        prepare();
        return new RectF(content);
    }

    /** The view pixel x of the x value, e.g. the middle of the bar at that x. */
    public float getPixelForX(float x) {
        prepare();
        return px(x);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchListener.onTouch(this, event);
    }

    /** Width of one entry in x units; a tap within half of it from an entry's x selects it. */
    protected float entryWidth() {
        return 0.8f;
    }

    /** Whether the y range always takes in zero, as bars grow from it. */
    protected boolean fromZero() {
        return false;
    }

    protected abstract void drawData(Canvas canvas, float dp);

    protected float px(float x) {
        return content.left + (x - xLo) / (xHi - xLo) * content.width();
    }

    protected float py(float y) {
        return content.bottom - (y - yLo) / (yHi - yLo) * content.height();
    }

    /** Works out the value ranges and the plot area; false when there is nothing to draw. */
    protected boolean prepare() {
        float dp = getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * dp);
        content.set(getPaddingLeft() + 4 * dp, getPaddingTop() + 8 * dp, getWidth() - getPaddingRight() - 4 * dp,
                getHeight() - getPaddingBottom() - paint.getTextSize() - 8 * dp);
        if (mData == null || mData.getEntryCount() == 0) {
            return false;
        }
        xLo = mData.getXBound(false) - 0.5f;
        xHi = mData.getXBound(true) + 0.5f;
        yLo = mData.getYMin();
        yHi = mData.getYMax();
        if (fromZero()) {
            yLo = Math.min(0f, yLo);
            yHi = Math.max(0f, yHi);
        }
        if (yHi <= yLo) {
            yHi = yLo + 1f;
        }
        float range = yHi - yLo;
        yHi += range * axisLeft.getSpaceTop() / 100f;
        if (yLo < 0f || !fromZero()) {
            yLo -= range * 0.1f;
        }
        content.left += labelWidth(axisLeft);
        content.right -= labelWidth(axisRight);
        return content.width() > 0 && content.height() > 0;
    }

    private float labelWidth(YAxis axis) {
        float width = 0f;
        if (axis.isEnabled() && axis.isDrawLabelsEnabled()) {
            for (int i = 0; i < axis.getLabelCount(); i++) {
                width = Math.max(width, paint.measureText(yLabel(axis, i)) + paint.getTextSize() / 2);
            }
        }
        return width;
    }

    private float yValue(YAxis axis, int i) {
        return yLo + i * (yHi - yLo) / (axis.getLabelCount() - 1);
    }

    private String yLabel(YAxis axis, int i) {
        return axis.getValueFormatter().getFormattedValue(yValue(axis, i), axis);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepare()) {
            return;
        }
        float dp = getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(dp);
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, true, dp);
        drawYAxis(canvas, axisRight, false, dp);
        drawXAxis(canvas, dp);
        drawData(canvas, dp);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth * dp);
            canvas.drawRect(content, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left, float dp) {
        if (!axis.isEnabled()) {
            return;
        }
        float edge = left ? content.left : content.right;
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float y = py(yValue(axis, i));
            paint.setColor(Color.LTGRAY);
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(yLabel(axis, i), edge + (left ? -3 : 3) * dp, y + paint.getTextSize() / 3, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
        if (axis.isDrawZeroLineEnabled() && yLo <= 0f && yHi >= 0f) {
            paint.setColor(axis.getZeroLineColor());
            paint.setStrokeWidth(axis.getZeroLineWidth() * dp);
            canvas.drawLine(content.left, py(0f), content.right, py(0f), paint);
            paint.setStrokeWidth(dp);
        }
    }

    /** Labels from the smallest to the largest entry x, a whole number of granules apart. */
    private void drawXAxis(Canvas canvas, float dp) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float min = xLo + 0.5f;
        float max = xHi - 0.5f;
        float step = Math.max((max - min) / (xAxis.getLabelCount() - 1), 1e-3f);
        if (xAxis.getGranularity() > 0f) {
            step = (float) Math.ceil(step / xAxis.getGranularity()) * xAxis.getGranularity();
        }
        paint.setTextAlign(Paint.Align.CENTER);
        float first = (float) Math.ceil(min / step) * step;
        for (int k = 0; first + k * step <= max + step / 1000f; k++) {
            float x = first + k * step;
            float p = px(x);
            paint.setColor(Color.LTGRAY);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(p, content.top, p, content.bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (xAxis.isDrawLabelsEnabled()) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x, xAxis), p,
                        content.bottom + paint.getTextSize() + 4 * dp, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
    }
}
