package modelo;

/**
 * Esta clase da una descripción de lo que va a cambiar
 * un mantenimiento.
 * 
 *
 */
public class ChangeOf {
	
	
	private int idChange;
	private int idMaintenance;
	private String tipo;
	private int custom;
	private int customDistance;
	private int customYears;
	private int customMonths;

	
	public int getIdChange() {
		return idChange;
	}
	/**
	 * 
	 * @param idMaintenance
	 * @param tipo
	 * @param custom
	 * @param customDistance
	 * @param customYears
	 * @param customMonths
	 */
	public  ChangeOf(int idMaintenance, String tipo, int custom,int customDistance,	int customYears,int customMonths) {
		super();
		this.idMaintenance = idMaintenance;
		this.tipo = tipo;
		this.custom = custom;
		this.customDistance = customDistance;
		this.customYears = customYears;
		this.customMonths = customMonths;
	}
	
	/**
	 * Función para establecer el idChange
	 * @param idChange Establece el id 'Change
	 */
	
	public void setIdChange(int idChange) {
		this.idChange = idChange;
	}
	public int getIdMaintenance() {
		return idMaintenance;
	}
	public void setIdMaintenance(int idMaintenance) {
		this.idMaintenance = idMaintenance;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public int getCustom() {
		return custom;
	}
	public void setCustom(int custom) {
		this.custom = custom;
	}
	public int getCustomDistance() {
		return customDistance;
	}
	public void setCustomDistance(int customDistance) {
		this.customDistance = customDistance;
	}
	public int getCustomYears() {
		return customYears;
	}
	public void setCustomYears(int customYears) {
		this.customYears = customYears;
	}
	public int getCustomMonths() {
		return customMonths;
	}
	public void setCustomMonths(int customMonths) {
		this.customMonths = customMonths;
	}
	
	
	
	
	

}
