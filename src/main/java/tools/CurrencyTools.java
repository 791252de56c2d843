package tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * CurrencyTools: This class stores the data for a certain currency.
 */
public class CurrencyTools {
    /**
     * Holds one currency as its ISO code and display symbol, for list dialogs and preferences.
     */
    String code;
    String symbol;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public CurrencyTools(String code, String symbol) {
        this.code = code;
        this.symbol = symbol;
    }


    //#### FUNCTIONS ####

    /**
     * This function returns one list of the available currency in this android device
     * @return
     */
    public static ArrayList<CurrencyTools> getAvailableCurrencies(){
        ArrayList<CurrencyTools> currency_list = new ArrayList<CurrencyTools>();

        // Currency.getAvailableCurrencies is available only from KITKAT; older devices collect
        // currencies from the available locales instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Set<Currency> currencies = Currency.getAvailableCurrencies();
            for (Currency currency : currencies) {
                try {
                    currency_list.add(new CurrencyTools(currency.getCurrencyCode(), currency.getSymbol()));
                } catch (Exception e) {
                    // do nothing
                }
            }
        } else {
            ArrayList<String> currencies = new ArrayList<String>();

            Locale[] locs = Locale.getAvailableLocales();

            for(Locale loc : locs){
                try {
                    // getInstance throws for locales with no country, so those are skipped.
                    String val = Currency.getInstance( loc ).getCurrencyCode();
                    if (!currencies.contains(val)) {
                        currencies.add(val);
                    }
                } catch (Exception e){}
                // The sort runs on every locale pass; only the final order matters.
                Collections.sort(currencies);
            }

            for (String currencyCode : currencies) {
                try {
                    Currency currency = Currency.getInstance(currencyCode);
                    currency_list.add(new CurrencyTools(currency.getCurrencyCode(), currency.getSymbol()));
                } catch (Exception e) {
                    // do nothing
                }
            }
        }

        return currency_list;
    }

    /**
     * This function converts the ArrayList<Currency> into CharSequence[] to be used in the listDialogs
     * @param currencies
     * @return
     */
    public static CharSequence[] object2CharSequence(ArrayList<CurrencyTools> currencies) {
        List<String> string_list = new ArrayList<String>();

        for (CurrencyTools currencyTools : currencies) {
            String currencyVisual = currencyTools.getCode() + " (" + currencyTools.getSymbol() + ")";
            string_list.add(currencyVisual);
        }

        // Items keep the input order, so an index picked in a dialog matches the same index in the
        // list.
        CharSequence[] charSequenceItems = string_list.toArray(new CharSequence[string_list.size()]);
        return charSequenceItems;
    }

    /**
     * This function stores the currency in SharedPreferences
     * @param currencyCode
     * @param context
     */
    public static void saveCurrency(String currencyCode, Activity context){
        final String currencyPref = "Currency"; // Tag identifier for the currency
        // Uses the same preferences file and "Currency" key that loadCurrency reads.
        SharedPreferences settings = context.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString(currencyPref, currencyCode);
        ed.commit();
    }

    /**
     * This function loads the currency from SharedPreferences
     * @param context
     * @return
     */
    public static CurrencyTools loadCurrency(Activity context){
        final String currencyPref = "Currency"; // Tag identifier for the currency

        // SHAREDPREFERENCES
        SharedPreferences settings = context.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);

        // An empty value means nothing was stored, so the code falls back to EUR.
        String currencyCode = settings.getString(currencyPref, "");

        if(currencyCode.equalsIgnoreCase("")){
            // Default currency
            currencyCode = "EUR";
        }

        // Stores the currency, so the default one is saved the first time
        saveCurrency(currencyCode, context);

        // getInstance throws IllegalArgumentException if the stored code is not a valid ISO 4217
        // code.
        Currency officialCurrency = Currency.getInstance(currencyCode);

        return new CurrencyTools(officialCurrency.getCurrencyCode(), officialCurrency.getSymbol());
    }

    public static int getIdCurrency(ArrayList<CurrencyTools> currencies, Activity context){
        // Returns -1 when no entry matches.
        int id = -1;
        CurrencyTools loadedCurrency = loadCurrency(context);
        for(int i=0; i<currencies.size(); i++){
            CurrencyTools tmp = currencies.get(i);
            if(loadedCurrency.getCode().equals(tmp.getCode())){
                id = i;
                break;
            }
        }

        return id;
    }




}
