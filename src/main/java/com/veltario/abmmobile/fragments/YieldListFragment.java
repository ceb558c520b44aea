/*
 * Lists the milk yields of one calving, each row showing its date and amount, and passes a tapped
 * yield to the hosting activity. onCreate loads the yields for the calving id in the arguments,
 * wraps them in YieldAdapter and closes the database. onAttach stores the host as Callbacks and
 * onDetach clears it, so clicks reach the host only while the fragment is attached.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.Yield;
import com.veltario.abmmobile.util.DateHelper;
import com.veltario.abmmobile.util.database.Cow;

import java.util.List;

public class YieldListFragment extends ListFragment {
    Cow mCowDB;
    Cursor mCowsCursor;
    private Callbacks mCallbacks;
    private List<Yield> mYields;

    public interface Callbacks {
        public void onYieldSelected(Yield y);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getActivity().setTitle(getString(R.string.yield_list));

        // A missing argument gives id 0; this key differs from the one the graph fragment reads.
        long calvingId = getArguments().getLong("com.veltario.abmmobile.extra_calving_milk_yield_id", 0);
        mCowDB = new Cow(getActivity());
        mYields = mCowDB.getYields(calvingId);

        setListAdapter(new YieldAdapter(mYields));
        mCowDB.closeDB();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        YieldAdapter adapter = (YieldAdapter)getListAdapter();
        Yield y = adapter.getItem(position);
        mCallbacks.onYieldSelected(y);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement Callbacks, or this cast throws ClassCastException on
        // attach.
        mCallbacks = (Callbacks)activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class YieldAdapter extends ArrayAdapter<Yield> {
        public YieldAdapter(List<Yield> yields){
            // getView below inflates every list row itself, so the layout id 0 given here is not
            // used for those rows.
            super(getActivity(), 0, yields);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // Reuses a recycled row when the list offers one and inflates
                // detail_list_yields_row only otherwise.
                convertView = getActivity().getLayoutInflater().inflate(R.layout.detail_list_yields_row, null);
            }

            Yield y = getItem(position);

            TextView titleTextView =
                    convertView.findViewById(R.id.titleCalvingYieldDateVal);
            // dateUnix is read as seconds and shown day-first.
            titleTextView.setText(DateHelper.getDateStringFromTimestampInSeconds(y.dateUnix, "dd/MM/yyyy"));
            TextView yieldTextView =
                    convertView.findViewById(R.id.titleCalvingYieldYieldVal);
            yieldTextView.setText(String.valueOf(y.yield));

            return convertView;
        }
    }


}
