package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (not served by Maven Central): the description text of a chart. The stand-in's description has no text, so a chart
 * draws nothing for it.
 */
public class Description extends ComponentBase {
}
