/*
 * Lists the notes stored locally for one animal and shows each note's title. The animal is looked
 * up by the display id passed in the fragment arguments. Tapping a note passes it to the host
 * activity through the Callbacks interface; onAttach casts the activity to it and onDetach clears
 * it.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.Nota;
import com.veltario.abmmobile.util.InternalNotification;
import com.veltario.abmmobile.util.database.Cow;

import java.util.List;

public class NotasListFragment extends ListFragment{

	/**
	 * Argument key for the animal's display id, which is the key used to query the notes.
	 */
	public static final String EXTRA_DISPLAY_ID = "com.veltario.abmmobile.notas.displayId";
	public static final String EXTRA_ANIMAL_ID = "com.veltario.abmmobile.notas.animalId";
	private String mDisplayId;
	private int mAnimalId;
	private List<Nota> mNotas;
	private Cow mDB;
	
	/**
	 * Must be implemented by the hosting activity, because onAttach casts the activity to this
	 * type and would throw a ClassCastException otherwise.
	 */
	public interface Callbacks{
		public void onItemSelected(Nota nota);
	}
	
	private Callbacks mCallbacks;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mDisplayId = getArguments().getString(EXTRA_DISPLAY_ID);
		mAnimalId = getArguments().getInt(EXTRA_ANIMAL_ID);
		
		// A missing or empty display id finishes the host activity.
		if(mDisplayId == null || mDisplayId.isEmpty()){
			getActivity().finish();
		}
		
		mDB = new Cow(getActivity());
		
		setAdapter();
        
	}
	
	/**
	 * Reloads the notes from the database and replaces the list adapter. An empty result shows a
	 * notice dialog but still installs an empty adapter.
	 */
	public void setAdapter(){

		mNotas = mDB.getNotasByCow(mDisplayId);
		
		if(mNotas.size() <= 0){
			InternalNotification.dialogNoNotasMessage(getActivity());
		}
		
		NotaAdapter adapter = new NotaAdapter(mNotas);
		setListAdapter(adapter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id){
		
		NotaAdapter adapter = (NotaAdapter)getListAdapter();
		
		Nota n = adapter.getItem(position);

		Log.v("ABM", "displayId: "+n.displayId);
		
		//Notify the host activity of the selection
		mCallbacks.onItemSelected(n);
	}
	
	@Override
	public void onAttach(Activity activity){
		super.onAttach(activity);
		mCallbacks = (Callbacks)activity;
	}
	
	@Override
	public void onDetach(){
		super.onDetach();
		mCallbacks = null;
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	private class NotaAdapter extends ArrayAdapter<Nota>{
		public NotaAdapter(List<Nota> notas){
			super(getActivity(), 0, notas);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			//if we desnt have a view, inflate one
			if(convertView == null){
				// A new row is inflated only when there is no recycled one; a reused row just gets
				// its title replaced.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.list_item_nota, null);
			}//end if
			
			Nota n = getItem(position);
			
			TextView titleTextView = convertView.findViewById(R.id.title_textView);
			titleTextView.setText(n.titulo);
			
			return convertView;
		}
	}
	
}
