/*
 * Lists six inventory report screens by their localized labels and opens the matching activity
 * when one is tapped. Each InventoryType pairs a label with an activity class. The stock
 * ArrayAdapter displays it through toString, and onListItemClick reads the tapped item back and
 * starts that class.
 */
package com.veltario.abmmobile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.veltario.abmmobile.ExpectedCalvingReportActivity;
import com.veltario.abmmobile.ExpectedDryoutReportActivity;
import com.veltario.abmmobile.ExpectedHeatBreedingReportActivity;
import com.veltario.abmmobile.InventoryReportActivity;
import com.veltario.abmmobile.ProductiveReportActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.ReproductiveReportActivity;

public class InventoryFragment extends ListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title is set in onCreate, so it changes as soon as the fragment is created, before
		// its list is shown.
		getActivity().setTitle(getString(R.string.title_inventarios));
		
		InventoryType[] inventories = new InventoryType[] {
				new InventoryType(getString(R.string.adapter_inventario), InventoryReportActivity.class),
				new InventoryType(getString(R.string.adapter_estado_reproductivo), ReproductiveReportActivity.class),
				new InventoryType(getString(R.string.adapter_estado_productivo), ProductiveReportActivity.class),
				new InventoryType(getString(R.string.adapter_parto_futuro), ExpectedCalvingReportActivity.class),
				new InventoryType(getString(R.string.adapter_secado_futuro), ExpectedDryoutReportActivity.class),
				new InventoryType(getString(R.string.adapter_celo_servicio_esperado), ExpectedHeatBreedingReportActivity.class)
		};

		ArrayAdapter<InventoryType> adapter = new ArrayAdapter<InventoryType>(getActivity(),
				android.R.layout.simple_list_item_1,
				android.R.id.text1,
				inventories);
		setListAdapter(adapter);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The adapter returns the same InventoryType objects built in onCreate, so this cast holds
		// for every row.
		InventoryType inventoryType = (InventoryType) l.getItemAtPosition(position);
		startActivity(new Intent(getActivity(), inventoryType.activityClass));
	}

	/**
	 * The ArrayAdapter writes the toString result into android.R.id.text1, so changing toString
	 * changes the visible label.
	 */
	private class InventoryType
	{
		private final Class<? extends Activity> activityClass;
		private final String label;

		InventoryType(String label, Class<? extends Activity> activityClass) {
			this.label = label;
			this.activityClass = activityClass ;
		}

		@Override
		public String toString() {
			return label;
		}
	}
}
