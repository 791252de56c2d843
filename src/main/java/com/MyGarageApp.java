package com;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import modelo.Modelo;

/**
 * Application object: holds the shared Modelo, the brand images, the last car seen and the ads
 * state, which is kept in the "MyGarageSharedPrefs" file and read back when the app starts.
 */
public class MyGarageApp extends Application {

    private static final String PREFS_NAME = "MyGarageSharedPrefs";
    private static final String KEY_SHOW_ADVERTS = "ShowAdverts";
    private static final String KEY_PRODUCTS_USER_OWNS = "ProductsUserOwns";

    // Google Analytics tracking id of the app
    private static final String TRACKING_ID = "YOUR_TRACKING_ID";

    public enum TrackerName {
        APP_TRACKER
    }

    public enum ProductsUserOwns {
        NOTHING, REMOVE_ADS_MONTH, REMOVE_ADS_YEAR, REMOVE_ADS_FOR_EVER
    }

    private Modelo modelo;
    private Tracker tracker;

    private static HashMap<String, Integer> imagenes;
    private static HashMap<String, Integer> bigImages;
    // -1 while no car has been seen
    private static int lastCarSeen = -1;
    // Ads show until a purchase or a promo code says otherwise.
    private static boolean showAdverts = true;
    private static ProductsUserOwns productsUserOwns = ProductsUserOwns.NOTHING;

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        showAdverts = settings.getBoolean(KEY_SHOW_ADVERTS, true);
        productsUserOwns = ProductsUserOwns.valueOf(settings.getString(KEY_PRODUCTS_USER_OWNS, ProductsUserOwns.NOTHING.name()));
    }

    public Modelo getModelo() {
        return modelo;
    }

    public void setModelo(Modelo modelo) {
        this.modelo = modelo;
    }

    /**
     * The tracker is made on the first call and shared afterwards.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return tracker;
    }

    public static HashMap<String, Integer> getImagenes() {
        return imagenes;
    }

    public static void setImagenes(HashMap<String, Integer> imagenes) {
        MyGarageApp.imagenes = imagenes;
    }

    public static HashMap<String, Integer> getBigImages() {
        return bigImages;
    }

    public static void setBigImages(HashMap<String, Integer> bigImages) {
        MyGarageApp.bigImages = bigImages;
    }

    public static int getLastCarSeen() {
        return lastCarSeen;
    }

    public static void setLastCarSeen(int lastCarSeen) {
        MyGarageApp.lastCarSeen = lastCarSeen;
    }

    public static boolean isShowAdverts() {
        return showAdverts;
    }

    public static void setShowAdverts(boolean showAdverts, Context context) {
        MyGarageApp.showAdverts = showAdverts;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(KEY_SHOW_ADVERTS, showAdverts);
        editor.commit();
    }

    public static void setProductsUserOwns(ProductsUserOwns productsUserOwns, Context context) {
        MyGarageApp.productsUserOwns = productsUserOwns;
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_PRODUCTS_USER_OWNS, productsUserOwns.name());
        editor.commit();
    }
}
