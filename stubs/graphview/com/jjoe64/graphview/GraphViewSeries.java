// Stand-in for the GraphView 3 library (not served by Maven Central): only what this app calls.
package com.jjoe64.graphview;

import android.graphics.Color;

/**
 * One line of a graph: its points and how it is drawn.
 */
public class GraphViewSeries {

    public static class GraphViewSeriesStyle {
        final int color;
        final int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final GraphViewSeriesStyle style;
    final GraphView.GraphViewData[] values;

    /**
     * Drops the description, which the library shows in legends.
     */
    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        this.style = style;
        this.values = values;
    }

    public GraphViewSeries(GraphView.GraphViewData[] values) {
        this(null, new GraphViewSeriesStyle(Color.BLUE, 3), values);
    }
}
