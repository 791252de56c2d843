/*
 * Lists one vehicle's refuelings in sorted order, with a floating button that starts
 * ActivityRefueling for a new entry and row taps that open an existing one. onCreate resolves the
 * vehicle id from the arguments set by newInstance, or from the last car seen, into carId, which
 * the loader and both listeners share. On each onResume the refuelings are read from the database
 * first, then the views are looked up, the list is sorted, bound to a new adapter and wired to its
 * click handlers, and the empty-state view is shown or hidden to match.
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
import modelo.Refueling;

import tools.RefuelingComparator;
import tools.Tools;

public class FragmentRefueling extends Fragment {

    private ListView lista;
    /**
     * Reassigned on every resume; row taps read whichever list is current and index into it by
     * position.
     */
    private ArrayList<Refueling> refuelings = null;
    private int refuelingId;
    private FloatingActionButton floatingActionButton;

    private int carId;
    RelativeLayout layoutPublicidadHueco;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentEditFromActivityMain();

    }

    /**
     * The "carId" key written here is the one getIntentEditFromActivityMain reads; without this
     * factory getArguments() is null and the last car seen is used.
     */
    public static FragmentRefueling newInstance(int carId) {
        FragmentRefueling myFragment = new FragmentRefueling();

        Bundle args = new Bundle();
        args.putInt("carId", carId);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The ad goes into layoutAdver of the view that onCreateView already returned, so
        // getView() is available at this point.
        if (MyGarageApp.isShowAdverts()) {
            // *********** Create the adView *********** //
            layoutPublicidadHueco = (RelativeLayout) getView().findViewById(R.id.layoutAdver);
            Tools.createAd(layoutPublicidadHueco, getActivity(), "adView_fragment_refueling");
            // *********** Create the adView *********** //
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // extrayendo el inflador del LAYOUT
        @SuppressWarnings("unused")
        LayoutInflater li = (LayoutInflater) inflater.getContext()
                .getSystemService(Service.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent view, so nothing is attached here; the fragment manager places
        // the returned view.
        View v = inflater.inflate(R.layout.refueling_list, null);
        return v;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Here the database load comes before the view lookup; either way refuelings is non-null
        // by the time it is sorted.
        Controller controlador = null;
        try {
            // Recupera de la BBDD los repostajes del coche
            controlador = new Controller(getActivity());
            refuelings = controlador.getCarRefuelings(carId);
        } catch (ExceptionCanNotCreateBBDD e) {
            // Without a database the list shows empty instead of an old or missing one.
            refuelings = new ArrayList<Refueling>();
            // The fallback empty list keeps the sort, adapter and empty-state steps below from
            // meeting a null list.
            e.printStackTrace();
        }

        // Must come before lista and floatingActionButton are used, because both fields are only
        // set from the current view in this call.
        prepararIDs();

        // Sorting runs after the catch, so it also covers the empty fallback list, which stays
        // unchanged.
        Collections.sort(refuelings, new RefuelingComparator());

        // Generamos el adaptador
        AdaptadorRefuelings adapter = new AdaptadorRefuelings(getActivity(), refuelings);
        lista.setAdapter(adapter);

        // Called with the same sorted list the adapter was built with, just before the change
        // notice.
        adapter.AdaptadorNuevo(refuelings); // Updates ADAPTER
        adapter.notifyDataSetChanged();

        // COLORES DE LOS DIVIDERS
        lista.setDivider(getResources().getDrawable(R.color.divider));
        // Dividers use the divider color at 1 pixel high, with none drawn around header or footer
        // views.
        lista.setDividerHeight(1);
        lista.setFooterDividersEnabled(false);
        lista.setHeaderDividersEnabled(false);

        // GESTION DEL FLOATING BUTTON
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Para poder obtener el id del coche
                carId = ((FragmentActivityVehiculo) getActivity())
                        .getCarId();
                Intent intent = new Intent(getActivity(),
                        ActivityRefueling.class);

                // A new entry is opened with edit true and no refuelingId; a row tap instead sends
                // edit false and the entry's id.
                intent.putExtra("edit", true);

                intent.putExtra("carId", carId);
                startActivity(intent);
            }
        });

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                Intent intent = new Intent(getActivity(),
                        ActivityRefueling.class);

                // Obtenemos el id del repostaje
                Refueling refueling = refuelings.get(pos);
                // The record comes from refuelings by position, so this only finds the tapped row
                // while the adapter keeps the same sorted order.
                refuelingId = refueling.getIdRefueling();

                intent.putExtra("edit", false);
                intent.putExtra("carId", carId);
                intent.putExtra("refuelingId", refuelingId);
                startActivity(intent);
            }

        });


        // Called last so the empty-state view reflects the refuelings just loaded, including the
        // empty list left by a database failure.
        handleEmptyList();
    }

    private void handleEmptyList() {
        if (refuelings.isEmpty()) {
            // The refueling icon and its own message are passed in, so only this fragment's empty
            // view differs from the other lists.
            Tools.showEmptyView(getActivity(), getView(), R.drawable.ic_refueling, getString(R.string.noRefuelingsYet));
        } else {
            Tools.hideEmptyView(getActivity(), getView());
        }
    }


    /**
     * Reads both views from getView(), so it must run after onCreateView; each resume binds the
     * fields to the current view again.
     */
    public void prepararIDs() {

        lista = (ListView) getView().findViewById(R.id.list_refueling);
        floatingActionButton = (FloatingActionButton) getView().findViewById(R.id.button_floating_action);
        floatingActionButton.attachToListView(lista);
        floatingActionButton.setColorNormal(getResources().getColor(R.color.floatingButtonPrimaryColor));
        floatingActionButton.setColorPressed(getResources().getColor(R.color.floatingButtonSecondaryColor));
        // Ripple color is applied only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            floatingActionButton.setColorRipple(Color.parseColor("#55ffffff"));
        }
        floatingActionButton.setShadow(true);
        floatingActionButton.setImageResource(R.drawable.ic_content_new);
    }

    /**
     * Runs once in onCreate. The "carId" argument is used if arguments exist, with -1 when the key
     * is missing; otherwise the stored last car seen is used. Any id other than -1 is saved as the
     * last car seen, so an argument of 4 makes a later fragment created without arguments open car
     * 4.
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
