/*
 * Holds one maintenance record: date and place as text, amount as a float, kilometres, its own id
 * and the owning vehicle's id, with plain getters and setters.
 */
package modelo;

public class Maintenance {


	private String fecha;
	private int idMaintenance;
	private int idVehicle;
	private float importe;
	private String lugar;
	private int km;

	/**
	 * Full form, setting both ids.
	 */
	public Maintenance(int idMaintenance, int idVehicle, String fecha,
			float importe, String lugar, int km) {

		this.fecha = fecha;
		this.idMaintenance = idMaintenance;
		this.idVehicle = idVehicle;
		this.importe = importe;
		this.lugar = lugar;
		this.km = km;
	}

	/**
	 * idMaintenance stays 0 until setIdMaintenance is called.
	 */
	public Maintenance(int idVehicle,  String fecha,
					   float importe, String lugar, int km) {

		this.fecha = fecha;
		this.idVehicle = idVehicle;
		this.importe = importe;
		this.lugar = lugar;
		this.km = km;
	}

	/**
	 * The leading String is what sets this overload apart from the one above. Here idVehicle stays
	 * 0.
	 */
	public Maintenance(String fecha, int idMaintenance, float importe, String lugar, int km) {

		this.idMaintenance = idMaintenance;
		this.fecha = fecha;
		this.importe=importe;
		this.lugar=lugar;
		this.km=km;
	}

	/**
	 * Leaves every field at its default: null strings and zero numbers.
	 */
	public Maintenance() {
		super();
	}
	
	public void setIdMaintenance(int idMaintenance)
	{
		this.idMaintenance = idMaintenance;
	}
	
	public int getIdMaintenance() {
		return idMaintenance;
	}

	public int getIdVehicle() {
		return idVehicle;
	}

	public void setIdVehicle(int idVehicle) {
		this.idVehicle = idVehicle;
	}

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public float getImporte() {
		return importe;
	}

	public void setImporte(float importe) {
		this.importe = importe;
	}

	public String getLugar() {
		return lugar;
	}

	public void setLugar(String lugar) {
		this.lugar = lugar;
	}

	public int getKm() {
		return km;
	}

	public void setKm(int km) {
		this.km = km;
	}

	
}
