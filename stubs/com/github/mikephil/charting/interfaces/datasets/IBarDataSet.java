package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

/** Stand-in for MPAndroidChart (not served by Maven Central): a set of bars as a chart reads it. */
public interface IBarDataSet {

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    /** The colour of a stack part (the colours repeat when there are more parts). */
    int getColor(int stackIndex);

    String[] getStackLabels();
}
