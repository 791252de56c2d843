// Stand-in for the in-app billing helper: no store can be reached here, so it answers unpaid: setup
// succeeds, nothing is owned, every purchase and consume fails.
package com.solmedex.mygarage.inappbillingUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

	private static final int RESULT_OK = 0;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean debugLog;
	private boolean setupDone;
	private int purchaseRequestCode = -1;
	private OnIabPurchaseFinishedListener purchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The context and public key are ignored here, while the helper this imitates keeps the key to
	 * check purchase signatures.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		checkSetupDone("queryInventory");
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(new IabResult(RESULT_OK, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	// No store screen opens: the purchase ends as it does when the user cannot pay.
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
		checkSetupDone("launchPurchaseFlow");
		logDebug("Purchase of " + sku + " refused: billing unavailable");
		purchaseRequestCode = requestCode;
		purchaseListener = listener;
		post(new Runnable() {
			public void run() {
				finishPurchase();
			}
		});
	}

	/**
	 * resultCode and data are ignored: a matching request always ends as billing unavailable,
	 * while the helper this imitates reads the purchase from the returned Intent.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		finishPurchase();
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		checkSetupDone("consume");
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, new IabResult(RESULT_ITEM_NOT_OWNED, "Item not owned"));
			}
		});
	}

	public void dispose() {
		setupDone = false;
		purchaseListener = null;
		handler.removeCallbacksAndMessages(null);
	}

	private void finishPurchase() {
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		purchaseRequestCode = -1;
		if (listener != null) {
			listener.onIabPurchaseFinished(new IabResult(RESULT_BILLING_UNAVAILABLE, "Billing unavailable"), null);
		}
	}

	private void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	// Answers come later on the main thread, as the store's do; a disposed helper sends none.
	private void post(Runnable task) {
		handler.post(task);
	}

	private void logDebug(String msg) {
		if (debugLog) {
			Log.d("AAATAG", "IabHelper: " + msg);
		}
	}
}
