// Stand-in for the GraphView 3 library (not served by Maven Central): only what this app calls.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A graph of series over a manual Y range. It draws its title, the labels of both axes' ends
 * (through the label formatter, when one is set) and leaves the lines to its subclass.
 */
public abstract class GraphView extends View {

    public static class GraphViewData {
        final double valueX;
        final double valueY;

        public GraphViewData(double valueX, double valueY) {
            this.valueX = valueX;
            this.valueY = valueY;
        }
    }

    private final String title;
    final List<GraphViewSeries> series = new ArrayList<>();
    private final GraphViewStyle graphViewStyle = new GraphViewStyle();
    double manualMinY;
    double manualMaxY;
    private CustomLabelFormatter customLabelFormatter;
    boolean scrollable;
    boolean scalable;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context, String title) {
        super(context);
        this.title = title;
    }

    public void addSeries(GraphViewSeries graphViewSeries) {
        series.add(graphViewSeries);
        invalidate();
    }

    public void setManualYMinBound(double min) {
        manualMinY = min;
    }

    public void setManualYMaxBound(double max) {
        manualMaxY = max;
    }

    public GraphViewStyle getGraphViewStyle() {
        return graphViewStyle;
    }

    /**
     * Only stores the flag, which nothing here reads, so this stub never scrolls, unlike
     * GraphView, where a scrollable graph can be dragged along its X axis.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Likewise only stored and never read, so this stub never zooms, unlike GraphView, where a
     * scalable graph zooms with a pinch gesture.
     */
    public void setScalable(boolean scalable) {
        this.scalable = scalable;
    }

    public void setCustomLabelFormatter(CustomLabelFormatter customLabelFormatter) {
        this.customLabelFormatter = customLabelFormatter;
    }

    private String label(double value, boolean isValueX) {
        return customLabelFormatter != null ? customLabelFormatter.formatLabel(value, isValueX) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = graphViewStyle.textSize;
        float left = text * 4, top = text * 2, right = getWidth() - text, bottom = getHeight() - text * 2;
        if (right <= left || bottom <= top) {
            return;
        }

        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
        for (GraphViewSeries s : series) {
            for (GraphViewData d : s.values) {
                minX = Math.min(minX, d.valueX);
                maxX = Math.max(maxX, d.valueX);
            }
        }

        paint.setColor(Color.DKGRAY);
        paint.setStrokeWidth(1);
        paint.setTextSize(text);
        if (title != null) {
            canvas.drawText(title, left, text, paint);
        }
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawText(label(manualMaxY, false), 0, top + text, paint);
        canvas.drawText(label(manualMinY, false), 0, bottom, paint);
        if (minX > maxX) {
            return;
        }
        canvas.drawText(label(minX, true), left, bottom + text * 1.5f, paint);
        canvas.drawText(label(maxX, true), right - paint.measureText(label(maxX, true)), bottom + text * 1.5f, paint);

        double spanX = maxX > minX ? maxX - minX : 1;
        double spanY = manualMaxY > manualMinY ? manualMaxY - manualMinY : 1;
        for (GraphViewSeries s : series) {
            float[] x = new float[s.values.length], y = new float[s.values.length];
            for (int i = 0; i < s.values.length; i++) {
                x[i] = (float) (left + (s.values[i].valueX - minX) / spanX * (right - left));
                y[i] = (float) (bottom - (s.values[i].valueY - manualMinY) / spanY * (bottom - top));
            }
            drawSeries(canvas, s.style, x, y);
        }
    }

    /**
     * Draws one series whose points are already placed on the view.
     */
    protected abstract void drawSeries(Canvas canvas, GraphViewSeries.GraphViewSeriesStyle style, float[] x, float[] y);
}
