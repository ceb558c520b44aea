/*
 * Plots the milk yields of one calving as a line graph, with dates on the X axis and yield on the
 * Y axis. onCreate reads the calving id from the fragment arguments, loads its yields through the
 * Cow helper and closes the database; onCreateView then inflates the layout and has drawYieldGraph
 * build the chart into its container.
 */
package com.veltario.abmmobile.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.Yield;
import com.veltario.abmmobile.util.DateHelper;
import com.veltario.abmmobile.util.database.Cow;
import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.LineGraphView;

import java.util.List;

public class YieldGraphFragment extends Fragment{
    private View mView;
    private Context mContext;
    private List<Yield> data;
    Cow mCowDB;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getActivity().setTitle(getString(R.string.yield_list));
        mContext = getActivity();

        // A missing argument gives id 0, which is passed to getYields unchanged.
        long calvingId = getArguments().getLong("com.veltario.abmmobile.extra_graph_calving_milk_yield_id", 0);
        mCowDB = new Cow(getActivity());
        data = mCowDB.getYields(calvingId);
        mCowDB.closeDB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_yield_graph, parent, false);

        drawYieldGraph();

        return mView;
    }

    private void drawYieldGraph(){
        int i = 0;
        float maxYield = 0;
        String dateFormat = "MM/dd/yyyy";

        // One point per yield in the order getYields returns them; i fills each slot exactly once.
        GraphView.GraphViewData[] graphViewDataArr = new GraphView.GraphViewData[data.size()];

        for(Yield yield : data){
            // Dates are parsed month-first here, while the X-axis labels below print them
            // day-first.
            long timestamp = DateHelper.getTimeStampFromString(yield.dateShort, dateFormat);
            graphViewDataArr[i] = new GraphView.GraphViewData(timestamp, yield.yield);

            if(yield.yield > maxYield){
                maxYield = yield.yield;
            }
            i++;
        }

        GraphViewSeries serie = new GraphViewSeries(
                "Yield", new GraphViewSeries.GraphViewSeriesStyle(Color.rgb(200, 50, 0), 3)
                ,
                graphViewDataArr
        );

        LineGraphView charView = new LineGraphView(mContext, mContext.getString(R.string.yield_list));
        charView.setDrawDataPoints(true);
        charView.setDataPointsRadius(15f);
        charView.addSeries(serie); // data

        charView.setManualYMinBound(0);
        // The Y axis runs from 0 to the highest yield plus 10, e.g. a peak of 32.5 gives 42.5;
        // with no positive yield maxYield stays 0 and the top is 10.
        charView.setManualYMaxBound((maxYield + 10)); //Max Value on Y axys

        charView.getGraphViewStyle().setTextSize(21);
        // The second call wins, so labels use size 25.
        charView.getGraphViewStyle().setTextSize(25);
        charView.setScrollable(true);
        charView.setScalable(false);

        charView.setCustomLabelFormatter(new CustomLabelFormatter() {
            @Override
            public String formatLabel(double value, boolean isValueX) {
                if (isValueX) {
                    // transform number to time
                    return DateHelper.getDateStringFromTimestamp((long)value, "dd/MM/yyyy");
                } else {
                    // Formats in the default locale, so 42.5 shows as "42.50" or "42,50" depending
                    // on the device.
                    return String.format("%.2f", value);//round to 2 decimals
                }
            }
        });

        LinearLayout layout = mView.findViewById(R.id.calving_milk_yield_graph);
        layout.addView(charView);
    }
}
