/*
 * Shows the default farm's production statistics as a list and as three line graphs: average milk
 * yield, average lactating days and animal count. onCreate keeps the activity as the context.
 * onCreateView inflates the layout, loads the statistics through the database helper, fills the
 * list with StatisticsAdapter, then calls the three draw methods. Those methods read the shared
 * data and mView fields, so they must run after both are set. A sync dialog appears when the
 * default farm can't be read or when no statistics come back.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.FarmProductionStatistics;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.DateHelper;
import com.veltario.abmmobile.util.InternalNotification;
import com.jjoe64.graphview.CustomLabelFormatter;
import com.jjoe64.graphview.GraphView.GraphViewData;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewSeries.GraphViewSeriesStyle;
import com.jjoe64.graphview.LineGraphView;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class DashboardFragment extends Fragment {
	/**
	 * Set to the activity in onCreate; StatisticsAdapter casts it back to Activity to get an
	 * inflater.
	 */
	private Context mContext;
	private View mView;
	
	/**
	 * Filled once in onCreateView and read by the adapter and by all three graph builders.
	 */
	private List<FarmProductionStatistics> data;
	private double graphMaxYValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_dashboard, parent,false);
		
		getActivity().setTitle(getString(R.string.dashboard_title));
		
		// Stays 0 if reading the default farm throws for any reason, in which case the sync dialog
		// is shown and the query runs with farm id 0.
		int defaultFarmId = 0;
		try {
			defaultFarmId = FarmsList.get(getActivity()).getDefault().farm_pk;
		} catch (Exception e) {
			e.printStackTrace();
			InternalNotification.dialogSyncMessage(getActivity());
		}
		
		com.veltario.abmmobile.util.database.FarmProductionStatistics statistics = new com.veltario.abmmobile.util.database.FarmProductionStatistics(mContext);
		data = statistics.getFarmProductionStatistics(defaultFarmId);
		graphMaxYValue = statistics.getMaxValueOfDataSet(defaultFarmId);
		// Both queries have run by this point, so the helper is closed before any view work.
		statistics.closeDB();
		
		ListView listView = mView.findViewById(R.id.listview);
		StatisticsAdapter adapter = new StatisticsAdapter(data);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> listView, View row , int position , long id){
				
			}
		});
		
		// Each draw method appends a new graph view to its own container in mView.
		drawMilkYieldGraph();
		drawLactationGraph();
		drawAnimalGraph();
		
		
		if(data==null || data.size() < 1)
			InternalNotification.dialogSyncMessage(getActivity());
		
		return mView;
	}
	
	
	/**
	 * Passes resource 0 because getView inflates dashboard_list_item itself.
	 */
	private class StatisticsAdapter extends ArrayAdapter<FarmProductionStatistics> {

		public StatisticsAdapter(List<FarmProductionStatistics> data) {
			super(mContext, 0, data);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered; otherwise it inflates a new one without a
			// parent.
			if(convertView==null){
				convertView = ((Activity)mContext).getLayoutInflater().inflate(R.layout.dashboard_list_item, null);
			}
			
			FarmProductionStatistics dataEntry = getItem(position);
			
			TextView dateTextView = convertView.findViewById(R.id.dashboard_date_list_textview );
			// The stored timestamp is formatted as day/month/year for the row's date column.
			dateTextView.setText(DateHelper.getDateStringFromTimestamp(dataEntry.date_timestamp, "dd/MM/yyyy"));
						
			TextView milkYieldAVGTextView = convertView.findViewById(R.id.dashboard_data_milkyieldAVG_textview); 
			// Locale.US fixes the decimal point regardless of device settings, with one decimal
			// place; 12.345 shows as 12.3.
			milkYieldAVGTextView.setText(String.format(Locale.US, "%.1f" ,dataEntry.milk_yield_average));
			
			TextView lactationAVGTextView = convertView.findViewById(R.id.dashboard_data_lactationAVG_textview);
			// String.valueOf is needed because setText with an int would be read as a resource id.
			lactationAVGTextView.setText(String.valueOf(dataEntry.lactating_days_average));
			
			
			TextView animalsCountTextView = convertView.findViewById(R.id.dashboard_data_numAnimals_textview);
			animalsCountTextView.setText(String.valueOf(dataEntry.animals_count));
			
			return convertView;
		}
	}

	/**
	 * Plots average milk yield over time, adding only entries whose average is above zero, so days
	 * without yield leave gaps instead of points at 0. The maximum is taken over every entry;
	 * averages of 0, 18.4 and 22.1 give two points and a Y axis from 0 to 32.1.
	 */
	public void drawMilkYieldGraph(){
		Vector<GraphViewData> milkYieldPoints = new Vector<>();
		double milkYieldMax = 0;
		double milkYieldMin = 0;
		
		GraphViewData dataPoint;
		for(int index = 0; index < data.size(); index++){
			FarmProductionStatistics dataEntry = data.get(index);
			if(dataEntry.milk_yield_average > 0){
				dataPoint = new GraphViewData(dataEntry.date_timestamp, dataEntry.milk_yield_average);
				milkYieldPoints.add(dataPoint);
			}
			
			// The maximum starts at 0, so with empty or all-zero data it stays 0 and the Y bound
			// becomes 10.
			milkYieldMax = (milkYieldMax > dataEntry.milk_yield_average) ? milkYieldMax : dataEntry.milk_yield_average;
			milkYieldMin = (milkYieldMin < dataEntry.milk_yield_average) ? milkYieldMin : dataEntry.milk_yield_average;
		}
		
		GraphViewData[]  tempDataPoints = milkYieldPoints.toArray(new GraphViewData[milkYieldPoints.size()]);
		// The series has no title and is drawn in a fixed orange-red at thickness 3.
		GraphViewSeries milkYieldSeries = new GraphViewSeries(null,
				new GraphViewSeriesStyle(Color.rgb(200, 50, 0), 3), tempDataPoints);
			LineGraphView milkYieldGraphView = new LineGraphView(
					mContext
					, "Kg Leche / vaca / día" // heading
			);
				milkYieldGraphView.setDrawDataPoints(true);
				milkYieldGraphView.setDataPointsRadius(5f);
			milkYieldGraphView.addSeries(milkYieldSeries);
		
			/*data points("puntos de información") is not visible when it is out of "boundary"
			   if the value of the points are above max bound, 
			   or below min bound.<p>*/
			
			milkYieldGraphView.setManualYMinBound(0);
			// Adds 10 units of headroom above the highest average so the top point is not clipped.
			milkYieldGraphView.setManualYMaxBound(milkYieldMax+10);
			milkYieldGraphView.getGraphViewStyle().setTextSize(21);
			
			milkYieldGraphView.setScrollable(true);
			milkYieldGraphView.setScalable(true);
		
			// X values are the timestamps passed in as doubles and are cast back to long for
			// formatting; Y labels use two decimals in the device's default locale.
			milkYieldGraphView.setCustomLabelFormatter(new CustomLabelFormatter() {
				
				@Override
				public String formatLabel(double value, boolean isValueX) {
					if(isValueX){
						return DateHelper.getDateStringFromTimestamp((long) value, "dd/MM/yyyy");
					}else{
						return String.format("%.2f", value);
					}
				}
			});
		
		// addView appends, so calling this method twice would stack a second graph in the
		// container.
		LinearLayout layout = mView.findViewById(R.id.graphMilkYields);
		layout.addView(milkYieldGraphView);
	}
	
	/**
	 * Same scheme as the milk graph, applied to average lactating days: only positive values are
	 * plotted, the bound is the overall maximum plus 10, and the series is green.
	 */
	public void drawLactationGraph(){
		Vector<GraphViewData> lactationPoints = new Vector<>();
		double lactationsMax = 0;
		double lactationsMin = 0;
		
		GraphViewData dataPoint;
		
		for(int index = 0; index < data.size(); index++){
			FarmProductionStatistics dataEntry = data.get(index);
			if(dataEntry.lactating_days_average > 0){
				dataPoint = new GraphViewData(dataEntry.date_timestamp, dataEntry.lactating_days_average);
				lactationPoints.add(dataPoint);
			}
			lactationsMax = (lactationsMax > dataEntry.lactating_days_average) ? lactationsMax : dataEntry.lactating_days_average;
			lactationsMin = (lactationsMin < dataEntry.lactating_days_average) ? lactationsMin : dataEntry.lactating_days_average;
		}
		
		GraphViewData[]  tempDataPoints = lactationPoints.toArray(new GraphViewData[lactationPoints.size()]);
		GraphViewSeries lactationPointseries = new GraphViewSeries(null,
				new GraphViewSeriesStyle(Color.rgb(90, 150, 0), 3), tempDataPoints);
			LineGraphView lactationGraphView = new LineGraphView(
							mContext
							, "Promedio días de lactancia" // heading
							);
			lactationGraphView.setDrawDataPoints(true);
			lactationGraphView.setDataPointsRadius(5f);
			lactationGraphView.addSeries(lactationPointseries);
			lactationGraphView.setManualYMinBound(0);
			lactationGraphView.setManualYMaxBound(lactationsMax+10);
			lactationGraphView.getGraphViewStyle().setTextSize(21);
			lactationGraphView.setScalable(true);
			lactationGraphView.setScrollable(true);
		
			
			lactationGraphView.setCustomLabelFormatter(new CustomLabelFormatter() {
				
				@Override
				public String formatLabel(double value, boolean isValueX) {
					if(isValueX){
						return DateHelper.getDateStringFromTimestamp((long) value, "dd/MM/yyyy");
					}else{
						// Day counts are labelled as whole numbers.
						return String.format("%.0f", value);
					}
				}
			});
		
		LinearLayout layout = mView.findViewById(R.id.graphLactations);
		layout.addView(lactationGraphView);
	}
	
	/**
	 * Same scheme for animal count: only positive counts are plotted, with the overall maximum
	 * plus 10 as the upper bound.
	 */
	public void drawAnimalGraph(){
		Vector<GraphViewData> animalsPoints = new Vector<>();
		double animalsMax = 0;
		double animalsMin = 0;
		
		GraphViewData dataPoint;
		
		for(int index = 0; index < data.size(); index++){
			FarmProductionStatistics dataEntry = data.get(index);
			if(dataEntry.animals_count > 0){
				dataPoint = new GraphViewData(dataEntry.date_timestamp, dataEntry.animals_count);
				animalsPoints.add(dataPoint);
			}
			
			animalsMax = (animalsMax > dataEntry.animals_count) ? animalsMax : dataEntry.animals_count;
			animalsMin = (animalsMin < dataEntry.animals_count) ? animalsMin : dataEntry.animals_count;
		}
		
		GraphViewData[]  tempDataPoints = animalsPoints.toArray(new GraphViewData[animalsPoints.size()]);
		
		// Built without a style, so this series uses the graph library's default look instead of a
		// set colour and thickness.
		GraphViewSeries animalsPointseries = new GraphViewSeries(tempDataPoints);
			LineGraphView animalGraph = new LineGraphView(
							mContext
							, "# Vacas en producción" // heading
							);
			animalGraph.setDrawDataPoints(true);
			animalGraph.setDataPointsRadius(5f);
			animalGraph.addSeries(animalsPointseries);
			animalGraph.setManualYMinBound(0);
			animalGraph.setManualYMaxBound(animalsMax+10);
			animalGraph.getGraphViewStyle().setTextSize(21);
		
			animalGraph.setScrollable(true);
			animalGraph.setScalable(true);

		
		animalGraph.setCustomLabelFormatter(new CustomLabelFormatter() {
				
				@Override
				public String formatLabel(double value, boolean isValueX) {
					if(isValueX){
						return DateHelper.getDateStringFromTimestamp((long) value, "dd/MM/yyyy");
					}else{
						// Animal counts are labelled as whole numbers.
						return String.format("%.0f", value);
					}
				}
			});
		
		// Appends the graph to its own container, so it sits apart from the milk and lactation
		// graphs.
		LinearLayout layout = mView.findViewById(R.id.graphAnimals);
		layout.addView(animalGraph);
	}
}
