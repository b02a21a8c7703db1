// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

/** Base formatter: axis labels go through {@link #getFormattedValue(float)}, which subclasses override. */
public abstract class ValueFormatter implements IAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** Up to two decimals, e.g. 12.5f gives "12.5". */
    public String getFormattedValue(float value) {
        return new DecimalFormat("0.##").format(value);
    }
}
