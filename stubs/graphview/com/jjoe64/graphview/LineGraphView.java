// Stand-in for the GraphView 3 library (not served by Maven Central): only what this app calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Joins each series' points with straight lines, and marks the points when asked to.
 */
public class LineGraphView extends GraphView {

    private boolean drawDataPoints;
    private float dataPointsRadius = 10f;

    public LineGraphView(Context context, String title) {
        super(context, title);
    }

    public void setDrawDataPoints(boolean drawDataPoints) {
        this.drawDataPoints = drawDataPoints;
    }

    public void setDataPointsRadius(float dataPointsRadius) {
        this.dataPointsRadius = dataPointsRadius;
    }

    @Override
    protected void drawSeries(Canvas canvas, GraphViewSeries.GraphViewSeriesStyle style, float[] x, float[] y) {
        paint.setColor(style.color);
        paint.setStrokeWidth(style.thickness);
        for (int i = 0; i < x.length; i++) {
            if (i > 0) {
                canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], paint);
            }
            if (drawDataPoints) {
                canvas.drawCircle(x[i], y[i], dataPointsRadius, paint);
            }
        }
    }
}
