/*
 * Builds the start screen. The vehicle list is reloaded from Controller on every resume. Tapping a
 * row opens FragmentActivityVehiculo to read that car, and the floating button opens it to add
 * one. The options menu leads to settings, the Dropbox upload and download tasks, a promo-code
 * dialog and a list of remove-ads plans. The banner is added only while
 * MyGarageApp.isShowAdverts() is true. The promo-code handler is made in onCreate and used later
 * by the promo dialog, so onCreate has to run before that menu item works.
 */
package com.solmedex.mygarage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.MyGarageApp;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.sync.android.DbxAccount;
import com.dropbox.sync.android.DbxAccountManager;
import com.solmedex.mygarage.dropboxsyncing.DownloadAsyncTask;
import com.solmedex.mygarage.dropboxsyncing.UploadAsyncTask;

import controlador.Controller;

import java.util.ArrayList;

import modelo.ExceptionCanNotCreateBBDD;
import modelo.Vehicle;

import tools.AppRater;
import tools.BillingInApp;
import tools.PromoCodeHandlerDelegate;
import tools.ToastManager;
import tools.Tools;
import tools.ToolsTypeFace;

/**
 * Start screen: the list of vehicles, and the menu with the settings, the Dropbox backup and
 * restore, promo codes and the remove-ads purchases.
 */
public class ActivityMain extends BaseActivity {

	private static final String DROPBOX_APP_KEY = "YOUR_APP_KEY";
	private static final String DROPBOX_APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * Request code handed to startLink when the Dropbox link screen has to be opened.
	 */
	private static final int REQUEST_LINK_TO_DBX = 0;

	/**
	 * Gets a new adapter in each onResume. The click listener reads rows from whichever adapter is
	 * current.
	 */
	private ListView lista;
	/**
	 * Made once in onCreate and kept for the activity's life, because the promo dialog's callback
	 * uses it later.
	 */
	private PromoCodeHandlerDelegate promoCodeHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The start screen has nowhere to go up to.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		lista = (ListView) findViewById(R.id.list_cars);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Read from the adapter, whose list is the current one even after a delete.
				Vehicle vehicle = (Vehicle) parent.getItemAtPosition(pos);
				Intent intent = new Intent(ActivityMain.this, FragmentActivityVehiculo.class);
				// edit false together with carId opens an existing car for reading. The floating
				// button instead sends edit true and datas false with no carId, so a new car is
				// made.
				intent.putExtra("edit", false);
				intent.putExtra("carId", vehicle.getIdVehiculo());
				startActivity(intent);
			}
		});

		findViewById(R.id.button_floating_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityMain.this, FragmentActivityVehiculo.class);
				intent.putExtra("edit", true);
				intent.putExtra("datas", false);
				startActivity(intent);
			}
		});

		// The flag is read only here at creation, so a change made while this screen lives shows
		// on the next creation.
		if (MyGarageApp.isShowAdverts()) {
			Tools.createAd((RelativeLayout) findViewById(R.id.layoutAdver), this, "adView_activity_main");
		}

		// The promo codes must be written into "MyGarageSharedPrefs", where BillingInApp reads them.
		promoCodeHandler = new PromoCodeHandlerDelegate(this, getSharedPreferences("MyGarageSharedPrefs", MODE_PRIVATE));

		// Only on a real start, not when the screen is recreated.
		if (savedInstanceState == null) {
			AppRater.app_launched(this);
			// Runs only on a real start, together with the rating check. Both outcomes only log
			// here.
			promoCodeHandler.restorePromoCodeFromBatch(new PromoCodeHandlerDelegate.RestoreListener() {
				@Override
				public void onRestoreSucceed() {
					Log.d("AAATAG", "AA ActivityMain promo codes restored");
				}

				@Override
				public void onNothingToRestore() {
					Log.d("AAATAG", "AA ActivityMain no promo codes to restore");
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so added, edited or deleted vehicles show.
		ArrayList<Vehicle> vehicles = new ArrayList<Vehicle>();
		// If the database cannot be made, the stack trace is printed and the empty list is shown,
		// so the screen still opens.
		try {
			Controller controller = new Controller(this);
			vehicles = controller.getVehicles();
		} catch (ExceptionCanNotCreateBBDD e) {
			e.printStackTrace();
		}
		// Replacing the adapter on each resume is why the click listener takes the vehicle from
		// parent rather than from a kept list.
		lista.setAdapter(new AdaptadorCoches(this, vehicles));
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_main;
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.app_name);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled item falls through to return true, and any other id goes to the base class.
		switch (item.getItemId()) {
		case R.id.action_settings:
			startActivity(new Intent(this, PrefsActivity.class));
			break;
		case R.id.action_save_dropbox:
			// Both tasks get the account from getDropboxAccount. That method starts the link
			// screen first when no account is linked, and then passes on whatever getLinkedAccount
			// returns at that moment.
			new UploadAsyncTask(this, getDropboxAccount()).execute();
			break;
		case R.id.action_load_dropbox:
			new DownloadAsyncTask(this, getDropboxAccount()).execute();
			break;
		case R.id.action_promo_code:
			showPromoCodeDialog();
			break;
		case R.id.action_remove_ads:
			showRemoveAdsDialog();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Links the Dropbox account first if it is not linked yet.
	 */
	private DbxAccount getDropboxAccount() {
		// The manager is built on the application context together with the app's Dropbox key and
		// secret.
		DbxAccountManager accountManager = DbxAccountManager.getInstance(getApplicationContext(),
				DROPBOX_APP_KEY, DROPBOX_APP_SECRET);
		if (!accountManager.hasLinkedAccount()) {
			accountManager.startLink(this, REQUEST_LINK_TO_DBX);
		}
		return accountManager.getLinkedAccount();
	}

	private void showPromoCodeDialog() {
		new MaterialDialog.Builder(this)
				.title(getString(R.string.main_promo_code))
				.typeface(ToolsTypeFace.getNotoBold(this), ToolsTypeFace.getNotoRegular(this))
				.positiveText(getString(R.string.aceptar))
				.negativeText(getString(R.string.cancel))
				.input(getString(R.string.main_promo_code_hint), "", new MaterialDialog.InputCallback() {
					@Override
					public void onInput(MaterialDialog dialog, CharSequence code) {
						// The typed code is trimmed before it is sent, so " FREEADS " goes as
						// "FREEADS". Failure and success both show the handler's own message as a
						// toast.
						promoCodeHandler.sendPromoCodeToBatch(code.toString().trim(), new PromoCodeHandlerDelegate.RedeemListener() {
							@Override
							public void onRedeemFailed(@NonNull String message) {
								ToastManager.showToast(ActivityMain.this, message);
							}

							@Override
							public void onRedeemSucceed(@NonNull String message) {
								ToastManager.showToast(ActivityMain.this, message);
							}
						});
					}
				})
				.show();
	}

	private void showRemoveAdsDialog() {
		new MaterialDialog.Builder(this)
				.title(getString(R.string.main_remove_ads))
				.items(R.array.main_remove_ads_plans)
				.typeface(ToolsTypeFace.getNotoBold(this), ToolsTypeFace.getNotoRegular(this))
				.itemsCallback(new MaterialDialog.ListCallback() {
					@Override
					public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
						// Same order as main_remove_ads_plans: one month, one year, for ever.
						String[] skus = {BillingInApp.SKU_REMOVE_ADS_MONTH, BillingInApp.SKU_REMOVE_ADS_YEAR,
								BillingInApp.SKU_REMOVE_ADS_FOR_EVER};
						// which is the tapped row, from 0 to 2. For example, row 1 launches
						// SKU_REMOVE_ADS_YEAR with RC_REQUEST as the request code.
						billingInApp.launchPurchaseFlow(skus[which], BillingInApp.RC_REQUEST);
					}
				})
				.show();
	}
}
