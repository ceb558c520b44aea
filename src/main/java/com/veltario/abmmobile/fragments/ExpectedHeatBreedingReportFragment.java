/*
 * Shows the expected heat and breeding report as a table with a fixed header row and a fixed first
 * column. onCreate reuses the rows already held in the shared
 * CowExpectedHeatBreedingInventoryList. Only when those rows are null or empty does it query the
 * Cow database for the default farm and store the result there. onCreateView passes the rows to a
 * fresh ExpectedHeatBreedingAdapter. Tapping a body cell opens DetailListActivity for that row's
 * displayId, while tapping the first header or the "Tipo" header opens a filter dialog whose
 * result replaces the adapter. The type dialog passes its choice from the spinner listener to the
 * button handler through the selectedSpinnerValue field.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.DetailListActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.iInventoryActions;
import com.veltario.abmmobile.model.CowExpectedHeatBreedingInventory;
import com.veltario.abmmobile.model.CowExpectedHeatBreedingInventoryList;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

/**
 * Fragment for show the expected heat breeding report
 */
public class ExpectedHeatBreedingReportFragment extends Fragment implements iInventoryActions{

    /**
     * Set in onCreateView; setTableAdapter needs it set first.
     */
    private TableFixHeaders mTableFixHeaders;
    /**
     * Replaced by each setTableAdapter call rather than updated in place.
     */
    private ExpectedHeatBreedingAdapter baseTableAdapter;

    /**
     * Either the shared list's rows or, when those were null or empty, rows fresh from the
     * database; onCreate fills it before onCreateView reads it.
     */
    private List<CowExpectedHeatBreedingInventory> data;
    /**
     * Created only when onCreate has to query the database.
     */
    private Cow mCowDB;

    /**
     * Type code chosen in the spinner dialog: position 0 gives 1 and position 1 gives 2. The
     * spinner listener writes it and the "Buscar" handler reads it.
     */
    private int selectedSpinnerValue;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        CowExpectedHeatBreedingInventoryList heatBreedingInventoryList = CowExpectedHeatBreedingInventoryList.get(getActivity());

        data = heatBreedingInventoryList.getData();
        //if there's not data at the moment or it's empty, query to db
        if((data == null) || (data.size() <= 0)) {
            mCowDB = new Cow(getActivity());
            // Queries the farm that FarmsList marks as default.
            data = mCowDB.getCowExpectedHeatBreedingInventory(FarmsList.get(getActivity()).getDefault().farm_pk);

            // Stored so that a later onCreate reuses these rows instead of querying again, as long
            // as the stored list is not empty.
            heatBreedingInventoryList.setData(data);
        }

        // Row count appended to the title; for example, 8 rows give the title followed by " - 8".
        getActivity().setTitle(getString(R.string.title_expected_heat_breeding_report) + " - " + data.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.table, container, false);
        mTableFixHeaders = view.findViewById(R.id.table);

        setTableAdapter(data);

        return view;
    }

    /**
     * Builds a new adapter over the given list, so the table shows exactly that list;
     * onCreateView, onRefresData and every filter dialog go through here.
     */
    private void setTableAdapter(List<CowExpectedHeatBreedingInventory> data){
        baseTableAdapter = new ExpectedHeatBreedingAdapter(getActivity(), data);
        mTableFixHeaders.setAdapter(baseTableAdapter);
    }

    /**
     * Row -1 is the header row and column -1 the fixed first column; headers and widths are read
     * at column + 1, so column -1 uses entry 0.
     */
    public class ExpectedHeatBreedingAdapter extends BaseTableAdapter {

        private final float density;

        private final String[] headers;
        private final int[] widths;

        private List<CowExpectedHeatBreedingInventory> mDataList;
        private Context mContext;

        public ExpectedHeatBreedingAdapter(Context _context, List<CowExpectedHeatBreedingInventory> dataInventory) {
            super();
            // Index 0 labels the fixed first column and 1 to 4 label data columns 0 to 3; index 2,
            // "Tipo", is data column 1, which getHeader and filter treat as filterable.
            headers = new String[]{"Vaca", "Fecha", "Tipo", "F.Esperada", "Repetici\u00f3n"};
            // Widths in dp, scaled by density in getWidth.
            widths = new int[]{100, 140, 140, 140, 140};
            mContext = _context;

            final Resources resources = mContext.getResources();
            density = resources.getDisplayMetrics().density;
            mDataList = dataInventory;

        }

        @Override
        public int getRowCount() {
            return mDataList.size();
        }

        @Override
        public int getColumnCount() {
            // Column -1 is counted apart by the table, so five headers give four data columns.
            return headers.length - 1;
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            final View view;

            // getItemViewType returns only 0 to 3, so the default branch is not reached while that
            // stays so.
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }

            // Rows open the detail, headers open the column filter
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set on every call, so recycled views capture their current
                    // row and column. Row indexes mDataList, the list this adapter was built with,
                    // so after a filter the detail opened is that of the row shown; column -1
                    // reaches filter from the top-left cell.
                    if(row > -1) {
                        Intent i = new Intent(getActivity(), DetailListActivity.class);
                        i.putExtra("com.veltario.abmmobile.detailId", mDataList.get(row).displayId);
                        getActivity().startActivity(i);
                    } else {
                        filter(column);
                    }
                }
            });


            return view;

        }

        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_first_filter, parent, false);
            }

            final TextView textView = convertView.findViewById(android.R.id.text1);
            // Column is -1 here, so this shows headers[0], "Vaca".
            textView.setText(headers[column + 1]);

            return convertView;
        }

        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            // Always inflated anew: filterable columns use a different layout
            switch (column) {
                case -1:
                case 1:
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_filter, parent, false);
                    break;
                default:
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
                    break;
            }

            final TextView textView = convertView.findViewById(android.R.id.text1);
            // For example, column 1 shows headers[2], "Tipo".
            textView.setText(headers[column + 1]);

            return convertView;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }
            // Backgrounds alternate by parity, e.g. rows 0 and 2 get color1 and row 1 color2; the
            // background is set on each bind because a recycled view may carry the other row's
            // color.
            int bgResource = row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2;
            convertView.setBackgroundResource(bgResource);

            final TextView textView = convertView.findViewById(android.R.id.text1);
            final CowExpectedHeatBreedingInventory item = getCow(row);

            // getValue chooses the text by column; here it receives -1.
            textView.setText(item.getValue(getActivity(), column));
            return convertView;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table, parent, false);
            }

            // Alternate the background between even and odd rows
            int bgResource = row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2;
            convertView.setBackgroundResource(bgResource);

            final TextView textView = convertView.findViewById(android.R.id.text1);
            final CowExpectedHeatBreedingInventory item = getCow(row);

            textView.setText(item.getValue(getActivity(), column));

            return convertView;
        }

        @Override
        public int getWidth(int column) {
            // At density 3.0, column -1 is round(100 × 3.0) = 300 pixels and each of columns 0 to
            // 3 is 420.
            return Math.round(widths[column + 1] * density);
        }

        @Override
        public int getHeight(int row) {
            final int height;
            // 35 dp for the header row and 45 dp for body rows; at density 2.0 that is 70 and 90
            // pixels.
            if (row == -1) {
                height = 35;
            } else {
                height = 45;
            }
            return Math.round(height * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row == -1 && column == -1) {
                // THE top-left header
                return 0;
            } else if (row == -1) {
                // Header
                return 1;
            } else if (column == -1) {
                // First column
                return 2;
            }
            return 3;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        private CowExpectedHeatBreedingInventory getCow(int row) {
            return mDataList.get(row);
        }

        private void filter(int column) {
            // Only the first column and the type column (1) open a dialog; taps on other headers
            // do nothing.
            switch(column) {
                case -1: {
                    dialogFilterSimple(getActivity(), column, "Vaca");
                    break;
                }
                case 1: {
                    dialogFilterSpinner(getActivity(), column, "Tipo");
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresData() {
        CowExpectedHeatBreedingInventoryList heatBreedingInventoryList = CowExpectedHeatBreedingInventoryList.get(getActivity());
        setTableAdapter(heatBreedingInventoryList.getData());
    }

    /**
     * Shows the rows filterByDisplayId returns for the entered text; the context is cast to
     * Activity for its inflater, so it must be an Activity.
     */
    public void dialogFilterSimple(Context _context, final int column, final String key_filter) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_context);
        dialog.setTitle("Filtrar por " + key_filter);

        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_filter_simple, null);

        final TextView t_filter = dialogLayout.findViewById(R.id.filter_label_textView);
        final EditText mSearch = dialogLayout.findViewById(R.id.filter_search_EditText);
        t_filter.setText(key_filter + ":");

        dialog.setView(dialogLayout);

        dialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String query = mSearch.getText().toString();

                // Empty text leaves the table as it is.
                if(!query.isEmpty()){
                    CowExpectedHeatBreedingInventoryList heatBreedingInventoryList = CowExpectedHeatBreedingInventoryList.get(getActivity());
                    setTableAdapter(heatBreedingInventoryList.filterByDisplayId(query));
                }
            }
        });

        dialog.show();
    }

    /**
     * Lets the user pick a type and shows the rows filterByTipo returns for the matching code. The
     * dialog keeps no result of its own, so the choice travels through selectedSpinnerValue from
     * the listener to the button handler.
     */
    public void dialogFilterSpinner(Context _context, final int column, final String key_filter) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_context);
        dialog.setTitle("Filtrar por " + key_filter);

        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_filter_type_spinner, null);

        Spinner mFilterSpinner = dialogLayout.findViewById(R.id.type_spinner);
        mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Starts from 1, so any position other than 0 or 1 also yields 1.
                selectedSpinnerValue = 1;
                switch (position) {
                    case 0: {
                        selectedSpinnerValue = 1;
                        break;
                    }
                    case 1: {
                        selectedSpinnerValue = 2;
                        break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dialog.setView(dialogLayout);

        dialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                CowExpectedHeatBreedingInventoryList heatBreedingInventoryList = CowExpectedHeatBreedingInventoryList.get(getActivity());
                // Filters with no check, using the code the spinner listener stored last.
                setTableAdapter(heatBreedingInventoryList.filterByTipo(selectedSpinnerValue));
            }
        });

        dialog.show();
    }

}
