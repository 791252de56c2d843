package tools;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.MyGarageApp;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solmedex.mygarage.R;
import com.solmedex.mygarage.inappbillingUtils.IabHelper;
import com.solmedex.mygarage.inappbillingUtils.IabResult;
import com.solmedex.mygarage.inappbillingUtils.Inventory;
import com.solmedex.mygarage.inappbillingUtils.Purchase;

/**
 * BillingInApp: This is the class that controls all the In App Billing.
 */
public class BillingInApp {

    // (arbitrary) request code for the purchase flow
    public static final int RC_REQUEST = 666;

    /**
     * Wraps IabHelper setup, purchase and consumption, and mirrors what the user owns into
     * MyGarageApp.
     */
    private static final String TAG = "MyGarageBillingInApp";
    private IabHelper mHelper;
    private Activity context;


    /**
     * Setup starts at once, and the inventory query runs only after setup reports success.
     */
    public BillingInApp(Activity context) {
        this.context = context;

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(context, base64EncodedPublicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        Log.d(TAG, "Starting setup.");
        startBillingInAppIabHelper();
    }

    /**
     * Removes the IabHelper.
     */
    public void destroyHelper() {
        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            try {
                // mHelper is nulled only after a successful dispose; the listeners use null as the
                // sign that the helper was disposed.
                mHelper.dispose();
                mHelper = null;
            } catch (IllegalArgumentException e) {

            }
        }
    }

    /**
     * Recreates the IabHelper if it was disposed.
     */
    public void onResumeHelper(Activity context) {
        // Makes a new helper without calling startSetup, so the inventory is not queried again
        // here.
        if (mHelper == null) {
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            mHelper = new IabHelper(context, base64EncodedPublicKey);
        }
    }

    public void launchPurchaseFlow(String productToBuy, int rcRequest) {
        // Checks for a situation where an application's state is not appropriate for the operation being attempted.
        try {
            // The empty string is the developer payload; mPurchaseFinishedListener receives the
            // result.
            mHelper.launchPurchaseFlow(this.context, productToBuy, rcRequest, mPurchaseFinishedListener, "");
        } catch (IllegalStateException e) {
            complain("Try again in 10s, thanks");
        } catch (Exception e) {

        }
    }

    /**
     * Passes the activity result to the IabHelper.
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public boolean onActivityResultHelper(Activity context, int requestCode, int resultCode, Intent data) {
        // With no helper the result is reported as unhandled, so the activity must deal with it
        // itself.
        if (mHelper == null) return false;

        // Pass on the activity result to the helper for handling

        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            return false;
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
            return true;
        }
    }

    /**
     * We check if the product is already purchased
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            // The checks run forever, then year, then month, and stop at the first one owned, so
            // the longest plan wins when several are held.
            boolean showAdverts = true;
            MyGarageApp.ProductsUserOwns pruductsUserOwns = MyGarageApp.ProductsUserOwns.NOTHING;

            // Do we have the premium upgrade?
            Purchase removeAdsForEver = inventory.getPurchase(SKU_REMOVE_ADS_FOR_EVER);
            if (removeAdsForEver != null) {
                showAdverts = false;
                pruductsUserOwns = MyGarageApp.ProductsUserOwns.REMOVE_ADS_FOR_EVER;
            }

            if (showAdverts) {
                Purchase removeAdsYear = inventory.getPurchase(SKU_REMOVE_ADS_YEAR);
                if (removeAdsYear != null) {
                    showAdverts = false;
                    pruductsUserOwns = MyGarageApp.ProductsUserOwns.REMOVE_ADS_YEAR;
                }

                if (showAdverts) {
                    Purchase removeAdsMonth = inventory.getPurchase(SKU_REMOVE_ADS_MONTH);
                    if (removeAdsMonth != null) {
                        showAdverts = false;
                        pruductsUserOwns = MyGarageApp.ProductsUserOwns.REMOVE_ADS_MONTH;
                    }
                }
            }

            // We only update the SharedPreferences if the promoCode is not set
            SharedPreferences settings = context.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
            // Once a promo code has unlocked ads, the store inventory must not overwrite that
            // state, even when it says nothing is owned.
            boolean promocodeSharedPrefs = settings.getBoolean("PromoCodeSharedPrefsKey", false);
            if (!promocodeSharedPrefs) {
                // Updating variables.
                MyGarageApp.setProductsUserOwns(pruductsUserOwns, context);
                MyGarageApp.setShowAdverts(showAdverts, context);
            }

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * FUNCTION WHERE WE DO THE BILLING
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain(context.getString(R.string.billing_sth_was_wrong));
                return;
            } else {
                Log.d(TAG, "Purchase successful.");

                // The coffee is consumable, so it is consumed before thanking; otherwise it could
                // not be bought again.
                if (purchase.getSku().equals(SKU_COFFEE)) {
                    // consume the coffee
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } else if (purchase.getSku().equals(SKU_REMOVE_ADS_MONTH)) {
                    // bought remove ads 1 month
                    Log.d(TAG, "Remove ads month subscription purchased.");
                    // A subscription purchase updates the state straight away instead of waiting
                    // for the next inventory query.
                    alert(context.getString(R.string.billing_thanks_for_month));
                    Tools.sendEventGoogleAnalytics("BillingInApp", "Ha comprado 1 MES", context);
                    MyGarageApp.setShowAdverts(false, context);
                    MyGarageApp.setProductsUserOwns(MyGarageApp.ProductsUserOwns.REMOVE_ADS_MONTH, context);
                } else if (purchase.getSku().equals(SKU_REMOVE_ADS_YEAR)) {
                    // bought remove ads 1 year
                    Log.d(TAG, "Remove ads year subscription purchased.");
                    alert(context.getString(R.string.billing_thanks_for_year));
                    Tools.sendEventGoogleAnalytics("BillingInApp", "Ha comprado 1 A\u00d1O", context);
                    MyGarageApp.setShowAdverts(false, context);
                    MyGarageApp.setProductsUserOwns(MyGarageApp.ProductsUserOwns.REMOVE_ADS_YEAR, context);
                } else if (purchase.getSku().equals(SKU_REMOVE_ADS_FOR_EVER)) {
                    // bought remove ads for ever
                    Log.d(TAG, "Remove ads for ever subscription purchased.");
                    alert(context.getString(R.string.billing_thanks_for_forever));
                    Tools.sendEventGoogleAnalytics("BillingInApp", "Ha comprado PARA SIEMPRE", context);
                    MyGarageApp.setShowAdverts(false, context);
                    MyGarageApp.setProductsUserOwns(MyGarageApp.ProductsUserOwns.REMOVE_ADS_FOR_EVER, context);
                }
            }

        }
    };

    /**
     * CONSUME THE PURCHASE
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                    // if we were disposed of in the meantime, quit.
                    if (mHelper == null) return;

                    // The thanks is shown only after consumption succeeds, not when the purchase
                    // finishes.
                    if (result.isSuccess()) {

                        if (purchase.getSku().equals(SKU_COFFEE)) {
                            // successfully consumed, so we thank the user
                            alert(context.getString(R.string.billing_thanks_for_coffee));
                            Tools.sendEventGoogleAnalytics("BillingInApp", "Ha comprado 1 CAFE", context);
                        }

                    } else {
                        complain(context.getString(R.string.billing_sth_was_wrong));
                    }
                    Log.d(TAG, "End consumption flow.");
                }
            };

    /**
     * Starts the billing setup and queries the inventory when it succeeds.
     */
    private void startBillingInAppIabHelper() {
        // Checks for a situation where an application's state is not appropriate for the operation being attempted.
        try {
            // Exceptions thrown by setup or by the inventory query are swallowed, so billing state
            // simply stays unchanged.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");

                    if (!result.isSuccess()) {
                        // Oh noes, there was a problem.
                        return;
                    }

                    // Have we been disposed of in the meantime? If so, quit.
                    if (mHelper == null) return;

                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Logs the message as an error and also shows it to the user.
     */
    void complain(String message) {
        Log.e(TAG, "**** Billing Error: " + message);
        alert(message);
    }

    /**
     * Shows an alert
     *
     * @param message
     */
    void alert(String message) {
        // Needs a live Activity context to show the dialog.
        new MaterialDialog.Builder(context)
                .content(message)
                .neutralText(context.getString(R.string.aceptar))
                .typeface(ToolsTypeFace.getNotoBold(context), ToolsTypeFace.getNotoRegular(context))
                .show();

        Log.d(TAG, "Showing alert dialog: " + message);
    }

    // BILLING

    // SKUs for our products: the coffee (consumable) and the remove ads options
    public static final String SKU_COFFEE = "coffee";
    /**
     * These strings must match the product ids set up in the store; the purchase and inventory
     * code compares against them exactly.
     */
    public static final String SKU_REMOVE_ADS_FOR_EVER = "remove_ads_payment";
    public static final String SKU_REMOVE_ADS_MONTH = "remove_ads_one_month";
    public static final String SKU_REMOVE_ADS_YEAR = "remove_ads_year";





}
