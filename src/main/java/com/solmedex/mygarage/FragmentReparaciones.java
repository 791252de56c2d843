/*
 * Presents one vehicle's repairs as a sorted list, with a floating button that starts
 * ActivityReparacion to add a repair and row taps that open a chosen one. The vehicle id is
 * resolved in onCreate from the arguments set by newInstance, falling back to the last car seen,
 * and kept in carId for the loader and both listeners. Each onResume reloads the repairs through
 * Controller, looks up the views, sorts, binds a fresh adapter, wires the click handlers and
 * updates the empty-state view, so returning from ActivityReparacion shows any changes.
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
import modelo.Repair;

import tools.RepairComparator;
import tools.Tools;

public class FragmentReparaciones extends Fragment {

    private ListView lista;
    /**
     * Replaced on each resume with the freshly loaded repairs; the row listener looks up repairs
     * in it by position.
     */
    private ArrayList<Repair> repairs = null;
    private int repairId;
    private  FloatingActionButton floatingActionButton;
    private int carId;
    RelativeLayout layoutPublicidadHueco;

    /**
     * Writes carId under the "carId" key that onCreate reads back; without this factory the
     * fragment has no arguments and uses the last car seen.
     */
    public static FragmentReparaciones newInstance(int carId) {
        FragmentReparaciones myFragment = new FragmentReparaciones();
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
    public void onStart() {
        super.onStart();
        // Builds the ad only when adverts are enabled; the view with layoutAdver already exists
        // because onCreateView ran before onStart.
        if (MyGarageApp.isShowAdverts()) {
            // *********** Create the adView *********** //
            layoutPublicidadHueco = (RelativeLayout) getView().findViewById(R.id.layoutAdver);
            Tools.createAd(layoutPublicidadHueco, getActivity(), "adView_fragment_reparaciones");
            // *********** Create the adView *********** //
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    } // onStop

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        @SuppressWarnings("unused")
        LayoutInflater li = (LayoutInflater) inflater.getContext()
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout is inflated unattached, and the fragment manager adds the
        // returned view to the container.
        View v = inflater.inflate(R.layout.repair_list, null);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();


        Controller controlador = null;
        try {
            controlador = new Controller(getActivity());
            // Loads the repairs for the carId resolved in onCreate, or the one a floating-button
            // tap later stored.
            repairs = controlador.getCarRepairs(carId);


        } catch (ExceptionCanNotCreateBBDD e) {
            // Without a database the list shows empty instead of an old or missing one.
            repairs = new ArrayList<Repair>();
            e.printStackTrace();
        }

        // Has to run before lista and floatingActionButton are touched below, since this call sets
        // both from the current view.
        prepararIDs();


        // Sorted after the catch, so the empty fallback list passes through unchanged.
        Collections.sort(repairs, new RepairComparator());

        AdaptadorReparaciones adapter = new AdaptadorReparaciones(getActivity(), repairs);
        lista.setAdapter(adapter);
        // Gets the same sorted list that was passed to the constructor, just before the change
        // notice.
        adapter.AdaptadorNuevo(repairs); // Updates ADAPTER
        adapter.notifyDataSetChanged();

        lista.setDivider(getResources().getDrawable(R.color.divider));
        // Dividers are 1 pixel high in the divider color, and none are drawn around header or
        // footer views.
        lista.setDividerHeight(1);
        lista.setFooterDividersEnabled(false);
        lista.setHeaderDividersEnabled(false);


        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The cast throws ClassCastException unless the host activity is a
                // FragmentActivityVehiculo; the id read here also replaces carId for later row
                // taps.
                carId = ((FragmentActivityVehiculo) getActivity())
                        .getCarId();
                Intent intent = new Intent(getActivity(),
                        ActivityReparacion.class);

                // Adding sends edit true with no repairId; a row tap sends edit false with the
                // repair's id.
                intent.putExtra("edit", true);

                intent.putExtra("carId", carId);
                startActivity(intent);
            }
        });

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                Intent intent = new Intent(getActivity(),ActivityReparacion.class);

                // Obtenemos el id de la reparacion
                Repair repa = repairs.get(pos);
                // Taken by position from repairs, so the adapter has to list rows in the same
                // sorted order.
                repairId = repa.getIdRepair();

                intent.putExtra("edit", false);
                intent.putExtra("carId", carId);
                intent.putExtra("repairId", repairId);
                startActivity(intent);
            }

        });


        // Last step of onResume, so the empty-state view reflects the repairs just loaded.
        handleEmptyList();

    }

    private void handleEmptyList(){
        if (repairs.isEmpty())
        {
            Tools.showEmptyView(getActivity(), getView(), R.drawable.ic_problems, getString(R.string.noRepairsYet));
        }
        else{
            Tools.hideEmptyView(getActivity(), getView());
        }
    }


    public void prepararIDs() {

        // Needs the fragment's view, so it only works after onCreateView; each call rebinds both
        // fields to the current view.
        lista = (ListView) getView().findViewById(R.id.list_repair);

        floatingActionButton = (FloatingActionButton) getView().findViewById(R.id.button_floating_action);
        floatingActionButton.attachToListView(lista);
        floatingActionButton.setColorNormal(getResources().getColor(R.color.floatingButtonPrimaryColor));
        floatingActionButton.setColorPressed(getResources().getColor(R.color.floatingButtonSecondaryColor));
        // Sets the ripple color only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setColorRipple(Color.parseColor("#55ffffff"));
        }
        floatingActionButton.setShadow(true);
        floatingActionButton.setImageResource(R.drawable.ic_content_new);
    }

    /**
     * Called from onCreate. With arguments the "carId" value is used, or -1 when it is missing;
     * with none the last car seen is used. An id other than -1 is stored as the last car seen, so
     * after an argument of 3, a fragment created without arguments also shows car 3.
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
