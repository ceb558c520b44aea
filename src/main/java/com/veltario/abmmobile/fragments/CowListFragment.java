/*
 * Lists the cows of the default farm, or only those matching a query when the hosting activity was
 * started with a search intent, and reports a tapped cow to that activity. onCreate hands the
 * activity's intent to handleIntent. handleIntent loads the cows through the Cow database helper,
 * titles the activity with the farm name and cow count, installs CowAdapter, and shows a sync
 * dialog when nothing was found. onAttach requires the host to implement Callbacks,
 * onListItemClick calls it, and onDetach clears it.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.FieldMapper;
import com.veltario.abmmobile.util.InternalNotification;
import com.veltario.abmmobile.util.database.Cow;
import com.veltario.abmmobile.util.database.Farm;

import java.util.List;

public class CowListFragment extends ListFragment{
	
	/**
	 * Implemented by the host activity; onAttach casts the activity to this type, so a host
	 * without it fails with ClassCastException when the fragment is attached.
	 */
	public interface Callbacks {
		void onCowSelected(com.veltario.abmmobile.model.Cow cow);
	}
	
	private Callbacks mCallbacks;
	
	Cow mCowDB;
	Cursor mCowsCursor;
	private List<com.veltario.abmmobile.model.Cow> mCows;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handleIntent(getActivity().getIntent());
		
	}
	
	/**
	 * Public so it can be run again with a new intent; each call opens its own Cow helper and
	 * closes it once the list is loaded and the adapter is set.
	 */
	public void handleIntent(Intent intent) {
		mCowDB = new Cow(getActivity());
		
		int defaultFarmId = FarmsList.get(getActivity()).getDefaultFarmId();
		
		// A search intent filters the default farm's cows by the query text; any other intent
		// loads all of that farm's cows.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            Log.v("ABM MOBILE", query);

            
            mCows = mCowDB.getCowsByKeyword(query, defaultFarmId);
        } else {
        	
        	mCows = mCowDB.getCows(defaultFarmId);
        }
		
		int cowCount = mCows.size();
		String title;
		com.veltario.abmmobile.model.Farm currentlySelectedFarm = null;
		Farm farmDB = new Farm(getActivity());
		currentlySelectedFarm = farmDB.getFarm(FarmsList.get(getActivity()).getDefaultFarmId());
		farmDB.closeDB();
		
		// When no farm row is found for the default id, the generic animal-list label replaces the
		// farm name, so the title still shows the count; for a farm named North with 12 cows, the
		// format receives North and 12.
		if (currentlySelectedFarm != null) {
			title = String.format(
					getString(R.string.formatted_farm_name_and_details),
					currentlySelectedFarm.farm_name,
					cowCount);
		} else {
			title = String
					.format(getString(R.string.formatted_farm_name_and_details),
							getString(R.string.animal_list),
							cowCount);
		}

		getActivity().setTitle(title);
		
		
		CowAdapter adapter = new CowAdapter(mCows);
		setListAdapter(adapter);
		
		// Safe to close here because the cows are already held in memory by mCows and the adapter.
		mCowDB.closeDB();
		// An empty result usually means nothing has been synced yet, so the user is prompted to
		// sync.
		if(mCows==null || mCows.size()<=0){
			InternalNotification.dialogSyncMessage(getActivity());
		}
	}
	
	/**
	 * The clicked position maps directly to the adapter's item; mCallbacks is only set between
	 * onAttach and onDetach.
	 */
	public void onListItemClick(ListView l, View v, int position, long id){
		
		CowAdapter adapter = (CowAdapter)getListAdapter();
		com.veltario.abmmobile.model.Cow c = adapter.getItem(position);
		
		Log.v("ABM", "displayId: "+c.displayId);
		mCallbacks.onCowSelected(c);
		
	}
	
	/**
	 * Passes 0 as the layout resource because getView inflates list_item_cow itself.
	 */
	private class CowAdapter extends ArrayAdapter<com.veltario.abmmobile.model.Cow> {

		public CowAdapter(List<com.veltario.abmmobile.model.Cow> cows) {
			super(getActivity(), 0, cows);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is offered; otherwise it inflates list_item_cow
			// without a parent.
			if(convertView==null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_cow, null);
			}
			
			com.veltario.abmmobile.model.Cow c = getItem(position);
			//INFO SUPERIOR
			TextView num_id_TexView = convertView.findViewById(R.id.cow_list_item_displayId_TextView);
			num_id_TexView.setText(c.displayId);
				
			

			//INFO CENTRAL
			TextView fecha_nac_TextView = convertView.findViewById(R.id.cow_list_item_fecha_nac_TextView);
			fecha_nac_TextView.setText(c.birthDate);
				
			TextView edad_TextView = convertView.findViewById(R.id.cow_list_item_edad_TextView);
			// Converted to text because setText with an int would be read as a string resource id.
			edad_TextView.setText(String.valueOf(c.ageInMoths));
			
			
			TextView name_TextView = convertView.findViewById(R.id.cow_list_item_name_TextView);
			name_TextView.setText(c.shortName);
			
			TextView rasa_TextView = convertView.findViewById(R.id.cow_list_item_raza_TextView);
			rasa_TextView.setText(c.sourceBreed);
			
			TextView sexo_TextView = convertView.findViewById(R.id.cow_list_item_sexo_TextView);
			sexo_TextView.setText(c.sex);
			
			//INFO INFERIOR
			TextView lactancia_TextView = convertView.findViewById(R.id.cow_list_item_lactancias_TextView);
			// Same conversion as the age, for the lactation count.
			lactancia_TextView.setText(String.valueOf(c.nLactation));
			
			TextView statusRepro_TextView = convertView.findViewById(R.id.cow_list_item_status_reproductivo_TextView);
			// Both status values go through FieldMapper with the activity context before being
			// shown.
			statusRepro_TextView.setText(FieldMapper.reproductiveStatus(getActivity(), c.reproductiveStatus));
			
			TextView statusProduc_TextView = convertView.findViewById(R.id.cow_list_item_status_productivo_TextView);
			statusProduc_TextView.setText(FieldMapper.productiveStatus(getActivity(), c.productiveStatus));
			
			return convertView;
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mCallbacks = (Callbacks)activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so the fragment holds no reference to an activity it is no longer attached to.
		mCallbacks = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}
	
}
