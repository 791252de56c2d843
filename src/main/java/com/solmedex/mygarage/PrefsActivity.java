/*
 * Shows the settings screen from the preferences XML resource and wires up four optional entries:
 * language, distance unit, fuel unit and currency. For each entry found by key, onCreate sets the
 * stored value as its summary. It also sets a click listener that opens a single-choice
 * MaterialDialog with the stored index preselected. Choosing an item saves it through Tools or
 * CurrencyTools and refreshes the summary through reloadSummary, except language, which restarts
 * the app when the change took effect. onPostCreate then inserts a toolbar above the preference
 * list.
 */
package com.solmedex.mygarage;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;

import tools.CurrencyTools;
import tools.Tools;
import tools.ToolsTypeFace;

public class PrefsActivity extends PreferenceActivity
{

    /**
     * Filled in onCreate and later read by the currency dialog, so the dialog rows, the
     * preselected index and the chosen entry all follow this one list's order. It stays null when
     * the currency preference is absent, but then no listener reads it.
     */
    ArrayList<CurrencyTools> currencies;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must run before every findPreference call below, since those lookups search the
        // hierarchy this inflates; each block is guarded by a null check, so a key missing from
        // the XML just skips that entry.
        addPreferencesFromResource(R.xml.preferences);

        if (getPreferenceManager().findPreference("pref_key_change_language") != null)
        {

            String lang = Tools.getLanguageByLocale(this);

            // The language summary is set only here; after a language change the app is restarted
            // rather than refreshed, so no reloadSummary call exists for this key.
            getPreferenceManager().findPreference("pref_key_change_language").setSummary(lang);

            getPreferenceManager().findPreference("pref_key_change_language").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener()
                    {
                        public boolean onPreferenceClick(Preference preference)
                        {

                            // Read on each click, not cached, so the dialog preselects whatever is
                            // stored at that moment.
                            int idLanguage = Tools.getIdLanguage(PrefsActivity.this);

                            // With alwaysCallSingleChoiceCallback the callback runs as soon as a
                            // row is tapped, and returning true lets the selection stand; row
                            // order in R.array.locations must match the case numbers below.
                            new MaterialDialog.Builder(PrefsActivity.this)
                                    .title(getString(R.string.locationDialogTitle))
                                    .items(R.array.locations)
                                    .alwaysCallSingleChoiceCallback()
                                    .typeface(ToolsTypeFace.getNotoBold(PrefsActivity.this),
                                            ToolsTypeFace.getNotoRegular(PrefsActivity.this))
                                    .itemsCallbackSingleChoice(idLanguage, new MaterialDialog.ListCallbackSingleChoice()
                                    {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                                        {
                                            boolean locationChanged = false;

                                            // Maps the row position to a language code, e.g.
                                            // tapping the third row gives which = 2 and code "de";
                                            // a position above 6 matches no case, leaves
                                            // locationChanged false and changes nothing.
                                            switch (which)
                                            {
                                                case 0:
                                                    locationChanged = Tools.changeLang("es", PrefsActivity.this);
                                                    break;
                                                case 1:
                                                    locationChanged = Tools.changeLang("en", PrefsActivity.this);
                                                    break;
                                                case 2:
                                                    locationChanged = Tools.changeLang("de", PrefsActivity.this);
                                                    break;
                                                case 3:
                                                    locationChanged = Tools.changeLang("fr", PrefsActivity.this);
                                                    break;
                                                case 4:
                                                    locationChanged = Tools.changeLang("it", PrefsActivity.this);
                                                    break;
                                                case 5:
                                                    locationChanged = Tools.changeLang("pt", PrefsActivity.this);
                                                    break;
                                                case 6:
                                                    locationChanged = Tools.changeLang("ru", PrefsActivity.this);
                                                    break;
                                            }

                                            // Restarts only when Tools.changeLang reports a
                                            // change, so picking the current language again leaves
                                            // the screen as it is.
                                            if (locationChanged)
                                            {
                                                Tools.restartApp(PrefsActivity.this);
                                            }

                                            return true;
                                        }
                                    }).show();

                            // Returning true marks the click as handled by this listener.
                            return true;
                        }
                    });
        }

        if (getPreferenceManager().findPreference("pref_key_distance") != null)
        {

            String distance = Tools.loadDistance(this);

            getPreferenceManager().findPreference("pref_key_distance").setSummary(distance);

            getPreferenceManager().findPreference("pref_key_distance").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener()
                {
                    public boolean onPreferenceClick(Preference preference)
                    {

                        // Index of the stored distance unit, used to preselect its row in the
                        // dialog.
                        int idDistance = Tools.getIdDistance(PrefsActivity.this);

                        new MaterialDialog.Builder(PrefsActivity.this)
                                .title(getString(R.string.distanceDialogTitle))
                                .items(R.array.distances)
                                .alwaysCallSingleChoiceCallback()
                                .typeface(ToolsTypeFace.getNotoBold(PrefsActivity.this),
                                        ToolsTypeFace.getNotoRegular(PrefsActivity.this))
                                .itemsCallbackSingleChoice(idDistance, new MaterialDialog.ListCallbackSingleChoice()
                                {
                                    @Override
                                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                                    {

                                        // Row 0 stores the km string and row 1 the millas string;
                                        // each case saves first and then updates the summary with
                                        // the same text, so the screen shows the new unit without
                                        // reloading.
                                        switch (which)
                                        {
                                            case 0:
                                                Tools.saveDistance(getString(R.string.km), PrefsActivity.this);
                                                reloadSummary(getString(R.string.km), "pref_key_distance");
                                                break;
                                            case 1:
                                                Tools.saveDistance(getString(R.string.millas), PrefsActivity.this);
                                                reloadSummary(getString(R.string.millas), "pref_key_distance");
                                                break;
                                        }

                                        return true;
                                    }
                                }).show();

                        return true;
                    }
                });
        }

        if (getPreferenceManager().findPreference("pref_key_fuel") != null)
        {

            String fuel = Tools.loadFuel(this);

            getPreferenceManager().findPreference("pref_key_fuel").setSummary(fuel);

            getPreferenceManager().findPreference("pref_key_fuel").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener()
                    {
                        public boolean onPreferenceClick(Preference preference)
                        {

                            int idFuel = Tools.getIdFuel(PrefsActivity.this);

                            new MaterialDialog.Builder(PrefsActivity.this)
                                    .title(getString(R.string.fuelDialogTitle))
                                    .items(R.array.fuels)
                                    .alwaysCallSingleChoiceCallback()
                                    .typeface(ToolsTypeFace.getNotoBold(PrefsActivity.this),
                                            ToolsTypeFace.getNotoRegular(PrefsActivity.this))
                                    .itemsCallbackSingleChoice(idFuel, new MaterialDialog.ListCallbackSingleChoice()
                                    {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                                        {

                                            // Same pattern as distance: row 0 saves litros, row 1
                                            // galones, and any other position does nothing.
                                            switch (which)
                                            {
                                                case 0:
                                                    Tools.saveFuel(getString(R.string.litros), PrefsActivity.this);
                                                    reloadSummary(getString(R.string.litros), "pref_key_fuel");
                                                    break;
                                                case 1:
                                                    Tools.saveFuel(getString(R.string.galones), PrefsActivity.this);
                                                    reloadSummary(getString(R.string.galones), "pref_key_fuel");
                                                    break;
                                            }

                                            return true;
                                        }
                                    }).show();

                            return true;
                        }
                    });
        }

        if (getPreferenceManager().findPreference("pref_key_currency") != null)
        {

            // Loaded before the listener is created, so getIdCurrency, the dialog rows and the
            // selection below all index the same list.
            currencies = CurrencyTools.getAvailableCurrencies();

            CurrencyTools currency = CurrencyTools.loadCurrency(this);

            // The summary shows the currency symbol while the save below stores the code; both
            // come from the same list entry, which keeps them paired.
            getPreferenceManager().findPreference("pref_key_currency").setSummary(currency.getSymbol());

            getPreferenceManager().findPreference("pref_key_currency").setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener()
                    {
                        @Override
                        public boolean onPreferenceClick(Preference preference)
                        {
                            // Position of the stored currency inside currencies, used to preselect
                            // its row.
                            int idCurrency = CurrencyTools.getIdCurrency(currencies, PrefsActivity.this);

                            new MaterialDialog.Builder(PrefsActivity.this)
                                    .title(getString(R.string.currencyDialogTitle))
                                    .items(CurrencyTools.object2CharSequence(currencies))
                                    .alwaysCallSingleChoiceCallback()
                                    .typeface(ToolsTypeFace.getNotoBold(PrefsActivity.this),
                                            ToolsTypeFace.getNotoRegular(PrefsActivity.this))
                                    .itemsCallbackSingleChoice(idCurrency, new MaterialDialog.ListCallbackSingleChoice()
                                    {
                                        @Override
                                        public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text)
                                        {
                                            // which indexes currencies directly, relying on
                                            // object2CharSequence giving one row per entry in the
                                            // same order; e.g. tapping row 3 saves the code of
                                            // currencies.get(3) and shows its symbol.
                                            CurrencyTools.saveCurrency(currencies.get(which).getCode(), PrefsActivity.this);
                                            reloadSummary(currencies.get(which).getSymbol(), "pref_key_currency");

                                            return true;
                                        }
                                    }).show();

                            return true;
                        }
                    });
        }

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        // Insert the toolbar above the preference list
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();

        Toolbar bar;
        // root is reached by walking three parents up from the list view, which depends on
        // PreferenceActivity's layout; inflating with attachToRoot false gives the toolbar layout
        // params from root without adding it, and addView at index 0 then places it above the
        // list.
        LinearLayout bar_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, root, false);
        root.addView(bar_layout, 0);
        bar = (Toolbar) bar_layout.findViewById(R.id.toolbar);

        // The navigation icon acts as a back arrow and closes the screen with finish().
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (bar != null) {
            // Tools.getActionBarTextView may return null, so the title font is applied only when a
            // title view is found.
            TextView toolbarText = Tools.getActionBarTextView(bar);
            if (toolbarText != null) {
                toolbarText.setTypeface(ToolsTypeFace.getNotoRegular(this));
            }
        }
    }

    /**
     * Sets a preference's summary by key and does nothing if the key is absent; the dialogs call
     * it right after saving so the visible summary matches the new choice.
     */
    public void reloadSummary(String summary, String pref_key)
    {
        // Rechecks the key each time rather than keeping a reference from onCreate.
        if (getPreferenceManager().findPreference(pref_key) != null)
        {
            getPreferenceManager().findPreference(pref_key).setSummary(summary);
        }
    }


}
