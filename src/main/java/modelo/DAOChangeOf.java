/*
 * Stores and reads maintenance change records in the ChangeOf SQLite table over the connection
 * shared through BaseDeDatos. dameInstancia must run first: its constructor sets the static conn,
 * creates the table and adds any missing custom columns, and every static read or write then goes
 * through that conn. Reads turn cursor rows into ChangeOf objects, while writes copy a ChangeOf's
 * fields into ContentValues. cerrar_conexion_vehiculos closes the shared connection and clears the
 * singleton, so the next dameInstancia opens a new one.
 */
package modelo;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Statement;
import java.util.ArrayList;

public class DAOChangeOf {
	

	/**
	 * Shared by every static method and null until the constructor runs, so calling any of them
	 * before dameInstancia fails with a NullPointerException.
	 */
	static SQLiteDatabase conn;
	static Statement st;
	private static final String BD_TABLA_CHANGEOF = "ChangeOf";
	private static final String BD_TABLA_MAINTENANCE = "Maintenance";
	
	private static DAOChangeOf instancia=null;

	private DAOChangeOf() throws ExceptionCanNotCreateBBDD{
		
		// Dame_Instancia throws ExceptionCanNotCreateBBDD when external storage isn't ready, and
		// that propagates out of this constructor.
		conn=BaseDeDatos.Dame_Instancia().Dame_Conexion();

		if (conn!=null){
			// Creates only the original three columns. ON DELETE CASCADE removes a maintenance's
			// changes when its Maintenance row is deleted, which works because BaseDeDatos turns
			// on foreign_keys.
			conn.execSQL("CREATE TABLE IF NOT EXISTS "+BD_TABLA_CHANGEOF+" (idChange INTEGER PRIMARY KEY AUTOINCREMENT,idMaintenance INTEGER, tipo VARCHAR(255), FOREIGN KEY(idMaintenance) REFERENCES Maintenance(idMaintenance) ON DELETE CASCADE);");	  
			Log.d("AAATAG", "AA TABLA CHANGEOF OK!");
			
			
			// Añade las columnas custom que falten en tablas creadas con un esquema anterior
			Cursor dbCursor = conn.query(BD_TABLA_CHANGEOF, null, null, null, null, null, null);
		    // The column count acts as the schema version: 3 is the original table, 4 means only
		    // custom was added, and 7 is current. No rows are read, so the cursor is closed at
		    // once.
		    int numCampos=dbCursor.getColumnCount();
		    dbCursor.close();
		    
		    // A table just created above also has three columns, so new databases take this branch
		    // as well. Default 0 for custom and -1 for the distance and time limits fill existing
		    // rows.
		    if(numCampos==3){
		    	conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN custom INTEGER DEFAULT 0");
			    conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN customDistance INTEGER DEFAULT -1");
			    conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN customYears INTEGER DEFAULT -1");
			    conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN customMonths INTEGER DEFAULT -1");
		    }
		    // Only custom already exists, so just the three limit columns are added.
		    if(numCampos==4){
			    conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN customDistance INTEGER DEFAULT -1");
			    conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN customYears INTEGER DEFAULT -1");
			    conn.execSQL("ALTER TABLE "+BD_TABLA_CHANGEOF+" ADD COLUMN customMonths INTEGER DEFAULT -1");
		    }

		}else{ Log.d("AAATAG", "AA TABLA CHANGEOF NO CREADA!");
		

		}
	}
	
	
	/**
	 * Returns the changes whose idMaintenance equals the argument, or an empty list when there are
	 * none or the query throws.
	 */
	public static ArrayList <ChangeOf> getMaintenanceChangesOf(int maintenanceId){
		ArrayList<ChangeOf> toRet = new ArrayList<ChangeOf>();
		
		Log.d("AAATAG", "AA Acceso bbdd getMaintenanceChangesOf");
		String[] columns = new String[] {"idChange", "idMaintenance", "tipo","custom", "customDistance","customYears","customMonths"};
		Cursor c=null;
		try {	
			 // The id is concatenated into the where clause. The last argument is a null row
			 // limit.
			 c = conn.query(BD_TABLA_CHANGEOF, columns,"idMaintenance="+maintenanceId , null, null, null, null, null);
		}catch (Exception e){
			Log.d("AAATAG", "AA getMaintenanceChangesOf Excepcion General");
		}
		if (c!=null){
			// The cursor starts before the first row, so moveToNext visits every row and returns
			// false on an empty result.
			while(c.moveToNext()){
				int idMaintenance=c.getInt(c.getColumnIndexOrThrow("idMaintenance"));
				String tipo=c.getString(c.getColumnIndexOrThrow("tipo"));
				int custom=c.getInt(c.getColumnIndexOrThrow("custom"));
				int customDistance=c.getInt(c.getColumnIndexOrThrow("customDistance"));
				int customYears=c.getInt(c.getColumnIndexOrThrow("customYears"));
				int customMonths=c.getInt(c.getColumnIndexOrThrow("customMonths"));

				ChangeOf cd=new ChangeOf(idMaintenance, tipo, custom, customDistance, customYears, customMonths);
				toRet.add(cd);
			}
			//cerramos conexion y devolvemos el valor
			if (c!=null && !c.isClosed()){c.close();}
		}
		Log.d("AAATAG", "AA DAO.Acceso bbdd getMaintenanceChangesOf.numero de Changes :" + toRet.size());
		return toRet;
	}
	
	
	/**
	 * Agrega un cambio a un mantenimiento
	 * @param r Cambio a agregar (mantenimiento, tipo de cambio y valores custom)
	 * @return Id, -1 si falla
	 */
	public static int addChange(ChangeOf r){
		int toRet = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put("idMaintenance", r.getIdMaintenance());
		initialValues.put("tipo", r.getTipo());
		initialValues.put("custom", r.getCustom());
		initialValues.put("customDistance", r.getCustomDistance());
		initialValues.put("customYears", r.getCustomYears());
		initialValues.put("customMonths", r.getCustomMonths());

		
		// SQLiteDatabase.insert returns the new row id, or -1 on error, so the caller gets -1 on
		// failure.
		int idRow = (int)conn.insert(BD_TABLA_CHANGEOF, null, initialValues);

		if (idRow == -1) { toRet=-1; Log.d("AAATAG", "AA addChange no añade");} 
		else { 
			toRet = idRow;
			Log.d("AAATAG", "AA DAO acceso bbdd addChange, Valor id:"+idRow);			 
		}
		return toRet;
	}

	/**
	 * Elimina un cambio a partir de un ChangeOf
	 * @param c
	 * @return
	 */
	public static int deleteChange(ChangeOf c){

		int idRow = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put("idMaintenance", c.getIdMaintenance());
		initialValues.put("tipo", c.getTipo());
		initialValues.put("custom", c.getCustom());
		initialValues.put("customDistance", c.getCustomDistance());
		initialValues.put("customYears", c.getCustomYears());
		initialValues.put("customMonths", c.getCustomMonths());

		// Rows are matched by idChange alone. The value returned is the count of deleted rows, so
		// 0 means no row had that id.
		idRow = conn.delete(BD_TABLA_CHANGEOF, "idChange=" + c.getIdChange(), null);


		if (idRow == -1) { 
			Log.d("AAATAG", "AA DAOChangeOf no elimina");
		} else { 
			Log.d("AAATAG", "AA DAOChangeOf acceso bbdd elimiar cambios, Valor id eliminado:"+idRow);
		}
		return idRow;

	}
	
	/**
	 * Elimina un cambio a partir del idMaintenance
	 * @param idMaintenance
	 * @return
	 */
	
	public static int deleteChangeIdMaintenance(int idMaintenance) {
	    // Removes every change of that maintenance. For example, three changes under one
	    // maintenance return 3, and none return 0.
	    int idRow = conn.delete(BD_TABLA_CHANGEOF, "idMaintenance=" + idMaintenance, null);

	    if (idRow == -1) { 
	        Log.d("AAATAG", "AA DAOChangeOf no elimina");
	    } else { 
	        Log.d("AAATAG", "AA DAOChangeOf acceso bbdd elimiar cambios, Valor id eliminado:" + idRow);
	    }
	    return idRow;
	}

	
	/**
	 * Actualiza un cambio de maintenance
	 * @param c
	 * @return
	 */
	
	public static int updateChange(ChangeOf c){
		int idRow = -1;
		ContentValues initialValues = new ContentValues();
		initialValues.put("idMaintenance", c.getIdMaintenance());
		initialValues.put("tipo", c.getTipo());
		initialValues.put("custom", c.getCustom());
		initialValues.put("customDistance", c.getCustomDistance());
		initialValues.put("customYears", c.getCustomYears());
		initialValues.put("customMonths", c.getCustomMonths());

		// Overwrites all six columns of the row with this idChange, including idMaintenance, and
		// returns how many rows were updated.
		idRow = conn.update(BD_TABLA_CHANGEOF, initialValues, "idChange=" + c.getIdChange(),null);

		if (idRow == -1) { 
			Log.d("AAATAG", "AA DAOChangeOf no actualiza");
		} else { 
			Log.d("AAATAG", "AA DAOChangeOf acceso bbdd actualizar CambioDe, Valor id actualizado:"+idRow);			
		}
		return idRow;
		
	}
	
	
	/**
	 * Devuelve/crea una instancia de la clase DAOChangeOf
	 * @return Instancia
	 * @throws ExceptionCanNotCreateBBDD
	 */
	public static DAOChangeOf dameInstancia() throws ExceptionCanNotCreateBBDD{
		
		// The instance is built on the first call only, so the table creation and column checks
		// run once until cerrar_conexion_vehiculos clears it.
		if (instancia==null) 
			instancia= new DAOChangeOf();
		
		return instancia;
	}

	/**
	 * Cierra la conexión de la DB
	 * @throws ExceptionCanNotCreateBBDD
	 */
	public static void cerrar_conexion_vehiculos() throws ExceptionCanNotCreateBBDD{

		// If no BaseDeDatos exists, Dame_Instancia opens one before it is closed. Resetting
		// instancia below makes the next dameInstancia rerun the constructor and fetch the new
		// connection.
		BaseDeDatos.Dame_Instancia().Cerrar_Conexion();
		instancia=null;

	}
	
	/**
	 * Obtiene todos los 'ChangeOf de todos los mantenimientos
	 * @return ArrayList con todos los ChangeOf
	 */
	public static ArrayList<ChangeOf> getAllChangesOf() {
		ArrayList<ChangeOf> toRet = new ArrayList<ChangeOf>();
		
		Log.d("AAATAG", "AA Acceso bbdd getMaintenanceChangesOf");
		String[] columns = new String[] {"idChange", "idMaintenance", "tipo","custom", "customDistance","customYears","customMonths"};
		Cursor c=null;
		try {	
			 // A null selection returns every row of the table, across all maintenances.
			 c = conn.query(BD_TABLA_CHANGEOF, columns,null , null, null, null, null, null);
		}catch (Exception e){
			Log.d("AAATAG", "AA getAllChangesOf Excepcion General");
		}
		if (c!=null){
			while(c.moveToNext()){
				int idMaintenance=c.getInt(c.getColumnIndexOrThrow("idMaintenance"));
				String tipo=c.getString(c.getColumnIndexOrThrow("tipo"));
				int custom=c.getInt(c.getColumnIndexOrThrow("custom"));
				int customDistance=c.getInt(c.getColumnIndexOrThrow("customDistance"));
				int customYears=c.getInt(c.getColumnIndexOrThrow("customYears"));
				int customMonths=c.getInt(c.getColumnIndexOrThrow("customMonths"));

				ChangeOf cd=new ChangeOf(idMaintenance, tipo, custom, customDistance, customYears, customMonths);
				toRet.add(cd);
			}
			//cerramos conexion y devolvemos el valor
			if (c!=null && !c.isClosed()){c.close();}
		}
		Log.d("AAATAG", "AA DAO.Acceso bbdd getAllChangesOf.numero de Changes :" + toRet.size());
		return toRet;
	}
	
	
	
}// fin clase
