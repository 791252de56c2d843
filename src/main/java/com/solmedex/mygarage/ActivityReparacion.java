package com.solmedex.mygarage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyGarageApp;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solmedex.datepicker.DatePickerFragment;

import controlador.Controller;

import java.util.Calendar;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Repair;
import modelo.Vehicle;

import tools.CurrencyTools;
import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

/**
 * Screen for one repair of one vehicle. It is opened for viewing, for creating (edit without
 * datas) or for updating (edit with datas), and the intent extras choose which layout and which
 * save path are used.
 */
public class ActivityReparacion extends BaseActivity {

	/**
	 * Widgets para modo edición.
	 */
	private EditText Efecha, Etipo, Eimporte, Elugar, Ekm;

	/**
	 * Atributos
	 */
	private boolean edit, datas;
	/**
	 * Vehicle id from the "carId" extra. It is -1 when the extra is absent, and it is read again
	 * each time the title is built.
	 */
	private int carId;
	/**
	 * Repair id from the "repairId" extra, -1 when absent. It is looked up in onCreate and reused
	 * as the key on update.
	 */
	private int repairId;
	Calendar c;
	RelativeLayout layoutPublicidadHueco;
	Repair repair;
	private Controller controller = null;
	/**
	 * True until Efecha first gains focus. That first focus gain opens no date picker; every later
	 * one does.
	 */
	boolean primera = true;

	// --------------------------------------------------------------------------------------------

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * The button that switches to edit mode is shown only while viewing, so it is hidden once the
	 * screen is already in edit mode.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_repair, menu);
		MenuItem m = menu.findItem(R.id.actionBarButton);
		m.setVisible(!edit);
		return true;
	}



	// --------------------------------------------------------------------------------------------
	// MÉTODOS HEREDADOS
	// --------------------------------------------------------------------------------------------

	@Override
	protected int getLayoutResource() {
		return R.layout.repair_textview;
	}

	@Override
	protected String getActionBarTitle() {
		// Reads "carId" with no default, so the title depends on the extra being present.
		// getVehicle must return a vehicle for this id, or the next line fails.
		carId = getIntent().getExtras().getInt("carId");
		Vehicle vehicle = getVehicle(carId);
		return vehicle.getMarca() + " " + vehicle.getModelo();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Ignores the title passed in and always shows the vehicle's brand and model. It does
		// nothing when there is no support action bar.
		if (getSupportActionBar() != null) getSupportActionBar().setTitle(getActionBarTitle());
	}

	// --------------------------------------------------------------------------------------------
	// FIN MÉTODOS HEREDADOS
	// --------------------------------------------------------------------------------------------

    /*
    * Creación Activity
    */

	/**
	* Creación de Activity.
	* Comprobación y formateo de información general a mostrar.
	* @param Bundle savedInstanceState corresponde a la información de la Activity almacenada para poder ser restaurada más tarde.
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**
		 *  Recogemos información pasada por intent.
		 */
		getIntentBasicDataFromFragmentActivityVehiculo();

        /*
         * Creación del activity.
         */
		/**
		 * Obtenemos la reparación actual
		 */
		try {
			// If the database cannot be created, the exception is only printed. Controller and
			// repair stay null, and the later calls that use them would fail.
			controller = new Controller(this);
			repair = controller.getRepair(repairId);
		} catch (ExceptionCanNotCreateBBDD e) {
			e.printStackTrace();
		}

		//Cargo el layout correspondiente dependiendo de si se va a editar o no la información:
		if (edit) {

			//Cargamos el editView
			setContentView(R.layout.repair_editview);
			// The edit layout replaces the one from getLayoutResource, so the toolbar is loaded
			// again before the action bar is customised.
			loadToolbar();
			prepareEditActionBar();
			prepareWidgetsEditText();
			// Listeners are attached before the date text is filled in, and primera is still true
			// at that point.
			addFechaListener();

			//Si no hay datos, damos valor por defecto a los campos de fecha.
			if (!datas) { //Si no tengo datos en la BBDD
				// New repairs start with today's date in day/month/year form.
				setCurrentDate();
			}//Si hay datos, los añadimos a cada widget
			else { //Si tengo datos en la BBDD
				setEditTextWidgets();
			}
		} else {
			//Cargamos el textview
			setInformacionPantalla();
		}

		//Preparo los widgets generales
		prepareGeneralWidgets();
		// The argument is ignored; the overridden setTitle builds the title from the vehicle.
		setTitle("");

		//Preparo el banner de publicidad (si se deben mostrar anuncios).
		if (MyGarageApp.isShowAdverts()) {
			layoutPublicidadHueco = (RelativeLayout) findViewById(R.id.layoutAdver);
			Tools.createAd(layoutPublicidadHueco, this, "adView_activity_reparacion");
		}
	}

    /*
    * Resto de métodos.
    */

	/**
	 * Método heredado. Cada vez que se pulse en un item del action bar se ejecutará esta función.
	 *
	 * @param item
	 * @return boolean
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
			// Replaces this screen with a copy of itself in update mode for the same vehicle and
			// repair. finish() removes the view-only screen from the back stack.
			case R.id.actionBarButton:
				Intent intent = new Intent(this, ActivityReparacion.class);
				intent.putExtra("datas", true);
				intent.putExtra("edit", true);
				intent.putExtra("carId", carId);
				intent.putExtra("repairId", repairId);
				startActivity(intent);
				this.finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	/**
	 * Obtiene:
	 * 1. Si vamos a editar o no los datos.
	 * 2. El Identificador del coche.
	 * 3. Si hay datos en la BBDD.
	 * 4. El Identificador de la reparación.
	 */
	public void getIntentBasicDataFromFragmentActivityVehiculo(){
		// Each extra has a default: edit and datas default to false, and the ids default to -1.
		// getExtras() itself must not be null.
		edit = getIntent().getExtras().getBoolean("edit", false);
		carId = getIntent().getExtras().getInt("carId", -1);
		datas = getIntent().getExtras().getBoolean("datas", false);
		repairId = getIntent().getExtras().getInt("repairId", -1);
	}


	/**
	 * Método para escribir la información en el formato adecuado.
	 */
	public void setInformacionPantalla() {
		Typeface tf = Tools.getDefaultAppTypeFace(this);

		//defining widgets
		TextView tfecha = (TextView) findViewById(R.id.viewfechaRep);
		// repair.getFecha() is parsed into a Calendar and then re-rendered for display, so the
		// stored text must be in the form string2date accepts.
		c = ToolsDate.string2date(repair.getFecha());
		tfecha.setText(ToolsDate.Calendar2String(c, this));
		tfecha.setTypeface(tf);

		TextView tkm = (TextView) findViewById(R.id.viewKmCocheRep);
		tkm.setText(String.valueOf(repair.getKm()));
		tkm.setTypeface(tf);

		TextView timporte = (TextView) findViewById(R.id.viewimporteRep);
		// Shows the amount followed by the currency symbol the user has configured.
		timporte.setText(String.valueOf(repair.getImporte()) + " " + CurrencyTools.loadCurrency(this).getSymbol());
		timporte.setTypeface(tf);

		TextView tlugar = (TextView) findViewById(R.id.viewlugarRep);
		// An empty place is shown as "-". getLugar() must not be null here.
		if (repair.getLugar().equals("")) {
			tlugar.setText("-");
		} else {
			tlugar.setText(repair.getLugar());
		}
		tlugar.setTypeface(tf);

		TextView ttipo = (TextView) findViewById(R.id.viewrepara);
		ttipo.setText(repair.getTipo());
		ttipo.setTypeface(tf);

		tf = ToolsTypeFace.getNotoBold(this);
		TextView fechaRep = (TextView) findViewById(R.id.fechaRep);
		fechaRep.setTypeface(tf);
		TextView kmCocheRep = (TextView) findViewById(R.id.kmCocheRep);
		kmCocheRep.setTypeface(tf);
		// The distance unit label comes from the user's km/miles setting.
		kmCocheRep.setText(Tools.loadDistance(this)+" "+getString(R.string.del_coche)); //Selección de km o miles por defecto.
		TextView importeRep = (TextView) findViewById(R.id.importeRep);
		importeRep.setTypeface(tf);
		TextView lugarRep = (TextView) findViewById(R.id.lugarRep);
		lugarRep.setTypeface(tf);
	}


	/**
	 * Método para formatear los edittext.
	 */
	public void prepareWidgetsEditText() {
		Typeface tf;

		tf = Tools.getDefaultAppTypeFace(this);
		Efecha = (EditText) findViewById(R.id.editfechaRep);
		Efecha.setTypeface(tf);
		Etipo = (EditText) findViewById(R.id.editrepara);
		Etipo.setTypeface(tf);
		Eimporte = (EditText) findViewById(R.id.editimporteReparacion);
		// The hint carries the currency symbol so that only a number needs to be typed.
		Eimporte.setHint(getString(R.string.importe) + " (" + CurrencyTools.loadCurrency(this).getSymbol() + ")");
		Eimporte.setTypeface(tf);
		Elugar = (EditText) findViewById(R.id.editlugarRep);
		Elugar.setTypeface(tf);
		Ekm = (EditText) findViewById(R.id.editKmCocheRep);
		Ekm.setTypeface(tf);
		Ekm.setHint(Tools.loadDistance(this)+" "+getString(R.string.del_coche)); //Hint de km o miles por defecto.
	}

	/**
	 * Método para mostrar la fecha al cabo del actual.
	 */
	private void setCurrentDate() {
		final Calendar c = Calendar.getInstance();
		int myear = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);

		// Calendar.MONTH is zero-based, hence the +1. For example, 5 March 2024 gives "5/3/2024",
		// with no zero padding.
		Efecha.setText(new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(myear));
	}

	/**
	 * OnClick y OnFocusListener para llamar al DialogFragment
	 */
	private void addFechaListener() {
		/**
		 * OnClickListener
		 */
		Efecha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerFragment newFragment = new DatePickerFragment() {
					@Override
					public void onDateSet(DatePicker view, int year,
										  int month, int day) {
						// The picker also reports a zero-based month, so it is rendered in the
						// same d/m/yyyy form as setCurrentDate.
						Efecha.setText(new StringBuilder().append(day)
								.append("/").append(month + 1).append("/").append(year));
					}
				};
				newFragment.show(getSupportFragmentManager(), "datePicker");
			}
		});

		/**
		 * OnFocusListener
		 */
		Efecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The first focus gain is skipped and the flag is cleared. From then on, focus
					// opens the picker just as a click does.
					if (!primera) { //Si no es la primera vez no llamamos al DatepickerDialog.
						DatePickerFragment newFragment = new DatePickerFragment() {
							@Override
							public void onDateSet(DatePicker view, int year,
												  int month, int day) {
								Efecha.setText(new StringBuilder().append(day)
										.append("/").append(month + 1).append("/").append(year));
							}
						};
						newFragment.show(getSupportFragmentManager(), "datePicker");
					} else { //Si es la primera vez no hacemos nada pero ponemos el flaf a false.
						primera = false;
					}
				}
			}
		});
	}

	/**
	 * Método para pasar la información de la BBDD a los EditTexts.
	 */
	public void setEditTextWidgets() {
		// The stored date text is copied as is, without being parsed, unlike in the view mode.
		Efecha.setText(repair.getFecha());
		Etipo.setText(repair.getTipo());
		Elugar.setText(repair.getLugar());
		Eimporte.setText(String.valueOf(repair.getImporte()));
		Ekm.setText(String.valueOf(repair.getKm()));
	}

	/**
	 * Método que comprueva si hay datos en los campos textview para guardar los datos.
	 */
	private void saveData() {
		float importe;
		int km;
		Repair r;

		//Si apaño no hay información en la BBDD
		if (!datas) {
			//Compruebo si todos los campos están vacíos
			if (Eimporte.getText().toString().equals("") && Ekm.getText().toString().equals("") && Elugar.getText().toString().equals("")
					&& Etipo.getText().toString().equals("")) {
				MaterialDialog dialog = new MaterialDialog.Builder(this)
						.title(getString(R.string.atencion))
						.content(getString(R.string.msgRep))
						.positiveText(getString(R.string.si))
						.negativeText("No")
						.typeface(ToolsTypeFace.getNotoBold(this), ToolsTypeFace.getNotoRegular(this))
						.callback(new MaterialDialog.ButtonCallback() {

							@Override
							public void onPositive(MaterialDialog dialog) {
								//Archivo mi entrada con valores a 0 y texto ""
								String strImporte = Eimporte.getText().toString().replaceAll("[^\\d.]", "");
								// km stays 0 when the field is empty or not an integer.
								int km = 0;
								float importe;
								try {
									km = Integer.parseInt(Ekm.getText().toString());
								} catch (NumberFormatException nfe) {
								}
								try {
									importe = Float.parseFloat(strImporte);
								} catch (NumberFormatException nfe) {
									importe = 0;
								}
								Repair r = new Repair(carId, Efecha.getText().toString(),
										Etipo.getText().toString(), importe, Elugar.getText().toString(), km);
								controller.addRepair(r);
								finish();
							}
						}).show();
			}
			//Si hay algún dato, archivo los valores.
			else {
				//Guardo en uan string importe todo el contenido del EditTextimporte pero solo los dígitos y el punto de la parte decimal.
				String strImporte = Eimporte.getText().toString();
				// The same stripping as in the confirm path, so a currency symbol typed into the
				// field does not turn the amount into 0.
				strImporte = strImporte.replaceAll("[^\\d.]", "");
				//km
				try {
					// Any non-integer km text, including a decimal such as "1.5", is stored as 0.
					km = Integer.parseInt(Ekm.getText().toString());
				} catch (NumberFormatException nfe) {
					km = 0;
				}
				//importe
				try {
					importe = Float.parseFloat(strImporte);
				} catch (NumberFormatException nfe) {
					importe = 0;
				}

				r = new Repair(carId, Efecha.getText().toString(), Etipo.getText().toString(), importe,
						Elugar.getText().toString(), km);
				controller.addRepair(r);
				finish();
			}
		}
		//Si hay información archivada en la BBDD, actualizamos los datos
		else {
			//importe
			try {
				// Stripped as on create, so a currency symbol typed into the field does not turn
				// the amount into 0.
				importe = Float.parseFloat(Eimporte.getText().toString().replaceAll("[^\\d.]", ""));
			} catch (NumberFormatException nfe) {
				importe = 0;
			}
			//km
			try {
				km = Integer.parseInt(Ekm.getText().toString());
			} catch (NumberFormatException nfe) {
				km = 0;
			}
			// This constructor carries repairId, so the existing row is updated rather than a new
			// one added.
			r = new Repair(repairId, carId, Efecha.getText().toString(), Etipo.getText().toString(),
					importe, Elugar.getText().toString(), km);
			controller.updateRepair(r);
			finish();
		}
	}

	/**
	 * Método para configurar la tipografías de los widgets.
	 */
	public void prepareGeneralWidgets() {
		Typeface typeFace = ToolsTypeFace.getNotoBold(this);
		TextView repairTitle = (TextView) findViewById(R.id.datosRep);
		repairTitle.setTypeface(typeFace);
		TextView reparacion = (TextView) findViewById(R.id.repara);
		reparacion.setTypeface(typeFace);
	}

	/**
	 * Método para configurar el action bar cuando editamos.
	 * Consiste en un botón para guardar y otro para cancelar.
	 */
	private void prepareEditActionBar() {
		// Inflating with the action bar's themed context makes the custom view match the bar's
		// style.
		final LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext().getSystemService(LAYOUT_INFLATER_SERVICE);

		//Custom View
		View customNav = inflater.inflate(R.layout.actionbar_custom_view_done_cancel, null);

		//Actual button
		customNav.findViewById(R.id.actionbar_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Called when the action bar "Done" button is clicked.
				saveData();
			}
		});

		//Attach to the action bar
		ActionBar actionBar = getSupportActionBar();
		// The mask clears home and title and sets custom, so only the Done/Cancel view is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setCustomView(customNav, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
	}
}
