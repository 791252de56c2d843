/*
 * Binds a list of Refueling records to list rows, each showing a formatted date, a liters and
 * total summary, and an options button. Rows are recycled: the child views are found once, stored
 * on the row as keyed tags and read back on reuse. The options button, or the layout around it,
 * opens a single-choice dialog. Its first item opens ActivityRefueling in edit mode. Its second
 * deletes the record through Controller, reloads that vehicle's refuelings into this adapter
 * through AdaptadorNuevo, and brings FragmentActivityVehiculo to the front.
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
import modelo.Refueling;

import tools.CurrencyTools;
import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

/**
 * Utilizado para rellenar la lista de lista de repostajes.
 *
 */
public class AdaptadorRefuelings extends BaseAdapter {

	/**
	 * Context used for inflating, fonts, strings, setting lookups, dialogs and starting
	 * activities.
	 */
	private Activity activity;
	/**
	 * Backing list, held by reference and not copied; it must be non-null because getCount and
	 * getView read it directly. A delete replaces it.
	 */
	private ArrayList<Refueling> elementos;
	/**
	 * The inflater of this adapter's activity; it is set by the constructor and by AdaptadorNuevo.
	 */
	private LayoutInflater inflater = null;
    /**
     * Stays null until the first delete, which creates a new Controller each time.
     */
    private Controller controller = null;
	
	/**
	 * Keeps the caller's list as is, so the caller's later changes to it show up after
	 * notifyDataSetChanged.
	 */
	public AdaptadorRefuelings(Activity a, ArrayList<Refueling> b){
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
	 * The id is simply the position, so it only holds until the list changes. The dialog handlers
	 * turn it back into an index: position 3 gives id 3 and then element 3.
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

        // New row: inflate it without attaching, since the ListView attaches it. Each child is
        // stored as a tag under its own view id, so a recycled row needs no findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.elements_refueling_list, parent, false);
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
        // The stored date string is parsed into a Calendar and formatted again for display.
        Calendar c = ToolsDate.string2date(elementos.get(position).getDate());
        fecha.setText(ToolsDate.Calendar2String(c, activity));
        tipo.setTypeface(ToolsTypeFace.getNotoRegular(activity));
        // Example: 40 liters with a total of 60 reads as "40 X | 60 Y", where X is the string from
        // Tools.loadFuel and Y is the currency symbol.
        tipo.setText(elementos.get(position).getLiters() + " " + Tools.loadFuel(activity) + " | " + elementos.get(position).getTotal() + " " + CurrencyTools.loadCurrency(activity).getSymbol());

        // The listener is set on every bind, not only when the row is inflated, so a recycled
        // row's button uses the current position and not the one it was created for.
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
                                // Edit: opens ActivityRefueling with the datas and edit flags set,
                                // plus the vehicle and refueling ids it needs to load the record.
                                case 0:
                                    // Pulsado EDITAR
                                    Log.d("xxx", "AAA: editRefuelingClick.");
                                    Intent intent_refueling_edit = new Intent(activity, ActivityRefueling.class);
                                    int PositionSelected = (int) getItemId(position);
                                    Refueling mRefueling = elementos.get(PositionSelected);
                                    intent_refueling_edit.putExtra("datas", true);
                                    intent_refueling_edit.putExtra("edit", true);
                                    intent_refueling_edit.putExtra("carId", mRefueling.getIdVehicle());
                                    intent_refueling_edit.putExtra("refuelingId", mRefueling.getIdRefueling());
                                    activity.startActivity(intent_refueling_edit);
                                    break;

                                // Delete: if Controller cannot be created, the exception is
                                // printed and both the list and the screen stay as they were.
                                case 1:
                                    // Pulsado BORRAR
                                    try {
                                        int PositionSelected2 = (int) getItemId(position);
                                        Log.d("xxx", "AAA: deleteRefuelingClick.PositionSelected:" + PositionSelected2);
                                        controller = new Controller(activity);
                                        controller.deleteRefueling(elementos.get(PositionSelected2).getIdRefueling());
                                        // The argument is evaluated on the old list before the
                                        // assignment, so the reload uses the deleted row's vehicle
                                        // id.
                                        elementos = controller.getCarRefuelings(elementos.get(PositionSelected2).getIdVehicle());
                                        AdaptadorNuevo(elementos);
                                        // Without this the ListView keeps the old row count and
                                        // draws the old rows.
                                        notifyDataSetChanged();

                                        Intent intent_car_main = new Intent(activity, FragmentActivityVehiculo.class);
                                        // REORDER_TO_FRONT brings an existing
                                        // FragmentActivityVehiculo instance to the top of the task
                                        // instead of stacking a new one.
                                        intent_car_main.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                        activity.startActivity(intent_car_main);
                                    } catch (ExceptionCanNotCreateBBDD exceptionCanNotCreateDB) {
                                        exceptionCanNotCreateDB.printStackTrace();
                                    }
                                    break;
                            }
                            // Returning true accepts the selection.
                            return true;
                        }
                    })
                    .show();
            }
        });

        // Final copy of the button, so the layout's listener can refer to it.
        final ImageButton btnConf2 = btnconf;
        // A tap anywhere on the surrounding layout is forwarded to the button and opens the same
        // dialog.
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
	 * Swaps in a new backing list and fetches the inflater again. It does not refresh the view:
	 * callers must call notifyDataSetChanged afterwards, as the delete handler does.
	 */
	public void AdaptadorNuevo(ArrayList<Refueling> values) {
		elementos = values;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
