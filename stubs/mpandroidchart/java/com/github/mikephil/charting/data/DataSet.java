// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** A labelled list of entries with their colours. */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {

    protected final List<E> entries;
    protected final String label;
    private List<Integer> colors = new ArrayList<>();
    private boolean drawIcons = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<E> entries, String label) {
        this.entries = entries == null ? new ArrayList<E>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        axisDependency = dependency;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor(int index) {
        // An empty list gives the default colour here; the library just takes index modulo size.
        return colors.isEmpty() ? 0xFF8CEAFF : colors.get(index % colors.size());
    }

    /**
     * Recomputed on each call; the library caches min and max until the set is told of changes.
     */
    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (E e : entries) {
            min = Math.min(min, low(e));
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (E e : entries) {
            max = Math.max(max, high(e));
        }
        return max;
    }

    /** The lowest value the entry reaches; subclasses with ranges override it. */
    protected float low(E e) {
        return e.getY();
    }

    protected float high(E e) {
        return e.getY();
    }
}
