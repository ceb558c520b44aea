/*
 * Home screen fragment: it shows three buttons that each open another activity, displays the app's
 * version name, and loads the user's farm list when the fragment is created. The farm list comes
 * from the server when a network is available and from the local SQLite table otherwise. Either
 * way the list is stored in the shared FarmsList model. After a server sync that returns at least
 * one farm, a FarmsListDialogFragment is shown under the DIALOG_FARMS_LIST tag.
 */
package com.veltario.abmmobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veltario.abmmobile.CowListActivity;
import com.veltario.abmmobile.DashboardActivity;
import com.veltario.abmmobile.InventoryActivity;
import com.veltario.abmmobile.R;
import com.veltario.abmmobile.model.FarmsList;
import com.veltario.abmmobile.model.UserFarmsResponse;
import com.veltario.abmmobile.util.ConectionHelper;
import com.veltario.abmmobile.util.database.Farm;
import com.veltario.abmmobile.util.webservice.UserFarms;
import com.veltario.abmmobile.util.webservice.iWsCallbacks;

import java.util.ArrayList;

public class MainFragment extends Fragment{
    /**
     * Tag under which the farm picker dialog is added to the activity's fragment manager.
     */
    private static final String DIALOG_FARMS_LIST = "farms_list";
    /**
     * Host activity captured in onCreate. The cow list button relies on it, which works because
     * onCreateView always runs after onCreate.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        mContext = getActivity();

        getActivity().setTitle(R.string.app_name);

        // The farm sync starts here, before any view exists, so it runs once per fragment creation
        // rather than on each view rebuild.
        doUserfarmsRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main, parent, false);

        //boton para acceder a List Activity
        Button cowListButton = v.findViewById(R.id.cow_list_button);
        cowListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CowListActivity.class);
                startActivity(intent);
            }
        });

        //boton para acceder a Dashboard Activity
        Button dashboardButton = v.findViewById(R.id.dashboard_button);
        dashboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                startActivity(intent);
            }
        });

        //boton para acceder a Inventory Activity
        Button cowInventoryButton = v.findViewById(R.id.cow_inventory_button);
        cowInventoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), InventoryActivity.class);
                startActivity(intent);
            }
        });

        //Mostrar la version actual de la app
        TextView versionTextView = v.findViewById(R.id.version_TextView);
        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // If the package lookup throws, this line is skipped and the TextView keeps whatever
            // text the layout gives it.
            versionTextView.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }

        return v;
    }

    private void doUserfarmsRequest(){

        // This helper serves the offline branch and is closed at the end of the method in both
        // branches. The server callback opens its own Farm instance instead of reusing this one.
        Farm farmDB = new Farm(getActivity());

        if(ConectionHelper.isNetworkAvailable(getActivity())) {

            //Si tenemos conexion, actualiza desde el servidor

            //Sincronizar el listado de fincas con el servidor
            new UserFarms(getActivity(), new iWsCallbacks() {
                @Override
                public void onCompleteRequest(Object... result) {

                    // Separate database helper for the callback, closed once the inserts below are
                    // done.
                    Farm farmDB = new Farm(getActivity());

                    UserFarmsResponse response = (UserFarmsResponse) result[0];

                    //Set data to a model observable
                    FarmsList.get(getActivity()).setFarmsList(response.data);

                    //Insert farm data from server when missing
                    for (com.veltario.abmmobile.model.Farm record : response.data) {
                        Log.v("ABM", "Farm pk: " + record.farm_pk);

                        // Only farms whose farm_pk is not yet stored are inserted, and stored rows
                        // are left as they are, so repeated syncs do not duplicate farms.
                        if (farmDB.getFarm(record.farm_pk) == null) {
                            //insertar en DB
                            farmDB.createFarm(record);
                        }

                    }

                    farmDB.closeDB();

                    // The picker dialog appears only when the server returned at least one farm.
                    if (response.data != null && response.data.size() > 0) {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FarmsListDialogFragment dialog = new FarmsListDialogFragment();
                        dialog.show(fm, DIALOG_FARMS_LIST);
                    }

                }
            }).processRequest();

        } else {
            //Si no hay conexion, cargar los datos desde la base de datos sqlite

            ArrayList<com.veltario.abmmobile.model.Farm> userfarms = farmDB.getFarms();

            // A null or empty local result leaves FarmsList untouched and only shows the error
            // toast.
            if (userfarms != null && userfarms.size() > 0) {
                FarmsList.get(getActivity()).setFarmsList(userfarms);
            } else {
                Toast.makeText(getActivity(), "Error al obtener la lista de fincas.", Toast.LENGTH_LONG).show();
            }

        }

        farmDB.closeDB();

    }

}
