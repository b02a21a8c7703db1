/*
 * Labels chart axis values with years. Each value is truncated to an int and used as an index into
 * the trade model list given at construction.
 */
package com.belrofen.tgsuite.View;

import com.belrofen.tgsuite.Model.MoCalTradeModel;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;

public class StringValueFormatter extends ValueFormatter {

    private ArrayList<MoCalTradeModel> getYearlyTradeModels;
    private BarLineChartBase<?> chart;

    public StringValueFormatter(BarLineChartBase<?> chart, ArrayList<MoCalTradeModel> getYearlyTradeModels) {
        this.chart = chart;
        this.getYearlyTradeModels = getYearlyTradeModels;
    }

    @Override
    public String getFormattedValue(float value) {
        // Truncation maps 2.7 to index 2, and any value whose truncation falls outside 0 to size-1
        // throws IndexOutOfBoundsException.
        return getYearlyTradeModels.get((int)value).getYear();
    }
}
