package controlador;

import android.app.Activity;

import com.MyGarageApp;

import java.util.ArrayList;

import modelo.ChangeOf;
import modelo.ExceptionCanNotCreateBBDD;
import modelo.Maintenance;
import modelo.Modelo;
import modelo.Refueling;
import modelo.Repair;
import modelo.Vehicle;

/**
 * Thin facade over Modelo: every operation delegates to the single Modelo held by the application
 * object, so all activities share one model and one database connection.
 */
public class Controller  {
	MyGarageApp appState;
	Modelo m;
	
	
	//------------------ PARA EL CONTROLADOR -------------------
	public Controller(Activity activity) throws ExceptionCanNotCreateBBDD {	
		// The cast assumes the manifest declares MyGarageApp as the application class; otherwise
		// this throws ClassCastException.
		appState = ((MyGarageApp)activity.getApplicationContext());
		// Reuse the model created by an earlier activity; a new one is built only after
		// apagaSistema() has cleared it or on first start.
		if (appState.getModelo()!=null){
			m = appState.getModelo();
		}else{
			m = new Modelo();
			// Images are prepared once, together with the model, and stored statically on the
			// application, so they are rebuilt only when the model is.
			MyGarageApp.setImagenes(m.prepararImagenes());
			MyGarageApp.setBigImages(m.prepareBigImages());
			// Registered last, so if Modelo or image preparation throws, no half-built model is
			// left in the application state.
			appState.setModelo(m);
		}
	}
	
	
	/**
	 * Elimina un cambio para un idMaintenance
	 * @param idMaintenance
	 * @return # de registros afectados
	 */
	public int deleteChangeIdMaintenance(int idMaintenance){
		return m.deleteChangeIdMaintenance(idMaintenance);
	}
	
	
	/**
	 * Agregar un cambio a un mantention
	 * @param c El cambio a agregar
	 */
	public void addChangeOf(ChangeOf c){
		m.addChangeOf(c);
	}
	
	/**
	 * Función para añadir un vehiculo
	 * @param v Vehículo a añadir
	 */
	public int addCar(Vehicle v){
		return m.addVehiculo(v);
	}
	
	/**
	 * Elimina el vehiculo indicado por el parámetro id
	 * @param id is id del vehiculo a eliminar
	 * @return int, numero de filas afectadas
	 */
	public int deleteCar(int id){
		return m.deleteVehicle(id);
	}
	
	public int updateCar(Vehicle v){
		return m.updateVehicle(v);
	}
	
	/**
	 * Añade un mantenimiento
	 * @param sMaint Mantenimiento a añadir
	 */
	public int addMaintenance(Maintenance sMaint){
		return m.addMaintenance(sMaint);	
	}
	
	/**
	 * Borra un mantenimiento
	 * @param idMaint ID del man
	 */
	public int deleteMaintenance(int idMaint){
		return m.deleteMaintenance(idMaint);
	}
	
	public int updateMaintenance(Maintenance m1){
		return m.updateMaintenance(m1);
	}
	
	/**
	 * Añade un repair
	 * @param r
	 */
	public void addRepair(Repair r){
		m.addRepair(r);
	}
	
	/**
	 * Borra un repair
	 * @param idRepair Repair a borrar
	 */
	public int deleteRepair(int idRepair){
		return m.deleteRepair(idRepair);
	}
	
	/**
	 * Actualizar un rapair
	 * @param r
	 * @return
	 */
	public int updateRepair(Repair r){
		return m.updateRepair(r);
	}
	
	/**
	 * Obtiene un vehículo dado su ID
	 * @param id ID del vehículo
	 * @return Vehículo requerido, o null si no existe
	 */
	public Vehicle getVehicle(int id){
		return m.ObtenerVehiculo(id);
	}
	
	/**
	 * Obtiene un ArrayList con todos los vehículos
	 * @return devuelve un ArrayList con todos los vehículos
	 */
	
	public ArrayList<Vehicle> getVehicles(){
		return m.getVehicles();
	}
	
	
	public ArrayList<ChangeOf> getMaintenanceChangesOf(int id){
		return m.getMaintenanceChangesOf(id);
	}
	/**
	 * Obtiene todas las reparaciones de un coche específico
	 * @param id ID del coche
	 * @return Devuelve un array con todas sus reparaciones
	 */
	public ArrayList<Repair> getCarRepairs(int id){
		return m.getCarRepairs(id);
	}
	
	/**
	 * Obtiene todos los mantenimientos asociados con un coche
	 * @param id ID del coche
	 * @return devuelve un array con los mantenimientos
	 */
	public ArrayList<Maintenance> getCarMaintenances(int id){
		return m.getCarMaintenances(id);
	}
	
	public ArrayList<Maintenance> getMostRecentOilMaintenances(){
		return m.getMostRecentOilMaintenances();
	}
	
	/**
	 * Obtiene un array con todos los 'cambiosDe' de todos los mantenimientos posibles
	 * @return ArrayList con todos los cambios-de
	 */
	public ArrayList<ChangeOf> getAllChangeOf(){
		return m.getAllChangeOf();
	}
	
	/**
	 * Obtiene un determinado mantenimiento
	 * @param id ID del mantenimiento
	 * @return maintenimiento de interés
	 */
	public Maintenance getMaintenance(int id){
		return m.getMaintenance(id);
	}
	
	public Repair getRepair(int id){
		return m.getRepair(id);
	}
	
	public int deleteRefueling(int id){
		return m.deleteRefueling(id);
	}
	
	public int updateRefueling(Refueling r){
		return m.updateRefueling(r);
	}
	
	public int addRefueling(Refueling r){
		return m.addRefueling(r);
	}
	
	public ArrayList<Refueling> getCarRefuelings(int id){
		return m.getCarRefuelings(id);
	}
	
	public Refueling getRefueling(int id){
		return m.getRefueling(id);
	}
	
	/**
	 * Shuts the model down and then clears it from the application, so the next Controller
	 * constructed creates a fresh Modelo and reopens the database.
	 */
	public void apagaSistema() throws ExceptionCanNotCreateBBDD {
		m.apagaSistema();
		appState.setModelo(null);
	}
	
	/**
	 * Delegates to the model; BaseDeDatos.checkIntegrity returns false when the database instance
	 * cannot be obtained.
	 */
	public boolean checkIntegrity(){
		return (m.checkIntegrity());
	}
	
}
