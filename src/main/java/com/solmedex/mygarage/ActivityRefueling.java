/*
 * Shows one refueling record of a vehicle, either read-only or as an editable form, and picks the
 * layout in onCreate from the "edit" intent extra. The extras give the mode flags and the vehicle
 * and record ids, and Controller loads the record before any view is filled. In edit mode the
 * custom action bar's done button calls saveData. saveData builds a Refueling from the text fields
 * through prepareToSave, then either inserts it or updates the loaded record, and finishes the
 * screen. While editing, focus listeners attach text watchers that derive the missing one of
 * total, quantity and cost per unit from the other two, and remove them again when focus leaves.
 */
package com.solmedex.mygarage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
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
import modelo.Refueling;
import modelo.Vehicle;

import tools.CurrencyTools;
import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

public class ActivityRefueling extends BaseActivity  {

    /**
     * The six EditText fields are assigned only in prepareWidgetsEditText, so they stay null in
     * view mode; any code that reads them must run only when edit is true.
     */
    private EditText Efecha;
    private EditText Ecantidad;
    private EditText Eimporte;
    private EditText Ekm;
    private EditText Elugar;
    private EditText EcostPerLiter;
    /**
     * Stays null if building the Controller throws ExceptionCanNotCreateBBDD, and refueling is
     * then never assigned either.
     */
    private Controller controller = null;
    Refueling refueling;
    RelativeLayout layoutPublicidadHueco;
    /**
     * True until the date field first gains focus; the focus listener uses it to skip opening the
     * date picker on that first focus gain only.
     */
    boolean primera = true;

    /**
     * edit selects the editable layout; datas means the form is filled from an existing record and
     * saving updates it instead of inserting a new one.
     */
    private boolean edit;
    /**
     * carId and refuelingId come from the extras, with -1 when a key is missing; when there are no
     * extras at all, they keep the Java default of 0.
     */
    private int carId;
    private int refuelingId;
    private boolean datas;

    /**
     * Holds the stored date parsed to a Calendar in view mode; setCurrentDate uses its own local
     * Calendar and does not touch this field.
     */
    Calendar c;
    /**
     * The watcher currently attached to the cost-per-unit, total or quantity field, or null when
     * none is attached, so that a focus loss knows whether there is one to remove.
     */
    TextWatcher costLiterWatcher;
    TextWatcher importeWatcher;
    TextWatcher cantidadWatcher;

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The actionBarButton item in this menu opens the edit screen through
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_refueling, menu);


        MenuItem m = menu.findItem(R.id.actionBarButton);
        m.setVisible(!edit);  //si ya estamos editando, no mostrar opción de editar

        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.refueling_textview;
    }

    @Override
    protected String getActionBarTitle() {

        // Reads carId straight from the extras instead of relying on the field. The title is
        // getMarca and getModelo joined by a single space.
        carId = getIntent().getExtras().getInt("carId");

        Vehicle vehicle = getVehicle(carId);

        String title = vehicle.getMarca() + " " + vehicle.getModelo();

        return title;
    }

    /**
     * Ignores the title it is given and always shows getActionBarTitle, so the setTitle("") call
     * in onCreate ends up showing the vehicle's name. It does nothing when there is no support
     * action bar.
     */
    @Override
    public void setTitle(CharSequence title) {

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getActionBarTitle());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because edit, datas and refuelingId decide both the record lookup and
        // which layout is loaded below.
        getIntentBasicDataFromFragmentActivityVehiculo();


        try {
            controller = new Controller(this);
            // The record is looked up even when a new entry is being created, but its values are
            // only read in view mode or when datas is true.
            refueling = controller.getRefueling(refuelingId);


        } catch (ExceptionCanNotCreateBBDD exceptionCanNotCreateBBDD) {
            exceptionCanNotCreateBBDD.printStackTrace();
        }

        //comprobamos si vamos a editar o solo a ver y cargamos la vista correspondiente según ello
        if (edit) {

            setContentView(R.layout.refueling_editview);

            loadToolbar();  //esto hay que hacerlo antes de preparar la actionBar edit
            prepareEditActionBar();  //la inicializo aquí ya que necesito tener cargada la vista edit_
            // The EditText fields must be bound here, before the listeners and value setters
            // below, since all of them read those fields.
            prepareWidgetsEditText();
            addFechaListener();  //activar el DatePicker solo si estamos editando. Si no habría problemas con la detección pulsación fecha cuando estamos en modo vista
            AutoListeners();

            if (!datas) {  //poner datas por defecto
                setCurrentDate();
            } else {  //poner datas posibles en los controles
                // No recalculation happens while the stored values are copied in, because the
                // AutoListeners watchers are attached only when a field gains focus.
                setEditTextWidgets();
            }

        } else {
            setInformacionPantalla();
        }

        // Runs in both modes, so both layouts must contain the datosRefueling view.
        prepareGeneralWidgets();

        setTitle("");  //hay q hacerlo después de enlazarlo con el layout y con el act_vehiculo.xml

        // The ad container is looked up only when adverts are enabled.
        if (MyGarageApp.isShowAdverts()) {
            layoutPublicidadHueco = (RelativeLayout) findViewById(R.id.layoutAdver);
            Tools.createAd(layoutPublicidadHueco, this, "adView_activity_repostaje");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case  R.id.actionBarButton:

                // Reopens this activity with edit and datas set to true and the same ids, so the
                // new screen loads the existing record into editable fields and its save becomes
                // an update.
                Intent intent = new Intent(ActivityRefueling.this, ActivityRefueling.class);
                intent.putExtra("datas", true);
                intent.putExtra("edit", true);
                intent.putExtra("carId", carId);
                intent.putExtra("refuelingId", refuelingId);
                startActivity(intent);

                finish();  //la añado para no encadenar pantallas

                break;

            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }


    /**
     * Only copies the four extras into fields; it does not validate them, and a missing key falls
     * back to false or -1.
     */
    public void getIntentBasicDataFromFragmentActivityVehiculo() {

        if (getIntent().getExtras() != null) {  //estamos recogiendo el intent de FragmentActivityVehiculo
            edit = getIntent().getExtras().getBoolean("edit", false);
            carId = getIntent().getExtras().getInt("carId", -1);
            datas = getIntent().getExtras().getBoolean("datas", false);
            refuelingId = getIntent().getExtras().getInt("refuelingId", -1);
        }
    }



    /**
     * Fills the read-only layout from refueling. Values use the default typeface and the labels
     * use the bold one. Numbers are printed with String.valueOf plus a unit, so a total of 45.5
     * shows as "45.5" followed by the currency symbol.
     */
    public void setInformacionPantalla() {

        Typeface tf = Tools.getDefaultAppTypeFace(this);

        TextView tfecha = (TextView) findViewById(R.id.viewfechaRefueling);
        // The date is stored as a string; it is parsed into a Calendar and then formatted again by
        // ToolsDate for display.
        c = ToolsDate.string2date(refueling.getDate());
        tfecha.setText(ToolsDate.Calendar2String(c, this));
        tfecha.setTypeface(tf);

        TextView tkm = (TextView) findViewById(R.id.viewKmCocheRefueling);
        tkm.setText(String.valueOf(refueling.getKm()));
        tkm.setTypeface(tf);

        TextView timporte = (TextView) findViewById(R.id.viewimporteRefueling);
        timporte.setText(String.valueOf(refueling.getTotal()) + " " +
                CurrencyTools.loadCurrency(this).getSymbol());
        timporte.setTypeface(tf);

        TextView tcantidad = (TextView) findViewById(R.id.viewcantidadRefueling);
        tcantidad.setText(String.valueOf(refueling.getLiters())+ " " +
                Tools.loadFuel(this));
        tcantidad.setTypeface(tf);

        TextView tCostPerLiter = (TextView) findViewById(R.id.viewcostPerLiterRefueling);
        tCostPerLiter.setText(String.valueOf(refueling.getPrice())+ " " +
                CurrencyTools.loadCurrency(this).getSymbol() + "/" +
                Tools.loadFuelSingular(this));
        tCostPerLiter.setTypeface(tf);

        TextView tlugar = (TextView) findViewById(R.id.viewlugarRefueling);
        // An empty place is shown as "-" so that the row is not left blank.
        if (refueling.getPlace().equals("")) {
            tlugar.setText("-");
        } else {
            tlugar.setText(refueling.getPlace());
        }
        tlugar.setTypeface(tf);

        // tf is switched to the bold typeface here; every view after this point is a label, not a
        // value.
        tf = ToolsTypeFace.getNotoBold(this);

        TextView fechaRefueling = (TextView) findViewById(R.id.fechaRefueling);
        fechaRefueling.setTypeface(tf);

        TextView kmCocheRefueling = (TextView) findViewById(R.id.kmCocheRefueling);
        kmCocheRefueling.setTypeface(tf);
        kmCocheRefueling.setText(Tools.loadDistance(this) + " " + getString(R.string.del_coche));

        TextView importeRefueling = (TextView) findViewById(R.id.importeRefueling);
        importeRefueling.setTypeface(tf);

        TextView cantidadRefueling = (TextView) findViewById(R.id.cantidadRefueling);
        cantidadRefueling.setTypeface(tf);

        TextView costPerLiterRefueling = (TextView) findViewById(R.id.costPerLiterRefueling);
        // The label is built at runtime so that it names the fuel unit chosen in the settings, as
        // in the cost string followed by " / " and the singular unit.
        costPerLiterRefueling.setText(getString(R.string.cost) + " / " +
                Tools.loadFuelSingular(this));
        costPerLiterRefueling.setTypeface(tf);

        TextView lugarRefueling = (TextView) findViewById(R.id.lugarRefueling);
        lugarRefueling.setTypeface(tf);

    }


    /**
     * Binds the six edit fields and sets hints that carry the current units. For example, the
     * quantity hint is the refuelingCuantity string followed by the fuel unit in parentheses.
     */
    public void prepareWidgetsEditText() {

        Typeface tf = Tools.getDefaultAppTypeFace(this);

        Efecha = (EditText) findViewById(R.id.editfechaRefueling);
        Efecha.setTypeface(tf);

        Ecantidad = (EditText) findViewById(R.id.editCantidadRefueling);
        Ecantidad.setHint(getString(R.string.refuelingCuantity) + " (" +
                Tools.loadFuel(this) + ")");
        Ecantidad.setTypeface(tf);

        Eimporte = (EditText) findViewById(R.id.editimporteRefueling);
        Eimporte.setHint(getString(R.string.refuelingCost) + " (" +
                CurrencyTools.loadCurrency(this).getSymbol() + ")");
        Eimporte.setTypeface(tf);

        EcostPerLiter = (EditText) findViewById(R.id.editCostPerLiterRefueling);
        EcostPerLiter.setHint(getString(R.string.cost) + " / " +
                Tools.loadFuelSingular(this));
        EcostPerLiter.setTypeface(tf);

        Elugar = (EditText) findViewById(R.id.editlugarRefueling);
        Elugar.setTypeface(tf);

        Ekm = (EditText) findViewById(R.id.editKmCocheRefueling);
        Ekm.setTypeface(tf);
        Ekm.setHint(Tools.loadDistance(this) + " " + getString(R.string.del_coche));
    }


    /**
     * Writes today's date as day/month/year with no zero padding. Calendar.MONTH is zero-based, so
     * month index 2 is written as 3.
     */
    private void setCurrentDate()
    {
        Calendar c = Calendar.getInstance();
        int myear =c.get(Calendar.YEAR);
        int month =c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        Efecha.setText(new StringBuilder()
                .append(day).append("/")
                .append(month + 1).append("/")
                .append(myear));
    }


    /**
     * Opens a date picker both on a click and on a focus gain. Each picker's onDateSet writes the
     * same day/month/year format as setCurrentDate, adding 1 to the zero-based month.
     */
    private void addFechaListener()
    {

        // A tap on a field that already has focus fires only this click listener, because its
        // focus does not change; the focus listener below covers the field gaining focus.
        this.Efecha.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DatePickerFragment newFragment = new DatePickerFragment()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day)
                    {
                        Efecha.setText(new StringBuilder()
                                .append(day).append("/")
                                .append(month + 1).append("/")
                                .append(year));
                    }
                };

                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        this.Efecha.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {

                    // Only the very first focus gain is skipped by flipping primera; every later
                    // one opens a picker.
                    if (!primera) {  //evitar que se cargue el Dialog de seleccion de fecha cuando se edita un refueling

                        DatePickerFragment newFragment = new DatePickerFragment()
                        {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day)
                            {
                                Efecha.setText(new StringBuilder()
                                        .append(day).append("/")
                                        .append(month + 1).append("/")
                                        .append(year));
                            }
                        };

                        newFragment.show(getSupportFragmentManager(), "datePicker");

                    } else {
                        primera = false;
                    }
                }
            }
        });
    }


    /**
     * Copies the stored record into the form. The date string is copied as stored, without the
     * parsing used in view mode, and numbers go through String.valueOf, so a zero quantity appears
     * as "0.0".
     */
    public void setEditTextWidgets() {

        Efecha.setText(refueling.getDate());
        Ekm.setText(String.valueOf(refueling.getKm()));
        Elugar.setText(refueling.getPlace());
        Eimporte.setText(String.valueOf(refueling.getTotal()));
        Ecantidad.setText(String.valueOf(refueling.getLiters()));
        EcostPerLiter.setText(String.valueOf(refueling.getPrice()));
    }


    private void saveData() {

        // The date field is not part of the emptiness check, so an entry with only a date still
        // counts as empty and asks for confirmation.
        if (!datas) {  //Si no estamos actualizando un registro ya existente de la tabla refueling es porque estamos insertando uno nuevo

            if (Eimporte.getText().toString().equals("") &&
                    Ekm.getText().toString().equals("") &&
                    Elugar.getText().toString().equals("") &&
                    Ecantidad.getText().toString().equals("") &&
                    EcostPerLiter.getText().toString().equals("")) {

                /////Mostrar un mensaje al usuario de seguridad antes de guardar una entrada vacía/////
                new MaterialDialog.Builder(this)
                        .title(getString(R.string.atencion))
                        .content(getString(R.string.msgRefueling))
                        .positiveText(getString(R.string.si))
                        .negativeText("No")
                        .typeface(ToolsTypeFace.getNotoBold(this), ToolsTypeFace.getNotoRegular(this))
                        .callback(new MaterialDialog.ButtonCallback() {
                                      // Only the positive button saves and closes the screen; the
                                      // negative button just closes the dialog and leaves the form
                                      // open for more input.
                                      @Override
                                      public void onPositive(MaterialDialog dialog) {

                                          //El usuario ha gurdado conscientemente un repostaje vacío
                                          controller.addRefueling(prepareToSave());
                                          finish();
                                      }
                                  }
                        ).show();

            } else {

                //El usuario ha insertado datos pertenecientes al repostaje
                controller.addRefueling(prepareToSave());
                finish();
            }

        } else {
            Refueling update = prepareToSave();
            // prepareToSave never sets an id, so the original record's id is copied across to make
            // the update target the same row.
            update.setIdRefueling(refueling.getIdRefueling());
            controller.updateRefueling(update);
            finish();
        }
    }


    /**
     * Builds a new Refueling from the form. Any numeric field that is empty or fails to parse is
     * saved as 0 instead of stopping the save. km is parsed as an int, so "1200.5" becomes 0,
     * while the date and place are stored as typed.
     */
    public Refueling prepareToSave() {

        // Every character except digits and dots is removed from the total first, so "45.50 €"
        // becomes "45.50" and parses to 45.5. Quantity and cost per unit are parsed without this
        // filtering.
        String importe = Eimporte.getText().toString().replaceAll("[^\\d.]", "");

        int km = 0;
        try {
            km = Integer.parseInt(Ekm.getText().toString());
        } catch (NumberFormatException e) {

        }

        float importe2 = 0.0f;
        try {
            importe2 = Float.parseFloat(importe);
        } catch (NumberFormatException e) {

        }

        float cantidad = 0.0f;
        try {
            cantidad = Float.parseFloat(Ecantidad.getText().toString());
        } catch (NumberFormatException e) {

        }

        float costPerLiter = 0.0f;
        try {
            costPerLiter = Float.parseFloat(EcostPerLiter.getText().toString());
        } catch (NumberFormatException e) {

        }

        // No id is set here; saveData adds it for updates, and for inserts the Controller gets the
        // object without one.
        Refueling r = new Refueling();
        r.setIdVehicle(carId);
        r.setDate(Efecha.getText().toString());
        r.setKm(km);
        r.setLiters(cantidad);
        r.setTotal(importe2);
        r.setPrice(costPerLiter);
        r.setPlace(Elugar.getText().toString());

        return r;
    }


    /**
     * Gives the section heading the bold typeface; it is called in both modes.
     */
    public void prepareGeneralWidgets() {
        Typeface typeFace = ToolsTypeFace.getNotoBold(this);

        TextView refuelingTitle = (TextView) findViewById(R.id.datosRefueling);
        refuelingTitle.setTypeface(typeFace);
    }


    private void prepareEditActionBar() {

        // Inflates with the action bar's themed context so that the custom view follows the action
        // bar theme. The root is null because the layout params are passed to setCustomView below
        // instead.
        LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View customActionBarView = inflater.inflate(
                R.layout.actionbar_custom_view_done_cancel, null);
        // Only the done button gets a listener here, and saving and finishing are both handled by
        // saveData.
        customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveData();
                    }
                });

        final ActionBar actionBar = getSupportActionBar();

        // Show the custom action bar view and hide the normal Home icon and title.
        actionBar.setDisplayOptions(
                ActionBar.DISPLAY_SHOW_CUSTOM,
                ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setCustomView(customActionBarView,
                new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT));

    }


    /**
     * The flags pick which field is derived from cost per unit. importe computes total as cost
     * times quantity, for example 1.5 × 40 = 60. cantidad computes quantity as total divided by
     * cost, and is skipped when the cost is 0. Empty text is ignored, and a value that fails to
     * parse, such as a lone ".", is only logged and leaves the other fields unchanged.
     */
    private TextWatcher costLiterTextWatcher(final boolean importe, final boolean cantidad)
    {
        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                {
                    try {
                        Float costLiter = Float.parseFloat(s.toString());
                        Float cantidad1;
                        float val_importe;
                        String string_importe;

                        if (importe) {
                            cantidad1 = Float.parseFloat(Ecantidad.getText().toString());
                            val_importe = costLiter * cantidad1;
                            string_importe = Tools.Float2String(val_importe);
                            Eimporte.setText(string_importe);
                        }
                        if (cantidad) {
                            Float importe1 =  Float.parseFloat(Eimporte.getText().toString());
                            if (costLiter != 0) {
                                float val_cantidad = importe1 / costLiter;
                                String string_cantidad = Tools.Float2String(val_cantidad);
                                Ecantidad.setText(string_cantidad);
                            }
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        return textWatcher;
    }


    /**
     * The flags pick which field is derived from the total. costLiter computes cost per unit as
     * total divided by quantity, for example 60 / 40 = 1.5, and is skipped when the quantity is 0.
     * cantidad computes quantity as total divided by cost per unit, and is skipped when that cost
     * is 0.
     */
    private TextWatcher importeTextWatcher(final boolean costLiter, final boolean cantidad) {

        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                {
                    try {
                        Float importe = Float.parseFloat(s.toString());
                        Float cantidad1;
                        float val_costPerLiter;
                        String string_costPerLiter;

                        if (costLiter) {

                            cantidad1 = Float.parseFloat(Ecantidad.getText().toString());
                            if (cantidad1 != 0) {
                                val_costPerLiter = importe / cantidad1;
                                string_costPerLiter = Tools.Float2String(val_costPerLiter);
                                EcostPerLiter.setText(string_costPerLiter);
                            }
                        }
                        if (cantidad) {
                            Float costLiter1 =  Float.parseFloat(EcostPerLiter.getText().toString());
                            if (costLiter1 != 0) {
                                float val_cantidad = importe / costLiter1;
                                String string_cantidad = Tools.Float2String(val_cantidad);
                                Ecantidad.setText(string_cantidad);
                            }
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        return textWatcher;
    }


    /**
     * The flags pick which field is derived from the quantity. costLiter divides the total by the
     * quantity, skipped when the quantity is 0. importe multiplies the quantity by the cost per
     * unit, which needs no zero check.
     */
    private TextWatcher cantidadTextWatcher(final boolean costLiter, final boolean importe) {

        TextWatcher textWatcher = new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                if (s.length() > 0)
                {
                    try {
                        Float cantidad = Float.parseFloat(s.toString());
                        float importe1;
                        float val_costPerLiter;
                        String string_costPerLiter;
                        float costLiter1;
                        float val_importe;
                        String string_importe;

                        if (costLiter) {

                            importe1 = Float.parseFloat(Eimporte.getText().toString());
                            if (cantidad != 0) {
                                val_costPerLiter = importe1 / cantidad;
                                string_costPerLiter = Tools.Float2String(val_costPerLiter);
                                EcostPerLiter.setText(string_costPerLiter);
                            }
                        }
                        if (importe) {
                            costLiter1 =  Float.parseFloat(EcostPerLiter.getText().toString());
                            val_importe = cantidad * costLiter1;
                            string_importe = Tools.Float2String(val_importe);
                            Eimporte.setText(string_importe);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        return textWatcher;
    }


    /**
     * When one of the three fields gains focus, a watcher is attached only if exactly one of the
     * other two is empty, and that watcher fills the empty one. When both or neither are filled,
     * nothing is attached and typing changes no other field. Removing the watcher on focus loss
     * means a derived setText on another field never fires that field's own watcher, which avoids
     * feedback loops. Because the flags are fixed at focus time, the derived field keeps updating
     * on every keystroke until focus leaves.
     */
    private void AutoListeners()
    {
        EcostPerLiter.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {

                    // Quantity empty and total given: typing a cost per unit derives the quantity.
                    if (Ecantidad.getText().toString().isEmpty() && !Eimporte.getText().toString().isEmpty()) {
                        costLiterWatcher = costLiterTextWatcher(false, true);
                        EcostPerLiter.addTextChangedListener(costLiterWatcher);
                    }

                    // Quantity given and total empty: typing a cost per unit derives the total.
                    if (!Ecantidad.getText().toString().isEmpty() && Eimporte.getText().toString().isEmpty()) {
                        costLiterWatcher = costLiterTextWatcher(true, false);
                        EcostPerLiter.addTextChangedListener(costLiterWatcher);
                    }

                } else if (costLiterWatcher != null) {
                    // Reset to null so that a later focus loss with no watcher attached does
                    // nothing.
                    EcostPerLiter.removeTextChangedListener(costLiterWatcher);
                    costLiterWatcher = null;
                }
            }
        });

        Eimporte.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {

                    // Quantity empty and cost per unit given: typing a total derives the quantity.
                    if (Ecantidad.getText().toString().isEmpty() && !EcostPerLiter.getText().toString().isEmpty()) {

                        importeWatcher = importeTextWatcher(false, true);
                        Eimporte.addTextChangedListener(importeWatcher);
                    }

                    // Quantity given and cost per unit empty: typing a total derives the cost per
                    // unit.
                    if (!Ecantidad.getText().toString().isEmpty() && EcostPerLiter.getText().toString().isEmpty()) {

                        importeWatcher = importeTextWatcher(true, false);
                        Eimporte.addTextChangedListener(importeWatcher);
                    }

                } else if (importeWatcher != null) {
                    Eimporte.removeTextChangedListener(importeWatcher);
                    importeWatcher = null;
                }
            }
        });

        Ecantidad.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {

                    // Total empty and cost per unit given: typing a quantity derives the total.
                    if (Eimporte.getText().toString().isEmpty() && !EcostPerLiter.getText().toString().isEmpty()) {

                        cantidadWatcher = cantidadTextWatcher(false, true);
                        Ecantidad.addTextChangedListener(cantidadWatcher);
                    }

                    // Total given and cost per unit empty: typing a quantity derives the cost per
                    // unit.
                    if (!Eimporte.getText().toString().isEmpty() && EcostPerLiter.getText().toString().isEmpty()) {

                        cantidadWatcher = cantidadTextWatcher(true, false);
                        Ecantidad.addTextChangedListener(cantidadWatcher);
                    }

                } else if (cantidadWatcher != null) {
                    // Removing the watcher on focus loss keeps at most one watcher attached among
                    // the three fields at any time.
                    Ecantidad.removeTextChangedListener(cantidadWatcher);
                    cantidadWatcher = null;
                }
            }
        });
    }

}
