package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart (not served by Maven Central): the legend under a chart (a colour square and a label per stack part). */
public class Legend extends ComponentBase {
}
