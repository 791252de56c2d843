/*
 * Shows one vehicle's details read-only, or edits them in a form for a new or existing vehicle.
 * onCreate reads the edit, datas and carId arguments, and edit picks the layout in onCreateView.
 * onViewCreated loads the vehicle through a Controller. It then either wires the form's spinners,
 * date pickers, colour picker and notes counter and optionally prefills them, or fills the text
 * views and plays an entry animation. The brand, fuel and colour picked in the form are kept in
 * fields by listeners until the custom Done button calls saveCarInfo, which updates or inserts the
 * vehicle and finishes the activity.
 */
package com.solmedex.mygarage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.MyGarageApp;
import com.eftimoff.androidplayer.Player;
import com.eftimoff.androidplayer.actions.property.PropertyAction;
import com.fourmob.colorpicker.ColorPickerDialog;
import com.fourmob.colorpicker.ColorPickerSwatch;
import com.melnykov.fab.FloatingActionButton;
import com.solmedex.datepicker.DatePickerFragment;

import controlador.Controller;

import java.util.Calendar;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Vehicle;

import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

/**
 * The host activity must be a FragmentActivityVehiculo in both modes: the action bar setup, saving
 * and view mode all cast getActivity() to it.
 */
public class FragmentInformacion extends Fragment {
    // edit: Modifica si queremos mostrar el info_editview.xml para editar los parametros
    //       del vehiculo, si es false se muestra el layout de informacion.
    private Vehicle veh = null;
    private boolean edit;
    /**
     * True means the form edits an existing vehicle: fields are prefilled from veh and saving
     * updates rather than inserts, so veh must be loaded whenever this is true.
     */
    private boolean datas;
    /**
     * -1 means no vehicle id; after a save it holds the id returned by the Controller.
     */
    private int carId;
    private String marcaSpinner = "";
    /**
     * A colour kept as the decimal string of an ARGB int: Color.RED becomes "-65536". The default
     * "-1" is also the int value of Color.WHITE, which is the preselected swatch.
     */
    private String colorSpinner;
    /**
     * Set by the fuel spinner listener. saveCarInfo turns the spinner's prompt text into "".
     */
    private String combusSpinner;
    private ImageView ImgVeh;
    private TextView marcaT;
    private TextView modeloT;
    private TextView yearT;
    private TextView combustibleT;
    private TextView motorT;
    private TextView fechaSeguroText;
    private TextView fechaItvText;
    private TextView nBastidorT;
    private TextView notesTitle;
    private TextView notesView;
    private Controller controller;
    private Spinner marca;
    private EditText modelo;
    private EditText motor;
    private EditText year;
    private Spinner combustible;
    private EditText fechaSeguro;
    private EditText nBastidor;
    private EditText fechaItv;
    private ImageView imgViewColor;
    /**
     * These three are bound only when the edit layout is inflated. In view mode they stay null.
     */
    @InjectView(R.id.color)
    FloatingActionButton floating_color;
    @InjectView(R.id.notesEdit)
    EditText notesEdit;
    @InjectView(R.id.notesContadorVariable)
    TextView notesContadorVariable;

    /**
     * Assigned only when adverts are shown.
     */
    RelativeLayout layoutPublicidadHueco;
    /**
     * Creates a new instance of  {@link FragmentInformacion}.
     */
    public static FragmentInformacion newInstance(boolean edit, boolean datas, int carId) {
        FragmentInformacion myFragment = new FragmentInformacion();

        Bundle args = new Bundle();
        // These keys must match the ones read back in getIntentEditFromActivityMain.
        args.putBoolean("edit", edit);
        args.putBoolean("datas", datas);
        args.putInt("carId", carId);
        myFragment.setArguments(args);

        return myFragment;
    }
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read here, before onCreateView, because edit decides which layout to
        // inflate.
        getIntentEditFromActivityMain();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view;
        // This is needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // Both layouts use the same ids (marcaVeh, modeloVeh, yearVeh and others), but with
        // different widget types. So later lookups cast to Spinner or EditText in edit mode and to
        // TextView in view mode.
        if (edit) {
            view = inflater.inflate(R.layout.info_editview, null);
            // Injection runs only for the edit layout, which is the one that holds the color,
            // notesEdit and notesContadorVariable views.
            ButterKnife.inject(this, view);
        } else {
            view = inflater
                    .inflate(R.layout.info_textview, null);
        }

        return view;
    }

    // Starts the postponed enter transition once the shared element is about to be drawn.
    private void scheduleStartPostponedTransition(final View sharedElement) {
        sharedElement.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing the listener first means the transition starts on a single
                        // pre-draw pass. Returning true lets that frame draw.
                        sharedElement.getViewTreeObserver().removeOnPreDrawListener(this);
                        getActivity().startPostponedEnterTransition();
                        return true;
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.actionBarButton);
        // The action bar button shows while viewing and is hidden while editing, where the custom
        // Done bar takes its place.
        if (!edit) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once per view, after onCreateView has set getView(), so coming back to the screen
        // keeps unsaved edits and adds no second watcher or ad.
        if(MyGarageApp.isShowAdverts()) {
            layoutPublicidadHueco = (RelativeLayout) getView().findViewById(R.id.layoutAdver);
            Tools.createAd(layoutPublicidadHueco, getActivity(),"adView_fragment_informacion");
        }

        try {
            // Opening the Controller may throw ExceptionCanNotCreateBBDD, which is caught below.
            controller = new Controller(getActivity());
            //Obtenemos la información del coche de la BBDD a traves del carId.
            if (carId != -1) {
                veh = controller.getVehicle(carId);
            } else if (!datas && !edit) {
                carId = MyGarageApp.getLastCarSeen();
                veh = controller.getVehicle(carId);
            }
        } catch (ExceptionCanNotCreateBBDD e) {
            // If the database cannot be opened, veh stays null and the screens below show empty
            // fields.
            e.printStackTrace();
        }
        // This runs in both modes, so both layouts must contain ImgVeh and notesTitle.
        prepararTextoGeneral();
        // Does nothing in view mode.
        prepareEditActionBar();

        // Comprobamos si fragment es de modo consulta o edición.
        if (edit) {
            // This must run before rellenarModificarCar, which writes into the widgets found here.
            prepararIDsAddCar();
            if (datas) {
                rellenarModificarCar();
            }

        } else {
            // The views are looked up first, then filled, then animated. The animation targets
            // fields set here. The host is then told which car is shown.
            prepararIDsShowCar();
            rellenarShowCar();

            text_view_animations(getView());
            ((FragmentActivityVehiculo)getActivity()).setCarId(carId);

        }
    }

    // En el Textview solo mostramos datos, no hace falta pasarle el intent, pero en el modo Edit
    // Si queremos inflar un layout anterior con los datos si los tenemos.
    public void getIntentEditFromActivityMain() {
        // Missing keys default to edit false, datas false and carId -1.
        if(getArguments()!= null) {
            edit = getArguments().getBoolean("edit", false);
            datas = getArguments().getBoolean("datas", false);
            // Any id other than -1 is then saved as the last car seen, so a later open without
            // arguments comes back to it.
            carId = getArguments().getInt("carId", -1);
        } else {
            // With no arguments the fragment opens read-only on the last car seen.
            edit = false;
            datas = false;
            carId = MyGarageApp.getLastCarSeen();
        }
        //Guardamos carId como ultimo consultado.
        if (carId != -1) MyGarageApp.setLastCarSeen(carId);
    }


    /**
     * Uses getView(), so it works only once onCreateView has returned a view, as it has in
     * onViewCreated.
     */
    public void prepararTextoGeneral() {
        ImgVeh = (ImageView) getView().findViewById(R.id.ImgVeh);
        notesTitle = (TextView) getView().findViewById(R.id.notesTitle);
        notesTitle.setTypeface(ToolsTypeFace.getNotoBold(getActivity()));
    }

    /**
     * Used only in edit mode; it relies on the ButterKnife-injected fields. When datas is true but
     * veh could not be loaded, the fields are left empty.
     */
    public void prepararIDsAddCar() {

        //Elementos layout para la pestaña de edición de la información del coche.
        marca = (Spinner) getView().findViewById(R.id.marcaVeh);
        // These ids are shared with the view layout, but here they resolve to editable widgets.
        modelo = (EditText) getView().findViewById(R.id.modeloVeh);
        year = (EditText) getView().findViewById(R.id.yearVeh);
        motor = (EditText) getView().findViewById(R.id.motorVeh);
        combustible = (Spinner) getView().findViewById(R.id.combustibleVeh);
        nBastidor = (EditText) getView().findViewById(R.id.bastidorVeh);
        fechaItv = (EditText) getView().findViewById(R.id.itvVehEdit);
        fechaSeguro = (EditText) getView().findViewById(R.id.seguroVehEdit);

        modelo.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));
        motor.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));
        year.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));
        nBastidor.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));
        fechaItv.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));
        fechaSeguro.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));
        // notesEdit comes from ButterKnife injection rather than findViewById.
        notesEdit.setTypeface(Tools.getDefaultAppTypeFace(getActivity()));

        // The counter shows the current length after every change. Typing "abc" into empty notes
        // shows 3.
        notesEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void afterTextChanged(Editable s) {
                notesContadorVariable.setText(String.valueOf(s.length()));
            }
        });




        //Lanzar el dialog box que he creado
        fechaItv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePicker months are zero-based, so month + 1 is written. Day 5 with month
                // index 0 gives "5/1/" followed by the year.
                DatePickerFragment newFragment = new DatePickerFragment() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        fechaItv.setText(day + "/" + (month + 1) + "/" + year);
                    }
                };
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
        // Opening on focus as well as on click shows the picker whenever the field gains focus,
        // not just when it is clicked.
        fechaItv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerFragment newFragment = new DatePickerFragment() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            fechaItv.setText(day + "/" + (month + 1) + "/" + year);
                        }
                    };
                    newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }

            }
        });
        // The insurance date field gets the same click and focus pickers as the inspection date,
        // writing day/month/year.
        fechaSeguro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment newFragment = new DatePickerFragment() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        fechaSeguro.setText(day + "/" + (month + 1) + "/" + year);
                    }
                };
                newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
            }
        });
        fechaSeguro.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerFragment newFragment = new DatePickerFragment() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day) {
                            fechaSeguro.setText(day + "/" + (month + 1) + "/" + year);
                        }
                    };
                    newFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });

        //Spinners
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.marcas, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The brand list comes from the marcas array resource.
        marca.setAdapter(adapter);

        //Rellenamos campos:
        if (datas && veh != null && veh.getMarca() != null) {
            // Finds the stored brand's index in the array by exact text match.
            int positionMarca = adapter.getPosition(veh.getMarca());
            marca.setSelection(positionMarca);
        }

        marca.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen brand's text is kept for saving. Its lowercase form picks the small
                // image shown in ImgVeh.
                marcaSpinner = parent.getItemAtPosition(position).toString();
                String busca = marcaSpinner.toLowerCase();
                Tools.setCarImage(busca, ImgVeh);
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The same adapter variable is reused for the fuel list from the combustibles array.
        adapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.combustibles, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        combustible.setAdapter(adapter);

        if (datas && veh != null && veh.getCombustible() != null) {
            // The stored fuel is lowercased and then given a capital first letter, so "DIESEL"
            // becomes "Diesel" before the lookup. The empty check keeps substring(0, 1) from
            // throwing on "".
            String combustibleSelect = veh.getCombustible().toLowerCase();
            if (!combustibleSelect.equals("")) {
                combustibleSelect = combustibleSelect.substring(0, 1).toUpperCase() + combustibleSelect.substring(1);
                int positionCombustible = adapter.getPosition(combustibleSelect);
                combustible.setSelection(positionCombustible);
            }
        }

        combustible.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen fuel text is kept for saveCarInfo. This includes the prompt entry,
                // which saveCarInfo turns into "".
                combusSpinner = parent.getItemAtPosition(position).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Floating ActionButton con el color
        final ColorPickerDialog colorPickerDialog = new ColorPickerDialog();

        if (datas && veh != null) {
            // Turns the stored colour string into an ARGB int, which also tints the floating
            // button.
            int special = Tools.convertColor(veh.getColor(), getActivity());
            floating_color.setColorNormal(special);
            // If the stored colour is one of the nine presets, the grid shows just those nine with
            // it selected. Otherwise it is added as a tenth swatch so the current colour can still
            // appear selected.
            if (special == Color.WHITE || special == Color.LTGRAY || special == Color.BLACK ||
                    special == Color.BLUE || special == Color.GREEN || special == Color.MAGENTA ||
                    special == Color.RED || special == Color.GRAY || special == Color.YELLOW) {
                colorPickerDialog.initialize(
                        R.string.selectColor, new int[]{
                                Color.WHITE, Color.LTGRAY, Color.BLACK, Color.BLUE, Color.GREEN, Color.MAGENTA,
                                Color.RED, Color.GRAY, Color.YELLOW
                        }, special, 3,
                        3);
                colorSpinner = special + "";
            } else {
                colorPickerDialog.initialize(
                        R.string.selectColor, new int[]{
                                Color.WHITE, Color.LTGRAY, Color.BLACK, Color.BLUE, Color.GREEN, Color.MAGENTA,
                                Color.RED, Color.GRAY, Color.YELLOW, special
                        }, special, 3,
                        3);
                colorSpinner = special + "";
            }
        } else {
            colorPickerDialog.initialize(
                    R.string.selectColor, new int[]{
                            Color.WHITE, Color.LTGRAY, Color.BLACK, Color.BLUE, Color.GREEN, Color.MAGENTA,
                            Color.RED, Color.GRAY, Color.YELLOW
                    }, Color.WHITE, 3,
                    3);
            // With nothing prefilled, white is preselected and "-1" (white's int value) is what
            // gets saved unless another colour is picked.
            colorSpinner = "-1";
        }
        colorPickerDialog.setOnColorSelectedListener(new ColorPickerSwatch.OnColorSelectedListener() {

            @Override
            public void onColorSelected(int color) {
                // The picked int is stored as a decimal string and converted back through
                // Tools.convertColor to tint the button.
                colorSpinner = color + "";
                floating_color.setColorNormal(Tools.convertColor(colorSpinner, getActivity()));
            }
        });

        floating_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog built above is reused for every click, so it opens with the options
                // set up when the form was prepared.
                colorPickerDialog.show(getActivity().getSupportFragmentManager(), "colorpicker");
            }
        });
    }

    /**
     * Fills the text fields from veh. Null values leave the layout's text unchanged. Brand, fuel
     * and colour were already preselected in prepararIDsAddCar.
     */
    public void rellenarModificarCar() {
        if (veh != null) {
            if (veh.getModelo() != null) modelo.setText(veh.getModelo());

            if (veh.getYear() != null) year.setText(veh.getYear());

            if (veh.getMotor() != null) motor.setText(veh.getMotor());

            if (veh.getnBastidor() != null) nBastidor.setText(veh.getnBastidor());

            if (veh.getItv() != null) fechaItv.setText(veh.getItv());

            if (veh.getSeguro() != null) fechaSeguro.setText(veh.getSeguro());

            if (veh.getNotes() != null) {
                notesEdit.setText(veh.getNotes());
                // The counter starts at the stored notes' length, so 12 characters of notes show
                // 12.
                notesContadorVariable.setText(String.valueOf(veh.getNotes().length()));
            }

        }
    }

    /**
     * The same ids as the edit layout resolve to TextViews here. The extra lookups are the label
     * views, which only get a typeface.
     */
    public void prepararIDsShowCar() {

        //Elementos del Layout para la información de los datos del coche.
        marcaT = (TextView) getView().findViewById(R.id.marcaVeh);
        modeloT = (TextView) getView().findViewById(R.id.modeloVeh);
        yearT = (TextView) getView().findViewById(R.id.yearVeh);
        imgViewColor = (ImageView) getView().findViewById(R.id.ImgViewColor);
        motorT = (TextView) getView().findViewById(R.id.motorVeh);
        combustibleT = (TextView) getView().findViewById(R.id.combustibleVeh);
        nBastidorT = (TextView) getView().findViewById(R.id.bastidorVeh);
        fechaSeguroText = (TextView) getView().findViewById(R.id.seguroVeh);
        fechaItvText = (TextView) getView().findViewById(R.id.itvVeh);
        notesView = (TextView) getView().findViewById(R.id.notesView);
        TextView fechaItvT = (TextView) getView().findViewById(R.id.itv);
        TextView fechaSeguroT = (TextView) getView().findViewById(R.id.seguro);
        TextView nBastidorGeneral = (TextView) getView().findViewById(R.id.bastidor);
        TextView motorGeneral = (TextView) getView().findViewById(R.id.motor);
        TextView yearGeneral = (TextView) getView().findViewById(R.id.year);
        TextView colorT = (TextView) getView().findViewById(R.id.colorText);
        TextView combustibleName = (TextView) getView().findViewById(R.id.combustible);


        //setting typefaces:
        Typeface tipografia = ToolsTypeFace.getNotoBold(getActivity());
        Typeface tipografiaLight = ToolsTypeFace.getNotoRegular(getActivity());
        // Values use the regular face. The labels below use the bold face.
        marcaT.setTypeface(tipografiaLight);
        modeloT.setTypeface(tipografiaLight);
        yearT.setTypeface(tipografiaLight);
        motorT.setTypeface(tipografiaLight);
        combustibleT.setTypeface(tipografiaLight);
        nBastidorT.setTypeface(tipografiaLight);
        fechaSeguroText.setTypeface(tipografiaLight);
        fechaItvText.setTypeface(tipografiaLight);
        notesView.setTypeface(tipografiaLight);

        nBastidorGeneral.setTypeface(tipografia);
        fechaItvT.setTypeface(tipografia);
        fechaSeguroT.setTypeface(tipografia);
        motorGeneral.setTypeface(tipografia);
        yearGeneral.setTypeface(tipografia);
        colorT.setTypeface(tipografia);
        combustibleName.setTypeface(tipografia);
    }

    public void rellenarShowCar() {
        if (veh != null) { // OJO si Veh==null Casca la APP
            if (veh.getMarca() != null) {
                marcaT.setText(veh.getMarca());
                String busca = veh.getMarca().toLowerCase();
                // View mode shows the large brand image, while edit mode shows the small one.
                Tools.setBigCarImage(busca, ImgVeh);
            }
            if (veh.getModelo() != null) {
                // An empty string is shown as "-". A null value leaves the layout's own text in
                // place.
                if (veh.getModelo().equals("")) {
                    modeloT.setText("-");
                } else {
                    modeloT.setText(veh.getModelo());
                }
            }
            if (veh.getYear() != null) {
                if (veh.getYear().equals("")) {
                    yearT.setText("-");
                } else {
                    yearT.setText(veh.getYear());
                }
            }
            if (veh.getColor() != null) {
                // The stored colour string becomes an ARGB int that fills the colour swatch.
                imgViewColor.setBackgroundColor(Tools.convertColor(veh.getColor(), getActivity()));
            }
            if (veh.getMotor() != null) {
                if (veh.getMotor().equals("")) {
                    motorT.setText("-");
                } else {
                    motorT.setText(veh.getMotor());
                }
            }
            if (veh.getCombustible() != null) {
                if (veh.getCombustible().equals("")) {
                    combustibleT.setText("-");
                } else {
                    combustibleT.setText(veh.getCombustible());
                }
            }
            if (veh.getSeguro() != null) {
                if (veh.getSeguro().equals("")) {
                    fechaSeguroText.setText("-");
                } else {
                    // Stored dates are parsed by ToolsDate and then formatted with the activity's
                    // context for display.
                    Calendar c = ToolsDate.string2date(veh.getSeguro());
                    fechaSeguroText.setText(ToolsDate.Calendar2String(c, getActivity()));
                }
            }
            if (veh.getItv() != null) {
                if (veh.getItv().equals("")) {
                    fechaItvText.setText("-");
                } else {
                    Calendar c = ToolsDate.string2date(veh.getItv());
                    fechaItvText.setText(ToolsDate.Calendar2String(c, getActivity()));
                }
            }
            if (veh.getnBastidor() != null) {
                if (veh.getnBastidor().equals("")) {
                    nBastidorT.setText("-");
                } else {
                    nBastidorT.setText(veh.getnBastidor());
                }
            }
            if (veh.getNotes() != null) {
                // Notes are shown as stored, including empty text.
                notesView.setText(veh.getNotes());
            }
        }
    }

    // Guarda los datos de la pantalla con los datos del Vehiculo en la Base de Datos.
    private void saveCarInfo() {
        //Si esta en blanco forzamos que sea "" para poder mostrarlo vacio.
        String combSpi = getResources().getString(R.string.combustible);
        // If the fuel spinner still holds its prompt text, an empty fuel is saved. A null
        // combusSpinner just fails this comparison and stays null.
        if (combSpi.equalsIgnoreCase(combusSpinner)) {
            combusSpinner = "";
        }

        // Brand, fuel and colour come from the listener fields, and the rest from the form
        // widgets. The chassis number is upper-cased. carId is -1 for a new car.
        Vehicle vehicle = new Vehicle(carId, marcaSpinner, modelo.getText().toString(),
                year.getText().toString(), colorSpinner, motor.getText().toString(),
                combusSpinner, nBastidor.getText().toString().toUpperCase(), fechaItv.getText().toString(),
                fechaSeguro.getText().toString(), notesEdit.getText().toString());

        // datas decides between update and insert, so it must match whether veh was loaded.
        if (datas) {
            //update
            carId = controller.updateCar(vehicle);
            // The id returned by the update goes back to the calling activity under "carId" with
            // RESULT_OK before it finishes.
            Intent intent = getActivity().getIntent();
            intent.putExtra("carId", carId);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();

        } else {
            //insert
            carId = controller.addCar(vehicle);
            // An insert finishes the activity without setting a result.
            getActivity().finish();
        }
        ((FragmentActivityVehiculo) getActivity()).setCarId(carId);
    }

    private void prepareEditActionBar() {
        if (edit) {
            // The inflater comes from the action bar's themed context, so the Done and Cancel view
            // takes the bar's theme.
            Context context = ((FragmentActivityVehiculo) getActivity()).getSupportActionBar().getThemedContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View customActionBarView = inflater.inflate(R.layout.actionbar_custom_view_done_cancel, null);
            // The Done button saves through saveCarInfo. No click handler is set on any other view
            // in this layout here.
            customActionBarView.findViewById(R.id.actionbar_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveCarInfo();
                }
            });
            // Show the custom action bar view and hide the normal Home icon and title.
            final ActionBar actionBar = ((FragmentActivityVehiculo) getActivity()).getSupportActionBar();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM |
                    ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            // MATCH_PARENT on both axes lets the custom view take the whole action bar.
            actionBar.setCustomView(customActionBarView, new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        }
    }

    private void text_view_animations(View v) {
        // Let's prepare sequential animation
        LinearLayout cuerpo = (LinearLayout) v.findViewById(R.id.cuerpo);
        RelativeLayout notes = (RelativeLayout) v.findViewById(R.id.notesLayout);

        // Image, body and notes animate together first. then() starts the brand and model pair
        // after that group. The image is scaled over 750 ms with an accelerate-decelerate curve.
        PropertyAction imageAction = PropertyAction.newPropertyAction(ImgVeh)
                .scaleX(0f).scaleY(0f).duration(750).interpolator(new AccelerateDecelerateInterpolator())
                .build();
        // Brand and model each use a 500-pixel horizontal offset and zero alpha over 550 ms.
        PropertyAction marcaAction = PropertyAction.newPropertyAction(marcaT)
                .translationX(-500f).duration(550).alpha(0f)
                .build();

        PropertyAction modeloAction = PropertyAction.newPropertyAction(modeloT)
                .translationX(-500f).duration(550).alpha(0f)
                .build();

        // The body and notes blocks use a 500-pixel vertical offset and zero alpha over 750 ms.
        PropertyAction cuerpoAction = PropertyAction.newPropertyAction(cuerpo)
                .translationY(500f).duration(750).alpha(0f)
                .build();

        PropertyAction notesAction = PropertyAction.newPropertyAction(notes)
                .translationY(500f).duration(750).alpha(0f)
                .build();
        // Using Player object.
        Player.init()
                /**
                 * To make changes for the elements parallel, just call again animate
                 */
                .animate(imageAction)
                .animate(cuerpoAction).animate(notesAction)
                .then()
                .animate(marcaAction).animate(modeloAction)
                .play();

    }


}
