/*
 * Shows the default farm's expected-calving list as a scrollable table whose header row and first
 * column stay fixed, using TableFixHeaders. onCreate loads the rows for the default farm from the
 * database, hands them to the shared CowExpectedCalvingInventoryList and puts the row count in the
 * activity title. onCreateView then binds those rows to the table. Tapping a body cell or
 * first-column cell opens DetailListActivity for that row's animal. Tapping a filterable header
 * opens a dialog whose filtered result, taken from the shared list, replaces the table adapter.
 * onRefresData rebinds whatever the shared list currently holds.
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
import com.veltario.abmmobile.model.CowExpectedCalvingInventory;
import com.veltario.abmmobile.model.CowExpectedCalvingInventoryList;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

public class ExpectedCalvingReportFragment extends Fragment implements iInventoryActions {
    private TableFixHeaders mTableFixHeaders;
    private Cow mCowDB;

    private ExpectedCalvingAdapter baseTableAdapter;
    /**
     * Rows loaded in onCreate. The fragment lifecycle runs onCreate before onCreateView, so they
     * are ready when the table is first bound.
     */
    private List<CowExpectedCalvingInventory> data;
    private int farmPk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FarmsList farmsList = FarmsList.get(getActivity());
        // getDefault() must return a farm here, otherwise the field access fails.
        farmPk = farmsList.getDefault().farm_pk;

        mCowDB = new Cow(getActivity());
        data = mCowDB.getCowExpectedCalvingInventory(farmPk);

        CowExpectedCalvingInventoryList list = CowExpectedCalvingInventoryList.get(getActivity());
        // The full result goes into the shared holder so that later filters and onRefresData start
        // from it rather than from this field.
        list.setData(data);

        // For 12 rows the title reads "<report title> - 12". data must not be null for size() to
        // work.
        getActivity().setTitle(getString(R.string.title_expected_calving_report) + " - " + data.size());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.table, container, false);

        mTableFixHeaders = rootView.findViewById(R.id.table);
        // mTableFixHeaders must be assigned before this call, because setTableAdapter binds to it.
        setTableAdapter(data);

        return rootView;
    }

    /**
     * Replaces the whole adapter on each call. It is used for the first load, for every filter
     * result and for onRefresData.
     */
    private void setTableAdapter(List<CowExpectedCalvingInventory> data) {
        baseTableAdapter = new ExpectedCalvingAdapter(getActivity(), data);
        mTableFixHeaders.setAdapter(baseTableAdapter);
    }

    /**
     * TableFixHeaders numbers the header row and the fixed first column as -1, so body columns run
     * from 0 to 4. headers and widths are indexed at column + 1, so index 0 belongs to column -1
     * and the six entries cover columns -1 to 4.
     */
    public class ExpectedCalvingAdapter extends BaseTableAdapter {
        private final String[] headers = new String[] {"Vaca", "Nombre", "F.Parto", "D\u00edas parto", "F.Servicio", "Toro"};
        /**
         * Widths are in dp and are converted to pixels in getWidth.
         */
        private final int[] widths = new int[] {100, 140, 140, 140, 140, 140};
        private final float density;

        private Context mContext;
        private List<CowExpectedCalvingInventory> mDataList;

        public ExpectedCalvingAdapter(Context context, List<CowExpectedCalvingInventory> data) {
            mContext = context;

            final Resources res = mContext.getResources();
            density = res.getDisplayMetrics().density;

            mDataList = data;
        }

        @Override
        public int getRowCount() {
            return mDataList.size();
        }

        @Override
        public int getColumnCount() {
            // Five body columns plus the fixed column -1 make six, matching the six headers.
            return 5;
        }

        @Override
        public View getView(final int row, final int column, final View convertView, final ViewGroup parent) {
            // The view type picks the builder: 0 is the corner cell, 1 a header cell, 2 a
            // first-column cell and 3 a body cell.
            final int itemViewType = getItemViewType(row, column);
            View view;
            switch (itemViewType) {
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
            // A new listener is attached on every call, including for recycled views, so it always
            // captures this call's row and column.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the header row is -1. Every other row, first column included, opens the
                    // detail screen keyed by that row's displayId. Header taps go to filter, which
                    // acts only on columns -1, 2 and 4.
                    if (row > -1) {
                        Intent intent = new Intent(getActivity(), DetailListActivity.class);
                        intent.putExtra("com.veltario.abmmobile.detailId", mDataList.get(row).displayId);
                        getActivity().startActivity(intent);
                    } else {
                        filter(column);
                    }
                }
            });
            return view;
        }

        private View getFirstHeader(int row, int column, final View convertView, final ViewGroup parent) {
            View view = convertView;
            // Reuses the recycled view when one is given and inflates only when there is none.
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_first_filter, parent, false);
            }
            ((TextView) view.findViewById(android.R.id.text1)).setText(headers[0]);
            return view;
        }

        private View getHeader(int row, int column, final View convertView, final ViewGroup parent) {
            View view;

            // Always inflates instead of reusing convertView. The filterable columns 2 and 4 use a
            // different layout from the others, yet all header cells share view type 1.
            if (column == -1 || column == 2 || column == 4) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_filter, parent, false);
            }
            else {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
            }

            ((TextView) view.findViewById(android.R.id.text1)).setText(headers[column + 1]);
            return view;
        }

        private View getFirstBody(int row, int column, View convertView, ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
            }
            // Rows alternate backgrounds: row 0 uses color1, row 1 color2, row 2 color1 again.
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
            ((TextView) view.findViewById(android.R.id.text1)).setText(getCow(row).getValue(getActivity(), column));
            return view;
        }

        private View getBody(int row, int column, final View convertView, final ViewGroup parent) {
            View view = convertView;
            if (convertView == null) {
                view = getActivity().getLayoutInflater().inflate(R.layout.item_table, parent, false);
            }
            view.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
            ((TextView) view.findViewById(android.R.id.text1)).setText(getCow(row).getValue(getActivity(), column));
            return view;
        }

        @Override
        public int getWidth(int column) {
            // Column -1 uses widths[0] = 100 dp, which is 200 px at density 2.0. Column 0 uses 140
            // dp, which is 280 px.
            return Math.round(widths[column + 1] * density);
        }

        @Override
        public int getHeight(int row) {
            // The header row is 35 dp and body rows 45 dp. At density 1.5, Math.round gives 53 px
            // and 68 px.
            int height = row == -1 ? 35 : 45;
            return Math.round(height * density);
        }

        @Override
        public int getItemViewType(int row, int column) {
            if (row == -1 && column == -1) {
                return 0;
            }
            if (row == -1) {
                return 1;
            }
            if (column == -1) {
                return 2;
            }
            return 3;
        }

        @Override
        public int getViewTypeCount() {
            return 6;
        }

        private CowExpectedCalvingInventory getCow(int row) {
            return mDataList.get(row);
        }

        /**
         * Columns -1 (Vaca) and 4 (Toro) open a text filter, and column 2 (Días parto) opens a
         * range filter. Any other column does nothing.
         */
        private void filter(int column) {
            switch (column) {
                case -1:
                    dialogFilterSimple(getActivity(), column, "Vaca");
                    break;
                case 2:
                    dialogFilterDouble(getActivity(), column, "Inicio", "Fin", "D\u00edas para el parto");
                    break;
                case 4:
                    dialogFilterSimple(getActivity(), column, "Toro");
                    break;
            }
        }

    }

    @Override
    public void onRefresData() {
        // Rebinds from the shared holder, which may have been changed since onCreate stored its
        // rows.
        CowExpectedCalvingInventoryList list = CowExpectedCalvingInventoryList.get(getActivity());
        setTableAdapter(list.getData());
    }

    /**
     * context must be an Activity because of the cast below. Each filter is asked of the shared
     * list, not of the rows currently shown.
     */
    public void dialogFilterSimple(Context context, final int column, final String title) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle("Filtrar por " + title);

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_filter_simple, null);

        ((TextView)dialoglayout.findViewById(R.id.filter_label_textView)).setText(title + ":");
        final EditText mSearch = dialoglayout.findViewById(R.id.filter_search_EditText);

        mDialog.setView(dialoglayout);
        mDialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String search = mSearch.getText().toString();
                // An empty search closes the dialog with the table left as it was. A column other
                // than -1 or 4 also changes nothing.
                if (!search.isEmpty()) {
                    switch (column) {
                        case -1:
                            setTableAdapter(CowExpectedCalvingInventoryList.get(getActivity()).filterByDisplayId(search));
                            break;
                        case 4:
                            setTableAdapter(CowExpectedCalvingInventoryList.get(getActivity()).filterByToro(search));
                            break;
                    }
                }
            }
        });

        mDialog.show();
    }

    /**
     * Both inputs are read as integer bounds for filterByDiasParto. For example, "10" and "30"
     * call filterByDiasParto(10, 30). title1 and title2 label the two inputs, and title names the
     * dialog.
     */
    public void dialogFilterDouble(Context context, final int column, final String title1, final String title2, final String title) {
        AlertDialog.Builder mDialog = new AlertDialog.Builder(context);
        mDialog.setTitle("Filtrar por " + title);

        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_filter_double, null);

        ((TextView)dialoglayout.findViewById(R.id.filter_label1_textView)).setText(title1 + ":");
        ((TextView)dialoglayout.findViewById(R.id.filter_label2_textView)).setText(title2 + ":");
        final EditText mSearch1 = dialoglayout.findViewById(R.id.filter_search1_EditText);
        final EditText mSearch2 = dialoglayout.findViewById(R.id.filter_search2_EditText);

        mDialog.setView(dialoglayout);
        mDialog.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String search1 = mSearch1.getText().toString();
                String search2 = mSearch2.getText().toString();
                // Both bounds are required. Text that is not an integer leaves the table as it is.
                if (!search1.isEmpty() && !search2.isEmpty()) {
                    try {
                        setTableAdapter(CowExpectedCalvingInventoryList.get(getActivity()).filterByDiasParto(Integer.parseInt(search1), Integer.parseInt(search2)));
                    } catch (NumberFormatException e) {
                        // The parse error is only logged, and the dialog still closes.
                        e.printStackTrace();
                    }
                }
            }
        });

        mDialog.show();
    }

}
