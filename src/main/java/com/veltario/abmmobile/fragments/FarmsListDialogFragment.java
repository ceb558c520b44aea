/*
 * Shows the locally stored farms in a dialog list and, when one is tapped while a network
 * connection is available, downloads that farm's production statistics and animals and makes it
 * the selected farm. onCreateDialog reads the farms from the Farm database, wraps them in
 * FarmAdapter and builds the AlertDialog, and the item click calls syncAnimals, which starts two
 * separate web requests. The animals callback marks the farm as synced, reloads the FarmsList
 * singleton and notifies the host through FarmListDialogListener. The host activity is cast both
 * to that interface and to MainActivity, so a host of any other type makes those casts throw
 * ClassCastException.
 */
package com.veltario.abmmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.veltario.abmmobile.MainActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.FarmProductionStatisticsResponse;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.ConectionHelper;
import com.veltario.abmmobile.util.Preferences;
import com.veltario.abmmobile.util.database.Farm;
import com.veltario.abmmobile.util.webservice.FarmAnimals;
import com.veltario.abmmobile.util.webservice.FarmProductionStatistics;
import com.veltario.abmmobile.util.webservice.iWsCallbacks;

import java.util.ArrayList;
import java.util.List;

public class FarmsListDialogFragment extends DialogFragment {
	
	private Context mContext;
	/**
	 * Assigned in the return statement of onCreateDialog; the item click listener reads it later
	 * to close the dialog, and by then it is already set.
	 */
	private Dialog mFarmDialog;
	private FarmListDialogListener mfarmListDialogListener;

	
	 /**
	 * Used to notify the action to perform when a farm has been selected to be synced
	 */
	public interface FarmListDialogListener{
		/**
		 * Called from the animals download callback, after the synced farm list and the default
		 * farm have been updated.
		 */
		void onFarmListDialogClose();
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mContext = getActivity();
		
		Farm farmDB = new Farm(getActivity());
		// The activity that hosts the Fragment acts as listener
		mfarmListDialogListener = (FarmListDialogListener)getActivity();

		ArrayList<com.veltario.abmmobile.model.Farm> farms = farmDB.getFarms();
		// getFarms returns an ArrayList already filled, so the database can be closed before the
		// adapter uses the rows.
		farmDB.closeDB();
		
		FarmAdapter adapter = new FarmAdapter(farms);
		
		// Creates the listview
		ListView mListView = new ListView(getActivity());
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				
				com.veltario.abmmobile.model.Farm farm = (com.veltario.abmmobile.model.Farm)parent.getAdapter().getItem(position);
				// The dialog closes before the network check, so without a connection the user
				// only sees the toast and has to reopen the dialog to try again.
				mFarmDialog.dismiss();
				
				if(ConectionHelper.isNetworkAvailable(getActivity())){
					// The preferences and the toolbar title are updated right after the requests
					// start, without waiting for their results, so the farm becomes the selected
					// one even if a download later fails.
					syncAnimals(farm.farm_pk);

					// Save new default farm selected
					Preferences.saveInteger(mContext, "abmmobile.selectedFarm", farm.farm_pk );
					Preferences.saveString(mContext, "abmmobile.selectedFarmName", farm.farm_name);

					// Updates the toolbar title
					((MainActivity)mContext).setTitle(farm.farm_name);

				}else{
					Toast.makeText(getActivity(), getString(R.string.no_nternet), Toast.LENGTH_LONG).show();
				}
			}
		});
		
		return mFarmDialog = new AlertDialog.Builder(getActivity())
		.setTitle(R.string.farms_list_title)
		.setView(mListView)
		.create();
	}
	
	
	private class FarmAdapter extends ArrayAdapter<com.veltario.abmmobile.model.Farm>
	{
		public FarmAdapter(List<com.veltario.abmmobile.model.Farm> farms) {
			super(getActivity(), 0, farms);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so both icons are set on every call; setting only one would leave
			// the other icon showing the previous farm's state.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.list_item_farms, null);
			}

			com.veltario.abmmobile.model.Farm farm = getItem(position);
			
			TextView farmNameTextView = convertView.findViewById(R.id.farm_list_item_farm_name_TextView);
			farmNameTextView.setText(farm.farm_name);
			
			ImageView downloadImage = convertView.findViewById(R.id.downloadImage);
			ImageView syncImage = convertView.findViewById(R.id.syncDoneImage);
			
			if(farm.is_sync){
				downloadImage.setVisibility(View.GONE);
				syncImage.setVisibility(View.VISIBLE);
			}else{
				downloadImage.setVisibility(View.VISIBLE);
				syncImage.setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}

	private void syncAnimals(final int farmPk) {
		// Its callback replaces this farm's stored statistics with the response data, or leaves
		// them untouched when the response is null.
		FarmProductionStatistics statistics = new FarmProductionStatistics(getActivity(), new iWsCallbacks() {
			@Override
			public void onCompleteRequest(Object... object) {
				FarmProductionStatisticsResponse response = (FarmProductionStatisticsResponse) object[0];

				// A failed request (null) leaves the stored statistics as they are
				if(response == null) {
					return;
				}
				com.veltario.abmmobile.util.database.FarmProductionStatistics fpsDB = new com.veltario.abmmobile.util.database.FarmProductionStatistics(mContext);

				// Existing statistics for the farm are always deleted, so a response without data
				// leaves the farm with no statistics.
				fpsDB.deleteByFarmId(farmPk);

				if(response.data != null && response.data.size()>0) {
					fpsDB.batchInsert(response.data, farmPk);
				}
				fpsDB.closeDB();
			}
		});
		// The two requests are started one after the other without waiting; nothing here orders
		// their callbacks, and only the animals callback notifies the listener.
		statistics.processRequest(farmPk);


		FarmAnimals farmAnimals = new FarmAnimals(getActivity(), new iWsCallbacks() {
			@Override
			public void onCompleteRequest(Object... object) {
				// object[0] is the farm key handed back by the request, and it is used instead of
				// farmPk for both the status update and the default farm.
				Log.d("ABM", "Sync finished - FarmPk: "+object[0]);

				Farm farms = new Farm(mContext);
				farms.updateSyncStatus((Integer)object[0], true);

				// The singleton list is replaced with the synced farms, which now include this
				// one, before setDefault selects it by key.
				FarmsList.get(mContext).setFarmsList(farms.getSyncFarms());
				farms.closeDB();
				FarmsList.get(mContext).setDefault((Integer)object[0]);
				
				// Checked before use because the field is only set in onCreateDialog.
				if(mfarmListDialogListener != null)
					mfarmListDialogListener.onFarmListDialogClose();
			}
		});
		
		farmAnimals.processRequest(farmPk);
	}

}
