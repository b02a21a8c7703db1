// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.data;

import java.util.Arrays;

/** Candle data sets. */
public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(CandleDataSet... dataSets) {
        super(Arrays.asList(dataSets));
    }
}
