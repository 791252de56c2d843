/*
 * Shows one maintenance record of a vehicle, either read-only or as an editable form, and onResume
 * picks the mode from the "edit" extra every time it runs. onResume reads maintenanceId, datas and
 * edit from the intent and loads the Maintenance and its ChangeOf list through a new Controller.
 * In edit mode it swaps in the edit layout and wires the checkboxes, the oil-type radio buttons,
 * up to five free-text custom rows and one interval dialog per item; in read mode it fills text
 * views instead. Every standard or custom item owns a Custom object holding distance, years and
 * months; this object seeds its dialog and is copied into the ChangeOf on save. Saving either
 * inserts a new record (datas false) or updates the existing one and replaces its changes, then
 * finishes the activity.
 */
package com.solmedex.mygarage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyGarageApp;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solmedex.datepicker.DatePickerFragment;

import controlador.Controller;

import java.util.ArrayList;
import java.util.Calendar;

import modelo.ChangeOf;
import modelo.ExceptionCanNotCreateBBDD;
import modelo.Maintenance;
import modelo.Vehicle;

import tools.CurrencyTools;
import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

/**
 * Widget fields are bound only in the onResume branch that matches the mode. In read mode the
 * edit-only fields such as the checkboxes and EditTexts are never assigned, and in edit mode the
 * read-only TextViews such as fechaT are never assigned.
 */
public class ActivityMantenimiento extends BaseActivity {
	/**
	 * Starts true so the focus listener in addFechaListener skips the first focus gain of fechaE
	 * and only clears this flag. Every later focus gain opens a date picker.
	 */
	boolean primera = true;
	/**
	 * Read from the "edit" extra. True selects maintenance_editview in onResume and hides
	 * actionBarButton in onCreateOptionsMenu.
	 */
	private boolean edit;
	/**
	 * Read from the "datas" extra. True means an existing maintenance is edited: the form is
	 * prefilled from it and save updates it. False means a new entry: the form gets today's date
	 * and save inserts.
	 */
	private boolean datas;

	/**
	 * Comes from the "maintenanceId" extra, defaulting to -1. On the insert path save replaces it
	 * with the id returned by addMaintenance, so saveChangeOf attaches the new ChangeOf rows to
	 * the new record.
	 */
	private int maintenanceId;
	/**
	 * Comes from the "carId" extra, defaulting to -1. It selects the vehicle for fuel and title,
	 * becomes the owner of a newly inserted Maintenance, and is forwarded when relaunching in edit
	 * mode.
	 */
	private int carId;

	// Expand Elements
    private LinearLayout aceite_sintetico_conf_layout;
    /**
     * Every standard item uses the same triple of fields. The _conf_layout row is shown while the
     * item is selected, the _conf button opens showCustomizeDialog, and the _custom object holds
     * the item's interval. Tapping the row forwards to the button.
     */
    private ImageButton aceite_sintetico_conf;
    /**
     * Created in initializeCustomValues and seeded in defaultCustomValues. Stored values from
     * userCustomValues override it when editing, the dialog changes it in place, and saveChangeOf
     * reads it.
     */
    private Custom aceite_sintetico_custom;

    /**
     * Only one of the four oil rows is meant to be visible at a time. The four radio click
     * listeners and addAceiteListener show the chosen row and set the other three to GONE.
     */
    private LinearLayout aceite_longlife_conf_layout;
    private ImageButton aceite_longlife_conf;
    private Custom aceite_longlife_custom;

    private LinearLayout aceite_semisin_conf_layout;
    private ImageButton aceite_semisin_conf;
    private Custom aceite_semisin_custom;

    private LinearLayout aceite_mineral_conf_layout;
    private ImageButton aceite_mineral_conf;
    private Custom aceite_mineral_custom;

    private LinearLayout filtro_aceite_conf_layout;
    private ImageButton filtro_aceite_conf;
    private Custom filtro_aceite_custom;

    private LinearLayout filtro_habitaculo_conf_layout;
    private ImageButton filtro_habitaculo_conf;
    private Custom filtro_habitaculo_custom;

    private LinearLayout filtro_combustible_conf_layout;
    private ImageButton filtro_combustible_conf;
    private Custom filtro_combustible_custom;

    private LinearLayout filtro_aire_conf_layout;
    private ImageButton filtro_aire_conf;
    private Custom filtro_aire_custom;

    private LinearLayout pastillas_conf_layout;
    private ImageButton pastillas_conf;
    private Custom pastillas_custom;

    private LinearLayout liquido_anti_conf_layout;
    private ImageButton liquido_anti_conf;
    private Custom liquido_anti_custom;

    private LinearLayout liquido_frenos_conf_layout;
    private ImageButton liquido_frenos_conf;
    private Custom liquido_frenos_custom;

    private LinearLayout bujias_conf_layout;
    private ImageButton bujias_conf;
    private Custom bujias_custom;

    private LinearLayout neumaticos_conf_layout;
    private ImageButton neumaticos_conf;
    private Custom neumaticos_custom;

    private LinearLayout bateria_conf_layout;
    private ImageButton bateria_conf;
    private Custom bateria_custom;

    private LinearLayout correa_distribucion_conf_layout;
    private ImageButton correa_distribucion_conf;
    private Custom correa_distribucion_custom;

	private LinearLayout correa_auxiliar_conf_layout;
    private ImageButton correa_auxiliar_conf;
    private Custom correa_auxiliar_custom;
    // End Expand Elements

    // Custom Expand Elements
    private LinearLayout customMaintenance1_conf_layout;
    /**
     * Custom rows 1 to 5 repeat the same triple. Their Custom objects end up in ChangeOf records
     * saved with the custom flag 1 instead of 0.
     */
    private ImageButton customMaintenance1_conf;
    private Custom customMaintenance1_custom;

    private LinearLayout customMaintenance2_conf_layout;
    private ImageButton customMaintenance2_conf;
    private Custom customMaintenance2_custom;

    private LinearLayout customMaintenance3_conf_layout;
    private ImageButton customMaintenance3_conf;
    private Custom customMaintenance3_custom;

    private LinearLayout customMaintenance4_conf_layout;
    private ImageButton customMaintenance4_conf;
    private Custom customMaintenance4_custom;

	private LinearLayout customMaintenance5_conf_layout;
    private ImageButton customMaintenance5_conf;
    private Custom customMaintenance5_custom;
    // End Custom Expand Elements

    // DataElements
    private EditText fechaE;
    /**
     * importeE and kmE are parsed in save. Empty or unparsable text gives 0, so a bad entry never
     * blocks saving.
     */
    private EditText importeE;
    private EditText kmE;
    private EditText lugarE;
	/**
	 * This radio group is shown only while cbAceite is checked. Each radio button's click listener
	 * unchecks the other three by hand and updates tipoAceite.
	 */
	RadioGroup tipoDeAceite;
	RadioButton a_sintetico;
	RadioButton a_longlife;
	RadioButton a_mineral;
	RadioButton a_semisin;
    // End DataElements

    private TextView fechaT;
    /**
     * Read-only value views. They are bound in prepareWidgetsTextViews and filled in
     * setTextWidgets, in view mode only.
     */
    private TextView importeT;
    private TextView kmT;
    private TextView lugarT;

    // Checkboxes
    private CheckBox cbAceite;
    /**
     * The thirteen standard-item checkboxes, bound only in edit mode. Their checked state is
     * exactly what saveChangeOf uses to decide which ChangeOf rows to write.
     */
    private CheckBox cbCorreaAuxiliar;
    private CheckBox cbCorreaDistribucion;
    private CheckBox cbFiltroAceite;
    private CheckBox cbFiltroAire;
    private CheckBox cbFiltroCombustible;
    private CheckBox cbFiltroHabitaculo;
    private CheckBox cbLiquidoAnti;
    private CheckBox cbLiquidoFrenos;
    private CheckBox cbPastillas;
    private CheckBox cbBujias;
    private CheckBox cbNeumaticos;
    private CheckBox cbBateria;
    // End Checkboxes

    // CheckBox TextView
    private TextView cbTextAceite;
    /**
     * The labels next to the checkboxes also act as the stored ChangeOf tipo. saveChangeOf writes
     * a label's text, and both fill methods match stored tipo against these texts
     * case-insensitively, so changing a label string changes which saved changes are recognised.
     */
    private TextView cbTextCorreaAuxiliar;
    private TextView cbTextCorreaDistribucion;
    private TextView cbTextFiltroAceite;
    private TextView cbTextFiltroAire;
    private TextView cbTextFiltroCombustible;
    private TextView cbTextFiltroHabitaculo;
    private TextView cbTextLiquidoAnti;
    private TextView cbTextLiquidoFrenos;
    private TextView cbTextPastillas;
    private TextView cbTextBujias;
    private TextView cbTextNeumaticos;
    private TextView cbTextBateria;
    // End Checkbox TextView

    // Custom maintenance TextView
    private TextView viewCustomMaintenance1;
    /**
     * Read-only slots for custom changes, filled in the order the custom changes appear in the
     * list. A sixth or later custom change has no slot and is not shown.
     */
    private TextView viewCustomMaintenance2;
    private TextView viewCustomMaintenance3;
    private TextView viewCustomMaintenance4;
    private TextView viewCustomMaintenance5;
    // End Custom maintenance TextView

    Calendar c;
    /**
     * Holds the advert created by Tools.createAd. It is bound only when
     * MyGarageApp.isShowAdverts() returns true.
     */
    RelativeLayout layoutPublicidadHueco;

    /**
     * The five optional custom rows. They are revealed one at a time by the add button and hidden
     * by their cancel icons, and saveChangeOf writes only rows that are VISIBLE.
     */
    LinearLayout customMaintenance1;
    LinearLayout customMaintenance2;
    LinearLayout customMaintenance3;
    LinearLayout customMaintenance4;
    LinearLayout customMaintenance5;
	
    /**
     * The text typed in a custom row becomes the tipo of its ChangeOf. An empty text means that
     * row is skipped on save even if it is visible.
     */
    EditText textCustomMaintenance1;
    EditText textCustomMaintenance2;
    EditText textCustomMaintenance3;
    EditText textCustomMaintenance4;
    EditText textCustomMaintenance5;

    /**
     * The oil type string that saveChangeOf appends after the oil label text. onCreate starts it
     * at sintetico, and the radio listeners and addAceiteListener change it.
     */
    String tipoAceite;
    /**
     * The vehicle's fuel in lower case, or "" when the vehicle or its fuel is null.
     * defaultCustomValues compares it with diesel and gasolina to choose intervals.
     */
    String carFuel;
    /**
     * diesel and gasolina hold the lowercased resource strings that carFuel is compared against.
     */
    String diesel;
    String gasolina;
	
	/**
	 * Loaded in onResume from maintenanceId. Both fill methods read fecha, km, importe and lugar
	 * from it.
	 */
	private Maintenance maintenance;
	/**
	 * Every ChangeOf stored for maintenanceId. Both fill methods iterate it, and an entry with
	 * getCustom() 0 is a standard item while any other value is a custom item.
	 */
	private ArrayList<ChangeOf> changes = null;
	/**
	 * Created anew in onResume and again in save. Both creations catch ExceptionCanNotCreateBBDD
	 * and only print it.
	 */
	private Controller controller = null;

	/**
	 * These are passed to setMaintenanceImage together with a view id, and the method finds the
	 * view to change by that id.
	 */
	private ImageView img_aceite;
	private ImageView img_correa_auxiliar;
	private ImageView img_correa_distribucion;
	private ImageView img_filtro_aceite;
	private ImageView img_filtro_aire;
	private ImageView img_filtro_combustible;
	private ImageView img_filtro_habitaculo;
	private ImageView img_liquido_anti;
	private ImageView img_liquido_frenos;
	private ImageView img_pastillas;
	private ImageView img_bujias;
	private ImageView img_neumaticos;
	private ImageView img_bateria;
	private ImageView img_custom1;
	private ImageView img_custom2;
	private ImageView img_custom3;
	private ImageView img_custom4;
	private ImageView img_custom5;
	
	/**
	 * Resolves the oil, diesel and gasolina strings and reads carId, then derives carFuel. carFuel
	 * is forced to "" when the vehicle or its fuel is null, so the equalsIgnoreCase calls in
	 * defaultCustomValues always have a non-null receiver. The intent must carry extras, because
	 * getExtras() is dereferenced directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The default oil type. It matters when cbAceite is checked without any radio click,
		// because addAceiteListener also sets sintetico.
		tipoAceite = getString(R.string.sintetico);
		// Lowercased once here to match how carFuel is built. The comparison in
		// defaultCustomValues is case-insensitive anyway.
		diesel = getResources().getString(R.string.diesel).toLowerCase(); 
		gasolina = getResources().getString(R.string.gasolina).toLowerCase(); 
		carId = getIntent().getExtras().getInt("carId", -1);
	    // The branches below leave carFuel as "" both when no vehicle is returned and when its
	    // fuel is null. Only a non-null fuel yields a real value.
	    Vehicle vehicle = this.getVehicle(carId);
	    if (vehicle != null){
	    	if (vehicle.getCombustible() != null){
	    		carFuel = vehicle.getCombustible().toLowerCase();
	    	}else{
		    	carFuel = "";
	    	}
	    }else{
	    	carFuel = "";
	    }
	}
	
	/**
	 * The read-only layout is installed by default. In edit mode onResume replaces it with
	 * maintenance_editview through setContentView before binding any edit widgets.
	 */
	@Override
	protected int getLayoutResource() {
		return R.layout.maintenance_textview;
	}
	
	/**
	 * Builds the action bar title as marca, one space, then modelo: marca "A" and modelo "B" give
	 * "A B". carId is read again from the intent instead of the field, and the vehicle is
	 * dereferenced without a null check.
	 */
	@Override
	protected String getActionBarTitle() {
	    carId = getIntent().getExtras().getInt("carId", -1);
	    Vehicle vehicle = this.getVehicle(carId);
		return vehicle.getMarca() + " " + vehicle.getModelo();
	}
	
	/**
	 * Ignores the title passed in and always shows getActionBarTitle(). If there is no support
	 * action bar it does nothing, which is why onResume can pass "".
	 */
	@Override
	public void setTitle(CharSequence title) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getActionBarTitle());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}


    @Override
    public void onStop() {
        super.onStop();
    }
	
	/**
	 * Inflates menu_maintenance and shows actionBarButton only in read mode. The result depends on
	 * edit having already been read from the intent in onResume.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_maintenance, menu);
		MenuItem m = menu.findItem(R.id.actionBarButton);
		if (edit){
			m.setVisible(false);
		}else{
			m.setVisible(true);
		}
		return true;
	}
	
	/**
	 * actionBarButton switches to editing by starting a new instance of this activity instead of
	 * changing layouts in place. All other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	  boolean result = true;
	  switch (item.getItemId()) {
	  	case R.id.actionBarButton:
	  		// The extras datas=true and edit=true make the new instance's onResume take the edit
	  		// branch and prefill from the stored record. carId and maintenanceId carry the same
	  		// record across.
	  		Intent i = new Intent(this, ActivityMantenimiento.class);
	  		i.putExtra("datas", true);
		    i.putExtra("edit", true);
		    i.putExtra("carId", carId);
		    i.putExtra("maintenanceId", maintenanceId);
	  		startActivity(i);
	  		// Finishing here means leaving the editor returns to whatever screen was below this
	  		// one, not to the read-only copy.
	  		finish();
	  		break;
	    default:
	    	result = super.onOptionsItemSelected(item);
	  }
	  return result;
	}
	
	/**
	 * Runs on every resume, so each return to the activity reloads the record and rebuilds the
	 * widgets from scratch. Intent data must be read first, because maintenanceId selects what is
	 * loaded. If the Controller cannot be created, the error is only printed and the loads are
	 * skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getIntentBasicDataFromFragmentMantenimientos();
		try {
			controller = new Controller(this);
			maintenance = controller.getMaintenance(maintenanceId);
			// All ChangeOf rows of the maintenance. An empty list in read mode ends with the
			// noHayMan message.
			changes = controller.getMaintenanceChangesOf(maintenanceId);
		} catch (ExceptionCanNotCreateBBDD e) {
			e.printStackTrace();
		}
		
		// Edit-mode order matters. setContentView must come before any findViewById on the new
		// layout. initializeCustomValues must come before defaultCustomValues, which must come
		// before setEditTextWidgets, so stored intervals override the defaults. addAceiteListener
		// comes last so that setEditTextWidgets' cbAceite.setChecked(true) does not fire it and
		// reset the oil choice to sintetico.
		if (edit){
			setContentView(R.layout.maintenance_editview);
			loadToolbar();
			// Runs after setContentView and loadToolbar so the custom done view is installed on
			// the action bar of the edit layout.
			prepareEditActionBar();
			prepareWidgetsEditText();
			addFechaListener();
			// Creates fresh zeroed Custom objects on every edit resume, so interval edits made
			// before leaving and returning are replaced by defaults and stored values.
			initializeCustomValues();
			defaultCustomValues();
			// A new entry gets today's date in fechaE. An existing one gets every field and change
			// from the stored record.
			if (!datas){
				setCurrentDate();
			}else{
				setEditTextWidgets();
			}
			addAceiteListener();
		}else{
			// Read mode keeps the layout from getLayoutResource, binds its text views, then fills
			// them from maintenance and changes.
			prepareWidgetsTextViews();
			setTextWidgets();
		}
	    // Runs in both modes, so maintenanceTitle and cambioGeneral must exist in both layouts.
	    prepareGeneralWidgets();
		// The argument is ignored by the overridden setTitle, which builds the title from the
		// vehicle.
		setTitle("");
		if (MyGarageApp.isShowAdverts()){
			layoutPublicidadHueco = (RelativeLayout) findViewById(R.id.layoutAdver);
			// The string is passed to Tools.createAd together with the container and this
			// activity.
			Tools.createAd(layoutPublicidadHueco, this, "adView_activity_mantenimiento");
		}
	}
	
	/**
	 * Missing extras fall back to -1, false and false. An intent without "edit" therefore always
	 * opens read-only, and one without "datas" is treated as a new entry.
	 */
	public void getIntentBasicDataFromFragmentMantenimientos(){
	    maintenanceId = getIntent().getExtras().getInt("maintenanceId", -1);
	    datas = getIntent().getExtras().getBoolean("datas", false);
	    edit = getIntent().getExtras().getBoolean("edit", false);
	}

	/**
	 * Binds read-mode views. Section headers get the bold Noto typeface and value and label views
	 * get the app's default typeface.
	 */
	public void prepareWidgetsTextViews(){
		TextView fecha = (TextView)findViewById(R.id.fechaMan);
		fecha.setTypeface(ToolsTypeFace.getNotoBold(this));
		
		TextView km = (TextView)findViewById(R.id.kmCocheMan);
		km.setTypeface(ToolsTypeFace.getNotoBold(this));
		// The km header shows the user's distance unit from Tools.loadDistance followed by the
		// del_coche string.
		km.setText(Tools.loadDistance(this) + " " + getString(R.string.del_coche));
		
		TextView importe = (TextView)findViewById(R.id.importe);
		importe.setTypeface(ToolsTypeFace.getNotoBold(this));
		
		TextView lugar = (TextView)findViewById(R.id.lugarMan);
		lugar.setTypeface(ToolsTypeFace.getNotoBold(this));
		Typeface typeFace = Tools.getDefaultAppTypeFace(this);
		
		fechaT = (TextView)findViewById(R.id.viewfechaMan);
		fechaT.setTypeface(typeFace);
		
		kmT = (TextView)findViewById(R.id.viewkmCocheMan);
		kmT.setTypeface(typeFace);
		
		importeT = (TextView)findViewById(R.id.viewimporteMan);
		importeT.setTypeface(typeFace);
		
		lugarT = (TextView)findViewById(R.id.viewlugarMan);
		lugarT.setTypeface(typeFace);
		
		// Labels start out in the layout's own state; setTextWidgets makes only the stored items
		// VISIBLE. Their text is also the key that setTextWidgets matches stored tipo against.
		cbTextAceite = (TextView) findViewById(R.id.cbTextAceite); 
		cbTextAceite.setTypeface(typeFace);
		
		cbTextCorreaAuxiliar = (TextView) findViewById(R.id.cbTextCorreaAuxiliar); 
		cbTextCorreaAuxiliar.setTypeface(typeFace);

		cbTextCorreaDistribucion = (TextView) findViewById(R.id.cbTextCorreaDistribucion); 
		cbTextCorreaDistribucion.setTypeface(typeFace);

		cbTextFiltroAceite = (TextView) findViewById(R.id.cbTextFiltroAceite); 
		cbTextFiltroAceite.setTypeface(typeFace);

		cbTextFiltroAire = (TextView) findViewById(R.id.cbTextFiltroAire); 
		cbTextFiltroAire.setTypeface(typeFace);

		cbTextFiltroCombustible = (TextView) findViewById(R.id.cbTextFiltroCombustible); 
		cbTextFiltroCombustible.setTypeface(typeFace);

		cbTextFiltroHabitaculo = (TextView) findViewById(R.id.cbTextFiltroHabitaculo); 
		cbTextFiltroHabitaculo.setTypeface(typeFace);

		cbTextLiquidoAnti = (TextView) findViewById(R.id.cbTextLiquidoAnti); 
		cbTextLiquidoAnti.setTypeface(typeFace);

		cbTextLiquidoFrenos = (TextView) findViewById(R.id.cbTextLiquidoFrenos); 
		cbTextLiquidoFrenos.setTypeface(typeFace);

		cbTextPastillas = (TextView) findViewById(R.id.cbTextPastillas); 
		cbTextPastillas.setTypeface(typeFace);

		cbTextBujias = (TextView) findViewById(R.id.cbTextBujias); 
		cbTextBujias.setTypeface(typeFace);

		cbTextNeumaticos = (TextView) findViewById(R.id.cbTextNeumaticos); 
		cbTextNeumaticos.setTypeface(typeFace);
		
		cbTextBateria = (TextView) findViewById(R.id.cbTextBateria); 
		cbTextBateria.setTypeface(typeFace);
		
		// Custom slots are filled by position in setTextWidgets, not by matching text.
		viewCustomMaintenance1 = (TextView) findViewById(R.id.viewCustomMaintenance1); 
		viewCustomMaintenance1.setTypeface(typeFace);
		
		viewCustomMaintenance2 = (TextView) findViewById(R.id.viewCustomMaintenance2); 
		viewCustomMaintenance2.setTypeface(typeFace);

		viewCustomMaintenance3 = (TextView) findViewById(R.id.viewCustomMaintenance3); 
		viewCustomMaintenance3.setTypeface(typeFace);

		viewCustomMaintenance4 = (TextView) findViewById(R.id.viewCustomMaintenance4); 
		viewCustomMaintenance4.setTypeface(typeFace);

		viewCustomMaintenance5 = (TextView) findViewById(R.id.viewCustomMaintenance5);
		viewCustomMaintenance5.setTypeface(typeFace);
	}
	
	
	/**
	 * Binds the edit layout and registers its listeners. Listeners read fields such as the conf
	 * layouts and Custom objects when a click happens, not when registered, so those fields only
	 * need to be set before the user can tap.
	 */
	public void prepareWidgetsEditText(){
		Typeface typeFace = Tools.getDefaultAppTypeFace(this);
		fechaE = (EditText)findViewById(R.id.editfechaMan);
		fechaE.setTypeface(typeFace);
		
		kmE = (EditText)findViewById(R.id.editkmCocheMan);
		kmE.setTypeface(typeFace);
		// The km hint combines the user's distance unit and del_coche, matching the read-mode
		// header.
		kmE.setHint(Tools.loadDistance(this) + " " + getString(R.string.del_coche));
		
		importeE = (EditText)findViewById(R.id.editimporteMan);
		// The amount hint adds the current currency symbol in parentheses: with symbol "$" it
		// reads importe, a space, then "($)".
		importeE.setHint(getString(R.string.importe) + " (" + CurrencyTools.loadCurrency(this).getSymbol() + ")");
		importeE.setTypeface(typeFace);
		
		lugarE = (EditText)findViewById(R.id.editlugarMan);
		lugarE.setTypeface(typeFace);
		
		tipoDeAceite = (RadioGroup) findViewById(R.id.tipoDeAceite);
		
		a_sintetico =(RadioButton) findViewById(R.id.a_sintetico);
		a_sintetico.setTypeface(typeFace);
		// A click acts only when the button ends up checked. It unchecks the other three oil
		// buttons itself, shows only the sintetico interval row and sets tipoAceite for
		// saveChangeOf. The other three listeners below follow the same pattern for their own
		// type.
		a_sintetico.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (a_sintetico.isChecked()){
					a_longlife.setChecked(false);
					a_semisin.setChecked(false);
					a_mineral.setChecked(false);
					aceite_sintetico_conf_layout.setVisibility(View.VISIBLE);
					aceite_semisin_conf_layout.setVisibility(View.GONE);
					aceite_mineral_conf_layout.setVisibility(View.GONE);
					aceite_longlife_conf_layout.setVisibility(View.GONE);
					tipoAceite = getString(R.string.sintetico);
		    	}
		    }
		});
		
		a_semisin =(RadioButton) findViewById(R.id.a_semisin); 
		a_semisin.setTypeface(typeFace);
		a_semisin.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (a_semisin.isChecked()){
					a_longlife.setChecked(false);
					a_sintetico.setChecked(false);
					a_mineral.setChecked(false);
					aceite_semisin_conf_layout.setVisibility(View.VISIBLE);
					aceite_mineral_conf_layout.setVisibility(View.GONE);
					aceite_longlife_conf_layout.setVisibility(View.GONE);
					aceite_sintetico_conf_layout.setVisibility(View.GONE);
					tipoAceite = getString(R.string.semisintetico);
		    	}
		    }
		});
	
		a_mineral =(RadioButton) findViewById(R.id.a_mineral); 
		a_mineral.setTypeface(typeFace);
		a_mineral.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (a_mineral.isChecked()){
					a_longlife.setChecked(false);
					a_semisin.setChecked(false);
					a_sintetico.setChecked(false);
					aceite_mineral_conf_layout.setVisibility(View.VISIBLE);
					aceite_semisin_conf_layout.setVisibility(View.GONE);
					aceite_longlife_conf_layout.setVisibility(View.GONE);
					aceite_sintetico_conf_layout.setVisibility(View.GONE);
					tipoAceite = getString(R.string.mineral);
		    	}
		    }
		});
		
		a_longlife =(RadioButton) findViewById(R.id.a_longlife); 
		a_longlife.setTypeface(typeFace);
		a_longlife.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	if (a_longlife.isChecked()){
					a_sintetico.setChecked(false);
					a_semisin.setChecked(false);
					a_mineral.setChecked(false);
					aceite_longlife_conf_layout.setVisibility(View.VISIBLE);
					aceite_semisin_conf_layout.setVisibility(View.GONE);
					aceite_mineral_conf_layout.setVisibility(View.GONE);
					aceite_sintetico_conf_layout.setVisibility(View.GONE);
					tipoAceite = getString(R.string.longlife);
		    	}
		    }
		});
		
		// cbAceite gets no click listener here. Its reaction comes from the checked-change
		// listener that addAceiteListener registers at the end of the edit setup.
		cbAceite = (CheckBox) findViewById(R.id.cbAceite); 
		cbCorreaAuxiliar = (CheckBox) findViewById(R.id.cbCorreaAuxiliar); 
		cbCorreaDistribucion = (CheckBox) findViewById(R.id.cbCorreaDistribucion); 
		cbFiltroAceite = (CheckBox) findViewById(R.id.cbFiltroAceite); 
		cbFiltroAire = (CheckBox) findViewById(R.id.cbFiltroAire); 
		cbFiltroCombustible = (CheckBox) findViewById(R.id.cbFiltroCombustible); 
		cbFiltroHabitaculo = (CheckBox) findViewById(R.id.cbFiltroHabitaculo); 
		cbLiquidoAnti = (CheckBox) findViewById(R.id.cbLiquidoAnti); 
		cbLiquidoFrenos = (CheckBox) findViewById(R.id.cbLiquidoFrenos); 
		cbPastillas = (CheckBox) findViewById(R.id.cbPastillas);
		cbBujias = (CheckBox) findViewById(R.id.cbBujias);
		cbNeumaticos = (CheckBox) findViewById(R.id.cbNeumaticos);
		cbBateria = (CheckBox) findViewById(R.id.cbBateria); 
		
		
		cbTextAceite = (TextView) findViewById(R.id.cbTextAceite); 
		cbTextAceite.setTypeface(typeFace);
		// Tapping a label calls performClick on its checkbox. That toggles the box and runs the
		// box's own click listener, so the label and the box behave the same.
		cbTextAceite.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbAceite.performClick();
		    }
		});

		cbTextCorreaAuxiliar = (TextView) findViewById(R.id.cbTextCorreaAuxiliar); 
		cbTextCorreaAuxiliar.setTypeface(typeFace);
		cbTextCorreaAuxiliar.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbCorreaAuxiliar.performClick();
		    }
		});
		// Shows this item's interval row while checked and hides it otherwise. Click listeners do
		// not run on setChecked, so setEditTextWidgets has to show the row itself when it prefills
		// a checked box.
		cbCorreaAuxiliar.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbCorreaAuxiliar.isChecked()){
					correa_auxiliar_conf_layout.setVisibility(View.VISIBLE);
				}else{
					correa_auxiliar_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		cbTextCorreaDistribucion = (TextView) findViewById(R.id.cbTextCorreaDistribucion);
		cbTextCorreaDistribucion.setTypeface(typeFace);
		cbTextCorreaDistribucion.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbCorreaDistribucion.performClick();
		    }
		});
		cbCorreaDistribucion.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbCorreaDistribucion.isChecked()){
					correa_distribucion_conf_layout.setVisibility(View.VISIBLE);
				}else{
					correa_distribucion_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		cbTextFiltroAceite = (TextView) findViewById(R.id.cbTextFiltroAceite);
		cbTextFiltroAceite.setTypeface(typeFace);
		cbTextFiltroAceite.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbFiltroAceite.performClick();
		    }
		});
		cbFiltroAceite.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbFiltroAceite.isChecked()){
					filtro_aceite_conf_layout.setVisibility(View.VISIBLE);
				}else{
					filtro_aceite_conf_layout.setVisibility(View.GONE);
				}
		    }
		});

		cbTextFiltroAire = (TextView) findViewById(R.id.cbTextFiltroAire); 
		cbTextFiltroAire.setTypeface(typeFace);
		cbTextFiltroAire.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbFiltroAire.performClick();
		    }
		});
		cbFiltroAire.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbFiltroAire.isChecked()){
					filtro_aire_conf_layout.setVisibility(View.VISIBLE);
				}else{
					filtro_aire_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		cbTextFiltroCombustible = (TextView) findViewById(R.id.cbTextFiltroCombustible);
		cbTextFiltroCombustible.setTypeface(typeFace);
		cbTextFiltroCombustible.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbFiltroCombustible.performClick();
		    }
		});
		cbFiltroCombustible.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbFiltroCombustible.isChecked()){
					filtro_combustible_conf_layout.setVisibility(View.VISIBLE);
				}else{
					filtro_combustible_conf_layout.setVisibility(View.GONE);
				}
		    }
		});

		cbTextFiltroHabitaculo = (TextView) findViewById(R.id.cbTextFiltroHabitaculo); 
		cbTextFiltroHabitaculo.setTypeface(typeFace);
		cbTextFiltroHabitaculo.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbFiltroHabitaculo.performClick();
		    }
		});
		cbFiltroHabitaculo.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbFiltroHabitaculo.isChecked()){
					filtro_habitaculo_conf_layout.setVisibility(View.VISIBLE);
				}else{
					filtro_habitaculo_conf_layout.setVisibility(View.GONE);
				}
		    }
		});

		cbTextLiquidoAnti = (TextView) findViewById(R.id.cbTextLiquidoAnti); 
		cbTextLiquidoAnti.setTypeface(typeFace);
		cbTextLiquidoAnti.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbLiquidoAnti.performClick();
		    }
		});
		cbLiquidoAnti.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbLiquidoAnti.isChecked()){
					liquido_anti_conf_layout.setVisibility(View.VISIBLE);
				}else{
					liquido_anti_conf_layout.setVisibility(View.GONE);
				}
		    }
		});

		cbTextLiquidoFrenos = (TextView) findViewById(R.id.cbTextLiquidoFrenos); 
		cbTextLiquidoFrenos.setTypeface(typeFace);
		cbTextLiquidoFrenos.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbLiquidoFrenos.performClick();
		    }
		});
		cbLiquidoFrenos.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbLiquidoFrenos.isChecked()){
					liquido_frenos_conf_layout.setVisibility(View.VISIBLE);
				}else{
					liquido_frenos_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		cbTextPastillas = (TextView) findViewById(R.id.cbTextPastillas); 
		cbTextPastillas.setTypeface(typeFace);
		cbTextPastillas.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbPastillas.performClick();
		    }
		});
		cbPastillas.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbPastillas.isChecked()){
					pastillas_conf_layout.setVisibility(View.VISIBLE);
				}else{
					pastillas_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		cbTextBujias = (TextView) findViewById(R.id.cbTextBujias); 
		cbTextBujias.setTypeface(typeFace);
		cbTextBujias.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbBujias.performClick();
		    }
		});
		cbBujias.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbBujias.isChecked()){
					bujias_conf_layout.setVisibility(View.VISIBLE);
				}else{
					bujias_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		cbTextNeumaticos = (TextView) findViewById(R.id.cbTextNeumaticos); 
		cbTextNeumaticos.setTypeface(typeFace);
		cbTextNeumaticos.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbNeumaticos.performClick();
		    }
		});
		cbNeumaticos.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbNeumaticos.isChecked()){
					neumaticos_conf_layout.setVisibility(View.VISIBLE);
				}else{
					neumaticos_conf_layout.setVisibility(View.GONE);
				}
		    }
		});

		cbTextBateria = (TextView) findViewById(R.id.cbTextBateria); 
		cbTextBateria.setTypeface(typeFace);
		cbTextBateria.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				cbBateria.performClick();
		    }
		});
		cbBateria.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				if (cbBateria.isChecked()){
					bateria_conf_layout.setVisibility(View.VISIBLE);
				}else{
					bateria_conf_layout.setVisibility(View.GONE);
				}
		    }
		});
		
		// Custom rows are revealed and hidden only through visibility, and that visibility is what
		// saveChangeOf uses to decide whether a row counts.
		customMaintenance1 = (LinearLayout) findViewById(R.id.customMaintenance1);
		customMaintenance2 = (LinearLayout) findViewById(R.id.customMaintenance2);
		customMaintenance3 = (LinearLayout) findViewById(R.id.customMaintenance3);
		customMaintenance4 = (LinearLayout) findViewById(R.id.customMaintenance4);
		customMaintenance5 = (LinearLayout) findViewById(R.id.customMaintenance5);
		
		final TextView addCustomMaintenance = (TextView) findViewById(R.id.addCustomMaintenance);
		// Reveals the first row, in order 1 to 5, that is still GONE. With row 1 visible and rows
		// 2 to 5 gone, a tap shows row 2. The add button hides itself only when it reveals row 5.
		addCustomMaintenance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (customMaintenance1.getVisibility() == View.GONE){
					customMaintenance1.setVisibility(View.VISIBLE);
				}else if (customMaintenance2.getVisibility() == View.GONE){
					customMaintenance2.setVisibility(View.VISIBLE);
				}else if (customMaintenance3.getVisibility() == View.GONE){
					customMaintenance3.setVisibility(View.VISIBLE);
				}else if (customMaintenance4.getVisibility() == View.GONE){
					customMaintenance4.setVisibility(View.VISIBLE);
				}else if (customMaintenance5.getVisibility() == View.GONE){
					customMaintenance5.setVisibility(View.VISIBLE);
					addCustomMaintenance.setVisibility(View.GONE);
				}
			}
		});
		
		// Cancelling hides the row and brings back the add button. The row's text and Custom
		// values stay in place, but saveChangeOf ignores a hidden row.
		final ImageView cancelCustomMaintenance1 = (ImageView) findViewById(R.id.cancelCustomMaintenance1);
		cancelCustomMaintenance1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				customMaintenance1.setVisibility(View.GONE);
				addCustomMaintenance.setVisibility(View.VISIBLE);
			}
		});
		
		final ImageView cancelCustomMaintenance2 = (ImageView) findViewById(R.id.cancelCustomMaintenance2);
		cancelCustomMaintenance2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				customMaintenance2.setVisibility(View.GONE);
				addCustomMaintenance.setVisibility(View.VISIBLE);
			}
		});
		
		final ImageView cancelCustomMaintenance3 = (ImageView) findViewById(R.id.cancelCustomMaintenance3);
		cancelCustomMaintenance3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				customMaintenance3.setVisibility(View.GONE);
				addCustomMaintenance.setVisibility(View.VISIBLE);
			}
		});
		
		final ImageView cancelCustomMaintenance4 = (ImageView) findViewById(R.id.cancelCustomMaintenance4);
		cancelCustomMaintenance4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				customMaintenance4.setVisibility(View.GONE);
				addCustomMaintenance.setVisibility(View.VISIBLE);
			}
		});
		
		final ImageView cancelCustomMaintenance5 = (ImageView) findViewById(R.id.cancelCustomMaintenance5);
		cancelCustomMaintenance5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				customMaintenance5.setVisibility(View.GONE);
				addCustomMaintenance.setVisibility(View.VISIBLE);
			}
		});
		
		// These texts are written as the ChangeOf tipo of the custom rows. They get the same
		// default typeface as the other edit fields.
		textCustomMaintenance1 = (EditText) findViewById(R.id.textCustomMaintenance1);
		textCustomMaintenance1.setTypeface(typeFace);
		textCustomMaintenance2 = (EditText) findViewById(R.id.textCustomMaintenance2);
		textCustomMaintenance2.setTypeface(typeFace);
		textCustomMaintenance3 = (EditText) findViewById(R.id.textCustomMaintenance3);
		textCustomMaintenance3.setTypeface(typeFace);
		textCustomMaintenance4 = (EditText) findViewById(R.id.textCustomMaintenance4);
		textCustomMaintenance4.setTypeface(typeFace);
		textCustomMaintenance5 = (EditText) findViewById(R.id.textCustomMaintenance5);
		textCustomMaintenance5.setTypeface(typeFace);
		
		// EXPANDS
		aceite_longlife_conf = (ImageButton) findViewById(R.id.aceite_longlife_conf);
		// Opens the interval dialog on this item's Custom without an extra caution message. The
		// dialog edits that object in place.
		aceite_longlife_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(aceite_longlife_custom, null);
		    }
		});
		
		// The whole interval row is clickable and simply forwards to its settings button.
		aceite_longlife_conf_layout = (LinearLayout) findViewById(R.id.aceite_longlife_conf_layout);
		aceite_longlife_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				aceite_longlife_conf.performClick();
		    }
		});
		
		aceite_sintetico_conf = (ImageButton) findViewById(R.id.aceite_sintetico_conf);
		aceite_sintetico_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(aceite_sintetico_custom, null);		    		
		    }
		});
		
		aceite_sintetico_conf_layout = (LinearLayout) findViewById(R.id.aceite_sintetico_conf_layout);
		aceite_sintetico_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	aceite_sintetico_conf.performClick();
		    }
		});
		
		aceite_semisin_conf = (ImageButton) findViewById(R.id.aceite_semisin_conf);
		aceite_semisin_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(aceite_semisin_custom, null);		    		
		    }
		});
		
		aceite_semisin_conf_layout = (LinearLayout) findViewById(R.id.aceite_semisin_conf_layout);
		aceite_semisin_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	aceite_semisin_conf.performClick();
		    }
		});

		aceite_mineral_conf = (ImageButton) findViewById(R.id.aceite_mineral_conf);
		aceite_mineral_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(aceite_mineral_custom, null);		    		
		    }
		});
		
		aceite_mineral_conf_layout = (LinearLayout) findViewById(R.id.aceite_mineral_conf_layout);
		aceite_mineral_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	aceite_mineral_conf.performClick();
		    }
		});
		
		filtro_aceite_conf = (ImageButton) findViewById(R.id.filtro_aceite_conf);
		filtro_aceite_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(filtro_aceite_custom, null);		    		
		    }
		});
		
		filtro_aceite_conf_layout = (LinearLayout) findViewById(R.id.filtro_aceite_conf_layout);
		filtro_aceite_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	filtro_aceite_conf.performClick();
		    	
		    }
		});
		
		filtro_aire_conf = (ImageButton) findViewById(R.id.filtro_aire_conf);
		filtro_aire_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(filtro_aire_custom, null);		    		
		    }
		});
		
		filtro_aire_conf_layout = (LinearLayout) findViewById(R.id.filtro_aire_conf_layout);
		filtro_aire_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	filtro_aire_conf.performClick();
		    	
		    }
		});
		
		filtro_combustible_conf = (ImageButton) findViewById(R.id.filtro_combustible_conf);
		filtro_combustible_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(filtro_combustible_custom, null);  		
		    }
		});
		
		filtro_combustible_conf_layout = (LinearLayout) findViewById(R.id.filtro_combustible_conf_layout);
		filtro_combustible_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	filtro_combustible_conf.performClick();
		    	
		    }
		});
		
		filtro_habitaculo_conf = (ImageButton) findViewById(R.id.filtro_habitaculo_conf);
		filtro_habitaculo_conf.setOnClickListener(new OnClickListener() {
		    @Override 
		    public void onClick(View v) {
		    	showCustomizeDialog(filtro_habitaculo_custom, null); 		
		    }
		});
		
		filtro_habitaculo_conf_layout = (LinearLayout) findViewById(R.id.filtro_habitaculo_conf_layout);
		filtro_habitaculo_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	filtro_habitaculo_conf.performClick();
		    	
		    }
		});

		pastillas_conf = (ImageButton) findViewById(R.id.pastillas_conf);
		pastillas_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(pastillas_custom, null); 		
		    }
		});
		
		pastillas_conf_layout = (LinearLayout) findViewById(R.id.pastillas_conf_layout);
		pastillas_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	pastillas_conf.performClick();
		    	
		    }
		});
		
		liquido_anti_conf = (ImageButton) findViewById(R.id.liquido_anti_conf);
		liquido_anti_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(liquido_anti_custom, null); 	
		    }
		});
		
		liquido_anti_conf_layout = (LinearLayout) findViewById(R.id.liquido_anti_conf_layout);
		liquido_anti_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	liquido_anti_conf.performClick();
		    	
		    }
		});
		
		liquido_frenos_conf = (ImageButton) findViewById(R.id.liquido_frenos_conf);
		liquido_frenos_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(liquido_frenos_custom, null); 		
		    }
		});
		
		liquido_frenos_conf_layout = (LinearLayout) findViewById(R.id.liquido_frenos_conf_layout);
		liquido_frenos_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	liquido_frenos_conf.performClick();
		    	
		    }
		});

		bujias_conf = (ImageButton) findViewById(R.id.bujias_conf);
		bujias_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// bujias is the only item whose dialog gets an extra message, the bujiasTip string
		    	// appended to the dialog's caution text.
		    	showCustomizeDialog(bujias_custom, getString(R.string.bujiasTip)); 	
		    }
		});
		
		bujias_conf_layout = (LinearLayout) findViewById(R.id.bujias_conf_layout);
		bujias_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	bujias_conf.performClick();
		    	
		    }
		});
		
		neumaticos_conf = (ImageButton) findViewById(R.id.neumaticos_conf);
		neumaticos_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	showCustomizeDialog(neumaticos_custom, null); 	
		    }
		});
		
		neumaticos_conf_layout = (LinearLayout) findViewById(R.id.neumaticos_conf_layout);
		neumaticos_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	neumaticos_conf.performClick();
		    	
		    }
		});

		bateria_conf = (ImageButton) findViewById(R.id.bateria_conf);
		bateria_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(bateria_custom, null);
		    }
		});
		
		bateria_conf_layout = (LinearLayout) findViewById(R.id.bateria_conf_layout);
		bateria_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	bateria_conf.performClick();
		    	
		    }
		});
		
		correa_distribucion_conf = (ImageButton) findViewById(R.id.correa_distribucion_conf);
		correa_distribucion_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(correa_distribucion_custom, null); 	
		    }
		});

		correa_distribucion_conf_layout = (LinearLayout) findViewById(R.id.correa_distribucion_conf_layout);
		correa_distribucion_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	correa_distribucion_conf.performClick();
		    	
		    }
		});
		
		correa_auxiliar_conf = (ImageButton) findViewById(R.id.correa_auxiliar_conf);
		correa_auxiliar_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(correa_auxiliar_custom, null);
		    }
		});
		
		correa_auxiliar_conf_layout = (LinearLayout) findViewById(R.id.correa_auxiliar_conf_layout);
		correa_auxiliar_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	correa_auxiliar_conf.performClick();
		    	
		    }
		});

		// CUSTOM
		customMaintenance1_conf = (ImageButton) findViewById(R.id.customMaintenance1_conf);
		// Custom rows use the same dialog and forwarding as the standard items, each bound to its
		// own Custom object.
		customMaintenance1_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(customMaintenance1_custom, null);
		    }
		});
		
		customMaintenance1_conf_layout = (LinearLayout) findViewById(R.id.customMaintenance1_conf_layout);
		customMaintenance1_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	customMaintenance1_conf.performClick();
		    	
		    }
		});
		
		customMaintenance2_conf = (ImageButton) findViewById(R.id.customMaintenance2_conf);
		customMaintenance2_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(customMaintenance2_custom, null);
		    }
		});
		
		customMaintenance2_conf_layout = (LinearLayout) findViewById(R.id.customMaintenance2_conf_layout);
		customMaintenance2_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	customMaintenance2_conf.performClick();
		    	
		    }
		});
		
		customMaintenance3_conf = (ImageButton) findViewById(R.id.customMaintenance3_conf);
		customMaintenance3_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(customMaintenance3_custom, null);
		    }
		});
		
		customMaintenance3_conf_layout = (LinearLayout) findViewById(R.id.customMaintenance3_conf_layout);
		customMaintenance3_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	customMaintenance3_conf.performClick();
		    	
		    }
		});
		
		customMaintenance4_conf = (ImageButton) findViewById(R.id.customMaintenance4_conf);
		customMaintenance4_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(customMaintenance4_custom, null);   		
		    }
		});
		
		customMaintenance4_conf_layout = (LinearLayout) findViewById(R.id.customMaintenance4_conf_layout);
		customMaintenance4_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	customMaintenance4_conf.performClick();
		    	
		    }
		});
		
		customMaintenance5_conf = (ImageButton) findViewById(R.id.customMaintenance5_conf);
		customMaintenance5_conf.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
				showCustomizeDialog(customMaintenance5_custom, null);   		
		    }
		});
		
		customMaintenance5_conf_layout = (LinearLayout) findViewById(R.id.customMaintenance5_conf_layout);
		customMaintenance5_conf_layout.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	customMaintenance5_conf.performClick();
		    	
		    }
		});
	}

	/**
	 * Fills read mode. The date is parsed and reformatted with ToolsDate, an empty lugar shows
	 * "-", and each ChangeOf either reveals the standard label and icon its tipo matches or fills
	 * the next free custom slot. hayCambio records whether any standard item matched, and the
	 * noHayMan message appears only if nothing matched and there were no custom changes.
	 */
	public void setTextWidgets(){
		int customChangeOfCont = 0;
		c = ToolsDate.string2date(maintenance.getFecha());
		fechaT.setText(ToolsDate.Calendar2String(c,this));
		kmT.setText(String.valueOf(maintenance.getKm()));
		// The amount is shown as the float text followed by a space and the currency symbol: 45.5
		// with "$" shows "45.5 $".
		importeT.setText(String.valueOf(maintenance.getImporte()) + " " + CurrencyTools.loadCurrency(this).getSymbol());
		if (maintenance.getLugar().equals("")){
			lugarT.setText("-");
		}else{
			lugarT.setText(maintenance.getLugar());
		}
		
		boolean hayCambio = false;
		
		for (ChangeOf c : changes) {
			if(c.getCustom() == 0){
				// Oil changes are saved as label text, one space and the oil type, so a two-part
				// split is checked against the aceite string plus one of the four type strings. A
				// label or type containing its own space splits into more than two parts and is
				// not matched by this branch.
				String[] divide = c.getTipo().split(" ");
				if (divide.length == 2){
					if (divide[0] != null && divide[1] != null){
						if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.sintetico))){
							cbTextAceite.setVisibility(TextView.VISIBLE);
							// The label text is replaced with the stored tipo so the screen shows
							// which oil type was used, not just the generic label.
							cbTextAceite.setText(c.getTipo());
							hayCambio = true;
							setMaintenanceImage(img_aceite, R.id.img_aceite);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.semisintetico))){
							cbTextAceite.setVisibility(TextView.VISIBLE);
							cbTextAceite.setText(c.getTipo());
							hayCambio = true;
							setMaintenanceImage(img_aceite, R.id.img_aceite);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.mineral))){
							cbTextAceite.setVisibility(TextView.VISIBLE);
							cbTextAceite.setText(c.getTipo());
							hayCambio = true;
							setMaintenanceImage(img_aceite, R.id.img_aceite);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.longlife))){
							cbTextAceite.setVisibility(TextView.VISIBLE);
							cbTextAceite.setText(c.getTipo());
							hayCambio = true;
							setMaintenanceImage(img_aceite, R.id.img_aceite);
						}
					}
				}
				// A tipo equal to the aceite string alone, with no type after it, is also shown
				// under the oil label.
				if (c.getTipo().equalsIgnoreCase(getString(R.string.aceite))){
					cbTextAceite.setVisibility(TextView.VISIBLE);
					cbTextAceite.setText(c.getTipo());
					hayCambio = true;
					setMaintenanceImage(img_aceite, R.id.img_aceite);
				} 
				// Separate ifs rather than else-if: every label whose text equals the tipo,
				// ignoring case, is revealed. The comparison uses the label's current text, which
				// comes from the layout.
				if (c.getTipo().equalsIgnoreCase(cbTextCorreaAuxiliar.getText().toString())){
					cbTextCorreaAuxiliar.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_correa_auxiliar, R.id.img_correa_auxiliar);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextCorreaDistribucion.getText().toString())){
					cbTextCorreaDistribucion.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_correa_distribucion, R.id.img_correa_distribucion);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroAceite.getText().toString())){
					cbTextFiltroAceite.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_filtro_aceite, R.id.img_filtro_aceite);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroAire.getText().toString())){
					cbTextFiltroAire.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_filtro_aire, R.id.img_filtro_aire);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroCombustible.getText().toString())){
					cbTextFiltroCombustible.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_filtro_combustible, R.id.img_filtro_combustible);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroHabitaculo.getText().toString())){
					cbTextFiltroHabitaculo.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_filtro_habitaculo, R.id.img_filtro_habitaculo);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextLiquidoAnti.getText().toString())){
					cbTextLiquidoAnti.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_liquido_anti, R.id.img_liquido_anti);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextLiquidoFrenos.getText().toString())){
					cbTextLiquidoFrenos.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_liquido_frenos, R.id.img_liquido_frenos);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextPastillas.getText().toString())){
					cbTextPastillas.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_pastillas, R.id.img_pastillas);
				}
				if (c.getTipo().equalsIgnoreCase(cbTextBujias.getText().toString())){
					cbTextBujias.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_bujias, R.id.img_bujias);
				}
				if (c.getTipo().equalsIgnoreCase(cbTextNeumaticos.getText().toString())){
					cbTextNeumaticos.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_neumaticos, R.id.img_neumaticos);
				}
				if (c.getTipo().equalsIgnoreCase(cbTextBateria.getText().toString())){
					cbTextBateria.setVisibility(TextView.VISIBLE);
					hayCambio = true;
					setMaintenanceImage(img_bateria, R.id.img_bateria);
				}
			}else{
				// The slot is chosen only by how many custom changes came before this one, in list
				// order. Indices past 4 match no case and are not displayed.
				switch (customChangeOfCont){
					case 0: viewCustomMaintenance1.setText(c.getTipo());
							viewCustomMaintenance1.setVisibility(TextView.VISIBLE);
							setMaintenanceImage(img_custom1, R.id.img_custom1);
					break;
					case 1: viewCustomMaintenance2.setText(c.getTipo());
							viewCustomMaintenance2.setVisibility(TextView.VISIBLE);
							setMaintenanceImage(img_custom2, R.id.img_custom2);
					break;
					case 2: viewCustomMaintenance3.setText(c.getTipo());
							viewCustomMaintenance3.setVisibility(TextView.VISIBLE);
							setMaintenanceImage(img_custom3, R.id.img_custom3);
					break;
					case 3: viewCustomMaintenance4.setText(c.getTipo());
							viewCustomMaintenance4.setVisibility(TextView.VISIBLE);
							setMaintenanceImage(img_custom4, R.id.img_custom4);
					break;
					case 4: viewCustomMaintenance5.setText(c.getTipo());
							viewCustomMaintenance5.setVisibility(TextView.VISIBLE);
							setMaintenanceImage(img_custom5, R.id.img_custom5);
					break;
				}
				// Counts every custom change, including ones without a slot, so the empty-state
				// check below sees any custom change at all.
				customChangeOfCont++;
			}
		}
		
		// The empty message is shown only when no standard item matched and the list held no
		// custom change. A standard tipo that matches no label also counts as nothing.
		if (hayCambio == false && customChangeOfCont == 0) {
			TextView noHay = (TextView) findViewById(R.id.noHayMan);
			noHay.setTypeface(Tools.getDefaultAppTypeFace(this));
			noHay.setVisibility(TextView.VISIBLE);
		} 
	}
	
	/**
	 * Prefills the edit form from the stored record. Matching uses the same label and oil rules as
	 * setTextWidgets, and each matched item is checked, its interval row shown and its Custom
	 * overwritten through userCustomValues.
	 */
	public void setEditTextWidgets(){
		int customChangeOfCont = 0;
		// Unlike read mode, the stored fecha string is put in unchanged.
		fechaE.setText(maintenance.getFecha());
		kmE.setText(String.valueOf(maintenance.getKm()));
		// String.valueOf on the float amount always shows a decimal part: 45 appears as "45.0" and
		// 45.5 as "45.5".
		importeE.setText(String.valueOf(maintenance.getImporte()));
		lugarE.setText(maintenance.getLugar());
		
		for (ChangeOf c : changes) {
			if(c.getCustom() == 0){
				String[] divide = c.getTipo().split(" ");
				if (divide.length == 2){
					if (divide[0] != null && divide[1] != null){
						// Sets cbAceite and the radio buttons directly. addAceiteListener is not
						// registered yet, so checking cbAceite does not reset the choice to
						// sintetico.
						if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.sintetico))){
							cbAceite.setChecked(true);
							a_sintetico.setChecked(true);
							a_semisin.setChecked(false);
							a_mineral.setChecked(false);
							a_longlife.setChecked(false);
							userCustomValues(aceite_sintetico_custom, c);
							aceite_sintetico_conf_layout.setVisibility(View.VISIBLE);
							// The radio group has to be shown explicitly here because the
							// checked-change listener that would normally show it is not attached
							// yet.
							tipoDeAceite.setVisibility(View.VISIBLE);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.semisintetico))){
							cbAceite.setChecked(true);
							a_semisin.setChecked(true);
							tipoAceite = getString(R.string.semisintetico);
							a_mineral.setChecked(false);
							a_longlife.setChecked(false);
							a_sintetico.setChecked(false);
							userCustomValues(aceite_semisin_custom, c);
							aceite_semisin_conf_layout.setVisibility(View.VISIBLE);
							tipoDeAceite.setVisibility(View.VISIBLE);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.mineral))){
							cbAceite.setChecked(true);
							a_mineral.setChecked(true);
							tipoAceite = getString(R.string.mineral);
							a_semisin.setChecked(false);
							a_longlife.setChecked(false);
							a_sintetico.setChecked(false);
							userCustomValues(aceite_mineral_custom, c);
							aceite_mineral_conf_layout.setVisibility(View.VISIBLE);
							tipoDeAceite.setVisibility(View.VISIBLE);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.longlife))){
							cbAceite.setChecked(true);
							a_longlife.setChecked(true);
							tipoAceite = getString(R.string.longlife);
							a_semisin.setChecked(false);
							a_mineral.setChecked(false);
							a_sintetico.setChecked(false);
							userCustomValues(aceite_longlife_custom, c);
							aceite_longlife_conf_layout.setVisibility(View.VISIBLE);
							tipoDeAceite.setVisibility(View.VISIBLE);
						}
					}
				}
				// A stored tipo that is only the aceite string is loaded as the sintetico oil,
				// using the sintetico interval holder.
				if (c.getTipo().equalsIgnoreCase(getString(R.string.aceite))){
					cbAceite.setChecked(true);
					a_sintetico.setChecked(true);
					a_semisin.setChecked(false);
					a_mineral.setChecked(false);
					a_longlife.setChecked(false);
					userCustomValues(aceite_sintetico_custom, c);
					aceite_sintetico_conf_layout.setVisibility(View.VISIBLE);
					tipoDeAceite.setVisibility(View.VISIBLE);
				} 
				// setChecked does not run the box's click listener, so the interval row is made
				// visible here directly, and the Custom takes any stored values that are not -1.
				if (c.getTipo().equalsIgnoreCase(cbTextCorreaAuxiliar.getText().toString())){
					cbCorreaAuxiliar.setChecked(true);
					userCustomValues(correa_auxiliar_custom, c);
					correa_auxiliar_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextCorreaDistribucion.getText().toString())){
					cbCorreaDistribucion.setChecked(true);
					userCustomValues(correa_distribucion_custom, c);
					correa_distribucion_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroAceite.getText().toString())){
					cbFiltroAceite.setChecked(true);
					userCustomValues(filtro_aceite_custom, c);
					filtro_aceite_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroAire.getText().toString())){
					cbFiltroAire.setChecked(true);
					userCustomValues(filtro_aire_custom, c);
					filtro_aire_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroCombustible.getText().toString())){
					cbFiltroCombustible.setChecked(true);
					userCustomValues(filtro_combustible_custom, c);
					filtro_combustible_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextFiltroHabitaculo.getText().toString())){
					cbFiltroHabitaculo.setChecked(true);
					userCustomValues(filtro_habitaculo_custom, c);
					filtro_habitaculo_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextLiquidoAnti.getText().toString())){
					cbLiquidoAnti.setChecked(true);
					userCustomValues(liquido_anti_custom, c);
					liquido_anti_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextLiquidoFrenos.getText().toString())){
					cbLiquidoFrenos.setChecked(true);
					userCustomValues(liquido_frenos_custom, c);
					liquido_frenos_conf_layout.setVisibility(View.VISIBLE);
				} 
				if (c.getTipo().equalsIgnoreCase(cbTextPastillas.getText().toString())){
					cbPastillas.setChecked(true);
					userCustomValues(pastillas_custom, c);
					pastillas_conf_layout.setVisibility(View.VISIBLE);
				}
				if (c.getTipo().equalsIgnoreCase(cbTextBujias.getText().toString())){
					cbBujias.setChecked(true);
					userCustomValues(bujias_custom, c);
					bujias_conf_layout.setVisibility(View.VISIBLE);
				}
				if (c.getTipo().equalsIgnoreCase(cbTextNeumaticos.getText().toString())){
					cbNeumaticos.setChecked(true);
					userCustomValues(neumaticos_custom, c);
					neumaticos_conf_layout.setVisibility(View.VISIBLE);
				}
				if (c.getTipo().equalsIgnoreCase(cbTextBateria.getText().toString())){
					cbBateria.setChecked(true);
					userCustomValues(bateria_custom, c);
					bateria_conf_layout.setVisibility(View.VISIBLE);
				}
			}else{
				// Custom changes fill rows 1 to 5 by list order. Each one reveals its row, puts
				// the stored tipo in the text field and loads its stored interval.
				switch (customChangeOfCont){
					case 0: textCustomMaintenance1.setText(c.getTipo());
							customMaintenance1.setVisibility(View.VISIBLE);
							userCustomValues(customMaintenance1_custom, c);
							customMaintenance1_conf_layout.setVisibility(View.VISIBLE);
					break;
					case 1: textCustomMaintenance2.setText(c.getTipo());
							customMaintenance2.setVisibility(View.VISIBLE);
							userCustomValues(customMaintenance2_custom, c);
							customMaintenance2_conf_layout.setVisibility(View.VISIBLE);
					break;
					case 2: textCustomMaintenance3.setText(c.getTipo());
							customMaintenance3.setVisibility(View.VISIBLE);
							userCustomValues(customMaintenance3_custom, c);
							customMaintenance3_conf_layout.setVisibility(View.VISIBLE);
					break;
					case 3: textCustomMaintenance4.setText(c.getTipo());
							customMaintenance4.setVisibility(View.VISIBLE);
							userCustomValues(customMaintenance4_custom, c);
							customMaintenance4_conf_layout.setVisibility(View.VISIBLE);
					break;
					case 4: textCustomMaintenance5.setText(c.getTipo());
							customMaintenance5.setVisibility(View.VISIBLE);
							userCustomValues(customMaintenance5_custom, c);
							customMaintenance5_conf_layout.setVisibility(View.VISIBLE);
					break;
				}
				customChangeOfCont++;
			}
		}
	}

	/**
	 * Writes today's date as day/month/year without leading zeros. Calendar.MONTH counts from 0,
	 * so day 5 and month value 2 give "5/3/" followed by the year.
	 */
	private void setCurrentDate() {
		// Get Current Date
		final Calendar c = Calendar.getInstance();
		int myear = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		fechaE.setText(new StringBuilder().append(day).append("/")
				.append(month + 1).append("/").append(myear));
	}
    
	/**
	 * A click and a later focus gain both open a DatePickerFragment. Its onDateSet writes the same
	 * day/month/year format with the picker's zero-based month plus one.
	 */
	private void addFechaListener() {
		 fechaE.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The anonymous subclass overrides onDateSet so the chosen date goes straight into
				// fechaE.
				DatePickerFragment newFragment = new DatePickerFragment() {
					public void onDateSet(DatePicker view, int year,
							int month, int day) {
						fechaE.setText(new StringBuilder().append(day).append("/")
								.append(month + 1).append("/").append(year));
					}
				};

				// Shown through the support fragment manager under the tag "datePicker".
				newFragment.show(getSupportFragmentManager(), "datePicker");
			}

		});
		 
		 // Only a focus gain can open the picker here. The first gain since the activity was
		 // created only clears primera, and every later gain opens a picker.
		 fechaE.setOnFocusChangeListener(new OnFocusChangeListener() {
	            public void onFocusChange(View v, boolean hasFocus) {
	            	if (hasFocus) {
	            		if (!primera){
	            	        DatePickerFragment newFragment = new DatePickerFragment() {
	            	            public void onDateSet(DatePicker view, int year, int month, int day) {
	            	            	fechaE.setText(new StringBuilder().append(day).append("/")
	            						.append(month + 1).append("/").append(year));
	            	            }
	            	        };
	            	        newFragment.show(getSupportFragmentManager(), "datePicker");  
	            		}else{
	            			primera = false;
	            		}
	                }
	            }
	        });
	}
	
	/**
	 * A checked-change listener runs on programmatic setChecked as well as on taps. Checking
	 * always resets the oil choice to sintetico, shows its interval row and hides the other three.
	 * Unchecking hides only the radio group, and the oil interval rows keep their visibility.
	 */
	private void addAceiteListener() {
		cbAceite.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					tipoDeAceite.setVisibility(View.VISIBLE);
					a_sintetico.setChecked(true);
					a_semisin.setChecked(false);
					a_longlife.setChecked(false);
					a_mineral.setChecked(false);
					aceite_sintetico_conf_layout.setVisibility(View.VISIBLE);
					aceite_semisin_conf_layout.setVisibility(View.GONE);
					aceite_mineral_conf_layout.setVisibility(View.GONE);
					aceite_longlife_conf_layout.setVisibility(View.GONE);
					tipoAceite = getString(R.string.sintetico);
				}else{
					tipoDeAceite.setVisibility(View.GONE);	
				}
			}
		});
	}
	
	/**
	 * Called from the done button. importe and km default to 0, and empty or unparsable text keeps
	 * the 0: "12,5" makes Float.parseFloat throw, so importe stays 0, and "1.5" in km gives 0 as
	 * well. fechaE and lugarE are saved as typed.
	 */
	private void save(){
		try {
			controller = new Controller(this);
		} catch (ExceptionCanNotCreateBBDD e) {
			e.printStackTrace();
		}
		
		float importe = 0.0f;
		int km = 0;

		if (!importeE.getText().toString().isEmpty()) {
			try {
				importe = Float.parseFloat(importeE.getText().toString());
			} catch (NumberFormatException nfe) {
			}
		}

		if (!kmE.getText().toString().isEmpty()) {
			try {
				km = Integer.parseInt(kmE.getText().toString());
			} catch (NumberFormatException nfe) {
			}
		}

		// Insert path for a new entry. The date field is not part of the emptiness test, so a form
		// holding only the date still counts as empty.
		if (!datas){
			// An empty form asks for confirmation before saving
			if ((importeE.getText().toString().equals("") &&
				kmE.getText().toString().equals("") &&
				lugarE.getText().toString().equals("") &&
				!cbAceite.isChecked() &&
				!cbCorreaAuxiliar.isChecked() &&
				!cbCorreaDistribucion.isChecked() &&
				!cbFiltroAceite.isChecked() &&
				!cbFiltroAire.isChecked() &&
				!cbFiltroCombustible.isChecked() &&
				!cbFiltroHabitaculo.isChecked() &&
				!cbLiquidoAnti.isChecked() &&
				!cbLiquidoFrenos.isChecked() &&
				!cbPastillas.isChecked() &&
				!cbBujias.isChecked() &&
				!cbNeumaticos.isChecked() &&
				!cbBateria.isChecked() &&
				textCustomMaintenance1.getText().toString().equals("") &&
				textCustomMaintenance2.getText().toString().equals("") &&
				textCustomMaintenance3.getText().toString().equals("") &&
				textCustomMaintenance4.getText().toString().equals("") &&
				textCustomMaintenance5.getText().toString().equals(""))){
				
				// Only the positive button saves. Choosing "No" closes the dialog, writes nothing
				// and leaves the form open.
				new MaterialDialog.Builder(this)
				.title(getString(R.string.atencion))
				.content(getString(R.string.msgMan))
                .positiveText(getString(R.string.si))
                .negativeText("No")
                .typeface(ToolsTypeFace.getNotoBold(this), ToolsTypeFace.getNotoRegular(this))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        
                    	// Parsed again inside the callback with the same rules. On this path both
                    	// fields were empty, so importe and km stay 0.
                    	float importe = 0.0f;
              			int km = 0;

              			if (!importeE.getText().toString().isEmpty()) {
              				try {
              					importe = Float.parseFloat(importeE.getText().toString());
              				} catch (NumberFormatException nfe) {
              				}
              			}

              			if (!kmE.getText().toString().isEmpty()) {
              				try {
              					km = Integer.parseInt(kmE.getText().toString());
              				} catch (NumberFormatException nfe) {
              				}
              			}
                    	
						Maintenance maint = new Maintenance(carId, fechaE.getText().toString(), importe, lugarE.getText().toString(), km);
						// maintenanceId takes the new record's id before saveChangeOf, so the
						// changes are linked to the inserted maintenance.
						maintenanceId = controller.addMaintenance(maint);
						saveChangeOf();
                    }
                }).show();
			}else{
				// A form with any content is inserted at once, with no dialog.
				Maintenance maint = new Maintenance(carId, fechaE.getText().toString(), importe, lugarE.getText().toString(), km);
				maintenanceId = controller.addMaintenance(maint);
				saveChangeOf();
			}
		}else{
			// Update path. This constructor takes fecha first and maintenanceId second, unlike the
			// insert constructor that takes carId first.
			Maintenance maint = new Maintenance(fechaE.getText().toString(), maintenanceId, importe, lugarE.getText().toString(), km);
			controller.updateMaintenance(maint);
			// All stored changes are deleted before saveChangeOf writes the current selection. The
			// edit therefore replaces the change list instead of adding duplicates.
			controller.deleteChangeIdMaintenance(maintenanceId);
			saveChangeOf();
		}
	}
	
	/**
	 * Writes one ChangeOf per checked standard item, using the label text as tipo, flag 0 and the
	 * item's Custom values. Custom rows are written with flag 1 only when visible with non-empty
	 * text. The activity finishes only after all rows are written.
	 */
	private void saveChangeOf(){
		if (cbAceite.isChecked()){
			ChangeOf c = null;
			// The tipo is the oil label text, a space and tipoAceite, so label L with type T gives
			// "L T". The radio button chosen decides which Custom supplies the interval. If no
			// radio button is checked nothing is written for oil.
			if (a_longlife.isChecked()){
				c = new ChangeOf(maintenanceId, cbTextAceite.getText().toString() + " " + tipoAceite, 0, aceite_longlife_custom.getDistance(), aceite_longlife_custom.getYears(), aceite_longlife_custom.getMonths());
			}else if (a_sintetico.isChecked()){
				c = new ChangeOf(maintenanceId, cbTextAceite.getText().toString() + " " + tipoAceite, 0, aceite_sintetico_custom.getDistance(), aceite_sintetico_custom.getYears(), aceite_sintetico_custom.getMonths());
			}else if (a_semisin.isChecked()){
				c = new ChangeOf(maintenanceId, cbTextAceite.getText().toString() + " " + tipoAceite, 0, aceite_semisin_custom.getDistance(), aceite_semisin_custom.getYears(), aceite_semisin_custom.getMonths());
			}else if (a_mineral.isChecked()){
				c = new ChangeOf(maintenanceId, cbTextAceite.getText().toString() + " " + tipoAceite, 0, aceite_mineral_custom.getDistance(), aceite_mineral_custom.getYears(), aceite_mineral_custom.getMonths());
			}
			if (c != null){
				controller.addChangeOf(c);
			}
		}
		
		if (cbCorreaAuxiliar.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextCorreaAuxiliar.getText().toString(), 0, correa_auxiliar_custom.getDistance(), correa_auxiliar_custom.getYears(), correa_auxiliar_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbCorreaDistribucion.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextCorreaDistribucion.getText().toString(), 0, correa_distribucion_custom.getDistance(), correa_distribucion_custom.getYears(), correa_distribucion_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbFiltroAceite.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextFiltroAceite.getText().toString(), 0, filtro_aceite_custom.getDistance(), filtro_aceite_custom.getYears(), filtro_aceite_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbFiltroAire.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextFiltroAire.getText().toString(), 0, filtro_aire_custom.getDistance(), filtro_aire_custom.getYears(), filtro_aire_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbFiltroCombustible.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextFiltroCombustible.getText().toString(), 0, filtro_combustible_custom.getDistance(), filtro_combustible_custom.getYears(), filtro_combustible_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbFiltroHabitaculo.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextFiltroHabitaculo.getText().toString(), 0, filtro_habitaculo_custom.getDistance(), filtro_habitaculo_custom.getYears(), filtro_habitaculo_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbLiquidoAnti.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextLiquidoAnti.getText().toString(), 0, liquido_anti_custom.getDistance(), liquido_anti_custom.getYears(), liquido_anti_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbLiquidoFrenos.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextLiquidoFrenos.getText().toString(), 0, liquido_frenos_custom.getDistance(), liquido_frenos_custom.getYears(), liquido_frenos_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbPastillas.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextPastillas.getText().toString(), 0, pastillas_custom.getDistance(), pastillas_custom.getYears(), pastillas_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbBujias.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextBujias.getText().toString(), 0, bujias_custom.getDistance(), bujias_custom.getYears(), bujias_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbNeumaticos.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextNeumaticos.getText().toString(), 0, neumaticos_custom.getDistance(), neumaticos_custom.getYears(), neumaticos_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (cbBateria.isChecked()){
			ChangeOf c = new ChangeOf(maintenanceId, cbTextBateria.getText().toString(), 0, bateria_custom.getDistance(), bateria_custom.getYears(), bateria_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		// A custom row counts only if it is visible and its text is not empty. A cancelled row or
		// a blank one is skipped.
		if (customMaintenance1.getVisibility() == View.VISIBLE && !textCustomMaintenance1.getText().toString().isEmpty()){
			ChangeOf c = new ChangeOf(maintenanceId, textCustomMaintenance1.getText().toString(), 1, customMaintenance1_custom.getDistance(), customMaintenance1_custom.getYears(), customMaintenance1_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (customMaintenance2.getVisibility() == View.VISIBLE && !textCustomMaintenance2.getText().toString().isEmpty()){
			ChangeOf c = new ChangeOf(maintenanceId, textCustomMaintenance2.getText().toString(), 1, customMaintenance2_custom.getDistance(), customMaintenance2_custom.getYears(), customMaintenance2_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (customMaintenance3.getVisibility() == View.VISIBLE && !textCustomMaintenance3.getText().toString().isEmpty()){
			ChangeOf c = new ChangeOf(maintenanceId, textCustomMaintenance3.getText().toString(), 1, customMaintenance3_custom.getDistance(), customMaintenance3_custom.getYears(), customMaintenance3_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (customMaintenance4.getVisibility() == View.VISIBLE && !textCustomMaintenance4.getText().toString().isEmpty()){
			ChangeOf c = new ChangeOf(maintenanceId, textCustomMaintenance4.getText().toString(), 1, customMaintenance4_custom.getDistance(), customMaintenance4_custom.getYears(), customMaintenance4_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		if (customMaintenance5.getVisibility() == View.VISIBLE && !textCustomMaintenance5.getText().toString().isEmpty()){
			ChangeOf c = new ChangeOf(maintenanceId, textCustomMaintenance5.getText().toString(), 1, customMaintenance5_custom.getDistance(), customMaintenance5_custom.getYears(), customMaintenance5_custom.getMonths());
			controller.addChangeOf(c);
		}
		
		// Finishing here ends every successful save, whether it inserted or updated.
		finish();
	}
	
	/**
	 * Gives the two section titles the bold Noto typeface. It runs in both modes.
	 */
	public void prepareGeneralWidgets() {
		// Title
		Typeface typeFace = ToolsTypeFace.getNotoBold(this);

		TextView maintenanceTitle = (TextView) findViewById(R.id.maintenanceTitle);
		maintenanceTitle.setTypeface(typeFace);
		
		TextView cambio = (TextView) findViewById(R.id.cambioGeneral);
		cambio.setTypeface(typeFace);
		
	}
	
	/**
	 * Replaces the action bar content with the custom done/cancel view, and only the done button
	 * is wired, to save(). With mask HOME|TITLE|CUSTOM and options CUSTOM, the custom view is
	 * turned on while the home and title elements are turned off.
	 */
	private void prepareEditActionBar() {
		LayoutInflater inflater = (LayoutInflater) getSupportActionBar()
				.getThemedContext().getSystemService(
						LAYOUT_INFLATER_SERVICE);
		View customActionBarView = inflater.inflate(
				R.layout.actionbar_custom_view_done_cancel, null);
		customActionBarView.findViewById(R.id.actionbar_done)
				.setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								save();
							}
						});
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(customActionBarView,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Opens a dialog prefilled with the Custom's current distance, years and months. On the
	 * positive button each non-empty field is parsed into the same Custom object, an unparsable
	 * field becomes 0 and an empty field leaves the old value. Cancelling changes nothing, and
	 * saveChangeOf later reads whatever the object holds.
	 */
	void showCustomizeDialog(final Custom custom, String message) {
		View child = getLayoutInflater().inflate(R.layout.maintenance_customize_dialog, null);
		final EditText distance = (EditText) child.findViewById(R.id.custom_km_edit);
		distance.setText(String.valueOf(custom.getDistance()));
		final EditText years = (EditText) child.findViewById(R.id.custom_years_edit);
		years.setText(String.valueOf(custom.getYears()));
		final EditText months = (EditText) child.findViewById(R.id.custom_months_edit);
		months.setText(String.valueOf(custom.getMonths()));
		
		// The message is appended to the text already in customCaution instead of replacing it.
		if (message != null){
			TextView customCaution = (TextView) child.findViewById(R.id.customCaution);
			customCaution.append(message);
		}
		
		MaterialDialog dialog = new MaterialDialog.Builder(this)
        .title(getString(R.string.customMaintenanceTitle))
        .customView(child, true)
        .positiveText(getString(R.string.aceptar))
        .negativeText(getString(R.string.cancel))
        .typeface(ToolsTypeFace.getNotoBold(this), ToolsTypeFace.getNotoRegular(this))
        .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                
                if (!distance.getText().toString().equals("")){
    				try {
    					// "abc" in distance sets it to 0, while "" keeps the previous distance.
    					// Months and years below follow the same rule.
    					custom.setDistance(Integer.parseInt(distance.getText().toString()));
    				} catch (NumberFormatException nfe) {
    					custom.setDistance(0);
    				}	
    			}
                
                if (!months.getText().toString().equals("")){
    				try {
    					custom.setMonths(Integer.parseInt(months.getText().toString()));
    				} catch (NumberFormatException nfe) {
    					custom.setMonths(0);
    				}	
    			}
                
                if (!years.getText().toString().equals("")){
    				try {
    					custom.setYears(Integer.parseInt(years.getText().toString()));
    				} catch (NumberFormatException nfe) {
    					custom.setYears(0);
    				}	
    			}
            }
        })
        .build();
        dialog.show();
	}
	
	/**
	 * Creates every Custom with the no-argument constructor, so all values start at 0 until
	 * defaultCustomValues runs.
	 */
	public void initializeCustomValues(){
		customMaintenance1_custom = new Custom();
	    customMaintenance2_custom = new Custom();
	    customMaintenance3_custom = new Custom();
	    customMaintenance4_custom = new Custom();
	    customMaintenance5_custom = new Custom();
	    aceite_longlife_custom = new Custom();
	    aceite_mineral_custom = new Custom();
	    aceite_semisin_custom = new Custom();
	    aceite_sintetico_custom = new Custom();
	    bateria_custom = new Custom();
	    neumaticos_custom = new Custom();
	    bujias_custom = new Custom();
	    correa_auxiliar_custom = new Custom();
	    correa_distribucion_custom = new Custom();
	    liquido_anti_custom = new Custom();
	    liquido_frenos_custom = new Custom();
	    filtro_aire_custom = new Custom();
	    filtro_aceite_custom = new Custom();
	    filtro_combustible_custom = new Custom();
	    filtro_habitaculo_custom = new Custom();
	    pastillas_custom = new Custom();
	}
	
	/**
	 * Sets default intervals. Fuel filter, both belts and bujias depend on carFuel, and a fuel
	 * matching neither string gets the same values as diesel. The other items use fixed values,
	 * with bateria and neumaticos given distance 0 and only a years value.
	 */
	public void defaultCustomValues(){
		// carFuel is never null here because onCreate replaces a missing fuel with "", which
		// matches neither string and ends in the last branch.
		if(carFuel.equalsIgnoreCase(diesel)){
			filtro_combustible_custom.setDistance(40000);
			filtro_combustible_custom.setYears(2);
			filtro_combustible_custom.setMonths(0);
			correa_distribucion_custom.setDistance(120000);
			correa_distribucion_custom.setYears(5);
			correa_distribucion_custom.setMonths(0);
			correa_auxiliar_custom.setDistance(120000);
			correa_auxiliar_custom.setYears(0);
			correa_auxiliar_custom.setMonths(0);
			bujias_custom.setDistance(40000);
			bujias_custom.setYears(0);
			bujias_custom.setMonths(0);
		}else if (carFuel.equalsIgnoreCase(gasolina)){
			filtro_combustible_custom.setDistance(60000);
			filtro_combustible_custom.setYears(3);
			filtro_combustible_custom.setMonths(0);
			correa_distribucion_custom.setDistance(90000);
			correa_distribucion_custom.setYears(5);
			correa_distribucion_custom.setMonths(0);
			correa_auxiliar_custom.setDistance(90000);
			correa_auxiliar_custom.setYears(0);
			correa_auxiliar_custom.setMonths(0);
			bujias_custom.setDistance(40000);
			bujias_custom.setYears(0);
			bujias_custom.setMonths(0);
		}else{
			filtro_combustible_custom.setDistance(40000);
			filtro_combustible_custom.setYears(2);
			filtro_combustible_custom.setMonths(0);
			correa_distribucion_custom.setDistance(120000);
			correa_distribucion_custom.setYears(5);
			correa_distribucion_custom.setMonths(0);
			correa_auxiliar_custom.setDistance(120000);
			correa_auxiliar_custom.setYears(0);
			correa_auxiliar_custom.setMonths(0);
			bujias_custom.setDistance(40000);
			bujias_custom.setYears(0);
			bujias_custom.setMonths(0);
		}
		// These defaults apply whatever the fuel is. setEditTextWidgets may later replace them
		// with stored values.
		aceite_longlife_custom.setDistance(30000);
		aceite_longlife_custom.setYears(2);
		aceite_longlife_custom.setMonths(0);
		aceite_sintetico_custom.setDistance(15000);
		aceite_sintetico_custom.setYears(1);
		aceite_sintetico_custom.setMonths(0);
		aceite_semisin_custom.setDistance(15000);
		aceite_semisin_custom.setYears(1);
		aceite_semisin_custom.setMonths(0);
		aceite_mineral_custom.setDistance(10000);
		aceite_mineral_custom.setYears(1);
		aceite_mineral_custom.setMonths(0);
		filtro_aceite_custom.setDistance(15000);
		filtro_aceite_custom.setYears(1);
		filtro_aceite_custom.setMonths(0);
		filtro_habitaculo_custom.setDistance(30000);
		filtro_habitaculo_custom.setYears(2);
		filtro_habitaculo_custom.setMonths(0);
		filtro_aire_custom.setDistance(30000);
		filtro_aire_custom.setYears(2);
		filtro_aire_custom.setMonths(0);
	    liquido_anti_custom.setDistance(60000);
	    liquido_anti_custom.setYears(2);
	    liquido_anti_custom.setMonths(0);
	    liquido_frenos_custom.setDistance(30000);
	    liquido_frenos_custom.setYears(2);
	    liquido_frenos_custom.setMonths(0);
	    bateria_custom.setDistance(0);
	    bateria_custom.setYears(5);
	    bateria_custom.setMonths(0);
	    neumaticos_custom.setDistance(0);
	    neumaticos_custom.setYears(4);
	    neumaticos_custom.setMonths(0);
	    pastillas_custom.setDistance(30000);
	    pastillas_custom.setMonths(0);
	    pastillas_custom.setYears(0);
	    // Every custom row starts with distance 10000, 0 years and 0 months.
	    customMaintenance1_custom.setDistance(10000);
	    customMaintenance1_custom.setYears(0);
	    customMaintenance1_custom.setMonths(0);
	    customMaintenance2_custom.setDistance(10000);
	    customMaintenance2_custom.setYears(0);
	    customMaintenance2_custom.setMonths(0);
	    customMaintenance3_custom.setDistance(10000);
	    customMaintenance3_custom.setYears(0);
	    customMaintenance3_custom.setMonths(0);
	    customMaintenance4_custom.setDistance(10000);
	    customMaintenance4_custom.setYears(0);
	    customMaintenance4_custom.setMonths(0);
	    customMaintenance5_custom.setDistance(10000);
	    customMaintenance5_custom.setYears(0);
	    customMaintenance5_custom.setMonths(0);
	}
	
	/**
	 * -1 in a stored field means "no stored value", and the default already in the Custom is kept.
	 * Stored distance 20000 with years and months at -1 gives distance 20000 plus the default
	 * years and months.
	 */
	public void userCustomValues(Custom userCustom, ChangeOf changeOf){
		if (changeOf.getCustomDistance() != -1){
			userCustom.setDistance(changeOf.getCustomDistance());
		}
		if (changeOf.getCustomYears() != -1){
			userCustom.setYears(changeOf.getCustomYears());
		}
		if (changeOf.getCustomMonths() != -1){
			userCustom.setMonths(changeOf.getCustomMonths());
		}
	}
	
	/**
	 * A mutable holder for one item's interval. The no-argument constructor leaves distance, years
	 * and months at 0, and the setters are called by defaultCustomValues, userCustomValues and the
	 * dialog.
	 */
	private class Custom {
		int distance;
		int years;
		int months;

		public Custom(int d, int y, int m) {
			this.distance = d;
			this.years = y;
			this.months = m;
		}

		public Custom() {
		}

		public int getDistance() {
			return distance;
		}

		public int getYears() {
			return years;
		}

		public int getMonths() {
			return months;
		}
		public void setDistance(int distance) {
			this.distance = distance;
		}
		public void setYears(int years) {
			this.years = years;
		}
		public void setMonths(int months) {
			this.months = months;
		}
	}
	
	/**
	 * The view is found by the resource id. The ImageView argument is overwritten, so only
	 * resource decides which icon changes. Its drawable is passed to Tools.colorizeMutatedDrawable
	 * with complementarySecondaryColor and the view is then made visible.
	 */
	private void setMaintenanceImage(ImageView image, int resource){
	    image = (ImageView) findViewById(resource);
	    Tools.colorizeMutatedDrawable(image.getDrawable(), this.getResources().getColor(R.color.complementarySecondaryColor));
	    image.setVisibility(ImageView.VISIBLE);
	}
}
