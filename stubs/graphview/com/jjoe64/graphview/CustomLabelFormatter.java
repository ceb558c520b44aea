// Stand-in for the GraphView 3 library (not served by Maven Central): only what this app calls.
package com.jjoe64.graphview;

/**
 * Turns an axis value into its label.
 */
public interface CustomLabelFormatter {
    String formatLabel(double value, boolean isValueX);
}
