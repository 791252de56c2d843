/*
 * Stores, updates, removes and reads vehicle rows in one SQLite table through static methods that
 * all share the static connection field. That field is set only by the private constructor,
 * reached through dameInstancia, so dameInstancia must run before any other static method here.
 * The constructor also creates the table and adds whichever columns an older table lacks.
 * cerrar_conexion_vehiculos closes the database and clears the instance, so the next dameInstancia
 * builds a new one and fetches the connection again. Each read maps a row to a Vehicle through the
 * same eleven columns the writes fill.
 */
package modelo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Statement;
import java.util.ArrayList;

public class DAOVehiculo {

    /**
     * Shared by every static method and null until the constructor runs. cerrar_conexion_vehiculos
     * does not clear it; it is only replaced when dameInstancia runs the constructor again.
     */
    static SQLiteDatabase conn;
    static Statement st;
    /**
     * Lazily built single instance, reset to null by cerrar_conexion_vehiculos.
     */
    private static DAOVehiculo instancia = null;
    private final static String BD_TABLA_VEHICLE = "Vehicle";


    /**
     * If BaseDeDatos hands back a null connection, no table is created or checked and only a log
     * line records it, so the static methods here have no connection to use.
     */
    private DAOVehiculo() throws ExceptionCanNotCreateBBDD{

        conn = BaseDeDatos.Dame_Instancia().Dame_Conexion();

        if(conn  != null)
        {
            // This creates ten columns, without notes. IF NOT EXISTS leaves an existing table as
            // it is, so the column count below is what tells a new table, an older eight-column
            // one and a current eleven-column one apart.
            conn.execSQL("CREATE TABLE IF NOT EXISTS Vehicle "
                    + "(idVehicle INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "marca VARCHAR(100), "
                    + "modelo VARCHAR(50), "
                    + "year VARCHAR(4) , "
                    + "color VARCHAR(50), "
                    + "motor VARCHAR(50), "
                    + "combustible VARCHAR(50), "
                    + "nBastidor VARCHAR(17), "
                    + "itv DATE, "
                    + "seguro DATE);");
            Log.d("AAATAG","AA TABLA VEHICLE OK!");
            // Tablas creadas con un esquema anterior: se añaden las columnas que falten
            Cursor dbCursor= conn.query(BD_TABLA_VEHICLE,null,null,null,null,null,null);
            // A query with a null projection returns every column, so its count gives the table's
            // width.
            int numCampos= dbCursor.getColumnCount();
            dbCursor.close();
            // Eight columns means itv, seguro and notes are all missing, so all three are added.
            // numCampos is not read again, so the next test stays false and notes is not added
            // twice.
            if (numCampos == 8) {
                conn.execSQL("ALTER TABLE "+BD_TABLA_VEHICLE+" ADD COLUMN itv DATE");
                conn.execSQL("ALTER TABLE "+BD_TABLA_VEHICLE+" ADD COLUMN seguro DATE");
                conn.execSQL("ALTER TABLE "+BD_TABLA_VEHICLE+" ADD COLUMN notes VARCHAR(200)");
            }
            // Ten columns is also what the CREATE above yields for a brand-new table; only notes
            // is missing. With eleven columns neither branch runs.
            if(numCampos==10){
                conn.execSQL("ALTER TABLE "+BD_TABLA_VEHICLE+" ADD COLUMN notes VARCHAR(200)");
            }
        }
        else
        {
            Log.d("AAATAG","AA TABLA VEHICLE NO CREADA!");
        }

    }



    /**
     * Returns the cached instance. Only the first call, or the first after
     * cerrar_conexion_vehiculos, runs the constructor and its schema checks.
     */
    public static DAOVehiculo dameInstancia () throws ExceptionCanNotCreateBBDD {
        if (instancia == null) {
            instancia= new DAOVehiculo();
        }
        return instancia;
    }


    public static void cerrar_conexion_vehiculos() throws ExceptionCanNotCreateBBDD
    {
        // Closes the connection held by BaseDeDatos before dropping the instance, so the next
        // dameInstancia fetches a connection again.
        BaseDeDatos.Dame_Instancia().Cerrar_Conexion();
        instancia = null;
    }



    // Metodo para insertar nuevo vehiculo
    public static int addVehiculo(Vehicle v)
    {

        // Every column except idVehicle is filled, so SQLite assigns the key and any id already in
        // the Vehicle is ignored.
        ContentValues initialValues = new ContentValues();
        initialValues.put("marca", v.getMarca());
        initialValues.put("modelo", v.getModelo());
        initialValues.put("year", v.getYear());
        initialValues.put("color", v.getColor());
        initialValues.put("motor", v.getMotor());
        initialValues.put("combustible", v.getCombustible());
        initialValues.put("nBastidor", v.getnBastidor());
        initialValues.put("itv", v.getItv());
        initialValues.put("seguro", v.getSeguro());
        initialValues.put("notes",v.getNotes());


        // insert returns the new row id, or -1 when the insert fails; the long is narrowed to int
        // for callers.
        int idRow = (int) conn.insert(BD_TABLA_VEHICLE, null, initialValues);

        if (idRow==-1)
        {
            Log.d("AAATAG","AA DAO acceso bbdd anadir vehiculo, no añade");

        }
        else
        {
            Log.d("AAATAG","AA DAO acceso bbdd anadir vehiculo, Valor id:"+idRow);
        }

        return idRow;

    }

    // Método para eliminar el vehículo
    public static int deleteVehicle(int id)
    {

        // SQLiteDatabase.delete returns the count of rows removed, so the value returned is that
        // count, not an id: 1 when a vehicle with that id existed, 0 when none did. The id is an
        // int, so the concatenated WHERE clause can only compare a number.
        int idRow = conn.delete(BD_TABLA_VEHICLE, "idVehicle=" + id, null);

        if(idRow == -1)
        {
            Log.d("AAATAG","AA DAOVehicle no elimina");
        }
        else
        {
            Log.d("AAATAG","AA DAOVehicle acceso bbdd eliminar vehiculo, Valor id:"+idRow);
        }

        return idRow;
    }


    // Método para actualizar los datos de vehículos
    public static int updateVehicle(Vehicle v)
    {

        // Fills the same ten columns as addVehiculo. The row is chosen by v.getIdVehiculo(), so a
        // Vehicle built without its id matches no row.
        ContentValues initialValues = new ContentValues();
        initialValues.put("marca", v.getMarca());
        initialValues.put("modelo", v.getModelo());
        initialValues.put("year", v.getYear());
        initialValues.put("color", v.getColor());
        initialValues.put("motor", v.getMotor());
        initialValues.put("combustible", v.getCombustible());
        initialValues.put("nBastidor", v.getnBastidor());
        initialValues.put("itv", v.getItv());
        initialValues.put("seguro", v.getSeguro());
        initialValues.put("notes",v.getNotes());


        // update returns how many rows changed: 1 for an existing id, 0 otherwise.
        int idRow = conn.update(BD_TABLA_VEHICLE,initialValues, "idVehicle=" + v.getIdVehiculo(),null);

        if(idRow == -1)
        {
            Log.d("AAATAG","AA DAOVehicle no actualiza");
        }
        else
        {
            Log.d("AAATAG","AA DAOVehicle acceso bbdd actualizar vehiculo, Valor id:"+idRow);
        }

        return idRow;


    }


    public static Vehicle ObtenerVehiculo(int id)
    {

        // Starts from an empty Vehicle, so a missing id or a failed query returns this default
        // object rather than null.
        Vehicle v = new Vehicle();

        String[] columns = new String[] { "idVehicle","marca","modelo","year","color","motor","combustible","nBastidor",
                "itv", "seguro", "notes"};
        Cursor c = null;

        try
        {
            // A query exception is only logged. c stays null and the empty Vehicle is returned.
            c = conn.query(BD_TABLA_VEHICLE, columns, "idVehicle=" + id, null, null, null, null, null);
        }
        catch(Exception e)
        {
            Log.d("AAATAG","AA DAO.No devuelve el coche");
        }

        if (c != null)
        {
            // idVehicle is the primary key, so at most one row matches. If more came back, the
            // last one would win.
            while (c.moveToNext())
            {

                // getColumnIndexOrThrow throws if any listed column is missing. The constructor's
                // column additions supply notes for the eight- and ten-column layouts it
                // recognises.
                int valorColumnaId_vehiculo = c.getInt(c.getColumnIndexOrThrow("idVehicle"));
                String valorColumnaMarca = c.getString(c.getColumnIndexOrThrow("marca"));
                String valorColumnaModelo = c.getString(c.getColumnIndexOrThrow("modelo"));
                String valorColumnaYear = c.getString(c.getColumnIndexOrThrow("year"));
                String valorColumnaColor = c.getString(c.getColumnIndexOrThrow("color"));
                String valorColumnaMotor = c.getString(c.getColumnIndexOrThrow("motor"));
                String valorColumnaCombustible = c.getString(c.getColumnIndexOrThrow("combustible"));
                String valorColumnaNBastidor = c.getString(c.getColumnIndexOrThrow("nBastidor"));
                String valorColumnaItv = c.getString(c.getColumnIndexOrThrow("itv"));
                String valorColumnaSeguro = c.getString(c.getColumnIndexOrThrow("seguro"));
                String valorColumnaNotes = c.getString(c.getColumnIndexOrThrow("notes"));



                v = new Vehicle(valorColumnaId_vehiculo,valorColumnaMarca,valorColumnaModelo,valorColumnaYear,valorColumnaColor,
                        valorColumnaMotor,valorColumnaCombustible,valorColumnaNBastidor,valorColumnaItv,valorColumnaSeguro,valorColumnaNotes);
            }


            if (c != null && !c.isClosed())
            {
                c.close();
            }

        }

        Log.d("AAATAG","AA DAO.Acceso bbdd obtener un vehiculo");
        return v;

    }


    public static ArrayList<Vehicle> ObtenerVehiculos()
    {

        // Returns one Vehicle per row in whatever order SQLite yields, since no ordering is given.
        // The list is empty rather than null when the table is empty or the query throws.
        ArrayList<Vehicle> vv = new ArrayList<>();

        String[] columns = new String[] { "idVehicle","marca","modelo","year","color","motor","combustible","nBastidor",
                "itv", "seguro", "notes"};
        Cursor c = null;

        try
        {
            c = conn.query(BD_TABLA_VEHICLE,columns, null,null, null, null, null, null);
        }
        catch(Exception e)
        {
            Log.d("AAATAG","AA DAO.No devuelve");
        }

        if (c != null)
        {
            while (c.moveToNext())
            {


                int valorColumnaId_vehiculo = c.getInt(c.getColumnIndexOrThrow("idVehicle"));
                String valorColumnaMarca = c.getString(c.getColumnIndexOrThrow("marca"));
                String valorColumnaModelo = c.getString(c.getColumnIndexOrThrow("modelo"));
                String valorColumnaYear = c.getString(c.getColumnIndexOrThrow("year"));
                String valorColumnaColor = c.getString(c.getColumnIndexOrThrow("color"));
                String valorColumnaMotor = c.getString(c.getColumnIndexOrThrow("motor"));
                String valorColumnaCombustible = c.getString(c.getColumnIndexOrThrow("combustible"));
                String valorColumnaNBastidor = c.getString(c.getColumnIndexOrThrow("nBastidor"));
                String valorColumnaItv = c.getString(c.getColumnIndexOrThrow("itv"));
                String valorColumnaSeguro = c.getString(c.getColumnIndexOrThrow("seguro"));
                String valorColumnaNotes = c.getString(c.getColumnIndexOrThrow("notes"));



                Vehicle v = new Vehicle(valorColumnaId_vehiculo,valorColumnaMarca,valorColumnaModelo,valorColumnaYear,valorColumnaColor,
                        valorColumnaMotor,valorColumnaCombustible,valorColumnaNBastidor,valorColumnaItv,valorColumnaSeguro,valorColumnaNotes);
                vv.add(v);
            }


            if (c != null && !c.isClosed())
            {
                c.close();
            }
        }

        Log.d("AAATAG","AA DAO.Acceso bbdd obtener todos los vehiculos.numero de vehiculos :"+vv.size());


        return vv;

    }


}
