package modelo;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Process-wide holder of the single SQLite connection, stored as a file on external storage under
 * APP_FOLDER.
 */
public class BaseDeDatos {

	public static final String APP_FOLDER = "/MyGarage";
	public static final String DATABASE_NAME = "MyGarage_BD";
	private static BaseDeDatos instancia=null; 
	SQLiteDatabase con=null;	
	File dbDir = null;
	File dbFile = null;



	BaseDeDatos() throws ExceptionCanNotCreateBBDD{

		try {
			// The database lives on external storage, so it requires media that are both mounted
			// and writable; read-only media are rejected too.
			if (!tieneSDPreparada()){
				System.out.println("Error en la conexion");
				throw new ExceptionCanNotCreateBBDD("No se puede crear la base de datos");
			}

			dbDir=Environment.getExternalStorageDirectory();
			crearCarpetaSiNecesario();

			dbFile = new File(dbDir.getAbsolutePath() + APP_FOLDER,DATABASE_NAME);
			con=SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
			// SQLite leaves foreign keys off per connection; enabling them here is what makes ON
			// DELETE CASCADE in the ChangeOf table take effect.
			con.execSQL("PRAGMA foreign_keys = ON;");
			Log.d("AAATAG", "AA Abro conexion BBDD");

			if (con==null){
				Log.d("AAATAG", "AA Conexion fallida"); 
				throw new ExceptionCanNotCreateBBDD("No se puede crear la base de datos");
			}
			Log.d("AAATAG", "AA Abro conexion BBDD");

		} catch (Exception e) {

			// Any failure, including the explicit throws above, is rewrapped into the same
			// exception, so callers see a single error type and lose the cause.
			throw new ExceptionCanNotCreateBBDD("No se puede crear la base de datos");
		}

	}


	/**
	 * True only for MEDIA_MOUNTED; any other state, or an exception, yields false.
	 */
	public static boolean tieneSDPreparada(){

		String state;
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		boolean toRet=false;

		state = Environment.getExternalStorageState();
		try {
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				// We can read and write the media
				mExternalStorageAvailable = mExternalStorageWriteable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				// We can only read the media
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} else {
				// Something else is wrong. It may be one of many other states, but all we need to know is we can neither read nor write
				mExternalStorageAvailable = mExternalStorageWriteable = false;
			}
			toRet = (mExternalStorageAvailable && mExternalStorageWriteable); 
		} catch (Exception e) {
			Log.d("AAATAG", "AA Excepcion No tiene preparada la SD");
		}
		return toRet;	
	}

	public static void crearCarpetaSiNecesario(){

		File carpeta;
		if (tieneSDPreparada()){
			carpeta= new File(Environment.getExternalStorageDirectory()+ APP_FOLDER);
			// Only the last path component is created, since mkdir does not create parents; its
			// result is not checked and a failure surfaces when the database is opened.
			if (!carpeta.exists())
				carpeta.mkdir();		
		}
	}


	/**
	 *Devuelve/crea una instancia de la clase BaseDeDatos
	 * @return
	 */
	static BaseDeDatos Dame_Instancia() throws ExceptionCanNotCreateBBDD{
		// Lazy singleton with no synchronization; it assumes access from a single thread.
		if (instancia==null)instancia=new BaseDeDatos();		
		return instancia;
	}

	/**
	 * Devuelve la conexion a la base de datos 
	 * con BaseDeDatos
	 * @return
	 */
	SQLiteDatabase Dame_Conexion(){		
		return con;
	}

	/**
	 * Cierra la conexion a la base de datos
	 */
	void Cerrar_Conexion(){
		if (con!=null){
			con.close();		
		}	
		// Clearing the instance means the next Dame_Instancia() reopens a new connection instead
		// of returning a closed one.
		instancia=null;
		Log.d("AAATAG", "AA Cerramos base de datos");
	}


	/**
	 * Comprueba la integridad a través de la instancia única
	 * @return True or False
	 */

	public boolean checkIntegrity() {
		boolean result = false;
		try {
			result=BaseDeDatos.Dame_Instancia().con.isDatabaseIntegrityOk();
		} catch (ExceptionCanNotCreateBBDD e) {
			e.printStackTrace();
		}
		return result;

	}



}// fin clase
