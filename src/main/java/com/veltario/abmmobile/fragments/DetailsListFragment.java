/*
 * Shows one animal's record on a three-tab screen: a General tab of fields, an Eventos list and a
 * Lactancias list, all read from the local database helper in a single pass of onCreateView, which
 * then closes the helper. The record key arrives as a fragment argument that newInstance writes
 * and onCreateView reads back under the same key. Tapping an event opens a dialog built by
 * dialogEventDetails, tapping a lactation starts YieldListActivity for that row, and the floating
 * button opens NotasListActivity for the animal. When no record matches, only a toast is shown and
 * the fields and lists are left unfilled.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veltario.abmmobile.NotasListActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.YieldListActivity;
import com.veltario.abmmobile.model.CalvingMilkYield;
import com.veltario.abmmobile.model.Event;
import com.veltario.abmmobile.util.CalvingListViewAdapter;
import com.veltario.abmmobile.util.EventListViewAdapter;
import com.veltario.abmmobile.util.FieldMapper;
import com.veltario.abmmobile.util.database.Cow;

import java.util.List;

public class DetailsListFragment extends Fragment {

    /**
     * Record key taken from the fragment arguments; it is an empty string when the argument is
     * missing.
     */
    private String detailId;

    public DetailsListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_detail_list, container, false);

        Cow mCowDB = new Cow(getActivity());

        // getArguments() must not be null, so the fragment is expected to be built through
        // newInstance, which writes this same key.
        detailId = getArguments().getString("com.veltario.abmmobile.detailId", "");

        // TabHost
        TabHost tabHost = rootView.findViewById(R.id.tabhost);
        // setup() is required before addTab when the TabHost is looked up by id rather than hosted
        // by a TabActivity.
        tabHost.setup();

        // Each tab shows a view that is already in the inflated layout, chosen by its id, rather
        // than inflating new content.
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("tag1");
        tabSpec.setContent(R.id.tabTableGeneral);
        tabSpec.setIndicator("General");
        tabHost.addTab(tabSpec);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("tag2");
        tabSpec2.setContent(R.id.tabTableEvents);
        tabSpec2.setIndicator("Eventos");
        tabHost.addTab(tabSpec2);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("tag3");
        tabSpec3.setContent(R.id.tabTableCalving);
        tabSpec3.setIndicator("Lactancias");
        tabHost.addTab(tabSpec3);

        tabHost.setCurrentTab(0);

        // Declared final so the floating button's listener can still read it after this method
        // returns; it is null when no record matches detailId.
        final com.veltario.abmmobile.model.Cow mCow = mCowDB.getCow(detailId);
        if (mCow != null) {
            // With displayId "A12" and shortName "Rosa", the title becomes "A12 - Rosa".
            getActivity().setTitle(mCow.displayId + " - " + mCow.shortName);

            ((TextView)rootView.findViewById(R.id.cowDisplayIdVal)).setText(mCow.displayId);
            ((TextView)rootView.findViewById(R.id.cowAgeInMonthsVal)).setText(String.valueOf(mCow.ageInMoths));
            ((TextView)rootView.findViewById(R.id.cowAgeInWeeksVal)).setText(String.valueOf(mCow.ageInWeeks));
            ((TextView)rootView.findViewById(R.id.cowBirthDateVal)).setText(mCow.birthDate != null && !mCow.birthDate.isEmpty() ? mCow.birthDate : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowFatherIdVal)).setText(mCow.fatherId != null && !mCow.fatherId.isEmpty() ? mCow.fatherId : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowLongNameVal)).setText(mCow.longName != null && !mCow.longName.isEmpty() ? mCow.longName : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowMotherIdVal)).setText(mCow.motherId != null && !mCow.motherId.isEmpty() ? mCow.motherId : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowNumberLactationVal)).setText(String.valueOf(mCow.nLactation));
            ((TextView)rootView.findViewById(R.id.cowProductiveStatusVal)).setText(FieldMapper.productiveStatus(getActivity(), mCow.productiveStatus));
            ((TextView)rootView.findViewById(R.id.cowReproductiveStatusVal)).setText(FieldMapper.reproductiveStatus(getActivity(), mCow.reproductiveStatus));
            ((TextView)rootView.findViewById(R.id.cowSdBreedVal)).setText(mCow.sDBreed != null && !mCow.sDBreed.isEmpty() ? mCow.sDBreed : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowSourceBreedVal)).setText(mCow.sourceBreed != null && !mCow.sourceBreed.isEmpty() ? mCow.sourceBreed : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowShortNameVal)).setText(mCow.shortName != null && !mCow.shortName.isEmpty() ? mCow.shortName : "No Disponible");
            ((TextView)rootView.findViewById(R.id.cowSexVal)).setText(mCow.sex != null && !mCow.sex.isEmpty() ? mCow.sex : "No Disponible");


            // EVENTS
            List<Event> events = mCowDB.getEvents(mCow.displayId);
            // A null result leaves the events list without an adapter. An empty list still gets
            // one and simply shows no rows.
            if (events != null) {
                ListView lv = rootView.findViewById(R.id.tabTableEvents);
                lv.setAdapter(new EventListViewAdapter(getActivity(), events));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The item is read back from the list's own adapter and cast to Event.
                        Event mEvent = (Event)parent.getAdapter().getItem(position);

                        dialogEventDetails(getActivity(), mEvent);
					}
                });
            }

            // CALVING
            List<CalvingMilkYield> calving = mCowDB.getCalvingMilkYields(mCow.displayId);
            if (calving != null) {
                ListView lv = rootView.findViewById(R.id.tabTableCalving);
                lv.setAdapter(new CalvingListViewAdapter(getActivity(), calving));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CalvingMilkYield mCalvingMilk = (CalvingMilkYield)parent.getAdapter().getItem(position);
                        Intent intent = new Intent(getActivity(), YieldListActivity.class);
                        // YieldListActivity must read the id under this exact extra key.
                        intent.putExtra("com.veltario.abmmobile.extra_calving_milk_yield_id", mCalvingMilk.id);
                        startActivity(intent);
					}
                });
            }
        } else {
            Toast.makeText(getActivity(), "No se encontro el registro.", Toast.LENGTH_LONG).show();
        }
        // All reads are finished by this point. The click handlers below use only values already
        // loaded and never touch the database.
        mCowDB.closeDB();

        FloatingActionButton fab = rootView.findViewById(R.id.notas_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No record was loaded, so the tap is ignored.
                if (mCow == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), NotasListActivity.class);
                intent.putExtra(NotasListFragment.EXTRA_DISPLAY_ID, mCow.displayId);
                startActivity(intent);
            }
        });

        return rootView;
    }

    /**
     * Stores cowId under the key that onCreateView reads back. Building the fragment any other way
     * leaves it without arguments.
     */
    public static DetailsListFragment newInstance(String cowId) {
        Bundle args = new Bundle();
        args.putString("com.veltario.abmmobile.detailId", cowId);
        DetailsListFragment fragment = new DetailsListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The dialog title is the mapped event type, followed by the short date and the details text,
     * with each '|'-separated part on its own line. For example, details "A|B" become "\nA\nB", so
     * the text opens with a blank line. context must be an Activity because of the cast below.
     */
    public void dialogEventDetails(Context context, Event mEvent) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle(FieldMapper.eventType(getActivity(), mEvent.type));

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_event_details, null);

        TextView mTextView = dialoglayout.findViewById(R.id.event_details_TextView);

        TextView dateTextView = dialoglayout.findViewById(R.id.event_details_date_TextView);
        dateTextView.setText(mEvent.eventDateShort);

        // split takes a regular expression, so the pipe has to be escaped. Trailing empty parts
        // are dropped: "a||b|" gives ["a", "", "b"].
        String[] items = mEvent.details.split("\\|");

        String cad = "";
        for (String item : items) {
            cad = cad + "\n" + item;
        }
        mTextView.setText(cad);

        mDialog.setView(dialoglayout);
        // With a null listener, the button only dismisses the dialog.
        mDialog.setPositiveButton("Ok", null);

        mDialog.show();
    }
}
