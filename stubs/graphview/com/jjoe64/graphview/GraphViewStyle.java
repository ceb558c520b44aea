// Stand-in for the GraphView 3 library (not served by Maven Central): only what this app calls.
package com.jjoe64.graphview;

/**
 * Look of a graph's labels.
 */
public class GraphViewStyle {
    float textSize = 20;

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
