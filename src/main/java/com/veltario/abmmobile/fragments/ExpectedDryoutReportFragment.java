/*
 * Shows the expected dry-out report for the default farm as a table with a fixed header row and a
 * fixed first column. onCreate loads the rows from the Cow database for the default farm's pk,
 * stores them in the shared CowExpectedDryoutInventoryList and puts the row count in the title.
 * onCreateView then hands those rows to a fresh ExpectedDryoutAdapter. Tapping a body cell opens
 * DetailListActivity for that row's displayId, while tapping the first header or the header of
 * data column 3 opens a filter dialog whose result replaces the adapter. onRefresData rebuilds the
 * table from the shared list.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.DetailListActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.iInventoryActions;
import com.veltario.abmmobile.model.CowExpectedDryoutInventory;
import com.veltario.abmmobile.model.CowExpectedDryoutInventoryList;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

/**
 * Fragment for show the expected dryout report
 */
public class ExpectedDryoutReportFragment extends Fragment implements iInventoryActions {

    /**
     * Table view from the inflated layout; it is set in onCreateView, so setTableAdapter must not
     * run before the view exists.
     */
    private TableFixHeaders mTableFixHeaders;
    /**
     * Replaced on every setTableAdapter call: each filter or refresh builds a new adapter rather
     * than changing this one's list.
     */
    private ExpectedDryoutAdapter baseTableAdapter;

    /**
     * Rows loaded in onCreate, which the fragment lifecycle runs before onCreateView reads them.
     */
    private List<CowExpectedDryoutInventory> data;
    private Cow mCowDB;
    private int farmPk;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        getActivity().setTitle(getString(R.string.title_expected_dryout_report));

        FarmsList mFarmsList = FarmsList.get(getActivity());
        // The report covers only the farm that FarmsList marks as default.
        farmPk = mFarmsList.getDefault().farm_pk;

        mCowDB = new Cow(getActivity());
        // Loaded anew on every creation and also written to the shared list, which the filter
        // dialogs and onRefresData read instead of this field.
        data = mCowDB.getCowExpectedDryoutInventory(farmPk);

        CowExpectedDryoutInventoryList dryoutInventoryList = CowExpectedDryoutInventoryList.get(getActivity());
        dryoutInventoryList.setData(data);
        
        // Overwrites the plain title set above with the row count; for example, 12 rows give the
        // title followed by " - 12".
        getActivity().setTitle(getString(R.string.title_expected_dryout_report) + " - " + data.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.table, container, false);
        mTableFixHeaders = view.findViewById(R.id.table);

        // The first adapter shows the full list loaded in onCreate.
        setTableAdapter(data);

        return view;
    }

    /**
     * A new adapter over newData makes the table redraw, so the rows shown are exactly those of
     * the last list passed here.
     */
    private void setTableAdapter(List<CowExpectedDryoutInventory> newData){
        baseTableAdapter = new ExpectedDryoutAdapter(getActivity(), newData);
        mTableFixHeaders.setAdapter(baseTableAdapter);
    }

    /**
     * Maps rows onto the table grid, where row -1 is the header row and column -1 the fixed first
     * column; headers and widths are read at column + 1, so column -1 uses entry 0.
     */
    public class ExpectedDryoutAdapter extends BaseTableAdapter {

        private final float density;

        private final String[] headers;
        private final int[] widths;

        private List<CowExpectedDryoutInventory> mDataList;
        private Context mContext;

        public ExpectedDryoutAdapter(Context _context, List<CowExpectedDryoutInventory> dataInventory) {
            super();
            // Index 0 labels the fixed first column and 1 to 4 label data columns 0 to 3; index 4
            // is the days column that filter treats as column 3.
            headers = new String[]{"Vaca", "Nombre", "F.Parto", "F.Secado", "D\u00edas secado"};
            // Widths in dp, scaled to pixels in getWidth.
            widths = new int[]{100, 140, 140, 140, 140};

            mContext = _context;

            final Resources resources = mContext.getResources();
            // Pixels per dp of the screen, used to scale both widths and heights.
            density = resources.getDisplayMetrics().density;
            mDataList = dataInventory;
        }

        @Override
        public int getRowCount() {
            return mDataList.size();
        }

        @Override
        public int getColumnCount() {
            // The first header belongs to column -1, which the table counts apart, so five headers
            // give four data columns (0 to 3).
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

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every call, so recycled views capture the row
                    // and column they now show. Row indexes mDataList, the list this adapter was
                    // built with, so after a filter the detail opened matches the row shown;
                    // header taps, including the top-left cell at column -1, go to filter.
                    if(row > -1) {
                        Intent i = new Intent(getActivity(), DetailListActivity.class);
                        i.putExtra("com.veltario.abmmobile.detailId", mDataList.get(row).displayId );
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
                case 3:
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_filter, parent, false);
                    break;
                default:
                    convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
                    break;
            }

            final TextView textView = convertView.findViewById(android.R.id.text1);
            textView.setText(headers[column + 1]);

            return convertView;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }
            // Even rows get color1 and odd rows color2, e.g. rows 0 and 2 against row 1; the
            // background is set on every bind because a recycled view may come from a row of the
            // other parity.
            int bgResource = row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2;
            convertView.setBackgroundResource(bgResource);

            final TextView textView = convertView.findViewById(android.R.id.text1);
            final CowExpectedDryoutInventory item = getCow(row);

            // getValue picks the text by column; for the fixed first column it receives -1.
            textView.setText(item.getValue(getActivity(), column));
            return convertView;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table, parent, false);
            }

            int bgResource = row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2;
            convertView.setBackgroundResource(bgResource);

            final TextView textView = convertView.findViewById(android.R.id.text1);
            final CowExpectedDryoutInventory item = getCow(row);

            textView.setText(item.getValue(getActivity(), column));

            return convertView;
        }

        @Override
        public int getWidth(int column) {
            // Column -1 reads widths[0]; at density 2.0 the first column is round(100 × 2.0) = 200
            // pixels and every other column 280.
            return Math.round(widths[column + 1] * density);
        }

        @Override
        public int getHeight(int row) {
            final int height;
            // The header row is 35 dp and body rows 45 dp; at density 1.5 that is round(52.5) = 53
            // and round(67.5) = 68 pixels.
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

        private CowExpectedDryoutInventory getCow(int row) {
            return mDataList.get(row);
        }

        /**
         * Only the first column (-1) and the days column (3) open a dialog; taps on other headers
         * do nothing.
         */
        private void filter(int column) {
            switch(column) {
                case -1: {
                    dialogFilterSimple(getActivity(), column, "Vaca");
                    break;
                }
                case 3: {
                    // Range filter for the days column, headers[4].
                    dialogFilterDouble(getActivity(), column, "Inicio", "Fin", "D\u00edas para secado");
                    break;
                }
            }
        }
    }

    @Override
    public void onRefresData() {
        CowExpectedDryoutInventoryList inventoryList = CowExpectedDryoutInventoryList.get(getActivity());
        setTableAdapter(inventoryList.getData());
    }

    /**
     * Shows the rows filterByDisplayId returns for the entered text; the context is cast to
     * Activity to get its inflater, so it must be an Activity.
     */
    public void dialogFilterSimple(Context _context, final int column, final String key_filter) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_context);
        dialog.setTitle("Filtrar por " + key_filter);

        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
        // Inflated with no parent because the dialog attaches the layout through setView.
        View dialogLayout = inflater.inflate(R.layout.dialog_filter_simple, null);

        final TextView t_filter = dialogLayout.findViewById(R.id.filter_label_textView);
        final EditText mSearch = dialogLayout.findViewById(R.id.filter_search_EditText);
        t_filter.setText(key_filter + ":");

        dialog.setView(dialogLayout);

        dialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String query = mSearch.getText().toString();

                // An empty query closes the dialog and keeps the rows currently shown.
                if(!query.isEmpty()){
                    CowExpectedDryoutInventoryList inventoryList = CowExpectedDryoutInventoryList.get(getActivity());
                    setTableAdapter(inventoryList.filterByDisplayId(query));
                }
            }
        });

        dialog.show();
    }

    /**
     * Asks for a start and an end value and shows the rows filterByDiasSecado returns for them;
     * for example, entering 10 and 30 calls filterByDiasSecado(10, 30). The context must be an
     * Activity for the cast below.
     */
    public void dialogFilterDouble(Context _context, final int column, final String key_filter1, final String key_filter2, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(_context);
        dialog.setTitle("Filtrar por " + title);

        LayoutInflater inflater = ((Activity) _context).getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_filter_double, null);

        final EditText mSearch1 = dialogLayout.findViewById(R.id.filter_search1_EditText);
        final EditText mSearch2 = dialogLayout.findViewById(R.id.filter_search2_EditText);

        final TextView filter1_Label = dialogLayout.findViewById(R.id.filter_label1_textView);
        // Field labels come from key_filter1 and key_filter2 with a colon added; the dialog title
        // comes from title.
        filter1_Label.setText(key_filter1 + ":");

        final TextView filter2_Label = dialogLayout.findViewById(R.id.filter_label2_textView);
        filter2_Label.setText(key_filter2 + ":");

        dialog.setView(dialogLayout);

        dialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String mFilter1 = mSearch1.getText().toString();
                String mFilter2 = mSearch2.getText().toString();

                // Both bounds are required; text that is not an integer leaves the table as it is.
                if((!mFilter1.isEmpty()) && (!mFilter2.isEmpty())){
                    CowExpectedDryoutInventoryList inventoryList = CowExpectedDryoutInventoryList.get(getActivity());
                    try {
                        setTableAdapter(inventoryList.filterByDiasSecado(Integer.parseInt(mFilter1), Integer.parseInt(mFilter2)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.show();
    }
}
