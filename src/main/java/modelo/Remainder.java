package modelo;

/**
 * Reminder entry with a name, a km figure, a date string and custom intervals in distance, months
 * and years.
 */
public class Remainder {

	String nombre;
	int km;
	String fecha;

	int customDistance;
	int customMonths;
	int customYears;

	public Remainder(String nombre, int km, String fecha, int cDistance, int cMonths, int cYears)
	{
		this.nombre=nombre;
		this.km=km;
		this.fecha=fecha;
		this.customDistance=cDistance;
		this.customMonths=cMonths;
		this.customYears=cYears;
	}
	
	public Remainder()
	{
		
	}
	
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public int getCustomDistance() {
		return customDistance;
	}

	public int getCustomMonths() {
		return customMonths;
	}

	public int getCustomYears() {
		return customYears;
	}
	public void setCustomDistance(int customDistance){
		this.customDistance=customDistance;
	}


	public void setCustomYears(int customYears){
		this.customYears=customYears;
	}

	public void setCustomMonths(int customMonths){
		this.customMonths=customMonths;
	}

	/**
	 * Two entries are equal when their names match, ignoring case, and every other field is
	 * ignored; hashCode follows the same rule. A null name on either side throws.
	 */
	@Override
	public boolean equals(Object o)
	{
		Remainder re;
		boolean retVal=false;
		if(o instanceof Remainder){
			re=(Remainder)o;
			retVal = re.getNombre().equalsIgnoreCase(this.getNombre());
		}
		return retVal;
	}

	@Override
	public int hashCode()
	{
		// Each character as equalsIgnoreCase compares it, so equal names give equal hashes.
		int hash=0;
		for(char c : getNombre().toCharArray()){
			hash=31*hash+Character.toLowerCase(Character.toUpperCase(c));
		}
		return hash;
	}
}
