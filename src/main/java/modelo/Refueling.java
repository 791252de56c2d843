package modelo;

/**
 * A refueling record tied to one vehicle; the date is kept as d/M/yyyy text.
 */
public class Refueling {
    private int idRefueling;
    private int idVehicle;
    private String date;
    private float total;
    private float liters;
    private float price;
    private String place;
    private int km;

    /**
     * Full form, for a refueling whose id and vehicle are both already known.
     */
    public Refueling(int idRefueling, int idVehicle, String date, float total, float liters, float price, String place, int km) {
        this.idRefueling = idRefueling;
        this.idVehicle = idVehicle;
        this.date = date;
        this.total = total;
        this.liters = liters;
        this.price = price;
        this.place = place;
        this.km = km;
    }

    /**
     * Leaves every field at its default: ids and km 0, amounts 0.0, strings null.
     */
    public Refueling() {
    }


    public int getIdRefueling() {
        return idRefueling;
    }

    public void setIdRefueling(int idRefueling) {
        this.idRefueling = idRefueling;
    }

    public int getIdVehicle() {
        return idVehicle;
    }

    public void setIdVehicle(int idVehicle) {
        this.idVehicle = idVehicle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public float getLiters() {
        return liters;
    }

    public void setLiters(float liters) {
        this.liters = liters;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getKm() {
        return km;
    }

    public void setKm(int km) {
        this.km = km;
    }


}
