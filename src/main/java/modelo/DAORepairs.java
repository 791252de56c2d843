/*
 * Manages vehicle repair records in the SQLite table Repair through static methods that all read
 * and write one static connection, conn. That connection is set, and the table created, only by
 * the private constructor that dameInstancia runs on its first call, so dameInstancia must precede
 * any other call. Writes copy a Repair object's fields into ContentValues and return a row id or a
 * row count, and reads turn cursor rows back into Repair objects. cerrar_conexion_vehiculos closes
 * the database and resets the instance, so the next dameInstancia redoes the setup.
 */
package modelo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Statement;
import java.util.ArrayList;

public class DAORepairs {
    private static final String BD_TABLA_VEHICLE = "Vehicle";
    private static final String BD_TABLA_REPAIR = "Repair";

    static SQLiteDatabase conn;
    static Statement st;
    private static DAORepairs instancia = null;

    // Constructor Privado
    private DAORepairs() throws ExceptionCanNotCreateBBDD {

        // If BaseDeDatos returns null, the table is not created; the insert, update and delete
        // calls would then throw NullPointerException, while the queries catch it and return empty
        // results.
        conn = BaseDeDatos.Dame_Instancia().Dame_Conexion();

        if (conn != null){
            //idRepair,idVehicle,fecha,tipo,importe,lugar,km
        conn.execSQL("CREATE TABLE IF NOT EXISTS " + BD_TABLA_REPAIR + " (" +
                "idRepair INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "idVehicle INTEGER, " +
                "fecha VARCHAR(50), " +
                "tipo VARCHAR(255), " +
                "importe REAL, " +
                "lugar VARCHAR(50)," +
                "km INTEGER," +
                    "FOREIGN KEY(idVehicle) REFERENCES Vehicle(idVehicle) ON DELETE CASCADE);");

            Log.d("AAATAG", "AA TABLA REPAIR OK!");
        } else {
            Log.d("AAATAG","AA TABLA REPAIR NO CREADA!");
        }
    }


    /**
     * idRepair is the primary key, so the row count that delete returns is 1 or 0.
     */
    public static int deleteRepair(int idRepair) {
        int idRow = conn.delete(BD_TABLA_REPAIR,"idRepair=" + idRepair, null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAORepair no elimina");
        }else{
            Log.d("AAATAG", "AA DAORepair acceso bbdd elimiar reparacion, Numero de filas eliminadas:"+idRow);
        }
        return idRow;

    }
    /**
     * Deletes every repair of one vehicle and returns how many were removed, e.g. 2 for a vehicle
     * with two repairs, or 0 for one with none.
     */
    public static int deleteRepairIdVehicle(int idVehicle) {
        int idRow = conn.delete(BD_TABLA_REPAIR,"idVehicle=" + idVehicle, null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAORepair no elimina");
        }else{
            Log.d("AAATAG", "AA DAORepair acceso bbdd elimiar reparacion, Numero de filas eliminadas:"+idRow);
        }
        return idRow;

    }

    /**
     * Updates fecha, tipo, importe, lugar and km of the row matching r's idRepair; idVehicle is
     * left as stored. Returns the number of rows changed: 1, or 0 if the id is unknown.
     */
    public static int updateRepair(Repair r){

        ContentValues initialValues = new ContentValues();
        initialValues.put("fecha", r.getFecha());
        initialValues.put("tipo", r.getTipo());
        initialValues.put("importe", r.getImporte());
        initialValues.put("lugar", r.getLugar());
        initialValues.put("km", r.getKm());

        int idRow = conn.update(BD_TABLA_REPAIR, initialValues, "idRepair="+ r.getIdRepair(), null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAORepair no actualiza");
        }else{
            Log.d("AAATAG", "AA DAORepair acceso bbdd actualizar reparacion, numero de reparacioens actualizadas:"+idRow);
        }
        return idRow;

    }
    // Añadimos una reparacion a la base de datos
    public static int addRepair(Repair r){
        // Starts at -1 and is overwritten in both branches below with the value that insert
        // returned.
        int toRet= (int) -1L;
        // Crear un ContentValues vacio
        ContentValues initialValues = new ContentValues();
        // Asignamos los valores en el ContentValues
        initialValues.put("idVehicle", r.getIdVehicle());
        initialValues.put("fecha", r.getFecha());
        initialValues.put("tipo", r.getTipo());
        initialValues.put("importe", r.getImporte());
        initialValues.put("lugar", r.getLugar());
        initialValues.put("km", r.getKm());

        // AUTOINCREMENT assigns idRepair. insert returns the new row id as a long, or -1 on error,
        // and the value is narrowed to int.
        int idRow = (int) conn.insert(BD_TABLA_REPAIR, null, initialValues);
        if (idRow == -1) {
            toRet = -1;
            Log.d("AAATAG", "AA DAO no añade");
        }else{
            Log.d("AAATAG", "AA DAO acceso bbdd anadir reparacion, Valor id:"+idRow);
            toRet = idRow;
        }

        return toRet;
    }


    // Devuelve la lista de reparaciones de un vehiculo
    public static ArrayList<Repair> getCarRepairs(int id){
        // Returns the vehicle's repairs in SQLite's natural order; the list is empty when the
        // vehicle has none or the query throws.
        ArrayList<Repair> toRet = new ArrayList<Repair>();

        String[] columns  = {"idRepair","idVehicle","fecha","tipo","importe","lugar","km"};
        Cursor c =  null;
        // The filter is concatenated, e.g. idVehicle=9. An exception from the query, including a
        // null conn, is logged and leaves c null.
        try { c =conn.query(BD_TABLA_REPAIR, columns,"idVehicle=" +id, null, null, null, null, null);
        } catch (Exception e) {
            Log.d("AAATAG", "AA getCarRepairs Excepcion General");
        }
        if (c != null) {
            while (c.moveToNext()) {
                // Objeto reparacion
                int idRepair = c.getInt(c.getColumnIndexOrThrow("idRepair"));
                int idVehicle= c.getInt(c.getColumnIndexOrThrow("idVehicle"));
                String fecha = c.getString(c.getColumnIndexOrThrow("fecha"));
                String tipo= c.getString(c.getColumnIndexOrThrow("tipo"));
                float importe= c.getFloat(c.getColumnIndexOrThrow("importe"));
                String lugar= c.getString(c.getColumnIndexOrThrow("lugar"));
                int km= c.getInt(c.getColumnIndexOrThrow("km"));

                Repair r = new Repair(idRepair,idVehicle,fecha,tipo,importe, lugar, km);



                toRet.add(r);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        Log.d("AAATAG", "AA Acceso bbdd getCarRepairs.numero de Repairs:"+toRet.size());
        return toRet;
    }

    // Sacamos un objeto reparacion a partir de su id
    public static Repair getRepair(int id) {

        // When no row matches, this object is returned as the no-argument constructor left it,
        // never null. The primary key limits the loop to at most one row.
        Repair r = new Repair();

        String[] columns  = {"idRepair","idVehicle","fecha","tipo","importe","lugar","km"};
        Cursor c =  null;
        try{
            c = conn.query(BD_TABLA_REPAIR, columns, "idRepair=" +id, null, null, null, null, null);

        }catch (Exception e){
            Log.d("AAATAG", "AA DAO.No devuelve la reparacion");
        }

        if (c != null) {
            while (c.moveToNext()) {
                r.setIdRepair(c.getInt(c.getColumnIndexOrThrow("idRepair")));
                r.setIdVehicle(c.getInt(c.getColumnIndexOrThrow("idVehicle")));
                r.setFecha(c.getString(c.getColumnIndexOrThrow("fecha")));
                r.setTipo(c.getString(c.getColumnIndexOrThrow("tipo")));
                r.setImporte(c.getFloat(c.getColumnIndexOrThrow("importe")));
                r.setLugar(c.getString(c.getColumnIndexOrThrow("lugar")));
                r.setKm(c.getInt(c.getColumnIndexOrThrow("km")));
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        }
        Log.d("AAATAG", "AA DAO.Acceso bbdd obtener una reparacion");
        return r;
    }

    /**
     * Only the first call, or the first call after cerrar_conexion_vehiculos, constructs the
     * instance and so sets conn and creates the table.
     */
    public static DAORepairs dameInstancia() throws ExceptionCanNotCreateBBDD {
        if (instancia == null){
            instancia = new DAORepairs();
        }
        return instancia;
    }


    // Funcion para cerrar la conexion con la BBDD
    public static void cerrar_conexion_vehiculos() throws ExceptionCanNotCreateBBDD {
        // Resetting instancia lets the next dameInstancia run the constructor again; conn still
        // points at the old connection until that happens.
        BaseDeDatos.Dame_Instancia().Cerrar_Conexion();
        instancia = null;
    }



}
