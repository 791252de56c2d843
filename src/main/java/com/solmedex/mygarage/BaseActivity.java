/*
 * Common base for the app's activities. On creation it inflates the subclass's layout, sets up an
 * optional toolbar, creates the in-app billing helper and calls the loaders for locale, distance,
 * fuel and currency. The billing helper follows the activity's life: it is resumed in onResume,
 * receives purchase results in onActivityResult and is destroyed in onDestroy. Start and stop are
 * reported to Google Analytics, the soft keyboard is hidden on pause, and the hardware menu key is
 * handled by hand for one device brand.
 */
package com.solmedex.mygarage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import controlador.Controller;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Vehicle;

import tools.BillingInApp;
import tools.CurrencyTools;
import tools.Tools;
import tools.ToolsTypeFace;

/**
 * Superclase BaseActivity
 *
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected BillingInApp billingInApp;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before loadToolbar, which looks up R.id.toolbar in it.
        setContentView(getLayoutResource());
        billingInApp = new BillingInApp(this);
        loadToolbar();
        Tools.loadLocale(this);
        Tools.loadDistance(this);
        Tools.loadFuel(this);
        CurrencyTools.loadCurrency(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates the helper if it is missing; otherwise the helper runs its resume step.
        if (billingInApp != null)
            billingInApp.onResumeHelper(this);
        else
            billingInApp = new BillingInApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (requestCode == BillingInApp.RC_REQUEST) {
            if (!billingInApp.onActivityResultHelper(this, requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the billing helper, which onCreate is expected to have created.
        billingInApp.destroyHelper();
    }

    protected void loadToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Layouts without a toolbar skip this setup. With one, it becomes the action bar and shows
        // the Up button.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            TextView toolbarText = Tools.getActionBarTextView(toolbar);
            // The title view may not be found, so the font is applied only when it exists.
            if (toolbarText != null)
                toolbarText.setTypeface(ToolsTypeFace.getNotoRegular(this));
        }
    }

    /**
     * Returns null when Controller cannot be created, after printing the exception.
     */
    protected Vehicle getVehicle(int carId) {
        Controller controller;
        Vehicle mVehicle = null;

        try {
            controller = new Controller(this);
            mVehicle = controller.getVehicle(carId);
        } catch (ExceptionCanNotCreateBBDD exceptionCanNotCreateDB) {
            exceptionCanNotCreateDB.printStackTrace();
        }

        return mVehicle;
    }

    public void comprarCafe() {
        // Starts the purchase of the "coffee" item; the result returns through onActivityResult
        // with RC_REQUEST.
        billingInApp.launchPurchaseFlow("coffee", BillingInApp.RC_REQUEST);

        // evento enviado a Google Analytics
        Tools.sendEventGoogleAnalytics("BillingInApp", "Ha pulsado INVITAR A CAFE", this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When Build.BRAND matches the checked value, the menu key press is consumed here and
        // handled on release.
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && "LGE".equalsIgnoreCase(Build.BRAND)) {
            // For those same devices, the options menu is opened by hand when the key is released.
            openOptionsMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager im = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any soft keyboard tied to this window's decor view as the activity leaves the
        // foreground.
        im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Layout id that onCreate inflates.
     */
    protected abstract int getLayoutResource();

    protected abstract String getActionBarTitle();

}
