/*
 * Feeds a list of vehicles to an Android list view, one row per Vehicle showing its brand, its
 * model and an image chosen from the lowercased brand. Rows are recycled, and their child views
 * are cached as tags on the row itself. Each row's settings button opens a dialog with two
 * actions. Editing opens FragmentActivityVehiculo in edit mode for that car. Deleting removes the
 * car through Controller, reloads every vehicle into this adapter with newAdapter followed by
 * notifyDataSetChanged, and brings ActivityMain back to the front.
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
import com.pkmmte.view.CircularImageView;

import controlador.Controller;

import java.util.ArrayList;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Vehicle;

import tools.Tools;
import tools.ToolsTypeFace;

public class AdaptadorCoches extends BaseAdapter {

	private Activity activity;
	/**
	 * Backing list for every count, item and row lookup; the delete action and newAdapter replace
	 * it with a freshly queried list.
	 */
	private ArrayList<Vehicle> elementos;
	/**
	 * The inflater of this adapter's activity, set by the constructor and each refresh.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Created only when a delete is chosen, and recreated on each one.
	 */
	private Controller controller = null;

	public AdaptadorCoches(Activity a, ArrayList<Vehicle> elementos) {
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
		// The id is simply the position, so the index the dialog actions compute always equals the
		// row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TextView marca;
		final TextView modelo;
		final CircularImageView logo;
		final ImageButton btnConf;
		final LinearLayout btnConfLayout;

		// A new row inflates the layout and stores each child under its own view id as tag key, so
		// a recycled row can fetch them with getTag and skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.elements_cars_list, parent,
					false);

			marca = (TextView) convertView.findViewById(R.id.marca_list);
			modelo = (TextView) convertView.findViewById(R.id.modelo_list);
			logo = (CircularImageView) convertView
					.findViewById(R.id.srcImgVeh);
			btnConf = (ImageButton) convertView.findViewById(R.id.btnConf);
			btnConfLayout = (LinearLayout) convertView.findViewById(R.id.btnConfLayout);

			convertView.setTag(R.id.marca_list, marca);
			convertView.setTag(R.id.modelo_list, modelo);
			convertView.setTag(R.id.srcImgVeh, logo);
			convertView.setTag(R.id.btnConf, btnConf);
			convertView.setTag(R.id.btnConfLayout,btnConfLayout);
		} else {
			marca = (TextView) convertView.getTag(R.id.marca_list);
			modelo = (TextView) convertView.getTag(R.id.modelo_list);
			logo = (CircularImageView) convertView.getTag(R.id.srcImgVeh);
			btnConf = (ImageButton) convertView.getTag(R.id.btnConf);
			btnConfLayout = (LinearLayout) convertView.getTag(R.id.btnConfLayout);
		}

		marca.setText(elementos.get(position).getMarca());
		marca.setTypeface(ToolsTypeFace.getNotoBold(activity));
		modelo.setText(elementos.get(position).getModelo());
		modelo.setTypeface(ToolsTypeFace.getNotoRegular(activity));

		// The image is looked up by the brand in lower case, so "Audi" and "audi" pick the same
		// picture.
		Tools.setCarImage(elementos.get(position).getMarca().toLowerCase(), logo);

		// The listener is set again on every bind, even for recycled rows, so the dialog acts on
		// the position the row shows now and not on the one it was first built for.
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
							public boolean onSelection(MaterialDialog dialog,
													   View view, int which, CharSequence text) {
								Intent intent;
								Vehicle veh;
								int index;
								switch (which) {
									case 0: //Editar coche
										Log.d("xxx", "AAA: editCarOnClick.");
										intent = new Intent(activity, FragmentActivityVehiculo.class);
										index = (int) getItemId(position);
										veh = elementos.get(index);
										// Both flags set to true tell the opened screen to show
										// edit widgets filled from stored data for this carId.
										intent.putExtra("datas", true);
										intent.putExtra("edit", true);
										intent.putExtra("carId", veh.getIdVehiculo());
										activity.startActivity(intent);
										break;
									case 1: //Borrar coche
										Log.d("xxx", "AAA: deleteCarOnClick.");
										try {
											controller = new Controller(activity);
											index = (int) getItemId(position);
											controller.deleteCar(elementos.get(index).getIdVehiculo());
											// After the delete the whole vehicle list is read
											// again rather than removing one element, so the rows
											// match what is stored.
											elementos = controller.getVehicles();
											newAdapter(elementos);
											notifyDataSetChanged();
											activity.startActivity(new Intent(activity, ActivityMain.class)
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

		// The wider layout around the button forwards its clicks to it, so both open the same
		// dialog.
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
	public void newAdapter(ArrayList<Vehicle> elementos) {
		this.elementos = elementos;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
}
