/*
 * Shows the selected farm's cow inventory as a table with fixed headers, lets the user filter it
 * by column and opens a cow's detail. onCreate loads the rows for the default farm from the Cow
 * database and stores them in the CowInventoryList singleton. Every later table comes from that
 * singleton through setTableAdapter, which replaces the adapter and puts the row count in the
 * title. Tapping a header cell calls filter, which opens one of three dialog kinds whose Buscar
 * button asks CowInventoryList for a filtered list and passes it to setTableAdapter. Tapping a
 * body cell starts DetailListActivity, and onRefresData reloads the singleton's data.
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
import com.veltario.abmmobile.model.CowInventory;
import com.veltario.abmmobile.model.CowInventoryList;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.util.database.Cow;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.inqbarna.tablefixheaders.adapters.BaseTableAdapter;

import java.util.List;

public class InventoryReportFragment extends Fragment implements iInventoryActions{

	private int farmPk;
	private List<CowInventory> data;
	private Cow mCowDB;
	private TableFixHeaders mTableFixHeaders;
	private CowInventoryAdapter baseTableAdapter;
	/**
	 * Spinner position from the most recent status dialog; both spinner dialogs share it, it keeps
	 * its value between dialogs, and it starts at 0.
	 */
	private int selectedSpinnerValue = 0; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Requires FarmsList to have a default farm, because getDefault is dereferenced directly.
		farmPk = FarmsList.get(getActivity()).getDefault().farm_pk;
		
		mCowDB = new Cow(getActivity());
		data = mCowDB.getCowInventory(farmPk);
		// Stored so that the filter dialogs and onRefresData work on the same rows as the first
		// table.
		CowInventoryList.get(getActivity()).setData(data);
		
		// Example: with 25 cows the title is the report title followed by " - 25"; setTableAdapter
		// repeats this for every new list.
		getActivity().setTitle(getString(R.string.title_inventory_report)+" - "+data.size());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.table, container,false);
		
		mTableFixHeaders = v.findViewById(R.id.table);
		// The adapter is attached here and not in onCreate because the table view exists only
		// after inflation.
		setTableAdapter(data);

		return v;
	}

	private void setTableAdapter(List<CowInventory> d){
		// Each list gets a fresh adapter instead of changing the old one, so the table takes its
		// row count and cells from the new list.
		baseTableAdapter = new CowInventoryAdapter(getActivity(), d);
		mTableFixHeaders.setAdapter(baseTableAdapter);
		getActivity().setTitle(getString(R.string.title_inventory_report)+" - "+d.size());
	}

	@Override
	public void onRefresData() {
		CowInventoryList inventoryList = CowInventoryList.get(getActivity());
		setTableAdapter(inventoryList.getData());
	}
	
	private void filter(int col){
		// col is the column whose header was tapped, and -1 means the fixed first column. Columns
		// 0 and 4 have no case here, so tapping those headers does nothing.
		switch(col){
			case -1:	// Cow display ID
				dialogFilterSimple(getActivity(), col, "Vaca");
				break;
			case 1:	// Father ID
				dialogFilterSimple(getActivity(), col, "Padre");
				break;
			case 2: // Mother ID
				dialogFilterSimple(getActivity(), col, "Madre");
				break;
			case 3: // Breed/Source
				dialogFilterSimple(getActivity(), col, "Raza");
				break;
			case 5: // Age range
				dialogFilterDouble(getActivity(), col, "Edad inicio (meses)", "Edad fin (meses)", "Edad (mses)");
				break;
			case 6: // Reproductive status
				dialogFilterSpinner(getActivity(), col, "Estado reproductivo");
				break;
			case 7: // Productive status
				dialogFilterSpinner(getActivity(), col, "Estado productivo");
				break;
		}
	}

	public void dialogFilterSimple(Context context, final int col, String filterName){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Filtrar por "+filterName);
		
		View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_filter_simple, null);
		((TextView)customView.findViewById(R.id.filter_label_textView)).setText(filterName+":");
		final EditText mSearch = customView.findViewById(R.id.filter_search_EditText);
		
		builder.setView(customView);
		builder.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String text = mSearch.getText().toString();
				// An empty search leaves the table as it is, and the dialog still closes.
				if(!text.isEmpty()){
					switch(col){
						case -1:	// Cow ID
							setTableAdapter(CowInventoryList.get(getActivity()).filterByDisplayId(text));
							break;
						case 1:	// Father ID
							setTableAdapter(CowInventoryList.get(getActivity()).filterByFatherId(text));
							break;
						case 2:	// Mother ID
							setTableAdapter(CowInventoryList.get(getActivity()).filterByMotherId(text));
							break;
						case 3:	// Breed/Source
							setTableAdapter(CowInventoryList.get(getActivity()).filterBySourceBreed(text));
							break;
					}
				}
			}
		});
		
		builder.show();
	}
	
	public void dialogFilterDouble(Context context, final int col, String label1, String label2, String filterName){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Filtrar por "+filterName);
		
		View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_filter_double, null);
		((TextView)customView.findViewById(R.id.filter_label1_textView)).setText(label1+":");
		((TextView)customView.findViewById(R.id.filter_label2_textView)).setText(label2+":");
		final EditText mSearch1 = customView.findViewById(R.id.filter_search1_EditText);
		final EditText mSearch2 = customView.findViewById(R.id.filter_search2_EditText);
		
		builder.setView(customView);
		builder.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String text1 = mSearch1.getText().toString();
				String text2 = mSearch2.getText().toString();
				if(!(text1.isEmpty()) && !(text2.isEmpty())){
					switch(col){
						case 5:	// Age range
							// Both bounds must be present; text that is not an integer leaves the
							// table as it is.
							try {
								setTableAdapter(CowInventoryList.get(getActivity()).filterByAgeRange(Integer.parseInt(text1), Integer.parseInt(text2)));
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							break;
					}
				}
			}
		});
		
		builder.show();
	}

	public void dialogFilterSpinner(Context context, final int col, String filterName){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Filtrar por "+filterName);
		
		View customView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_filter_reproductive_spinner, null);

		// Column 6 keeps the reproductive layout inflated above, while column 7 replaces it with
		// the productive layout before wiring its spinner, so the view given to setView matches
		// the column.
		if(col==6){
			Spinner mSpinner = customView.findViewById(R.id.reproductive_spinner);
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The spinner position itself, not the item text, is what the filter later
					// receives.
					selectedSpinnerValue = position;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}else if(col==7){
			customView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_filter_productive_spinner, null);
			Spinner mSpinner = customView.findViewById(R.id.productive_spinner);
			mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					selectedSpinnerValue = position;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) { }
			});
		}
		
		builder.setView(customView);
		builder.setPositiveButton("Buscar", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// The shared field is read when Buscar is tapped, so it holds whatever the last
				// spinner reported.
				switch(col){
					case 6:	// Reproductive status
						setTableAdapter(CowInventoryList.get(getActivity()).filterByReproductiveStatus(selectedSpinnerValue));
						break;
					case 7:	// Productive status
						setTableAdapter(CowInventoryList.get(getActivity()).filterByProductiveStatus(selectedSpinnerValue));
						break;
				}
			}
		});
		
		builder.show();
	}
	
	// Adapter
	public class CowInventoryAdapter extends BaseTableAdapter{

		/**
		 * headers[0] labels the fixed column (column -1), and header column c shows headers[c +
		 * 1]; for example, column 5 shows "Edad (meses)".
		 */
		private final String[] headers = new String[]{"Vaca", "Nombre", "Padre", "Madre", "Raza", "F.Nacimiento", "Edad (meses)", "E.Reproductivo", "E.Productivo"};

		/**
		 * Uses the same indexing as headers, so widths[0] belongs to the fixed column; getWidth
		 * scales each entry by screen density.
		 */
		private final int[] widths = new int[]{100, 140, 140, 140, 140, 140, 140, 140, 140};

		private final float density;

		private Context mContext;

		private List<CowInventory> mDataList;

		public CowInventoryAdapter( Context context, List<CowInventory> list) {
			mContext = context;
			density = context.getResources().getDisplayMetrics().density;
			this.mDataList = list;
		}

		@Override
		public int getRowCount() {
			return mDataList.size();
		}

		@Override
		public int getColumnCount() {
			// The first header belongs to the fixed column -1, so the scrolling columns are 0 to
			// 7, which is eight of the nine headers.
			return headers.length-1;
		}

		@Override
		public View getView(final int row, final int column, View convertView, ViewGroup parent) {

			View view = null;
			// As decided by getItemViewType, 0 is the top-left corner, 1 the header row, 2 the
			// fixed first column and 3 the body.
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

			// The listener is set on every call because a recycled view would otherwise keep the
			// listener of the cell it showed before.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// A body cell opens the cow detail, a header cell opens the column filter
					if(row>-1){
						Intent i = new Intent(getActivity(), DetailListActivity.class);
						// The detail screen gets the cow's displayId rather than a row index, so
						// it works on filtered lists in any order.
						i.putExtra("com.veltario.abmmobile.detailId", mDataList.get(row).displayId);
						getActivity().startActivity(i);
					}else{
						// The corner cell passes column -1, which filter maps to the cow ID
						// search.
						filter(column);
					}
				}
			});

			return view;
		}

		@Override
		public int getWidth(int column) {
			// Example: column -1 uses widths[0] = 100, so at a density of 2.0 the fixed column is
			// 200 pixels wide, and every other column is 280.
			return Math.round(widths[column+1] * density);
		}

		@Override
		public int getHeight(int row) {
			// The header row is 35 and body rows are 45, both multiplied by density and rounded to
			// pixels.
			int height = 45;
			if (row == -1) {
				height = 35;
			}
			return Math.round(height * density);
		}

		private CowInventory getCow(int row) {
			return mDataList.get(row);
		}

		@Override
		public int getItemViewType(int row, int column) {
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
			return 6;
		}

		private View getFirstHeader(int row, int column, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater()
						.inflate(R.layout.item_table_header_first_filter, parent, false);
			}

			final TextView textView = convertView.findViewById(android.R.id.text1);
			// The corner cell always shows headers[0], the label of the fixed column.
			textView.setText(headers[0]);
			return convertView;
		}

		private View getHeader(final int row, final int column, View convertView, ViewGroup parent) {
			// A new view is inflated on every call instead of reusing convertView, since a
			// recycled header may carry the other of the two layouts.
			View view = null;

			// Columns 0 and 4 have no filter, so they use the plain header layout without the
			// filter look.
			if(column==0 || column==4)
				view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header, parent, false);
			else
				view = getActivity().getLayoutInflater().inflate(R.layout.item_table_header_filter, parent, false);
			
			final TextView textView = view.findViewById(android.R.id.text1);
			textView.setText(headers[column + 1]);
					
			return view;
		}

		private View getFirstBody(final int row, int column, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table_first, parent, false);
			}

			// Even rows use color1 and odd rows color2, and the background is set again on each
			// bind because the view may be recycled from another row.
			convertView.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
			TextView txtView = convertView.findViewById(android.R.id.text1);
			// Here column is -1, so getValue returns the fixed column's value.
			txtView.setText(getCow(row).getValue(getActivity(), column));
			
			return convertView;
		}

		private View getBody(int row, int column, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.item_table, parent, false);
			}

			convertView.setBackgroundResource(row % 2 == 0 ? R.drawable.bg_table_color1 : R.drawable.bg_table_color2);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(getCow(row).getValue(getActivity(), column));
			
			return convertView;
		}
	}
}
