package com.belrofen.tgsuite.View;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Expects values scaled by 100, e.g. 1234f shows as "12.34".
 */
public class MoCalValueFormatter extends ValueFormatter {
    @Override
    public String getFormattedValue(float value) {
        return String.format("%.2f", value / 100); // as e.g. 0.00 (numbers are multiplied by 100)
    }
}
