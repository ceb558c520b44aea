/*
 * Shows the default farm's cow reproductive inventory as a scrollable table with a frozen header
 * row and a frozen first column, and lets the user filter it or open a cow's detail screen.
 * onCreate loads the rows through the Cow database helper and stores them in the shared
 * CowReproductiveInventoryList, and onCreateView then gives those rows to a new table adapter.
 * Every filter dialog and every refresh gets rows from that shared list and swaps in a fresh
 * adapter through setTableAdapter, so the table always shows the last list passed there. The
 * adapter keeps its own row list, so a tapped row is looked up in the subset that is currently on
 * screen.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.veltario.abmmobile.model.CowReproductiveInventory;
import com.veltario.abmmobile.model.CowReproductiveInventoryList;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

public class ReproductiveReportFragment extends Fragment implements iInventoryActions {
    private TableFixHeaders mTableFixHeaders;
    private Cow mCowDB;
    private CowReproductiveInventoryAdapter baseTableAdapter;
    /**
     * Rows loaded in onCreate; onCreateView builds the first adapter from them, which relies on
     * onCreate having run first, as the fragment lifecycle orders it.
     */
    private List<CowReproductiveInventory> data;
    /**
     * farm_pk of the farm FarmsList reports as default, read once in onCreate and not read again
     * afterwards.
     */
    private int farmPk;
    /**
     * Position last reported by the filter dialog's spinner; it lives on the fragment so the
     * dialog's Buscar handler can read what the spinner listener wrote, and it carries over from
     * one dialog to the next.
     */
    private int selectedSpinnerValue;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        farmPk = FarmsList.get(getActivity()).getDefault().farm_pk;
        mCowDB = new Cow(getActivity());
        data = mCowDB.getCowReproductiveInventory(farmPk);
        // Publishing the rows to the shared list is what lets onRefresData and the filter dialogs
        // read or filter them later through CowReproductiveInventoryList.
        CowReproductiveInventoryList.get(getActivity()).setData(data);
        // The title carries the count loaded here, e.g. 12 rows gives "<title> - 12"; filtering
        // does not change it.
        getActivity().setTitle(getString(R.string.title_reproductive_report) + " - " + data.size());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.table, parent, false);
        mTableFixHeaders = view.findViewById(R.id.table);
        // The table view must be looked up before this call, because setTableAdapter sets the
        // adapter on mTableFixHeaders.
        setTableAdapter(data);
        return view;
    }

    /**
     * Builds a new adapter on every call instead of updating the old one, so whichever list is
     * passed in (full, filtered or refreshed) replaces what the table shows.
     */
    private void setTableAdapter(List<CowReproductiveInventory> data){
        baseTableAdapter = new CowReproductiveInventoryAdapter(getActivity(), data);
        mTableFixHeaders.setAdapter(baseTableAdapter);
    }

    @Override
    public void onRefresData(){
        // Rebuilds the table from the rows the shared list holds as its data, replacing whatever
        // list the last filter produced.
        setTableAdapter(CowReproductiveInventoryList.get(getActivity()).getData());
    }

    /**
     * Maps table coordinates onto the row list: row -1 is the header row and column -1 the frozen
     * first column, so headers and widths are indexed with column + 1 and body columns run 0 to 4.
     */
    public class CowReproductiveInventoryAdapter extends BaseTableAdapter {

        private final String[] headers = { "Vaca", "Nombre", "F.Parto", "F.Ultimo Servicio", "Toro", "E.Reproductivo" };
        /**
         * Widths in dp, turned into pixels by density in getWidth; index 0 belongs to the frozen
         * first column.
         */
        private final int[] widths = { 100, 140, 140, 140, 140, 140 };

        private List<CowReproductiveInventory> mDataList;
        private Context mContext;
        private final float density;

        public CowReproductiveInventoryAdapter(Context context, List<CowReproductiveInventory> data) {
            mContext = context;
            density = context.getResources().getDisplayMetrics().density;
            mDataList = data;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int row, int column) {
            // Picks the cell kind from the -1 coordinates: 0 for the top-left corner, 1 for other
            // header cells, 2 for the first column of a data row and 3 for any other data cell;
            // e.g. (-1, 2) gives 1 and (4, -1) gives 2.
            if (row == -1 && column == -1) {
                return 0;
            } else if (row == -1) {
                return 1;
            } else if (column == -1) {
                return 2;
            } else {
                return 3;
            }
        }

        @Override
        public View getView(final int row, final int column, View convertView, ViewGroup parent) {
            View view;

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

            // Tapping a data cell opens DetailListActivity with that row's displayId, taken from
            // mDataList so it matches the filtered list on screen; tapping any header cell, the
            // corner included, goes to filter with that cell's column.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (row > -1) {
                        Intent intent = new Intent(getActivity(), DetailListActivity.class);
                        intent.putExtra("com.veltario.abmmobile.detailId", mDataList.get(row).displayId);
                        getActivity().startActivity(intent);
                    }else{
                        filter(column);
                    }
                }
            });

            return view;
        }

        /**
         * Corner cell (-1, -1), always labelled headers[0]; its tap reaches filter with column -1,
         * the cow filter.
         */
        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_first_filter, parent, false);
            } else {
                view = convertView;
            }

            final TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(headers[0]);

            return view;
        }


        /**
         * Ignores convertView and inflates on every call, choosing the plain header layout for
         * columns 0 to 2 and the filter layout for columns 3 and 4, the ones filter handles; e.g.
         * column 3 shows headers[4], "Toro".
         */
        private View getHeader(int row, int column, View convertView, ViewGroup parent) {
            View view;
            if(column == 0 || column == 1 || column == 2){
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }else{
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_filter, parent, false);
            }

            final TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(headers[column + 1]);

            return view;
        }

        /**
         * Frozen first-column cell of a data row; column is -1 here and is passed to getValue as
         * it is.
         */
        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            View view;

            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            } else {
                view = convertView;
            }

            // Alternates the background by row parity: row 0 gets color1, row 1 color2, row 2
            // color1 again.
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);

            final TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(getCow(row).getValue(getActivity(), column));

            return view;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            View view;

            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table, parent, false);
            } else {
                view = convertView;
            }

            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);

            final TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(getCow(row).getValue(getActivity(), column));

            return view;
        }

        @Override
        public int getRowCount() {
            return mDataList.size();
        }

        @Override
        public int getColumnCount() {
            // Five body columns, because the first of the six headers belongs to the frozen
            // column, which is not counted here.
            return headers.length - 1;
        }

        @Override
        public int getWidth(int column) {
            // Shifted by one so column -1 reads widths[0]; e.g. at density 2.0 column 0 gives
            // round(140 * 2.0) = 280 px and column -1 gives 200 px.
            return Math.round(widths[column + 1] * density);
        }

        @Override
        public int getHeight(int row) {
            // Header row 35 dp, data rows 45 dp; at density 1.5 that is 53 px (52.5 rounded) and
            // 68 px (67.5 rounded).
            return Math.round((row == -1 ? 35 : 45) * density);
        }

        private CowReproductiveInventory getCow(int row) {
            return mDataList.get(row);
        }

        /**
         * Only the cow column (-1), Toro (3) and reproductive state (4) open a dialog; taps on
         * headers 0 to 2 match no case and do nothing.
         */
        private void filter(int column){
            switch (column){
                case -1:
                    dialogFilterSimple(getActivity(), column, "Vaca");
                    break;
                case 3:
                    dialogFilterSimple(getActivity(), column, "Toro");
                    break;
                case 4:
                    dialogFilterSpinner(getActivity(), column, "Estado reproductivo");
                    break;
            }
        }
    }

    /**
     * Text filter dialog for column -1 (by displayId) or column 3 (by bull); c must be an
     * Activity, since it is cast to one to get its inflater.
     */
    public void dialogFilterSimple(Context c, int column, String header){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setTitle("Filtrar por " + header);

        LayoutInflater inflater = ((Activity) c).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_filter_simple, null);

        TextView instruccionText = dialogView.findViewById(R.id.filter_label_textView);
        instruccionText.setText(header + ":");

        final EditText mSearch = dialogView.findViewById(R.id.filter_search_EditText);

        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String text = mSearch.getText().toString();
                // Empty input leaves the table as it is; otherwise the list returned by the shared
                // list's filter becomes the new adapter's data.
                if(!text.isEmpty()){
                    switch (column){
                        case -1:
                            setTableAdapter(CowReproductiveInventoryList.get(getActivity()).filterByDisplayId(text));
                            break;
                        case 3:
                            setTableAdapter(CowReproductiveInventoryList.get(getActivity()).filterByToro(text));
                            break;
                    }
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Spinner filter for the reproductive state; the spinner's position, not its text, is what
     * reaches filterByReproductiveStatus.
     */
    public void dialogFilterSpinner(Context c, final int column, String header){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(c);
        alertDialog.setTitle("Filtrar por " + header);

        LayoutInflater inflater = ((Activity) c).getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_filter_reproductive_spinner, null);

        Spinner mSpinner = dialogView.findViewById(R.id.reproductive_spinner);
        // The listener writes to a fragment field because the Buscar handler is a separate
        // callback and reaches the position only through that shared state.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedSpinnerValue = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        alertDialog.setView(dialogView);
        alertDialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Reads selectedSpinnerValue as it stands when Buscar is tapped, so if this
                // spinner reported no selection the value from an earlier dialog is used.
                setTableAdapter(CowReproductiveInventoryList.get(getActivity()).filterByReproductiveStatus(selectedSpinnerValue));
            }
        });

        alertDialog.show();
    }
}
