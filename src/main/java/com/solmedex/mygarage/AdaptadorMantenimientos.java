/*
 * Feeds one car's maintenance records to an Android list view, one row per Maintenance showing its
 * formatted date and its distance followed by the user's distance unit. Rows are recycled, and
 * their child views are cached as tags keyed by view id. Each row's settings button opens a dialog
 * with two actions. Editing starts ActivityMantenimiento with the record's car and maintenance
 * ids. Deleting removes the record through Controller, reloads that car's records into this
 * adapter with AdaptadorNuevo followed by notifyDataSetChanged, and brings
 * FragmentActivityVehiculo back to the front.
 */
package com.solmedex.mygarage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import controlador.Controller;

import java.util.ArrayList;
import java.util.Calendar;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Maintenance;

import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

public class AdaptadorMantenimientos extends BaseAdapter {
    private Activity activity;
    /**
     * Backing list read by every count, item and row lookup; the delete action swaps it for the
     * car's reloaded records.
     */
    private ArrayList<Maintenance> elementos;
    /**
     * The inflater of this adapter's activity, set on construction and on each refresh.
     */
    private LayoutInflater inflater = null;
    /**
     * Built only when a delete is chosen; a failure to open the database is caught inside the
     * dialog callback.
     */
    private Controller controller=null;

    public AdaptadorMantenimientos(Activity a, ArrayList <Maintenance> elementos ) {
        activity = a;
        this.elementos = elementos;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return elementos.size();
    }

    @Override
    public Object getItem(int position) {
        return elementos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which is why the dialog actions can use getItemId(position) as a list
        // index.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TextView km;
        final TextView fecha;
        final ImageButton btnConf;
        final LinearLayout btnConfLayout;

        // A fresh row inflates the layout and stores each child view under its own id, so a
        // recycled row can take them back from getTag without searching the view tree again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.elements_maintenance_list, parent, false);

            km = (TextView) convertView.findViewById(R.id.km_list);
            fecha = (TextView) convertView.findViewById(R.id.fecha_list);
            btnConf = (ImageButton) convertView.findViewById(R.id.btnConf);
            btnConfLayout = (LinearLayout) convertView.findViewById(R.id.btnConfLayout);

            convertView.setTag(R.id.km_list, km);
            convertView.setTag(R.id.fecha_list, fecha);
            convertView.setTag(R.id.btnConf, btnConf);
            convertView.setTag(R.id.btnConfLayout, btnConfLayout);
        } else {
            km = (TextView) convertView.getTag(R.id.km_list);
            fecha = (TextView) convertView.getTag(R.id.fecha_list);
            btnConf = (ImageButton) convertView.getTag(R.id.btnConf);
            btnConfLayout = (LinearLayout) convertView.getTag(R.id.btnConfLayout);
        }

        fecha.setTypeface(ToolsTypeFace.getNotoBold(activity));
        // The stored date string is parsed to a Calendar and then formatted for this activity, so
        // the row shows the app's date format rather than the raw stored text.
        Calendar c= ToolsDate.string2date(elementos.get(position).getFecha());
        fecha.setText(ToolsDate.Calendar2String(c, activity));

        km.setTypeface(ToolsTypeFace.getNotoRegular(activity));
        // The unit label is read again on every bind, so a row shows for example "12000" followed
        // by the current unit name next to the stored number, with no conversion of the value.
        String distance = Tools.loadDistance(activity);
        km.setText(String.valueOf(elementos.get(position).getKm())+" "+ distance);

        // Set again on each bind so that a recycled row's dialog works on the record now shown at
        // this position.
        btnConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaterialDialog dialog = new MaterialDialog.Builder(activity)
                        .title(activity.getString(R.string.choose_option))
                        .items(R.array.elementOptions)
                        .alwaysCallSingleChoiceCallback()
                        .typeface(ToolsTypeFace.getNotoBold(activity), ToolsTypeFace.getNotoRegular(activity))
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                Intent intent;
                                int index;
                                Maintenance maint;
                                switch (which){
                                    case 0: //Editar mantenimiento
                                        Log.d("xxx", "AAA: editMaintenanceOnClick.");
                                        intent = new Intent(activity, ActivityMantenimiento.class);
                                        index = (int) getItemId(position);
                                        maint = elementos.get(index);
                                        // Setting both flags to true tells ActivityMantenimiento
                                        // to open its edit form filled from the stored record that
                                        // maintenanceId names.
                                        intent.putExtra("datas", true);
                                        intent.putExtra("edit", true);
                                        intent.putExtra("carId", maint.getIdVehicle());
                                        intent.putExtra("maintenanceId", maint.getIdMaintenance());
                                        activity.startActivity(intent);
                                        break;
                                    case 1: //Eliminar mantenimiento
                                        Log.d("xxx", "AAA: deleteMaintenanceOnClick");
                                        try {
                                            controller = new Controller(activity);
                                            index = (int) getItemId(position);
                                            controller.deleteMaintenance(elementos.get(index).getIdMaintenance());
                                            // The argument is evaluated from the old list before
                                            // the assignment, so the deleted record's car id picks
                                            // which maintenances to reload.
                                            elementos = controller.getCarMaintenances(elementos.get(index).getIdVehicle());
                                            AdaptadorNuevo(elementos);
                                            notifyDataSetChanged();
                                            // REORDER_TO_FRONT brings an existing vehicle screen
                                            // forward in the task instead of stacking a new one on
                                            // top when one is already there.
                                            activity.startActivity(new Intent(activity, FragmentActivityVehiculo.class)
                                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                                        } catch (ExceptionCanNotCreateBBDD ex) {
                                            ex.printStackTrace();
                                        }
                                        break;
                                }
                                return true;
                            }
                        })
                        .show();
            }
        });

        // Tapping anywhere on the button's surrounding layout behaves like tapping the button
        // itself.
        btnConfLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnConf.performClick();
            }
        });

        return convertView;
    }

    /**
     * Swaps in a new list and refreshes the inflater. The caller must still call
     * notifyDataSetChanged.
     */
    public void AdaptadorNuevo(ArrayList<Maintenance> elementos) {
        // Only swaps the list and refreshes the inflater; rows redraw only after the caller calls
        // notifyDataSetChanged, as the delete action does.
        this.elementos = elementos;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
