/*
 * Binds a list of Repair records to list rows, each showing the repair's date and its type text,
 * with an options button. Each recycled row keeps its child views as tags keyed by view id. The
 * button, or its surrounding layout, opens a single-choice dialog. Its first entry opens
 * ActivityReparacion to edit the repair. Its second deletes the repair through Controller, reloads
 * the vehicle's repairs into this adapter, refreshes the list and returns to
 * FragmentActivityVehiculo.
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
import modelo.Repair;

import tools.ToolsDate;
import tools.ToolsTypeFace;

/**
 * Utilizado para rellenar la lista de lista de reparaciones.
 * 
 */
public class AdaptadorReparaciones extends BaseAdapter {

    /**
     * Activity used for inflating, fonts, dialog building and starting the edit and vehicle
     * screens.
     */
    private Activity activity;
    /**
     * Backing list, held by reference; it must not be null, because getCount and getView use it
     * directly. A delete replaces it with a fresh query result.
     */
    private ArrayList<Repair> elementos;

    /**
     * The inflater of this adapter's activity, set on construction and on every AdaptadorNuevo
     * call.
     */
    private LayoutInflater inflater = null;

    /**
     * Null until a delete creates one; each delete builds a new instance.
     */
    private Controller controller = null;

	/**
	 * Stores the list without copying it and gets the inflater once from the activity.
	 */
	public AdaptadorReparaciones(Activity a, ArrayList<Repair> b){
        activity = a;
		elementos = b;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return elementos.size();
	}

	public Object getItem(int position) {
		return elementos.get(position);
	}

	/**
	 * The position is returned as the id. The dialog handlers cast it back to an int index, so an
	 * id only matches its row until the list is reloaded.
	 */
	public long getItemId(int position) {
		return position;
	}

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView tipo;
        TextView fecha;
        ImageButton btnconf;
        LinearLayout btnConfLayout;

        // Inflating with attachToRoot false leaves attaching to the ListView. The children are
        // then cached as tags under their view ids for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.elements_repair_list, parent, false);
            tipo = (TextView)convertView.findViewById(R.id.tipo_list);
            fecha = (TextView)convertView.findViewById(R.id.fecha_list);
            btnconf = (ImageButton)convertView.findViewById(R.id.btnConf);
            btnConfLayout = (LinearLayout)convertView.findViewById(R.id.btnConfLayout);
            convertView.setTag(R.id.tipo_list, tipo);
            convertView.setTag(R.id.fecha_list, fecha);
            convertView.setTag(R.id.btnConf,btnconf);
            convertView.setTag(R.id.btnConfLayout,btnConfLayout);
        } else {
            tipo = (TextView)convertView.getTag(R.id.tipo_list);
            fecha = (TextView)convertView.getTag(R.id.fecha_list);
            btnconf = (ImageButton)convertView.getTag(R.id.btnConf);
            btnConfLayout = (LinearLayout)convertView.getTag(R.id.btnConfLayout);
        }

        fecha.setTypeface(ToolsTypeFace.getNotoBold(activity));
        // The date is stored as a string; it is parsed to a Calendar and then formatted for
        // display using the activity.
        Calendar c = ToolsDate.string2date(elementos.get(position).getFecha());
        fecha.setText(ToolsDate.Calendar2String(c, activity));
        tipo.setTypeface(ToolsTypeFace.getNotoRegular(activity));
        // The type text is shown as stored, with no formatting.
        tipo.setText(elementos.get(position).getTipo());

        // The listener is rebound on each call so that the captured position belongs to the item
        // now shown in this recycled row.
        btnconf.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new MaterialDialog.Builder(activity)
                    .title(activity.getString(R.string.choose_option))
                    .items(R.array.elementOptions)
                    .typeface(ToolsTypeFace.getNotoBold(activity), ToolsTypeFace.getNotoRegular(activity))
                    .alwaysCallSingleChoiceCallback() // calls back if a button is pressed and the selection changes
                    .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice()
                    {
                        @Override
                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                        {
                            switch (which)
                            {
                                // Edit: passes the datas and edit flags with the vehicle and
                                // repair ids so ActivityReparacion can load this repair.
                                case 0:
                                    // Pulsado EDITAR
                                    Log.d("xxx", "AAA: editRepairOnClick.");
                                    Intent intent_repair_edit = new Intent(activity, ActivityReparacion.class);
                                    int PositionSelected = (int)getItemId(position);
                                    Repair mRepair = elementos.get(PositionSelected);
                                    intent_repair_edit.putExtra("datas", true);
                                    intent_repair_edit.putExtra("edit", true);
                                    intent_repair_edit.putExtra("carId", mRepair.getIdVehicle());
                                    intent_repair_edit.putExtra("repairId", mRepair.getIdRepair());
                                    activity.startActivity(intent_repair_edit);
                                    break;

                                // Delete: a failure to create Controller is caught and printed,
                                // and no change is made to the list or the screen.
                                case 1:
                                    // Pulsado BORRAR
                                    try {
                                        int PositionSelected2 = (int)getItemId(position);
                                        Log.d("xxx", "AAA: deleteRepairOnClick.PositionSelected:" + PositionSelected2);
                                        controller = new Controller(activity);
                                        controller.deleteRepair(elementos.get(PositionSelected2).getIdRepair());
                                        // The right-hand side still reads the old list, so the
                                        // reload uses the removed repair's vehicle id.
                                        elementos = controller.getCarRepairs(elementos.get(PositionSelected2).getIdVehicle());
                                        AdaptadorNuevo(elementos);
                                        // Tells the ListView to re-query the count and redraw from
                                        // the new list.
                                        notifyDataSetChanged();

                                        Intent intent_car_main = new Intent(activity, FragmentActivityVehiculo.class);
                                        // An existing vehicle screen is moved to the front instead
                                        // of creating another instance.
                                        intent_car_main.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        activity.startActivity(intent_car_main);
                                    } catch (ExceptionCanNotCreateBBDD exceptionCanNotCreateDB) {
                                        exceptionCanNotCreateDB.printStackTrace();
                                    }
                                    break;
                            }
                            // True confirms the choice to the dialog.
                            return true;
                        }
                    })
                    .show();
            }
        });

        // Final reference used inside the layout's click listener.
        final ImageButton btnConf2 = btnconf;
        // The wider layout forwards its taps to the button, so both open the same options dialog.
        btnConfLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                btnConf2.performClick();
            }
        });

        return convertView;
    }
    /**
     * Replaces the list and fetches the inflater again. The caller must still call
     * notifyDataSetChanged for the list to redraw.
     */
    public void AdaptadorNuevo(ArrayList<Repair> values) {
        elementos = values;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
