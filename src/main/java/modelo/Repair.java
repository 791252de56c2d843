/*
 * Holds one repair record for a vehicle: its date, type, amount, place and kilometre reading,
 * along with the repair's own id and the vehicle's id. It has only plain getters and setters; the
 * constructors differ in which ids they fill.
 */
package modelo;

public class Repair {
    private int idRepair;
    private int idVehicle;
    private String fecha;
    private String tipo;
    private float importe;
    private String lugar;
    private int km;

    public Repair(int idvehi, String fecha, String tipo, float importe, String lugar, int km) {
        this.idVehicle = idvehi;
        // The repair id is set to -1 here instead of being taken from a parameter; the other
        // constructors take it as given.
        this.idRepair = -1;
        this.fecha = fecha;
        this.tipo = tipo;
        this.importe = importe;
        this.lugar = lugar;
        this.km = km;
    }

    /**
     * The first two parameters are swapped relative to the first constructor, which is what lets
     * both overloads exist. idVehicle is never assigned here, so it keeps Java's default of 0.
     */
    public Repair(String fecha, int idRepair, String tipo, float importe, String lugar, int km) {

        this.idRepair = idRepair;

        this.fecha = fecha;
        this.tipo = tipo;
        this.importe = importe;
        this.lugar = lugar;
        this.km = km;
    }
    /**
     * Sets every field, including both ids.
     */
    public Repair(int idRepair, int idVehicle, String fecha, String tipo, float importe, String lugar, int km) {
        this.idRepair = idRepair;
        this.idVehicle = idVehicle;
        this.fecha = fecha;
        this.tipo = tipo;
        this.importe = importe;
        this.lugar = lugar;
        this.km = km;
    }



    /**
     * Leaves the ids, km and importe at 0 and the strings null until the setters are called.
     */
    public Repair() {
    }


    public int getIdRepair() {
        return idRepair;
    }

    public void setIdRepair(int idRepair) {
        this.idRepair = idRepair;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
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

    public int getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(int idVehicle) {
        this.idVehicle = idVehicle;
    }

    public int getKm() {
        return km;
    }

    public void setKm(int km) {
        this.km = km;
    }


}
