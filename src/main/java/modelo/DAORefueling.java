/*
 * Keeps fuel refueling records in the SQLite table Refueling through static methods that share one
 * static connection, conn. The private constructor, run only through dameInstancia, fetches that
 * connection and creates the table, so dameInstancia must come first. Each write maps a Refueling
 * object's getters onto columns and returns a row id or row count, and each read maps cursor
 * columns back through the Refueling constructor or its setters. cerrar_conexion_vehiculos closes
 * the database and clears the instance, so the next dameInstancia repeats the setup.
 */
package modelo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Statement;
import java.util.ArrayList;

public class DAORefueling {
    private static final String BD_TABLA_VEHICLE = "Vehicle";
    private static final String BD_TABLA_REFUELING = "Refueling";

    static SQLiteDatabase conn;
    static Statement st;
    private static DAORefueling instancia = null;

    // Constructor Privado
    private DAORefueling() throws ExceptionCanNotCreateBBDD {
        // A null connection skips table creation; the later insert, update and delete calls would
        // then throw NullPointerException, while the two queries catch it and return empty
        // results.
        conn = BaseDeDatos.Dame_Instancia().Dame_Conexion();
        if (conn != null){
            //Refueling(idRefueling,idVehicle,date,total,liters,price,place,km)
            conn.execSQL("CREATE TABLE IF NOT EXISTS " + BD_TABLA_REFUELING + " (" +
                    "idRefueling INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "idVehicle INTEGER, " +
                    "date VARCHAR(50), " +
                    "total REAL, " +
                    "liters REAL, " +
                    "price REAL, " +
                    "place VARCHAR(50)," +
                    "km INTEGER,"+
                    "FOREIGN KEY(idVehicle) REFERENCES Vehicle(idVehicle) ON DELETE CASCADE);");
            Log.d("AAATAG", "AA TABLA REFUELING OK!");
        } else {
            Log.d("AAATAG","AA TABLA REFUELING NO CREADA!");
        }
    }

    /**
     * Deletes by primary key, so delete's row count is 1 if the row existed and 0 if not.
     */
    public static int deleteRefueling(int idRefueling) {
        int idRow = conn.delete(BD_TABLA_REFUELING,"idRefueling=" + idRefueling, null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAORefueling no elimina");
        }else{
            Log.d("AAATAG", "AA DAORefueling acceso bbdd elimiar repostaje, Numero de filas eliminadas:"+idRow);
        }
        return idRow;

    }
    /**
     * Writes every column except idVehicle, so the refueling keeps its vehicle, and selects the
     * row by r's idRefueling. Returns the number of rows changed: 1, or 0 for an unknown id.
     */
    public static int updateRefueling(Refueling r){

        ContentValues initialValues = new ContentValues();
        initialValues.put("date", r.getDate());
        initialValues.put("total", r.getTotal());
        initialValues.put("liters", r.getLiters());
        initialValues.put("price", r.getPrice());
        initialValues.put("place", r.getPlace());
        initialValues.put("km", r.getKm());

        int idRow = conn.update(BD_TABLA_REFUELING, initialValues, "idRefueling="+ r.getIdRefueling(), null);
        if (idRow == -1) {
            Log.d("AAATAG", "AA DAORefueling no actualiza");
        }else{
            Log.d("AAATAG", "AA DAORefueling acceso bbdd actualizar repostaje, numero de repostajes actualizadas:"+idRow);
        }
        return idRow;

    }

    /**
     * idRefueling is not put, so AUTOINCREMENT assigns it. insert returns the new row id as a
     * long, or -1 on error; narrowed to int, this is what the method returns, e.g. 15 or -1.
     */
    public static int addRefueling(Refueling r){
        int toRet = -1;
        // Crear un ContentValues vacio
        ContentValues initialValues = new ContentValues();
        // Asignamos los valores en el ContentValues
        initialValues.put("idVehicle", r.getIdVehicle());
        initialValues.put("date",r.getDate());
        initialValues.put("total", r.getTotal());
        initialValues.put("liters", r.getLiters());
        initialValues.put("price", r.getPrice());
        initialValues.put("place", r.getPlace());
        initialValues.put("km", r.getKm());

        int idRow = (int)conn.insert(BD_TABLA_REFUELING, null, initialValues);

        if (idRow == -1) {
            toRet = -1;
            Log.d("AAATAG", "AA DAORefueling no anade");
        }else{
            Log.d("AAATAG", "AA DAORefueling acceso bbdd anadir repostaje, Valor id:"+idRow);
            toRet = idRow;
        }

        return toRet;
    }

    /**
     * Returns the vehicle's refuelings in SQLite's natural order. The list is empty for a vehicle
     * with none or when the query throws, e.g. because conn is null.
     */
    public static ArrayList<Refueling> getCarRefuelings(int id){
        ArrayList<Refueling> toRet = new ArrayList<Refueling>();

        String[] columns = {"idRefueling", "idVehicle", "date", "total", "liters", "price", "place", "km"};
        Cursor c = null;
        try {

            // Builds the filter by concatenation, e.g. idVehicle=4 for id 4. Any exception is
            // logged and leaves c null.
            c = conn.query(BD_TABLA_REFUELING, columns, "idVehicle=" + id, null, null, null, null, null);

        } catch (Exception e) {
            Log.d("AAATAG", "AA getCarRefuelings Excepcion General");
        }
        if (c != null) {
            while (c.moveToNext()) {

                int idRefueling = c.getInt(c.getColumnIndexOrThrow("idRefueling"));
                int idVehicle = c.getInt(c.getColumnIndexOrThrow("idVehicle"));
                String date = c.getString(c.getColumnIndexOrThrow("date"));
                float total = c.getFloat(c.getColumnIndexOrThrow("total"));
                float liters = c.getFloat(c.getColumnIndexOrThrow("liters"));
                float price = c.getFloat(c.getColumnIndexOrThrow("price"));
                String place = c.getString(c.getColumnIndexOrThrow("place"));
                int km = c.getInt(c.getColumnIndexOrThrow("km"));

                Refueling r = new Refueling(idRefueling, idVehicle, date, total, liters, price, place, km);
                toRet.add(r);
            }

            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        Log.d("AAATAG", "AA Acceso bbdd getCarRefuelings.numero de Repairs:"+toRet.size());
        return toRet;
    }


    // Sacamos un objeto repostaje a partir de su id
    public static Refueling getRefueling(int id) {

        // A miss returns this object exactly as the no-argument constructor built it, never null.
        // Because idRefueling is the primary key, at most one row is copied in by the loop.
        Refueling r = new Refueling();

        String[] columns  = {"idRefueling","idVehicle","date","total","liters","price","place","km"};
        Cursor c =  null;
        try{
            c = conn.query(BD_TABLA_REFUELING, columns, "idRefueling=" +id, null, null, null, null, null);

        }catch (Exception e){
            Log.d("AAATAG", "AA DAO.No devuelve el repostaje");
        }

        if (c != null) {
            while (c.moveToNext()) {

                r.setIdRefueling(c.getInt(c.getColumnIndexOrThrow("idRefueling")));
                r.setIdVehicle(c.getInt(c.getColumnIndexOrThrow("idVehicle")));
                r.setDate(c.getString(c.getColumnIndexOrThrow("date")));
                r.setTotal(c.getFloat(c.getColumnIndexOrThrow("total")));
                r.setLiters(c.getFloat(c.getColumnIndexOrThrow("liters")));
                r.setPrice(c.getFloat(c.getColumnIndexOrThrow("price")));
                r.setPlace(c.getString(c.getColumnIndexOrThrow("place")));
                r.setKm(c.getInt(c.getColumnIndexOrThrow("km")));

            }
            if (c != null && !c.isClosed()) {
                c.close();
            }

        }


        Log.d("AAATAG", "AA DAO.Acceso bbdd obtener un repostaje");
        return r;
    }

    /**
     * Creates the instance only when none exists, so the constructor's setup of conn and the table
     * runs once per open or reopen of the database.
     */
    public static DAORefueling dameInstancia() throws ExceptionCanNotCreateBBDD {
        if (instancia == null){
            instancia = new DAORefueling();
        }
        return instancia;
    }


    // Funcion para cerrar la conexion con la BBDD
    public static void cerrar_conexion_vehiculos() throws ExceptionCanNotCreateBBDD {
        // Clearing instancia lets the next dameInstancia rebuild it; conn keeps its old reference
        // until then.
        BaseDeDatos.Dame_Instancia().Cerrar_Conexion();
        instancia = null;
    }



}
