/*
 * Shows one vehicle's maintenance records as a sorted list, with a floating button that starts
 * ActivityMantenimiento for a new record and row taps that open an existing one. The vehicle id
 * comes in through the arguments set by newInstance, is resolved once in onCreate and kept in
 * carId, which the database load and both click handlers then read. Each onResume looks up the
 * views again, reloads the records through Controller, sorts them, binds a new adapter and
 * switches the empty-state view, so changes made in the opened activity show when the user comes
 * back.
 */
package com.solmedex.mygarage;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.MyGarageApp;
import com.melnykov.fab.FloatingActionButton;

import controlador.Controller;

import java.util.ArrayList;
import java.util.Collections;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Maintenance;

import tools.MaintenanceComparator;
import tools.Tools;

public class FragmentMantenimientos extends Fragment {

    private ListView lista;
    /**
     * Holds the sorted records that back the list; row taps look up the tapped record by position
     * in this list.
     */
    private ArrayList<Maintenance> maintenances = null;
    private int maintenanceId;
    private FloatingActionButton floatingActionButton;
    private int carId;
    RelativeLayout layoutPublicidadHueco;

    /**
     * Stores carId under the "carId" key that getIntentEditFromActivityMain reads in onCreate; a
     * fragment built without this factory has no arguments and falls back to the last car seen.
     */
    public static FragmentMantenimientos newInstance(int carId) {
        FragmentMantenimientos myFragment = new FragmentMantenimientos();
        Bundle args = new Bundle();
        args.putInt("carId", carId);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentEditFromActivityMain();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
//	 	 extrayendo el inflador del LAYOUT
        @SuppressWarnings("unused")
        LayoutInflater li = (LayoutInflater) inflater.getContext()
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // No parent is passed, so the inflated view is returned unattached and the fragment
        // manager adds it to the container.
        View v = inflater.inflate(R.layout.maintenance_list, null);

        return v;

    }

    @Override
    public void onStop() {
        super.onStop();

    } // onStop


    @Override
    public void onStart() {
        super.onStart();
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout, which holds layoutAdver.
        if (MyGarageApp.isShowAdverts()) {
            // *********** Create the adView *********** //
            layoutPublicidadHueco = (RelativeLayout) getView().findViewById(R.id.layoutAdver);
            Tools.createAd(layoutPublicidadHueco, getActivity(), "adView_fragment_mantenimientos");
            // *********** Create the adView *********** //
        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Must run before floatingActionButton and lista are used below, since both are only
        // looked up here from the current view.
        prepararIDs();
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The host activity must be a FragmentActivityVehiculo or this cast throws
                // ClassCastException; the value also replaces carId, so later row taps send this
                // id too.
                carId = ((FragmentActivityVehiculo) getActivity()).getCarId();
                Intent intent = new Intent(getActivity(),
                        ActivityMantenimiento.class);
                // The add path sends edit true and no maintenanceId, while a row tap sends edit
                // false together with the record's id.
                intent.putExtra("edit", true);
                intent.putExtra("carId", carId);
                startActivity(intent);
            }
        });
        Controller controlador = null;
        try {
            controlador = new Controller(getActivity());
            maintenances = controlador.getCarMaintenances(carId);
            // Sorting sits inside the try, so on a database failure the fallback list skips it,
            // which an empty list does not need.
            Collections.sort(maintenances, new MaintenanceComparator());
        } catch (ExceptionCanNotCreateBBDD e) {
            // Without a database the list shows empty instead of an old or missing one.
            maintenances = new ArrayList<Maintenance>();
            e.printStackTrace();
        }

        // A new adapter is built on every resume, so the rows always come from the records just
        // loaded.
        AdaptadorMantenimientos adapter = new AdaptadorMantenimientos(getActivity(), maintenances);
        lista.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        lista.setDivider(getResources().getDrawable(R.color.divider));
        // Dividers are 1 pixel high, drawn from the divider color, and left out around header and
        // footer views.
        lista.setDividerHeight(1);
        lista.setFooterDividersEnabled(false);
        lista.setHeaderDividersEnabled(false);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // The id is taken by position from maintenances, so the adapter must show rows in
                // the same sorted order as this list.
                Maintenance mainte = maintenances.get(pos);
                maintenanceId = mainte.getIdMaintenance();
                Intent intent = new Intent(getActivity(),
                        ActivityMantenimiento.class);
                intent.putExtra("edit", false);
                intent.putExtra("carId", carId);
                intent.putExtra("maintenanceId", maintenanceId);
                startActivity(intent);
            }

        });


        // Runs last so the empty-state view matches the list just loaded, including the empty
        // fallback after a database failure.
        handleEmptyList();

    }

    private void handleEmptyList() {
        if (maintenances.isEmpty()) {
            Tools.showEmptyView(getActivity(), getView(), R.drawable.ic_problems, getString(R.string.noMaintenancessYet));
        } else {
            Tools.hideEmptyView(getActivity(), getView());
        }
    }


    /**
     * Needs the fragment's view, so it only works after onCreateView; calling it on each resume
     * rebinds both fields to the current view.
     */
    public void prepararIDs() {
        lista = (ListView) getView().findViewById(R.id.list_maintenance);

        floatingActionButton = (FloatingActionButton) getView().findViewById(R.id.button_floating_action);
        // Ties the button to this list's scrolling, so lista must be found before this call.
        floatingActionButton.attachToListView(lista);
        floatingActionButton.setColorNormal(getResources().getColor(R.color.floatingButtonPrimaryColor));
        floatingActionButton.setColorPressed(getResources().getColor(R.color.floatingButtonSecondaryColor));
        // The ripple color is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setColorRipple(Color.parseColor("#55ffffff"));
        }
        floatingActionButton.setShadow(true);
        floatingActionButton.setImageResource(R.drawable.ic_content_new);
    }

    /**
     * Called from onCreate. With arguments it uses the "carId" value, or -1 if that key is absent;
     * without arguments it uses MyGarageApp.getLastCarSeen(). Any id other than -1 is stored back
     * as the last car seen, so with 7 passed in, a later fragment created without arguments also
     * opens car 7.
     */
    public void getIntentEditFromActivityMain() {
        if (getArguments() != null) {
            carId = getArguments().getInt("carId", -1);
        } else {
            carId = MyGarageApp.getLastCarSeen();
        }
        if (carId != -1) {
            MyGarageApp.setLastCarSeen(carId);
        }

    }

}
