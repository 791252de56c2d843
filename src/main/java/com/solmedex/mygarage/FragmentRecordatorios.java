/*
 * Builds the reminders screen for one vehicle. For each kind of maintenance it finds the newest
 * recorded change and shows a card with the next due date, the next due distance, or both.
 * onCreate resolves the car id from the arguments or the last car seen. onStart looks up and hides
 * every card and adds an advert slot. onResume reloads the maintenances through Controller, sorts
 * each change into a per-kind list with splitMaintenances, adds default or custom intervals, and
 * fills the matching card with showCard. Inspection and insurance dates come from the vehicle
 * record instead, and the advice card is filled on every resume.
 */
package com.solmedex.mygarage;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.MyGarageApp;

import controlador.Controller;

import info.hoang8f.widget.FButton;

import java.util.ArrayList;
import java.util.Calendar;

import modelo.ChangeOf;
import modelo.ExceptionCanNotCreateBBDD;
import modelo.Maintenance;
import modelo.Remainder;
import modelo.Vehicle;

import tools.Tools;
import tools.ToolsDate;
import tools.ToolsTypeFace;

/**
 * Fragmento con todos los recordatorios a estudiar
 *
 */
public class FragmentRecordatorios extends Fragment {

	/**
	 * Fixed cards: one per reminder kind, plus inspection, insurance and advice. createCards looks
	 * them up and hides them in onStart, and onResume relies on that having run so that none of
	 * them is null.
	 */
	private CardView card_seguro, card_itv, card_consejo, card_neumaticos, card_bujias,
			card_liq_anti, card_faire, card_fCombus, card_fHab,
			card_distribucion, card_auxiliar, card_pastillas, card_liq_frenos, card_bateria, card_aceite;

    /**
     * One list per maintenance kind. inicializaArrays rebuilds each list empty and
     * splitMaintenances fills it on every resume. onResume shows a card for a kind only when its
     * list is not empty, and it always works from the list's newest entry.
     */
    private ArrayList<Remainder> aceite;
    private ArrayList<Remainder> fAire;
    private ArrayList<Remainder> fCombustible;
    private ArrayList<Remainder> fHabitaculo;
    private ArrayList<Remainder> cDistribucion;
    private ArrayList<Remainder> cAuxiliar;
    private ArrayList<Remainder> arrayPastillas;
    private ArrayList<Remainder> arrayLiquidoFrenos;
    private ArrayList<Remainder> arrayAnticongelante;
    private ArrayList<Remainder> arrayBujias;
    private ArrayList<Remainder> arrayNeumaticos;
    private ArrayList<Remainder> arrayBateria;     
    /**
     * Changes flagged as custom, of any name. Several entries may share a name, and getNewerCustom
     * reduces each name to a single entry.
     */
    private ArrayList<Remainder> arrayCustom;
    /**
     * Lower-cased names of custom reminders already handled during the current resume.
     * getNewerCustom uses it so that each name gets at most one card, and inicializaArrays clears
     * it.
     */
    private ArrayList<String> revisiones_personalizadas_mostradas;
    /**
     * Maintenances of carId as loaded by Controller in onResume. It stays null if the controller
     * throws ExceptionCanNotCreateBBDD, and then splitMaintenances is not reached.
     */
    private ArrayList<Maintenance> maintenances = null;    
    /**
     * Vehicle record read in onResume. The calendar button listener in showCard also reads it, at
     * click time.
     */
    private Vehicle veh;
    Controller controller;
    /**
     * Car id taken from the arguments or from the app's last car seen. -1 means no car, and then
     * onResume fills only the advice card.
     */
    int carId;
    
    
    
    /**
     * Creación de un nuevo objeto evitando ids erróneos
     * @param carId id del coche al que se hace el recordatorio
     * @return nueva instancia
     */
    public static FragmentRecordatorios newInstance(int carId) {
    	// Passing the id through the arguments Bundle, rather than a field, lets the framework
    	// restore it when it recreates the fragment. getIntentEditFromActivityMain reads it back
    	// under the same "carId" key.
    	FragmentRecordatorios myFragment = new FragmentRecordatorios();
        Bundle args = new Bundle();
        args.putInt("carId", carId);
        myFragment.setArguments(args);
        return myFragment;
    }

    /**
     * Al crearse el fragmento se recoge el id del coche
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // carId must be known before onResume loads data, so it is read here, once per fragment
        // creation.
        getIntentEditFromActivityMain();     
    }
    

  	/**
  	 * Only inflates the layout. Cards are looked up later, in onStart, because that lookup needs
  	 * getView.
  	 */
  	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reminders, container, false);
    }

    @Override
    public void onStop() {
    	super.onStop();
    }
    
    
    /**
     * onStart runs before onResume, so every fixed and custom card is found and hidden before any
     * reminder is computed. onResume then turns on only the cards that apply.
     */
    @Override
	public void onStart() {
		
		super.onStart();

		createCards();

		// The advert goes into the layoutAdver container only when MyGarageApp reports that
		// adverts are enabled.
		if(MyGarageApp.isShowAdverts()) {
			RelativeLayout layoutPublicidadHueco = (RelativeLayout) getView().findViewById(R.id.layoutAdver);
			Tools.createAd(layoutPublicidadHueco, getActivity(), "adView_fragment_recordatorios");
		}
	}

    
    /**
     * Recomputes every reminder from scratch on each resume, so changes made in other screens show
     * up on return.
     */
    @Override
    public void onResume() {
    	
    	super.onResume();

        // The lists must be fresh before splitMaintenances fills them. Otherwise entries from
        // earlier resumes would pile up, and the shown-names list would block custom cards.
        inicializaArrays();
		
		try {

			// A new Controller is made on each resume. If it throws, the exception is only printed
			// and maintenances and veh keep their earlier values (null on the first resume);
			// without a vehicle, the reminder block below is skipped.
			controller = new Controller(getActivity());
			maintenances = controller.getCarMaintenances(carId);
			veh = controller.getVehicle(carId);

			splitMaintenances();
			
		} catch (ExceptionCanNotCreateBBDD e) {
			e.printStackTrace();
		}
		        
        // Every reminder card needs the vehicle record. Without it, only the advice card is shown.
        if(carId!=-1 && veh!=null){
        	// Revisiones
            String diesel = getActivity().getResources().getString(R.string.diesel).toLowerCase(), gasolina = getActivity().getResources().getString(R.string.gasolina).toLowerCase();
            // Fuel falls back to diesel when the vehicle has none set. An empty fuel string, by
            // contrast, stays empty and makes the fuel filter and belt cards ask for the fuel
            // type.
            String carFuel = diesel;
			if (veh.getCombustible()!=null){
				carFuel=veh.getCombustible().toLowerCase();
			}
            
            // ************************************ Cambio de Aceite ************************************* 
            Remainder masActual;
            int kmNormal;
            
            if (!aceite.isEmpty()) {

            	// Newest oil change by date. All later sums start from its km and its date.
            	masActual=getNewer(aceite);
                // string2date returns a Calendar that the branches below shift in place by years
                // and months.
                Calendar aceiteDate = ToolsDate.string2date(masActual.getFecha());
                
            	// Default for names that are not one of the oil types matched below. Such a change
            	// also gets a fixed one-year date, and its custom values are not applied.
            	kmNormal=masActual.getKm()+15000; // por si acaso no se ha especificado tipo
            
            	String[] divide = masActual.getNombre().split(" ");
            
            	// Names of the form "<oil> <type>" that split into exactly two words pick the type
            	// defaults. A bare oil name is one word, so it takes the final else and gets one
            	// year.
            	if (divide.length==2 && divide[0]!=null && divide[1]!=null){
            		// Each oil-type branch applies custom distance and custom years when they are
            		// not -1. Custom months are added on top of the years, default or custom:
            		// customYears -1 with customMonths 6 gives one year plus six months.
            		if(divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.sintetico))){

            			if(masActual.getCustomDistance()!=-1){
            				kmNormal=masActual.getKm()+masActual.getCustomDistance();
        				} else {
        					kmNormal=masActual.getKm()+15000;
        				}

            			if(masActual.getCustomYears()!=-1){
        					aceiteDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					aceiteDate.add(Calendar.YEAR, 1);
        				}
        				
        				if(masActual.getCustomMonths()!=-1){
        					aceiteDate.add(Calendar.MONTH, masActual.getCustomMonths());
        				}
            		
            		} else if(divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.semisintetico))){       		
        				if(masActual.getCustomDistance()!=-1){
        					kmNormal=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					kmNormal=masActual.getKm()+15000;
        				}
        				if(masActual.getCustomYears()!=-1){
        					aceiteDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					aceiteDate.add(Calendar.YEAR, 1);
        				}
        				
        				if(masActual.getCustomMonths()!=-1){
        					aceiteDate.add(Calendar.MONTH, masActual.getCustomMonths());
        				}
        			
            		} else if(divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.mineral))){
        				
        				// Mineral has the shortest default distance. A change logged at 80000 with
        				// no custom distance is due at 80000 + 10000 = 90000.
        				if(masActual.getCustomDistance()!=-1){
        					kmNormal=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					kmNormal=masActual.getKm()+10000;
        				}
        			
        				if(masActual.getCustomYears()!=-1){
        					aceiteDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					aceiteDate.add(Calendar.YEAR, 1);
        				}
        				
        				if(masActual.getCustomMonths()!=-1){
        					aceiteDate.add(Calendar.MONTH, masActual.getCustomMonths());
        				}
            		} else if(divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.longlife))){
            			if(masActual.getCustomDistance()!=-1){
            				kmNormal=masActual.getKm()+masActual.getCustomDistance();
            			} else{
            				kmNormal=masActual.getKm()+30000;
            			}
            			if(masActual.getCustomYears()!=-1){
            				aceiteDate.add(Calendar.YEAR, masActual.getCustomYears());
            			} else{
            				aceiteDate.add(Calendar.YEAR, 2);
            			}
            			if(masActual.getCustomMonths()!=-1){
            				aceiteDate.add(Calendar.MONTH, masActual.getCustomMonths());
            			}
            		} else {
            			aceiteDate.add(Calendar.YEAR, 1);
            		}
            	} else {
            		aceiteDate.add(Calendar.YEAR, 1);
            	}
            	// The left text is the shifted date. The right text is the due distance followed
            	// by the text from Tools.loadDistance. aceiteDate also drives the overdue
            	// colouring and the calendar button.
            	showCard(R.drawable.ic_liquido, ToolsDate.Calendar2String(aceiteDate, getActivity()), kmNormal+ " "+Tools.loadDistance(getActivity()), getString(R.string.cambioDeAceite),
            			aceiteDate,getActivity().getString(R.string.titleAceite),getActivity().getString(R.string.descriptionAceite),card_aceite);
            }
            
            // ******************************** Filtros de Aire ************************************
            if (!fAire.isEmpty()) {
            	// Air filter: due 30000 beyond the last km and two years later, unless custom
            	// values are set. Custom months add to the years, as with oil.
            	masActual=getNewer(fAire);
                Calendar fAireDate = ToolsDate.string2date(masActual.getFecha());
            	
                int km;
        		if(masActual.getCustomDistance()!=-1){
					km=masActual.getKm()+masActual.getCustomDistance();
				} else{
					km=masActual.getKm()+30000;
				}

				if(masActual.getCustomYears()!=-1){
					fAireDate.add(Calendar.YEAR, masActual.getCustomYears());
				} else{
					fAireDate.add(Calendar.YEAR, 2);
				}

				if(masActual.getCustomMonths()!=-1){
					fAireDate.add(Calendar.MONTH, masActual.getCustomMonths());
				}

            	showCard(R.drawable.ic_filtro, ToolsDate.Calendar2String(fAireDate, getActivity()), km+ " "+Tools.loadDistance(getActivity()), getString(R.string.filaire),
            			fAireDate,getString(R.string.titleFAire),getString(R.string.descriptionFAire),card_faire);
            }
            // ******************************** Filtros Habitáculo ************************************
            if (!fHabitaculo.isEmpty()) {
            	// The cabin filter uses the same defaults as the air filter.
            	masActual=getNewer(fHabitaculo);
                Calendar fHabitaculoDate = ToolsDate.string2date(masActual.getFecha());
             	
                int km;
        		if(masActual.getCustomDistance()!=-1){
					km=masActual.getKm()+masActual.getCustomDistance();
				} else{
					km=masActual.getKm()+30000;
				}

				if(masActual.getCustomYears()!=-1){
					fHabitaculoDate.add(Calendar.YEAR, masActual.getCustomYears());
				} else{
					fHabitaculoDate.add(Calendar.YEAR, 2);
				}

				if(masActual.getCustomMonths()!=-1){
					fHabitaculoDate.add(Calendar.MONTH, masActual.getCustomMonths());
				}

            	showCard(R.drawable.ic_filtro, ToolsDate.Calendar2String(fHabitaculoDate, getActivity()), km+ " "+Tools.loadDistance(getActivity()), getString(R.string.filhabitaculo),
            			fHabitaculoDate,getString(R.string.titleFHabitaculo),getString(R.string.descriptionFHabitaculo),card_fHab);

            }
            // ******************************** Filtros de Combustible ************************************
            if (!fCombustible.isEmpty()) {
            	masActual=getNewer(fCombustible);
            	
            	// carFuel is empty only when the vehicle holds an empty fuel string. In that case
            	// the card shows the need_combus text with no date and no button.
            	if(carFuel.equals("")){
        			showCard(R.drawable.ic_filtro, "", getString(R.string.need_combus),getString(R.string.filcombustible), null,null,null,card_fCombus);
        			
        		} else {
            		Calendar fCombusDate = ToolsDate.string2date(masActual.getFecha());

        			// If the fuel matches neither diesel nor gasoline, km stays 0 and the date
        			// stays at the change date, and the card is still shown with those values.
        			int km = 0;
                	// Diesel defaults to 40000 and two years; gasoline, below, defaults to 60000
                	// and three years.
                	if(carFuel.equalsIgnoreCase(diesel)){
            			if(masActual.getCustomDistance()!=-1){
        					km=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					km=masActual.getKm()+40000;
        				}
                			
        				if(masActual.getCustomYears()!=-1){
        					fCombusDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					fCombusDate.add(Calendar.YEAR, 2);
        				}
        				
        				if(masActual.getCustomMonths()!=-1){
        					fCombusDate.add(Calendar.MONTH, masActual.getCustomMonths());
        				}
        			}
                	else if(carFuel.equalsIgnoreCase(gasolina)){
        				if(masActual.getCustomDistance()!=-1){
        					km=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					km=masActual.getKm()+60000;
        				}

        				if(masActual.getCustomYears()!=-1){
        					fCombusDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					fCombusDate.add(Calendar.YEAR, 3);
        				}
        				
        				if(masActual.getCustomMonths()!=-1){
        					fCombusDate.add(Calendar.MONTH, masActual.getCustomMonths());
        				}
        			}
                    showCard(R.drawable.ic_filtro, ToolsDate.Calendar2String(fCombusDate, getActivity()), km+" "+Tools.loadDistance(getActivity()),getString(R.string.filcombustible),
                			fCombusDate,getString(R.string.titleFCombus),getString(R.string.descriptionFCombus),card_fCombus);

        		} 
            }
            // ******************************** Pastillas de freno ************************************
            if (!arrayPastillas.isEmpty()) {
            	masActual=getNewer(arrayPastillas);
                Calendar pastillasDate = ToolsDate.string2date(masActual.getFecha());

        		int km;
                // Brake pads get a date only from custom time. Without it, the card shows the
                // distance alone and no calendar button, because showCard hides both when leftText
                // is empty.
                boolean hayTiempo=false;
                if(masActual.getCustomDistance()!=-1){
					km=masActual.getKm()+masActual.getCustomDistance();
				} else{
					km=masActual.getKm()+30000;
				}
				// Custom years and months must both be set (not -1), and at least one of them must
				// be positive. For example, years 0 with months 6 adds six months, while years 1
				// with months -1 gives no date.
				if(masActual.getCustomYears()!=-1 && masActual.getCustomMonths()!=-1){
					if(masActual.getCustomYears()>0 || masActual.getCustomMonths()>0){
						pastillasDate.add(Calendar.YEAR, masActual.getCustomYears());
						pastillasDate.add(Calendar.MONTH, masActual.getCustomMonths());
						hayTiempo=true;
					}
				} 
			
				if(hayTiempo){
      
					showCard(R.drawable.ic_frenos, ToolsDate.Calendar2String(pastillasDate, getActivity()), km+" "+Tools.loadDistance(getActivity()), getString(R.string.pastillas), 
							pastillasDate,getString(R.string.titlePastillas),getString(R.string.descriptionPastillas),card_pastillas);
                                        
            		
            	} else {
            
					showCard(R.drawable.ic_frenos, "", km+" "+Tools.loadDistance(getActivity()), getString(R.string.pastillas), 
							null, null,null,card_pastillas);
            	
            	}                
            }
            
            // ******************************** Distribución ************************************
            if (!cDistribucion.isEmpty()) {
            	masActual=getNewer(cDistribucion);
                
            	// Same empty-fuel rule as the fuel filter.
            	if(carFuel.equals("")){
        			showCard(R.drawable.ic_correas, "", getString(R.string.need_combus),getString(R.string.correaDis),  
        					null, null,null,card_distribucion);
        			
        		} else {
            		Calendar distribucionDate = ToolsDate.string2date(masActual.getFecha());

            		
        			// Diesel defaults to 120000 and gasoline to 90000, both with five years. Any
        			// other fuel leaves km at 0 and the date unchanged.
        			int km = 0;
        	        if(carFuel.equalsIgnoreCase(diesel)){
        				if(masActual.getCustomDistance()!=-1){
        					km=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					km=masActual.getKm()+120000;
        				}
        				
        				if(masActual.getCustomYears()!=-1){
        					distribucionDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					distribucionDate.add(Calendar.YEAR, 5);
        				}
                 
                 		if(masActual.getCustomMonths()!=-1){
                 			distribucionDate.add(Calendar.MONTH, masActual.getCustomMonths());
                 		}
        			}
        	        else if(carFuel.equalsIgnoreCase(gasolina)){
        				if(masActual.getCustomDistance()!=-1){
        					km=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					km=masActual.getKm()+90000;
        				}
        				
        				if(masActual.getCustomYears()!=-1){
        					distribucionDate.add(Calendar.YEAR, masActual.getCustomYears());
        				} else{
        					distribucionDate.add(Calendar.YEAR, 5);
        				}
        			
        				if(masActual.getCustomMonths()!=-1){
        					distribucionDate.add(Calendar.MONTH, masActual.getCustomMonths());
        				}
        			}
        	        
        	        showCard(R.drawable.ic_correas, ToolsDate.Calendar2String(distribucionDate, getActivity()), km+" "+Tools.loadDistance(getActivity()), getString(R.string.correaDis),  
        					distribucionDate,getString(R.string.titleDistribucion),getString(R.string.descriptionDistribucion),card_distribucion);
                                
        		}
            }
            // ******************************** Correa Auxiliar ************************************
            if (!cAuxiliar.isEmpty()) {
            	masActual=getNewer(cAuxiliar);
                
            	if(carFuel.equals("")){
        			showCard(R.drawable.ic_correas, "", getString(R.string.need_combus),getString(R.string.correaAux),  
        					null,null, null, card_auxiliar);
        			
        		} else {
        			// Auxiliary belt distances default to the same values as the timing belt. Like
        			// brake pads, though, it gets a date only when custom years and months are
        			// both set and one of them is positive.
        			int km = 0;
            		Calendar auxiliarDate = ToolsDate.string2date(masActual.getFecha());

        			
                	boolean hayTiempo=false;
                	if(carFuel.equalsIgnoreCase(diesel)){
        				if(masActual.getCustomDistance()!=-1){
        	            	km=masActual.getKm()+masActual.getCustomDistance();
        	            } else{
        	            	km=masActual.getKm()+120000;
        	            }
        				if(masActual.getCustomYears()!=-1 && masActual.getCustomMonths()!=-1){
        					if(masActual.getCustomYears()>0 || masActual.getCustomMonths()>0){
        						auxiliarDate.add(Calendar.YEAR, masActual.getCustomYears());
        						auxiliarDate.add(Calendar.MONTH, masActual.getCustomMonths());
        						hayTiempo=true;
        					}
        				} 
                       
        			}
        	        else if(carFuel.equalsIgnoreCase(gasolina)){
        				if(masActual.getCustomDistance()!=-1){
        					km=masActual.getKm()+masActual.getCustomDistance();
        				} else{
        					km=masActual.getKm()+90000;
                		}
                              			
        				if(masActual.getCustomYears()!=-1 && masActual.getCustomMonths()!=-1){
        					if(masActual.getCustomYears()>0 || masActual.getCustomMonths()>0){
        						auxiliarDate.add(Calendar.YEAR, masActual.getCustomYears());
        						auxiliarDate.add(Calendar.MONTH, masActual.getCustomMonths());
        						hayTiempo=true;
        					}
        				} 
        			}
        	        
        	        // For any fuel other than diesel or gasoline, hayTiempo stays false, so the
        	        // card shows 0 with the distance text and no date.
        	        if(hayTiempo){

        	        	showCard(R.drawable.ic_correas, ToolsDate.Calendar2String(auxiliarDate, getActivity()), km+" "+Tools.loadDistance(getActivity()), getString(R.string.correaAux),  
        					auxiliarDate,getString(R.string.titleAuxiliar),getString(R.string.descriptionAuxiliar),card_auxiliar);
    						
                            
                	} else {
                    
                		showCard(R.drawable.ic_correas, "", km+" "+Tools.loadDistance(getActivity()), getString(R.string.correaAux),  
    						null,null, null,card_auxiliar);
                    
                	}
                                
        		} 
            }
            // ******************************** Liquido de frenos ************************************
            if (!arrayLiquidoFrenos.isEmpty()) {
            	// Brake fluid defaults to 30000 and two years.
            	masActual=getNewer(arrayLiquidoFrenos);
                Calendar liqFrenosDate = ToolsDate.string2date(masActual.getFecha());

            	int km;
	    		if(masActual.getCustomDistance()!=-1){
					km=masActual.getKm()+masActual.getCustomDistance();
				} else{
					km=masActual.getKm()+30000;
				}

				if(masActual.getCustomYears()!=-1){
					liqFrenosDate.add(Calendar.YEAR, masActual.getCustomYears());
				} else{
					liqFrenosDate.add(Calendar.YEAR, 2);
				}

				if(masActual.getCustomMonths()!=-1){
					liqFrenosDate.add(Calendar.MONTH, masActual.getCustomMonths());
				}

            	showCard(R.drawable.ic_liquido, ToolsDate.Calendar2String(liqFrenosDate, getActivity()), km+ " "+Tools.loadDistance(getActivity()),getString(R.string.liquidofrenos),
            			liqFrenosDate,getString(R.string.titleLiqFrenos),getString(R.string.descriptionLiqFrenos),card_liq_frenos);
            	
            }
            // ******************************** Anticongelante ************************************
            if (!arrayAnticongelante.isEmpty()) {
            	// Coolant defaults to 60000 and two years.
            	masActual=getNewer(arrayAnticongelante);
                Calendar anticongelanteDate = ToolsDate.string2date(masActual.getFecha());
                
            	int km;
                if(masActual.getCustomDistance()!=-1){
					km=masActual.getKm()+masActual.getCustomDistance();
				} else{
					km=masActual.getKm()+60000;
				}

				if(masActual.getCustomYears()!=-1){
					anticongelanteDate.add(Calendar.YEAR, masActual.getCustomYears());
				} else{
					anticongelanteDate.add(Calendar.YEAR, 2);
				}

				if(masActual.getCustomMonths()!=-1){
					anticongelanteDate.add(Calendar.MONTH, masActual.getCustomMonths());
				}

            	showCard(R.drawable.ic_liquido, ToolsDate.Calendar2String(anticongelanteDate, getActivity()), km+ " "+Tools.loadDistance(getActivity()), getString(R.string.anticongelante),
            			anticongelanteDate,getString(R.string.titleAnticongelante),getString(R.string.descriptionAnticongelante),card_liq_anti);
            	
            }
            // ******************************** Bujias ************************************
            if (!arrayBujias.isEmpty()) {
            	masActual=getNewer(arrayBujias);           
                
            	// Spark plugs are shown only for gasoline cars; for any other fuel the card stays
            	// hidden even when entries exist. Defaults are 40000 and four years.
            	if(carFuel.equalsIgnoreCase(gasolina)){

                	Calendar bujiasDate = ToolsDate.string2date(masActual.getFecha());
            		
                	int km;
    	    		if(masActual.getCustomDistance()!=-1){
    					km=masActual.getKm()+masActual.getCustomDistance();
    				} else{
    					km=masActual.getKm()+40000;
    				}

    				if(masActual.getCustomYears()!=-1){
    					bujiasDate.add(Calendar.YEAR, masActual.getCustomYears());
    				} else{
    					bujiasDate.add(Calendar.YEAR, 4);
    				}

    				if(masActual.getCustomMonths()!=-1){
    					bujiasDate.add(Calendar.MONTH, masActual.getCustomMonths());
    				}

                	showCard(R.drawable.ic_bujia, ToolsDate.Calendar2String(bujiasDate, getActivity()), km+ " "+Tools.loadDistance(getActivity()), getString(R.string.bujias),
                			bujiasDate,getString(R.string.titleBujias),getString(R.string.descriptionBujias),card_bujias);
            		            		         	
            	}
            	
            }
            // ******************************** Neumáticos ************************************
            if (!arrayNeumaticos.isEmpty()) {
            	masActual=getNewer(arrayNeumaticos);     
                
                Calendar neumaticosDate = ToolsDate.string2date(masActual.getFecha());

                int km;
                // Tyres have no default distance. Only a positive custom distance yields a km
                // target; otherwise km is 0 and the dibujoNeumatico text replaces the distance.
                // The date defaults to four years.
                if(masActual.getCustomDistance()>0){      
                	km=masActual.getKm()+masActual.getCustomDistance();
                } else {
                	km=0;
                }
                
                if(masActual.getCustomYears()!=-1){
                	neumaticosDate.add(Calendar.YEAR, masActual.getCustomYears());
    			} else{
    				neumaticosDate.add(Calendar.YEAR, 4);
    			}
                
                if(masActual.getCustomMonths()!=-1){
                	neumaticosDate.add(Calendar.MONTH, masActual.getCustomMonths());
    			}

                // The 0 set in the else branch above selects the variant with the fixed text.
                if(km == 0){
    				showCard(R.drawable.ic_neumatico, ToolsDate.Calendar2String(neumaticosDate, getActivity()), getString(R.string.dibujoNeumatico),getString(R.string.neumaticos), 
    						neumaticosDate,getString(R.string.titleNeumaticos),getString(R.string.descriptionNeumaticos),card_neumaticos);
    			                        
    			} else {
    				showCard(R.drawable.ic_neumatico, ToolsDate.Calendar2String(neumaticosDate, getActivity()), km+" "+Tools.loadDistance(getActivity()),getString(R.string.neumaticos),
    						neumaticosDate,getString(R.string.titleNeumaticos),getString(R.string.descriptionNeumaticos),card_neumaticos);

    			}

            }
            // ******************************** Bateria ************************************
            if (!arrayBateria.isEmpty()) {
                
            	masActual=getNewer(arrayBateria);            
                Calendar bateriaDate = ToolsDate.string2date(masActual.getFecha());
               
                int km;
                // The battery follows the tyre pattern, with a five-year default and the
                // batteryInfo text in place of a distance.
                if(masActual.getCustomDistance()>0){
                	km=masActual.getKm()+masActual.getCustomDistance();
                } else {
                	km=0;
                }

                if(masActual.getCustomYears()!=-1){
                    bateriaDate.add(Calendar.YEAR, masActual.getCustomYears());
    			} else{
    				bateriaDate.add(Calendar.YEAR, 5);
    			}
    			
                if(masActual.getCustomMonths()!=-1){
                	bateriaDate.add(Calendar.MONTH, masActual.getCustomMonths());
    			}

                if(km == 0){
					showCard(R.drawable.ic_bateria, ToolsDate.Calendar2String(bateriaDate, getActivity()), getString(R.string.batteryInfo),getString(R.string.bateria), 
							bateriaDate,getString(R.string.titleBateria),getString(R.string.descriptionBateria),card_bateria);
			                        
    			} else {
					showCard(R.drawable.ic_bateria, ToolsDate.Calendar2String(bateriaDate, getActivity()), km+ " "+Tools.loadDistance(getActivity()), getString(R.string.bateria), 
							bateriaDate,getString(R.string.titleBateria),getString(R.string.descriptionBateria),card_bateria);
    			}
            }
            // *********************************** Revisiones personalizadas
            if (!arrayCustom.isEmpty()){
            	// contador counts the custom cards actually shown and picks the next free slot, so
            	// a name that yields no card leaves no gap.
            	int contador=0;
            	CardView card;
            	for (Remainder r : arrayCustom){
            		
            		Boolean hayKm=false, hayTiempo=false;

            		
            		// Custom entries with an empty name are skipped.
            		if(!r.getNombre().equals("")){

            			// Null when this name was already handled earlier in the loop. As a
            			// result, each name gets one card, built from its newest entry.
            			masActual=getNewerCustom(r,arrayCustom);
            			
            			if(masActual!=null){
            				// getCurrentCustomCard hides the slot it returns, and returns null
            				// past the fifteenth slot, so custom reminders beyond that are not
            				// shown.
            				if((card=getCurrentCustomCard(contador))!=null){
			
                				Calendar customDate = ToolsDate.string2date(masActual.getFecha());
            					
            					int km=0;
		    	                // A positive custom distance gives a km target. Time needs custom
		    	                // years and months both set, with one of them positive, as for
		    	                // brake pads.
		    	                if(masActual.getCustomDistance()>0){
        	                       	km=masActual.getKm()+masActual.getCustomDistance();
        	                       	hayKm=true;
        	                   	}
		    	                if(masActual.getCustomYears()!=-1 && masActual.getCustomMonths()!=-1){
        	                   		if(masActual.getCustomYears()>0 || masActual.getCustomMonths()>0){
        	                   			customDate.add(Calendar.YEAR, masActual.getCustomYears());
        	                   			customDate.add(Calendar.MONTH, masActual.getCustomMonths());
        	                   			hayTiempo=true;
        	                   		}
        	                  	} 

        	                   	// There are three layouts: both values, distance only (no date or
        	                   	// calendar button), or date only (empty right text). With neither,
        	                   	// the slot stays hidden and contador is not advanced, so the next
        	                   	// name reuses that slot.
        	                   	if(hayKm && hayTiempo){
        	                   		showCard(R.drawable.ic_problems, ToolsDate.Calendar2String(customDate,  getActivity()), km+ " "+Tools.loadDistance(getActivity()), masActual.getNombre(), 
    		    	                   		customDate,getString(R.string.titleCustom, masActual.getNombre()),getString(R.string.descriptionCustom),card);
		    	                   	contador++;
        	                   	} else if(hayKm){
        	                       	
        	                   		showCard(R.drawable.ic_problems, "", km+ " "+Tools.loadDistance(getActivity()),masActual.getNombre(),null,null,null,card);
        	                       	contador++;
        	                       	
        	                   	} else if(hayTiempo) {
		                       	
		                			showCard(R.drawable.ic_problems, ToolsDate.Calendar2String(customDate, getActivity()), "",masActual.getNombre(), 
		                    				customDate,getString(R.string.titleCustom, masActual.getNombre()),getString(R.string.descriptionCustom),card);
		                    		
		                       		contador++;
        	                   	}
				            
		                    	
            				}
            			}
            		}
            	}
            }
            // Último Check-Up ********************************************************
            String itv,year;
            // A missing inspection date or build year becomes an empty string, so isEmpty can
            // choose among the four cases below.
            if(veh.getItv()==null){
            	itv="";
            } else {
            	itv=veh.getItv();
            }

            if(veh.getYear()==null){
            	year="";
            } else {
            	year=veh.getYear();
            }

            // Starts at the current moment. Some branches overwrite only its year, keeping today's
            // month and day.
            Calendar itvDate = Calendar.getInstance();
            int yearValue = -1;

			try {

				// A year that is not a whole number leaves yearValue at -1, and then the first two
				// cases show no card.
				yearValue = Integer.parseInt(year);

			} catch(NumberFormatException e){}
            
            // Both known: margin is the last inspection's year minus the build year. A margin up
            // to 4 gives the build year plus 4, with today's month and day. A margin of 5 to 10
            // gives the last inspection plus 2 years, and a larger one gives plus 1. Example:
            // built in year Y and last inspected in Y+6 gives margin 6, so the next inspection is
            // due two years after the last one. A build year later than the inspection year shows
            // no card.
            if(!itv.isEmpty() && !year.isEmpty()){
				
				if (yearValue!=-1){
					Calendar lastITV = ToolsDate.string2date(itv);

					if (yearValue<=lastITV.get(Calendar.YEAR)){
						int margin = (lastITV.get(Calendar.YEAR) - yearValue);
						if (margin <=4){
							itvDate.set(Calendar.YEAR, yearValue);
							itvDate.add(Calendar.YEAR, 4);
						} else if (margin >4 && margin <= 10){
							itvDate = ToolsDate.string2date(itv);
							itvDate.add(Calendar.YEAR, 2);
						} else {
							itvDate = ToolsDate.string2date(itv);
							itvDate.add(Calendar.YEAR, 1);
						}
						
						showCard(R.drawable.ic_itv, ToolsDate.Calendar2String(itvDate, getActivity()), "", getString(R.string.itv),
								itvDate,getActivity().getString(R.string.titleITV),getActivity().getString(R.string.descriptionITV),card_itv);
					}
				}
				
			} else if(!year.isEmpty()){
				
				
				// Only the build year known: margin is measured against the current year. A margin
				// up to 4 sets the date to January 1 of the build year plus 4; otherwise the card
				// asks for the last inspection date. A build year in the future shows nothing.
				if (yearValue!=-1){
					
					Calendar nowCalendar = Calendar.getInstance();
					
					if (yearValue<=nowCalendar.get(Calendar.YEAR)){
						int margin = (nowCalendar.get(Calendar.YEAR) - yearValue);
						if (margin <=4){
							itvDate.set(Calendar.YEAR, yearValue);
							itvDate.set(Calendar.MONTH, Calendar.JANUARY);
							itvDate.set(Calendar.DAY_OF_MONTH, 1);
							itvDate.add(Calendar.YEAR, 4);
							showCard(R.drawable.ic_itv, ToolsDate.Calendar2String(itvDate, getActivity()), "", getString(R.string.itv),
									itvDate,getActivity().getString(R.string.titleITV),getActivity().getString(R.string.descriptionITV),card_itv);
						} else {
							showCard(R.drawable.ic_itv, "", getString(R.string.needLastItv), getString(R.string.itv),
									null, null,null,card_itv);
						}
					}
				}
				
			} else if(!itv.isEmpty()) {
				// Only the inspection date known: the card asks for the build year. With neither
				// value, the inspection card stays hidden.
				showCard(R.drawable.ic_itv, "", getString(R.string.needCarYear), getString(R.string.itv),
						null, null,null,card_itv);
			}
            
            
			// Seguro **********************************************************	

            if(veh.getSeguro()!=null && !veh.getSeguro().isEmpty()){
				// Insurance is due one year after the stored date. No card is shown when that
				// value is null or empty.
				Calendar seguroDate = ToolsDate.string2date(veh.getSeguro());
				seguroDate.add(Calendar.YEAR, 1);
				showCard(R.drawable.ic_seguro, ToolsDate.Calendar2String(seguroDate, getActivity()), "", getString(R.string.seguro),
						seguroDate,getActivity().getString(R.string.titleSeguro),getActivity().getString(R.string.descriptionSeguro),card_seguro);

            }

          
        }
       
        // This call sits outside the vehicle check, so the advice card is filled even when no car
        // or vehicle was loaded.
        setAdvice();
        
    }



    /**
     * Resets every per-kind list and the shown-names list. It must run before splitMaintenances on
     * each resume.
     */
    public void inicializaArrays(){

        aceite = new ArrayList<Remainder>();
        fAire = new ArrayList<Remainder>();
        fCombustible = new ArrayList<Remainder>();
        fHabitaculo = new ArrayList<Remainder>();
        cDistribucion = new ArrayList<Remainder>();
        cAuxiliar = new ArrayList<Remainder>();
        arrayLiquidoFrenos = new ArrayList<Remainder>();
        arrayAnticongelante = new ArrayList<Remainder>();
        arrayBujias = new ArrayList<Remainder>();
        arrayNeumaticos = new ArrayList<Remainder>();
        arrayBateria = new ArrayList<Remainder>();
        arrayCustom = new ArrayList<Remainder>();
        arrayPastillas = new ArrayList<Remainder>();
        revisiones_personalizadas_mostradas=new ArrayList<String>();
    }

	/**
	 * For each maintenance, fetches its changes from the controller and turns each one into a
	 * Remainder carrying the maintenance date and km plus the change's name and custom intervals.
	 * Changes with custom 0 go to every kind list whose resource name matches, ignoring case, and
	 * a name that matches no kind is dropped. Any other custom value goes to arrayCustom. Needs
	 * maintenances to be non-null and the lists to be initialised.
	 */
	public void splitMaintenances() {

		Remainder r;
		ArrayList<ChangeOf> chof;

		for (Maintenance m : maintenances) {

			chof = controller.getMaintenanceChangesOf(m.getIdMaintenance());

			for (ChangeOf c : chof) {

				if (c.getCustom() == 0) {

					// A new Remainder is made for each change, so no two list entries share one
					// object.
					r = new Remainder();

					r.setFecha(m.getFecha());
					r.setKm(m.getKm());
					r.setNombre(c.getTipo());
					r.setCustomDistance(c.getCustomDistance());
					r.setCustomMonths(c.getCustomMonths());
					r.setCustomYears(c.getCustomYears());

					// Two-word names whose first word is the oil name and second word an oil type
					// go to the oil list. onResume repeats this split on the newest entry to pick
					// the type defaults.
					String[] divide = c.getTipo().split(" ");

					if (divide.length == 2 && divide[0] != null && divide[1] != null) {
						if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.sintetico))) {
							aceite.add(r);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.semisintetico))) {
							aceite.add(r);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.mineral))) {
							aceite.add(r);
						} else if (divide[0].equalsIgnoreCase(getString(R.string.aceite)) && divide[1].equalsIgnoreCase(getString(R.string.longlife))) {
							aceite.add(r);
						}
					}

					// A bare oil name also counts as oil. The checks below are independent ifs, so
					// a name equal to several resources would be added to several lists.
					if (c.getTipo().equalsIgnoreCase(getString(R.string.aceite))) {
						aceite.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.filaire))) {
						fAire.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.filhabitaculo))) {
						fHabitaculo.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.filcombustible))) {
						fCombustible.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.pastillas))) {
						arrayPastillas.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.correaDis))) {
						cDistribucion.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.correaAux))) {
						cAuxiliar.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.liquidofrenos))) {
						arrayLiquidoFrenos.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.anticongelante))) {
						arrayAnticongelante.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.bujias))) {
						arrayBujias.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.neumaticos))) {
						arrayNeumaticos.add(r);
					}
					if (c.getTipo().equalsIgnoreCase(getString(R.string.bateria))) {
						arrayBateria.add(r);
					}
				} else {

					// Custom entries are kept whatever their name; grouping by name happens later,
					// in getNewerCustom.
					r = new Remainder();

					r.setFecha(m.getFecha());
					r.setKm(m.getKm());
					r.setNombre(c.getTipo());
					r.setCustomDistance(c.getCustomDistance());
					r.setCustomMonths(c.getCustomMonths());
					r.setCustomYears(c.getCustomYears());

					arrayCustom.add(r);
				}
			}
		}
	}

	/**
	 * The advice card shows a random text from Tools.getRandomAdvice with no date, so it never
	 * gets a calendar button.
	 */
	public void setAdvice(){

		showCard(R.drawable.ic_info, "", Tools.getRandomAdvice(getActivity())
				, getString(R.string.consejo),null,null,null,
				card_consejo);		
	}
        
    /*
     * Recoge todas las tarjetas y las oculta, salvo la de consejo
     */
    public void createCards(){

    	// Each lookup needs the inflated view, which is why onStart calls this method. Cards are
    	// hidden here because showCard only ever makes a card visible.
    	card_aceite = (CardView) getView().findViewById(R.id.card_aceite);
    	card_aceite.setVisibility(View.GONE);
    	card_auxiliar= (CardView) getView().findViewById(R.id.card_auxiliar);
    	card_auxiliar.setVisibility(View.GONE);
    	card_bateria= (CardView) getView().findViewById(R.id.card_bateria);
    	card_bateria.setVisibility(View.GONE);
    	card_bujias= (CardView) getView().findViewById(R.id.card_bujias);
    	card_bujias.setVisibility(View.GONE);
    	card_consejo= (CardView) getView().findViewById(R.id.card_consejo); // no se oculta nunca
    	card_distribucion= (CardView) getView().findViewById(R.id.card_distribucion);
    	card_distribucion.setVisibility(View.GONE);
    	card_faire= (CardView) getView().findViewById(R.id.card_faire);
    	card_faire.setVisibility(View.GONE);
    	card_fCombus= (CardView) getView().findViewById(R.id.card_fCombus);
    	card_fCombus.setVisibility(View.GONE);
    	card_fHab= (CardView) getView().findViewById(R.id.card_fHab);
    	card_fHab.setVisibility(View.GONE);
    	card_itv= (CardView) getView().findViewById(R.id.card_itv);
    	card_itv.setVisibility(View.GONE);
    	card_liq_anti= (CardView) getView().findViewById(R.id.card_liq_anti);
    	card_liq_anti.setVisibility(View.GONE);
    	card_liq_frenos= (CardView) getView().findViewById(R.id.card_liq_frenos);
    	card_liq_frenos.setVisibility(View.GONE);
    	card_neumaticos= (CardView) getView().findViewById(R.id.card_neumaticos);
    	card_neumaticos.setVisibility(View.GONE);
    	card_seguro= (CardView) getView().findViewById(R.id.card_seguro);
    	card_seguro.setVisibility(View.GONE);
    	card_pastillas= (CardView) getView().findViewById(R.id.card_pastillas);
		card_pastillas.setVisibility(View.GONE);
		// The fifteen custom slots too, each hidden by getCurrentCustomCard, so a custom reminder
		// that was removed does not keep its old card.
		for (int contador = 0; contador < 15; contador++) {
			getCurrentCustomCard(contador);
		}

		// La de consejo aparece siempre

    }
    
    
    // ******************************************* AUXILIARES ***********************************************
    /** 
     * Devuelve la CardView personalizada apropiada
     * @param contador Cardview a usar
     * @return card seleccionada
     */
    public CardView getCurrentCustomCard(int contador){
    	// Every call hides the slot it returns, so a slot stays hidden unless showCard runs on it
    	// right after; createCards calls it for every slot.
    	CardView card;
    	// Maps slots 0 to 14 onto card_custom0 through card_custom14. Any other index returns
    	// null, which onResume treats as having no free slot.
    	switch (contador) {
        case 0:  
        	card= (CardView) getView().findViewById(R.id.card_custom0);
        	card.setVisibility(View.GONE);
        	return card;
        case 1:
        	card= (CardView) getView().findViewById(R.id.card_custom1);
        	card.setVisibility(View.GONE);
        	return card;
        case 2: 
        	card= (CardView) getView().findViewById(R.id.card_custom2);
        	card.setVisibility(View.GONE);
        	return card;
        case 3: 
        	card= (CardView) getView().findViewById(R.id.card_custom3);
        	card.setVisibility(View.GONE);
        	return card;
        case 4: 
        	card= (CardView) getView().findViewById(R.id.card_custom4);
        	card.setVisibility(View.GONE);
        	return card;
        case 5: 
        	card= (CardView) getView().findViewById(R.id.card_custom5);
        	card.setVisibility(View.GONE);
        	return card;
        case 6: 
        	card= (CardView) getView().findViewById(R.id.card_custom6);
        	card.setVisibility(View.GONE);
        	return card;
        case 7: 
        	card= (CardView) getView().findViewById(R.id.card_custom7);
        	card.setVisibility(View.GONE);
        	return card;
        case 8: 
        	card= (CardView) getView().findViewById(R.id.card_custom8);
        	card.setVisibility(View.GONE);
        	return card;
        case 9: 
        	card= (CardView) getView().findViewById(R.id.card_custom9);
        	card.setVisibility(View.GONE);
        	return card;
        case 10: 
        	card= (CardView) getView().findViewById(R.id.card_custom10);
        	card.setVisibility(View.GONE);
        	return card;
        case 11: 
        	card= (CardView) getView().findViewById(R.id.card_custom11);
        	card.setVisibility(View.GONE);
        	return card;
        case 12: 
        	card= (CardView) getView().findViewById(R.id.card_custom12);
        	card.setVisibility(View.GONE);
        	return card;
        case 13: 
        	card= (CardView) getView().findViewById(R.id.card_custom13);
        	card.setVisibility(View.GONE);
        	return card;
        case 14: 
        	card= (CardView) getView().findViewById(R.id.card_custom14);
        	card.setVisibility(View.GONE);
        	return card;
        default : return null;
        
        }
        
    }
    
    /** 
     * Muestra 'card' según los parámetros que le se pasan
     * @param imageResource icono de la cabecera
     * @param leftText fecha prevista, vacía si no hay
     * @param rightText texto de la derecha, vacío si no hay
     * @param headerText titulo
     * @param event fecha del evento para el calendario
     * @param eventTitle titulo del evento
     * @param eventDescription descripción del evento
     * @param card card que se va a usar  
     */
    public void showCard(int imageResource, String leftText, String rightText, String headerText, final Calendar event, final String eventTitle,
    		final String eventDescription, CardView card){
		
		// Every view on the card is set again on each call, including typeface and colour, because
		// the same cards are reused across resumes.
		Typeface tipografia = ToolsTypeFace.getNotoRegular(getActivity());

		ImageView titleIcon = (ImageView)card.findViewById(R.id.titleIcon);
		titleIcon.setImageResource(imageResource);
		// The icon drawable is passed to Tools.colorizeMutatedDrawable together with the
		// complementaryColor resource.
		Tools.colorizeMutatedDrawable(titleIcon.getDrawable(), getResources().getColor(R.color.complementaryColor));

		TextView header = (TextView)card.findViewById(R.id.title);
		header.setText(headerText);

    	TextView leftTextView = (TextView)card.findViewById(R.id.leftTextView);
		// The regular typeface is set first, so a card that was shown bold as overdue earlier
		// returns to normal once it is no longer overdue.
		leftTextView.setTypeface(tipografia);

		// ButterKnife.findById returns the view already typed, so no cast is needed, unlike the
		// lookups above.
		TextView rightTextView = ButterKnife.findById(card, R.id.rightTextView);
		rightTextView.setTypeface(tipografia);

		FButton button = ButterKnife.findById(card, R.id.button);
		button.setTypeface(tipografia);

		// A non-empty leftText requires a non-null event, which is compared with now and also
		// handed to the calendar button.
		if(!leftText.isEmpty()){

			leftTextView.setVisibility(View.VISIBLE);
			leftTextView.setText(leftText);

			// The reminder counts as overdue when its due moment is before now, which includes any
			// earlier time today.
			if(event.before(Calendar.getInstance())) {//la fecha ha vencido

				leftTextView.setTextColor(Color.RED);
				leftTextView.setTypeface(ToolsTypeFace.getNotoBold(getActivity()));

			} else {

				leftTextView.setTextColor(Color.BLACK);
			}

			button.setVisibility(View.VISIBLE);
			button.setText(getActivity().getString(R.string.addToCal));

			// The listener captures event, title and description at this point, but reads veh only
			// when clicked.
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ToolsDate.RemainderToCalendar(getActivity(), event, veh,
									eventTitle, eventDescription);

				}
			});

		} else {

			// Without a date there is nothing to add to a calendar, so the button is hidden along
			// with the date.
			leftTextView.setVisibility(View.GONE);
			button.setVisibility(View.GONE);

		}
		

		// Callers pass "" to hide the right text, for example the inspection and insurance cards,
		// which have no distance.
		if(!rightText.isEmpty()){
			rightTextView.setVisibility(View.VISIBLE);
			rightTextView.setText(rightText);

		} else {

			rightTextView.setVisibility(View.GONE);
    	}

		// Visibility is set last, after all texts, so callers never need to show the card
		// themselves.
		card.setVisibility(View.VISIBLE);
    }
    
    /**
     * Devuelve el revisión más actual
     * @param array revisiones
     * @return revisión más actual
     */
    public Remainder getNewer( ArrayList<Remainder> array){

    	// Callers must pass a non-empty list. The first entry is the starting point, and a later
    	// entry replaces it only if its date is strictly later, so on equal dates the earliest in
    	// list order wins. Both dates are parsed again on every step.
    	Remainder masActual= array.get(0);
		for(Remainder re : array){
			Calendar c = ToolsDate.string2date(re.getFecha());
			if(c.after(ToolsDate.string2date(masActual.getFecha()))){
				masActual=re;         			}
		}
		return masActual;
    	    	
    }
    
    /**
     * Devuelve el revisón personalizado más actual
     * @param actual revisión personalizada de referencia
     * @param array todas las revisiones personalizadas
     * @return el revisón personalizado más actual, o null si ya se ha mostrado
     */
    public Remainder getNewerCustom(Remainder actual, ArrayList<Remainder> array){
		// Si el recordatorio ya se ha mostrado se ignora.
		if(revisiones_personalizadas_mostradas.contains(actual.getNombre().toLowerCase())){
    		actual=null;
    		
    	} else {
    		// Names are recorded in lower case, so names that differ only in case count as one.
    		revisiones_personalizadas_mostradas.add(actual.getNombre().toLowerCase());
    		
    		// Se agregan todos con el mismo nombre
    		ArrayList<Remainder> iguales = new ArrayList<Remainder>();

    		// Matches use Remainder.equals. With exactly one match, actual is returned unchanged;
    		// with several, the newest by date is returned, and ties keep the first; with none,
    		// the result is null.
    		for (int i=0;i<array.size();i++){
    			if(actual.equals(array.get(i))){
    				iguales.add(array.get(i));
    			}
    		}
    		if (iguales.size()!=1){
    			if (iguales.size()>1){
    				Remainder masActual= iguales.get(0);
    				for(Remainder re : iguales){
    					Calendar c = ToolsDate.string2date(re.getFecha());
    					if(c.after(ToolsDate.string2date(masActual.getFecha()))){
    						masActual=re;         			}
    				}
    				actual=masActual;
    			} else {
    				actual=null;
    			}
			}
    	}
		
		return actual;
    }


	public void getIntentEditFromActivityMain() {

		// Without arguments, the app-wide last car seen is used, and that value may be -1.
		if(this.getArguments() != null){
			// obtenemos el id
			carId = this.getArguments().getInt("carId", -1);

		} else {
			carId = MyGarageApp.getLastCarSeen();
		}
		if(carId!=-1) {

			// Only a real id is saved, so -1 never overwrites the last car seen.
			MyGarageApp.setLastCarSeen(carId);

		}

	}

}
