/*
 * Holds one vehicle as an id plus ten text fields. Values are set only through the full
 * constructor and read through getters, so an instance does not change after it is built.
 */
package modelo;

/**
 * A vehicle of the garage; dates (itv, seguro) are kept as d/M/yyyy text.
 */
public class Vehicle {
    /**
     * Database id. The start screen passes it as the carId extra when a row is tapped.
     */
    private int idVehiculo;
    private String marca;
    private String modelo;
    /**
     * Kept as text, for example "2005" in the tests, so no number parsing happens here.
     */
    private String year;
    private String color;
    private String motor;
    /**
     * Fuel type as text, such as "diesel" or "gasolina" in the tests.
     */
    private String combustible;
    private String nBastidor;
    /**
     * itv and seguro are due dates held as text, for example "01/01/2030" in the tests.
     */
    private String itv;
    private String seguro;
    /**
     * Free text, and null when the no-argument constructor is used.
     */
    private String notes;

    /**
     * Full form, in the order of the Vehicle table columns.
     */
    public Vehicle(int idVehiculo, String marca, String modelo, String year, String color, String motor,
                   String combustible, String nBastidor, String itv, String seguro, String notes) {
        this.idVehiculo = idVehiculo;
        this.marca = marca;
        this.modelo = modelo;
        this.year = year;
        this.color = color;
        this.motor = motor;
        this.combustible = combustible;
        this.nBastidor = nBastidor;
        this.itv = itv;
        this.seguro = seguro;
        this.notes = notes;
    }

    /**
     * Leaves every field at its default: id 0, strings null.
     */
    public Vehicle() {
    }


    public int getIdVehiculo() {
        return idVehiculo;
    }

    public String getMarca() {
        return marca;
    }

    public String getModelo() {
        return modelo;
    }

    public String getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }

    public String getMotor() {
        return motor;
    }

    public String getCombustible() {
        return combustible;
    }

    public String getnBastidor() {
        return nBastidor;
    }

    public String getItv() {
        return itv;
    }

    public String getSeguro() {
        return seguro;
    }

    public String getNotes() {
        return notes;
    }


}
