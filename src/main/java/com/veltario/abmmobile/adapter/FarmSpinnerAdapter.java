/*
 * Shows farms by name in a spinner. The closed view and every drop-down row are both built by
 * createItemView, which inflates the given layout and writes the farm's name into it. refreshFarms
 * swaps the farm list in place and tells the spinner to redraw.
 */
package com.veltario.abmmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.veltario.abmmobile.R;

import java.util.List;

public class FarmSpinnerAdapter extends ArrayAdapter<String>{
	
	private final int mResource;
	private final LayoutInflater mInflater;
	private Context mContext;
	private List<com.veltario.abmmobile.model.Farm> items;
	
	public FarmSpinnerAdapter(Context context, int resource, List objects) {
		super(context, resource, 0, objects);
		mContext = context;
		this.mInflater = LayoutInflater.from(context);
		mResource = resource;
		items = objects;
	}
	
	@Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, parent);
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
			return createItemView(position, convertView, parent);
    }

	/**
	 * Clears and refills the same list object passed to the constructor, so the caller's list
	 * changes too; notifyDataSetChanged makes the spinner rebuild its rows.
	 */
	public void refreshFarms(List<com.veltario.abmmobile.model.Farm> farms) {
		this.items.clear();
		this.items.addAll(farms);
		this.notifyDataSetChanged();
	}
	
	private View createItemView(int position, View convertView, ViewGroup parent){
		// A fresh view is inflated on every call, without reusing convertView; position indexes
		// straight into items.
		final View view = mInflater.inflate(mResource, parent, false);
		final com.veltario.abmmobile.model.Farm farm = items.get(position);
		
		TextView farmNameTV = view.findViewById(R.id.farm_list_item_farm_name_TextView);
		farmNameTV.setText(farm.farm_name);
		
		return view;
	}
	
	
}
