/*
 * Formats chart values as dollars with two decimals, so 3.5 becomes "$3.50", and prints each raw
 * value.
 */
package com.belrofen.tgsuite.View;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class DecimalValueFormatter extends ValueFormatter {

    @Override
    public String getFormattedValue(float value) {
        System.out.println(value);
        return String.format("$%.2f", value);
    }
}
