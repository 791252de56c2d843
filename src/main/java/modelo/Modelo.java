/*
 * Gives the rest of the program one object for vehicle, repair, maintenance, change and refueling
 * data, plus two maps from make keys to drawable resource ids. Constructing it calls dameInstancia
 * on five DAOs, which is what gives their static methods a connection. Every data method after
 * that passes straight through to a static DAO method and returns its result unchanged.
 * apagaSistema closes the database through each DAO, and checkIntegrity asks BaseDeDatos to verify
 * it.
 */
package modelo;

import com.solmedex.mygarage.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Modelo {


    public Modelo() throws ExceptionCanNotCreateBBDD {

        // Each dameInstancia only builds its DAO the first time, so later Modelo objects reuse the
        // same DAOs. If one call throws, the DAOs called before it stay built and the exception
        // reaches the caller.
        DAOVehiculo.dameInstancia();
        DAORepairs.dameInstancia();
        DAOMaintenance.dameInstancia();
        DAOChangeOf.dameInstancia();
        DAORefueling.dameInstancia();
    }


    // Metodo para relacionar el texto de la marca de vehiculo con su imagen correspondiente
    public HashMap<String, Integer> prepararImagenes()
    {

        // A new map is built on each call. Keys are lowercase make words plus otro and default,
        // with default pointing at the launcher icon rather than a make logo. HashMap lookup is
        // case-sensitive, so a capitalised key finds nothing.
        HashMap<String,Integer> imagenes = new HashMap<String,Integer>();
        imagenes.put("fiat", R.drawable.fiat);
        imagenes.put("mercedes", R.drawable.mercedes);
        imagenes.put("citroen",R.drawable.citroen);
        imagenes.put("bmw",R.drawable.bmw);
        imagenes.put("opel",R.drawable.opel);
        imagenes.put("renault",R.drawable.renault);
        imagenes.put("seat",R.drawable.seat);
        imagenes.put("otro",R.drawable.otro);
        imagenes.put("alfa",R.drawable.alfa);
        imagenes.put("audi",R.drawable.audi);
        imagenes.put("dacia",R.drawable.dacia);
        imagenes.put("ford",R.drawable.ford);
        imagenes.put("honda",R.drawable.honda);
        imagenes.put("hyundai",R.drawable.hyundai);
        imagenes.put("jeep",R.drawable.jeep);
        imagenes.put("kia",R.drawable.kia);
        imagenes.put("lancia",R.drawable.lancia);
        imagenes.put("mazda",R.drawable.mazda);
        imagenes.put("mini",R.drawable.mini);
        imagenes.put("nissan",R.drawable.nissan);
        imagenes.put("peugeot",R.drawable.peugeot);
        imagenes.put("skoda",R.drawable.skoda);
        imagenes.put("suzuki",R.drawable.suzuki);
        imagenes.put("toyota",R.drawable.toyota);
        imagenes.put("volkswagen",R.drawable.volkswagen);
        imagenes.put("volvo",R.drawable.volvo);
        imagenes.put("aston",R.drawable.aston);
        imagenes.put("chevrolet",R.drawable.chevrolet);
        imagenes.put("jaguar",R.drawable.jaguar);
        imagenes.put("land",R.drawable.land);
        imagenes.put("subaru",R.drawable.subaru);
        imagenes.put("mitsubishi",R.drawable.mitsubishi);
        imagenes.put("dodge",R.drawable.dodge);
        imagenes.put("infiniti",R.drawable.infiniti);
        imagenes.put("lexus",R.drawable.lexus);
        imagenes.put("porsche",R.drawable.porsche);
        imagenes.put("smart",R.drawable.smart);
        imagenes.put("ssangyong",R.drawable.ssangyong);
        imagenes.put("tata",R.drawable.tata);
        imagenes.put("acura",R.drawable.acura);
        imagenes.put("chrysler",R.drawable.chrysler);
        imagenes.put("daewoo",R.drawable.daewoo);
        imagenes.put("daihatsu",R.drawable.daihatsu);
        imagenes.put("ferrari",R.drawable.ferrari);
        imagenes.put("lamborghini",R.drawable.lamborghini);
        imagenes.put("maserati",R.drawable.maserati);
        imagenes.put("mercury",R.drawable.mercury);
        imagenes.put("pontiac",R.drawable.pontiac);
        imagenes.put("rover",R.drawable.rover);
        imagenes.put("saab",R.drawable.saab);
        imagenes.put("vauxhall",R.drawable.vauxhall);
        imagenes.put("isuzu",R.drawable.isuzu);
        imagenes.put("abarth",R.drawable.abarth);
        imagenes.put("bentley",R.drawable.bentley);
        imagenes.put("lotus",R.drawable.lotus);
        imagenes.put("mg",R.drawable.mg);
        imagenes.put("lincoln",R.drawable.lincoln);
        imagenes.put("default", R.drawable.ic_launcher);



        return imagenes;

    }

    // Metodo para relacionar el texto de la marca de vehiculo con su imagen correspondiente (big)
    public HashMap<String, Integer> prepareBigImages()
    {

        // Uses the same keys as prepararImagenes, mapped to the _big drawables. The exceptions are
        // otro and default, which keep the same drawables as the small map. A key added to one map
        // must be added to the other for both sizes to resolve.
        HashMap<String,Integer> imagenes = new HashMap<String,Integer>();
        imagenes.put("fiat", R.drawable.fiat_big);
        imagenes.put("mercedes", R.drawable.mercedes_big);
        imagenes.put("citroen",R.drawable.citroen_big);
        imagenes.put("bmw",R.drawable.bmw_big);
        imagenes.put("opel",R.drawable.opel_big);
        imagenes.put("renault",R.drawable.renault_big);
        imagenes.put("seat",R.drawable.seat_big);
        imagenes.put("otro",R.drawable.otro);
        imagenes.put("alfa",R.drawable.alfa_big);
        imagenes.put("audi",R.drawable.audi_big);
        imagenes.put("dacia",R.drawable.dacia_big);
        imagenes.put("ford",R.drawable.ford_big);
        imagenes.put("honda",R.drawable.honda_big);
        imagenes.put("hyundai",R.drawable.hyundai_big);
        imagenes.put("jeep",R.drawable.jeep_big);
        imagenes.put("kia",R.drawable.kia_big);
        imagenes.put("lancia",R.drawable.lancia_big);
        imagenes.put("mazda",R.drawable.mazda_big);
        imagenes.put("mini",R.drawable.mini_big);
        imagenes.put("nissan",R.drawable.nissan_big);
        imagenes.put("peugeot",R.drawable.peugeot_big);
        imagenes.put("skoda",R.drawable.skoda_big);
        imagenes.put("suzuki",R.drawable.suzuki_big);
        imagenes.put("toyota",R.drawable.toyota_big);
        imagenes.put("volkswagen",R.drawable.volkswagen_big);
        imagenes.put("volvo",R.drawable.volvo_big);
        imagenes.put("aston",R.drawable.aston_big);
        imagenes.put("chevrolet",R.drawable.chevrolet_big);
        imagenes.put("jaguar",R.drawable.jaguar_big);
        imagenes.put("land",R.drawable.land_big);
        imagenes.put("subaru",R.drawable.subaru_big);
        imagenes.put("mitsubishi",R.drawable.mitsubishi_big);
        imagenes.put("dodge",R.drawable.dodge_big);
        imagenes.put("infiniti",R.drawable.infiniti_big);
        imagenes.put("lexus",R.drawable.lexus_big);
        imagenes.put("porsche",R.drawable.porsche_big);
        imagenes.put("smart",R.drawable.smart_big);
        imagenes.put("ssangyong",R.drawable.ssangyong_big);
        imagenes.put("tata",R.drawable.tata_big);
        imagenes.put("acura",R.drawable.acura_big);
        imagenes.put("chrysler",R.drawable.chrysler_big);
        imagenes.put("daewoo",R.drawable.daewoo_big);
        imagenes.put("daihatsu",R.drawable.daihatsu_big);
        imagenes.put("ferrari",R.drawable.ferrari_big);
        imagenes.put("lamborghini",R.drawable.lamborghini_big);
        imagenes.put("maserati",R.drawable.maserati_big);
        imagenes.put("mercury",R.drawable.mercury_big);
        imagenes.put("pontiac",R.drawable.pontiac_big);
        imagenes.put("rover",R.drawable.rover_big);
        imagenes.put("saab",R.drawable.saab_big);
        imagenes.put("vauxhall",R.drawable.vauxhall_big);
        imagenes.put("isuzu",R.drawable.isuzu_big);
        imagenes.put("abarth",R.drawable.abarth_big);
        imagenes.put("bentley",R.drawable.bentley_big);
        imagenes.put("lotus",R.drawable.lotus_big);
        imagenes.put("mg",R.drawable.mg_big);
        imagenes.put("lincoln",R.drawable.lincoln_big);
        imagenes.put("default", R.drawable.ic_launcher);

        return imagenes;

    }

    public int addVehiculo(Vehicle v)
    {
        // Returns the new row id, or -1 when the insert fails.
        return DAOVehiculo.addVehiculo(v);
    }

    public int deleteVehicle(int id)
    {
        // Returns the number of rows deleted, which is 0 when no vehicle has that id.
        return DAOVehiculo.deleteVehicle(id);
    }

    public int updateVehicle(Vehicle v)
    {
        // Returns the number of rows updated, matched by the Vehicle's id.
        return DAOVehiculo.updateVehicle(v);
    }

    public Vehicle ObtenerVehiculo (int id)
    {
        // Gives an empty Vehicle, not null, when the id is not found.
        return DAOVehiculo.ObtenerVehiculo(id);
    }

    public void addRepair(Repair r)
    {
        // Returns nothing, so a caller learns no id for the new repair from this method.
        DAORepairs.addRepair(r);
    }

    public int deleteRepair(int id)
    {
        return DAORepairs.deleteRepair(id);
    }

    public int updateRepair(Repair r)
    {
        return DAORepairs.updateRepair(r);
    }

    public int addMaintenance(Maintenance m)
    {
        return DAOMaintenance.addMaintenance(m);
    }

    public int deleteMaintenance(int id)
    {
        return DAOMaintenance.deleteMaintenance(id);
    }

    public int updateMaintenance(Maintenance m)
    {
        return DAOMaintenance.updateMaintenance(m);
    }

    public void addChangeOf(ChangeOf r)
    {
        // Like addRepair, this passes no result back to the caller.
        DAOChangeOf.addChange(r);
    }

    public void deleteChangeOf(ChangeOf r)
    {
        // Takes the whole ChangeOf object, unlike the other deletes here, which take an id.
        DAOChangeOf.deleteChange(r);
    }

    public int deleteChangeIdMaintenance(int idMaintenance)
    {
        return DAOChangeOf.deleteChangeIdMaintenance(idMaintenance);
    }

    public ArrayList<ChangeOf> getAllChangeOf()
    {
        return DAOChangeOf.getAllChangesOf();
    }

    public int updateChangeOf(ChangeOf c)
    {
        return DAOChangeOf.updateChange(c);
    }

    public ArrayList<Vehicle> getVehicles()
    {
        // Delegates to the all-rows vehicle read, which gives an empty list rather than null.
        return DAOVehiculo.ObtenerVehiculos();
    }

    public ArrayList<Repair> getCarRepairs(int id)
    {
        return DAORepairs.getCarRepairs(id);
    }

    public ArrayList<ChangeOf> getMaintenanceChangesOf(int maintenanceId)
    {
        return DAOChangeOf.getMaintenanceChangesOf(maintenanceId);
    }

    public ArrayList<Maintenance> getCarMaintenances(int id)
    {
        return DAOMaintenance.getCarMaintenances(id);
    }

    public ArrayList<Maintenance> getMostRecentOilMaintenances()
    {
        return DAOMaintenance.getMostRecentOilMaintenances();
    }

    public Maintenance getMaintenance(int id)
    {
        return DAOMaintenance.getMaintenance(id);
    }

    public Repair getRepair(int id)
    {
        return DAORepairs.getRepair(id);
    }

    public int deleteRefueling(int id)
    {
        return DAORefueling.deleteRefueling(id);
    }

    public int updateRefueling(Refueling r)
    {
        return DAORefueling.updateRefueling(r);
    }

    public int addRefueling(Refueling r)
    {
        return DAORefueling.addRefueling(r);
    }

    public ArrayList<Refueling> getCarRefuelings(int id)
    {
        return DAORefueling.getCarRefuelings(id);
    }

    public Refueling getRefueling(int id)
    {
        return DAORefueling.getRefueling(id);
    }

    /**
     * Closes through the five DAOs. The vehicle DAO closes the shared connection first, and the
     * later calls close it again.
     */
    public void apagaSistema() throws ExceptionCanNotCreateBBDD
    {
        // Afterwards DAOVehiculo's instance is null, so the next Modelo constructor rebuilds it
        // and runs its schema checks again.
        DAOVehiculo.cerrar_conexion_vehiculos();
        DAOMaintenance.cerrar_conexion_vehiculos();
        DAORepairs.cerrar_conexion_vehiculos();
        DAOChangeOf.cerrar_conexion_vehiculos();
        DAORefueling.cerrar_conexion_vehiculos();
    }


    public boolean checkIntegrity(){
        boolean result;
        // A failure to obtain the database instance prints its stack trace and yields false. A
        // false result therefore covers both a failed check and a database that could not be
        // reached.
        try {
            result=BaseDeDatos.Dame_Instancia().checkIntegrity();
        } catch (ExceptionCanNotCreateBBDD exceptionCanNotCreateBBDD) {
            exceptionCanNotCreateBBDD.printStackTrace();
            result=false;
        }
        return result;
    }
}
