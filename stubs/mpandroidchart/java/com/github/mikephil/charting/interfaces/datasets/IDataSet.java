// Stand-in for the MPAndroidChart library (v3.1 API shape), written from the app's callers.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

/** What a chart reads from a data set. */
public interface IDataSet<E extends Entry> {

    int getEntryCount();

    E getEntryForIndex(int index);

    /** The colour of the entry at index; colours repeat when there are fewer than entries. */
    int getColor(int index);

    float getYMin();

    float getYMax();
}
