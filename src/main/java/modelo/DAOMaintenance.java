/*
 * Stores and reads vehicle maintenance records in the SQLite table Maintenance through static
 * methods that all share one static connection, conn. The connection is fetched and the table
 * created only in the private constructor, which dameInstancia runs on its first call, so
 * dameInstancia must be called before any other method or conn stays null. Writes copy a
 * Maintenance object's fields into ContentValues and return a new row id or a row count, while
 * reads rebuild Maintenance objects from cursor rows. cerrar_conexion_vehiculos closes the
 * database and drops the instance, so the next dameInstancia sets everything up again.
 */
package modelo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Statement;
import java.util.ArrayList;

public class DAOMaintenance {
    private static final String BD_TABLA_VEHICLE = "Vehicle";
    private static final String BD_TABLA_MAINTENANCE = "Maintenance";

    static SQLiteDatabase conn;
    static Statement st;
    private static DAOMaintenance instancia = null;

    // Constructor Privado
    private DAOMaintenance() throws ExceptionCanNotCreateBBDD {
        // If BaseDeDatos hands back null, no table is created; later insert, update and delete
        // calls then throw NullPointerException, while the query methods catch the failure and
        // return empty results.
        conn = BaseDeDatos.Dame_Instancia().Dame_Conexion();
        if (conn != null){
            //Maintenance(idMaintenance,idVehicle,fecha,importe,lugar,km)
            conn.execSQL("CREATE TABLE IF NOT EXISTS " + BD_TABLA_MAINTENANCE + " (" +
                    "idMaintenance INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "idVehicle INTEGER ," +
                    "fecha DATE, " +
                    "importe REAL, " +
                    "lugar VARCHAR(50)," +
                    "km INTEGER,"+
                    "FOREIGN KEY (idVehicle) REFERENCES Vehicle(idVehicle) ON DELETE CASCADE);");
            Log.d("AAATAG", "AA TABLA MAINTENANCE OK!");
        } else {
            Log.d("AAATAG","AA TABLA MAINTENANCE NO CREADA!");
        }
    }

    /**
     * The constructor's side effects, setting conn and creating the table, happen only on the
     * first call, or on the first call after cerrar_conexion_vehiculos.
     */
    public static DAOMaintenance dameInstancia() throws ExceptionCanNotCreateBBDD {
        if (instancia == null){
            instancia = new DAOMaintenance();
        }
        return instancia;
    }

    /**
     * Every column except idMaintenance is written, because AUTOINCREMENT assigns the id.
     * SQLiteDatabase.insert returns the new row id as a long, or -1 on error; the id is narrowed
     * to int, so the caller gets either the new id, e.g. 7, or -1.
     */
    public static int addMaintenance(Maintenance m){

        ContentValues initialValues = new ContentValues();
        initialValues.put("idVehicle", m.getIdVehicle());
        initialValues.put("fecha",m.getFecha());
        initialValues.put("importe", m.getImporte());
        initialValues.put("lugar", m.getLugar());
        initialValues.put("km", m.getKm());

        int idRow = (int)conn.insert(BD_TABLA_MAINTENANCE, null, initialValues);
        int toRet;
        if (idRow == -1) {
            toRet = -1;
            Log.d("AAATAG", "AA DAO no añade");
        }else{
            Log.d("AAATAG", "AA DAO acceso bbdd anadir mantenimiento, Valor id:"+idRow);
            toRet=idRow;
        }

        return toRet;
    }

    /**
     * The int id is concatenated into the where clause, e.g. idMaintenance=12. Because it is the
     * primary key, the row count that delete returns is 1 when the row existed and 0 otherwise.
     */
    public static int deleteMaintenance(int idMaintenance) {
        int idRow = conn.delete(BD_TABLA_MAINTENANCE,"idMaintenance=" + idMaintenance, null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAOMaintenance no elimina");
        }else{
            Log.d("AAATAG", "AA DAOMaintenance acceso bbdd elimiar mantenimiento, Valor id eliminado:"+idRow);
        }
        return idRow;

    }
    /**
     * Removes every maintenance row of one vehicle and returns how many were deleted, e.g. 3 for a
     * vehicle with three records, or 0 when it has none.
     */
    public static int deleteMaintenanceIdVehicle(int idVehicle) {
        int idRow = conn.delete(BD_TABLA_MAINTENANCE,"idVehicle=" + idVehicle, null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAOMaintenance no elimina");
        }else{
            Log.d("AAATAG", "AA DAOMaintenance acceso bbdd elimiar reparacion, Valor id eliminado:"+idRow);
        }
        return idRow;

    }
    /**
     * Rewrites fecha, importe, lugar and km of the row whose idMaintenance matches m; idVehicle is
     * not written, so the record stays with its vehicle. Returns the number of rows updated: 1, or
     * 0 when the id is absent.
     */
    public static int updateMaintenance(Maintenance m){

        ContentValues initialValues = new ContentValues();
        initialValues.put("fecha", m.getFecha());
        initialValues.put("importe", m.getImporte());
        initialValues.put("lugar", m.getLugar());
        initialValues.put("km", m.getKm());

        int idRow = conn.update(BD_TABLA_MAINTENANCE, initialValues, "idMaintenance="+ m.getIdMaintenance(), null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAOMaintenance no actualiza");
        }else{
            Log.d("AAATAG", "AA DAOMaintenance acceso bbdd actualizar mantenimiento, Valor id actualizado:"+idRow);
        }
        return idRow;

    }

    /**
     * With no ORDER BY, rows come back in whatever order SQLite yields them. The list is empty
     * when the vehicle has none or the query throws.
     */
    public static ArrayList<Maintenance> getCarMaintenances(int id){
        ArrayList<Maintenance> toRet = new ArrayList<Maintenance>();
        Log.d("AAATAG", "AA Acceso bbdd getCarMaintenances");
        String[] columns  = {"idMaintenance","idVehicle","fecha","importe","lugar","km"};
        Cursor c =  null;
        // Any exception from the query, including one caused by a null conn, is logged and
        // swallowed; c stays null and the empty list is returned.
        try { c =conn.query(BD_TABLA_MAINTENANCE, columns,"idVehicle=" +id, null, null, null, null, null);
        } catch (Exception e) {
            Log.d("AAATAG", "AA getCarMaintenances Excepcion General");
        }
        if (c != null) {
            while (c.moveToNext()) {
                int idMaintenance = c.getInt(c.getColumnIndexOrThrow("idMaintenance"));
                int idVehicle= c.getInt(c.getColumnIndexOrThrow("idVehicle"));
                String fecha = c.getString(c.getColumnIndexOrThrow("fecha"));
                float importe = c.getFloat(c.getColumnIndexOrThrow("importe"));
                String lugar = c.getString(c.getColumnIndexOrThrow("lugar"));
                int km = c.getInt(c.getColumnIndexOrThrow("km"));

                Maintenance m = new Maintenance(idMaintenance, idVehicle, fecha, importe, lugar, km);
                toRet.add(m);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        }

        Log.d("AAATAG", "AA DAO.Acceso bbdd getCarMaintenances.numero de maintenances :"+toRet.size());
        return toRet;
    }
    // Sacamos un objeto mantenimiento a partir de su id
    public static Maintenance getMaintenance(int id) {
        // If no row has this id, the object from the no-argument constructor is returned as built,
        // never null. idMaintenance is the primary key, so the loop below runs at most once.
        Maintenance m = new Maintenance();

        String[] columns  = {"idMaintenance","idVehicle","fecha","importe","lugar","km"};
        Cursor c =  null;
        try{
            c = conn.query(BD_TABLA_MAINTENANCE, columns, "idMaintenance=" +id, null, null, null, null, null);

        }catch (Exception e){
            Log.d("AAATAG", "AA DAO.No devuelve el mantenimiento");
        }
        if (c != null) {
            while (c.moveToNext()) {

                m.setIdMaintenance(c.getInt(c.getColumnIndexOrThrow("idMaintenance")));
                m.setIdVehicle(c.getInt(c.getColumnIndexOrThrow("idVehicle")));
                m.setFecha(c.getString(c.getColumnIndexOrThrow("fecha")));
                m.setImporte(c.getFloat(c.getColumnIndexOrThrow("importe")));
                m.setLugar(c.getString(c.getColumnIndexOrThrow("lugar")));
                m.setKm(c.getInt(c.getColumnIndexOrThrow("km")));

            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        Log.d("AAATAG", "AA DAO.Acceso bbdd obtener un mantenimiento");
        return m;
    }

    /**
     * Returns every maintenance that has at least one ChangeOf row whose tipo is one of the four
     * listed values. All such rows are returned, not only the latest per vehicle.
     */
    public static ArrayList<Maintenance> getMostRecentOilMaintenances() {
        ArrayList<Maintenance> toRet = new ArrayList<Maintenance>();

        Log.d("AAATAG", "AA Acceso bbdd getMostRecentOilMaintenances");

        // The IN test means a maintenance with several matching ChangeOf rows still appears once.
        // ORDER BY fecha sorts ascending by the stored values as SQLite compares them.
        String query = " Select * from " + BD_TABLA_MAINTENANCE + " where " + "idMaintenance in (" + "select DISTINCT " + "idMaintenance from ChangeOf " + "where tipo='ACEITE' or tipo='FILTRO DE ACEITE' or tipo='OIL' or tipo='OIL FILTER') " + "order by fecha";
        Cursor c = null;
        try {
            // If the ChangeOf table does not exist, rawQuery throws; the catch leaves c null and
            // an empty list is returned.
            c = conn.rawQuery(query, null);

        } catch (Exception e) {
            Log.d("AAATAG", "AA getMostRecentOilMaintenances Excepcion General");
        }
        if (c != null) {
            while (c.moveToNext()) {

                int idMaintenance = c.getInt(c.getColumnIndexOrThrow("idMaintenance"));
                int idVehicle = c.getInt(c.getColumnIndexOrThrow("idVehicle"));
                String fecha = c.getString(c.getColumnIndexOrThrow("fecha"));
                float importe = c.getFloat(c.getColumnIndexOrThrow("importe"));
                String lugar = c.getString(c.getColumnIndexOrThrow("lugar"));
                int km = c.getInt(c.getColumnIndexOrThrow("km"));

                Maintenance m = new Maintenance(idMaintenance, idVehicle, fecha, importe, lugar, km);
                toRet.add(m);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        }

        Log.d("AAATAG", "AA DAO.Acceso bbdd getMostRecentOilMaintenances.numero de maintenances :" + toRet.size());
        return toRet;
    }

    // Funcion para cerrar la conexion con la BBDD
    public static void cerrar_conexion_vehiculos() throws ExceptionCanNotCreateBBDD {
        // Clearing instancia makes the next dameInstancia re-run the constructor. The static conn
        // is not cleared and keeps its old reference until then.
        BaseDeDatos.Dame_Instancia().Cerrar_Conexion();
        instancia = null;
    }



}
