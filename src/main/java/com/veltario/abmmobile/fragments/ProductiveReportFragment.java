/*
 * Shows the productive inventory of the default farm's cows in a TableFixHeaders table, which has
 * a fixed header row and a fixed first column. onCreate loads the rows from the local database and
 * stores them in the shared CowProductiveInventoryList. Refreshes and filters read from that
 * shared list and install a fresh CowProductiveAdapter. Tapping a data cell opens the detail
 * screen for that row's cow. Tapping the corner cell or the header of column 2 or 3 opens a filter
 * dialog, and its result replaces the table's adapter.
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
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltario.abmmobile.DetailListActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.iInventoryActions;
import com.veltario.abmmobile.model.CowProductiveInventory;
import com.veltario.abmmobile.model.CowProductiveInventoryList;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

public class ProductiveReportFragment extends Fragment implements iInventoryActions{

    private TableFixHeaders mTableFixHeaders;
    private CowProductiveAdapter baseTableAdapter;
    /**
     * Rows loaded in onCreate and used for the first table. Filters and refreshes build new
     * adapters without changing this field.
     */
    private List<CowProductiveInventory> data;
    private Cow mCowDB;
    /**
     * farm_pk of the default farm from FarmsList, read once in onCreate.
     */
    private int farmPK;
    private int selectedSpinnerValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Depends on FarmsList returning a default farm; the rows loaded below are queried by that
        // farm's pk.
        farmPK = FarmsList.get(getActivity()).getDefault().farm_pk;

        mCowDB = new Cow(getActivity());

        data = mCowDB.getCowProductiveInventory(farmPK);
        // Stored in the shared list so the filter dialogs and onRefresData read from there.
        CowProductiveInventoryList.get(getActivity()).setData(data);

        // The title carries the row count: with 25 rows it is the report title followed by " -
        // 25".
        getActivity().setTitle(getString(R.string.title_productive_report) + " - " +data.size());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.table, parent, false);
        mTableFixHeaders = v.findViewById(R.id.table);

        // The adapter needs mTableFixHeaders, which only exists once the layout is inflated, so it
        // is installed here rather than in onCreate.
        setTableAdapter(data);

        return v;
    }

    /**
     * Builds a new adapter for each data set and hands it to the table, which then draws from it.
     */
    private void setTableAdapter(List<CowProductiveInventory> data){
        baseTableAdapter = new CowProductiveAdapter(getActivity(), data);
        mTableFixHeaders.setAdapter(baseTableAdapter);
    }

    @Override
    public void onRefresData() {
        // Rebuilds the table from what the shared list holds now, not from the data field.
        List<CowProductiveInventory> data = CowProductiveInventoryList.get(getActivity()).getData();
        setTableAdapter(data);
    }

    /**
     * Prompts for one text value. On "Buscar" it shows the rows that filterByDisplayId returns for
     * it, and an empty entry leaves the table unchanged.
     */
    public void dialogFilterSimple(Context context, final int column,
                                   final String header){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Filtrar por " + header);

        // The context must be an Activity, because its layout inflater builds the dialog body.
        View filterView = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_filter_simple,
                null);

        TextView nameTextView = filterView.findViewById(R.id.filter_label_textView);
        nameTextView.setText(header + ":");


        final EditText mSearch = filterView.findViewById(R.id.filter_search_EditText);

        builder.setView(filterView);


        builder.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String search = mSearch.getText().toString();

                if(!search.isEmpty()){
                    setTableAdapter(CowProductiveInventoryList.get(getActivity()).filterByDisplayId(search));
                }


            }
        });

        builder.show();
    }

    /**
     * Both bounds must be non-empty integers; other text leaves the table as it is.
     */
    public void dialogFilterDouble(Context context, final int column,
                                   final String head1,
                                   final String head2,
                                   final String header){

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Filtrar por " + header);

        View filterView = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_filter_double,
                null);

        TextView label1 = filterView.findViewById(R.id.filter_label1_textView);
        label1.setText(head1 + ":");

        TextView label2 = filterView.findViewById(R.id.filter_label2_textView);
        label2.setText(head2 + ":");

        final EditText mSearch1 = filterView.findViewById(R.id.filter_search1_EditText);
        final EditText mSearch2 = filterView.findViewById(R.id.filter_search2_EditText);

        builder.setView(filterView);

        builder.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String search1 = mSearch1.getText().toString();
                String search2 = mSearch2.getText().toString();

                if(!search1.isEmpty() && !search2.isEmpty()){

                    // Column numbers match the ones passed by filter()
                    try {
                        // Column 2 filters by days in lactation and column 3 by number of
                        // lactations, with search1 as the start and search2 as the end. Any other
                        // column does nothing.
                        switch (column) {
                            case 2:
                                setTableAdapter(CowProductiveInventoryList.get(getActivity()).filterByDiasLactancia(
                                        Integer.parseInt(search1), Integer.parseInt(search2)));
                                break;
                            case 3:
                                setTableAdapter(CowProductiveInventoryList.get(getActivity()).filterByNumeroLactancias(
                                        Integer.parseInt(search1), Integer.parseInt(search2)));
                                break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }


            }
        });

        builder.show();
    }

    /**
     * Maps inventory rows onto TableFixHeaders cells, where row -1 is the fixed header row and
     * column -1 the fixed first column. Body rows and columns are numbered from 0.
     */
    public class CowProductiveAdapter extends BaseTableAdapter {

        /**
         * The names of your headers
         */
        private final String[] headers = {"Vaca", "Nombre", "F.Parto", "D.Lactancia",
                "N.Lactancia", "F.Ultima Pesa", "Kgs", "F.Pesa Ant.", "Kgs Pesa Ant.",
                "Differencia"};

        /**
         * An arbitrary collection of widths
         */
        private final int[] widths;

        /**
         * The resources density
         */
        private final float density;

        /**
         * The context to use
         */
        private Context mContext;

        private List<CowProductiveInventory> mDataList;

        /**
         * Builds the table adapter over the given rows and defines the column widths.
         *
         * @param context The context to use
         */
        public CowProductiveAdapter(final Context context, List<CowProductiveInventory> dataList) {
            mContext = context;
            density = mContext.getResources().getDisplayMetrics().density;
            widths = new int[]{100, 140, 140, 140, 140, 140, 140, 140, 140,
                    140};
            mDataList = dataList;
        }

        @Override
        public int getRowCount() {
            return mDataList.size();
        }

        @Override
        public int getColumnCount() {
            // Counts only the body columns beside the fixed one: 10 labels minus 2 gives 8
            // columns, numbered 0 to 7.
            return headers.length - 2;
        }

        @Override
        public View getView(final int row, final int column, View convertView, final ViewGroup
                parent) {
            final int itemType = getItemViewType(row, column);
            View view = null;
            // getItemViewType only returns 0 to 3, so the default branch is never reached.
            switch (itemType) {
                case 1:
                    view = getHeader(row, column, convertView, parent);
                    break;
                case 2:
                    view = getFirstBody(row, column, convertView, parent);
                    break;
                case 3:
                    view = getBody(row, column, convertView, parent);
                    break;
                case 0:
                    view = getFirstHeader(row, column, convertView, parent);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The condition row > -1 covers every data cell, including the fixed first
                    // column. Header cells go to filter, which acts only for columns -1, 2 and 3.
                    if(row > -1){
                        Intent detailIntent = new Intent(getActivity(),
                                DetailListActivity.class);
                        // The extra carries the tapped row's displayId from whichever list this
                        // adapter holds, filtered or not.
                        detailIntent.putExtra("com.veltario.abmmobile.detailId",
                                mDataList.get(row).displayId);
                        getActivity().startActivity(detailIntent);
                    }else{
                        filter(column);

                    }



                }
            });
            return view;
        }

        private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            // The corner cell has its own view type, so a recycled view is always a corner view
            // and can be reused.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout
                        .item_table_header_first_filter, parent, false);
            } else {
                view = convertView;
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(headers[0]);
            return view;
        }

        private View getHeader(int row, int column, View convertView, final ViewGroup parent) {
            final View view;

            // Columns 2 and 3 get the filter header layout. Every header is inflated anew because
            // both layouts share view type 1, so a recycled view could have the other layout.
            if ((column == 2) || (column == 3)) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_filter,
                        parent, false);

            } else {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header,
                        parent, false);
            }


            ((TextView) view.findViewById(android.R.id.text1)).setText(headers[column + 1]);

            return view;
        }


        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_first,
                        parent, false);
            } else {
                view = convertView;
            }
            // Even rows use color1 and odd rows color2; row 3, for example, gets bg_table_color2.
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 :
                    R.drawable.bg_table_color2);
            ((TextView) view.findViewById(android.R.id.text1)).setText(getCow(row).getValue
                    (getActivity(), column));
            return view;
        }

        private View getBody(int row, int column, View convertView, ViewGroup parent) {
            final View view;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table,
                        parent, false);
            } else {
                view = convertView;
            }
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 :
                    R.drawable.bg_table_color2);
            ((TextView) view.findViewById(android.R.id.text1))
                    .setText(getCow(row).getValue(getActivity(), column));
            return view;
        }

        @Override
        public int getWidth(final int column) {
            // At density 2.0, column -1 is 100 × 2 = 200 px and any body column is 140 × 2 = 280
            // px.
            return Math.round(widths[column + 1] * density);
        }

        @Override
        public int getHeight(final int row) {
            int height;
            // The header row is 35 dp and data rows are 45 dp; at density 1.5 these round to 53
            // and 68 px.
            if (row == -1) {
                height = 35;
            } else {
                height = 45;
            }
            return Math.round(height * density);
        }

        private CowProductiveInventory getCow(final int row) {
            return mDataList.get(row);
        }

        /**
         * ***
         * Special views
         * ***
         */
        @Override
        public int getItemViewType(final int row, final int column) {
            // 0 is the corner, 1 the header row, 2 the fixed first column and 3 any other cell;
            // getView picks the builder by this number.
            if (row == -1 && column == -1) {
                return 0;
            } else if (row == -1) {
                return 1;
            } else if (column == -1) {
                return 2;
            }
            return 3;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        /**
         * The corner (-1) opens the display-id filter, and columns 2 and 3 open range filters.
         * Clicks on other headers do nothing.
         */
        private void filter(int column) {
            switch (column) {
                case -1:
                    ProductiveReportFragment.this.dialogFilterSimple(getActivity(), column, "Vaca");
                    break;
                case 2:
                    ProductiveReportFragment.this.dialogFilterDouble(getActivity(), column, "Inicio", "Fin",
                            "D\u00edas de lactancia");
                    break;
                case 3:
                    ProductiveReportFragment.this.dialogFilterDouble(getActivity(), column, "Inicio", "Fin",
                            "N\u00famero de lactancias");
                    break;
            }

        }
    }
}
