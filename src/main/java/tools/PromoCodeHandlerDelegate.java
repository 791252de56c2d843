/*
 * Redeems and restores promo codes through Batch's Unlock API and turns off adverts when a
 * returned feature is the free-ads one. Each unlocked feature whose reference matches "FREEADS"
 * marks the user as owning ad removal forever, disables adverts and sets "PromoCodeSharedPrefsKey"
 * in the given preferences. Results reach the caller through the two listener interfaces, with
 * redeem failures turned into a localized message. The constructor registers this object as
 * Batch's unlock listener.
 */
package tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.MyGarageApp;
import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.solmedex.mygarage.R;

import java.util.List;

public class PromoCodeHandlerDelegate implements BatchUnlockListener {

    /**
     * Matched case-insensitively in unlockAds, so "freeads" also unlocks.
     */
    private static final String FREE_ADS_FEATURE_REFERENCE = "FREEADS";

    private Context context;
    private SharedPreferences preferences;

    /**
     * Only a successful restore reaches this listener; a failed one calls neither method.
     */
    public interface RestoreListener {
        void onRestoreSucceed();

        void onNothingToRestore();
    }

    public interface RedeemListener {
        void onRedeemFailed(@NonNull String message);

        void onRedeemSucceed(@NonNull String message);
    }

    public PromoCodeHandlerDelegate(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;

        Batch.Unlock.setUnlockListener(this);
    }

    /**
     * Any non-empty feature list counts as a success, even one with no FREEADS feature in it.
     */
    public void restorePromoCodeFromBatch(@NonNull final RestoreListener listener) {
        Batch.Unlock.restore(new BatchRestoreListener() {
            @Override
            public void onRestoreSucceed(List<Feature> features) {
                if (features.isEmpty()) {
                    listener.onNothingToRestore();
                } else {
                    unlockAds(features);
                    listener.onRestoreSucceed();
                }
            }

            // On failure nothing is reported, so the caller's listener is never called.
            @Override
            public void onRestoreFailed(FailReason failReason) {
            }
        });
    }

    public void sendPromoCodeToBatch(String trim, @NonNull final RedeemListener listener) {
        Batch.Unlock.redeemCode(trim, new BatchCodeListener() {
            @Override
            public void onRedeemCodeSuccess(String s, Offer offer) {
                // Ads are unlocked before the message is read.
                unlockAds(offer.getFeatures());

                // The text passed to the listener is the offer's "message" additional parameter,
                // cast to String.
                String message = (String) offer.getOfferAdditionalParameters().get("message");

                listener.onRedeemSucceed(message);
            }

            @Override
            public void onRedeemCodeFailed(String s, FailReason failReason, CodeErrorInfo codeErrorInfo) {
                int stringRes;
                // Maps the failure to a string resource. For example, INVALID_CODE with
                // ALREADY_CONSUMED gives code_already_used, and an expired or not-yet-started
                // offer shares there_is_no_promo_available. Any other reason or error type gives
                // generic_error.
                switch (failReason) {
                    case NETWORK_ERROR:
                        stringRes = R.string.network_failed;
                        break;
                    case INVALID_CODE:
                        switch (codeErrorInfo.getType()) {
                            case UNKNOWN_CODE:
                                stringRes = R.string.wrong_promo_code;
                                break;
                            case OFFER_EXPIRED:
                            case OFFER_NOT_STARTED:
                                stringRes = R.string.there_is_no_promo_available;
                                break;
                            case ALREADY_CONSUMED:
                                stringRes = R.string.code_already_used;
                                break;
                            default:
                                stringRes = R.string.generic_error;
                                break;
                        }
                        break;
                    default:
                        stringRes = R.string.generic_error;
                        break;
                }
                listener.onRedeemFailed(context.getString(stringRes));
            }
        });
    }

    /**
     * Automatic offers are received but change nothing here.
     */
    @Override
    public void onRedeemAutomaticOffer(Offer offer) {

    }

    /**
     * A null feature list is ignored. Several FREEADS features just repeat the same writes.
     */
    private void unlockAds(List<Feature> features) {
        if (features != null) {
            for (Feature feature : features) {
                String reference = feature.getReference();
                if (FREE_ADS_FEATURE_REFERENCE.equalsIgnoreCase(reference)) {
                    MyGarageApp.setProductsUserOwns(MyGarageApp.ProductsUserOwns.REMOVE_ADS_FOR_EVER, context);
                    MyGarageApp.setShowAdverts(false, context);
                    // BillingInApp's inventory listener checks this key before overwriting ad
                    // ownership. That check reads MyGarageSharedPrefs, so it sees this flag only
                    // when the preferences passed in are that file. apply() writes asynchronously.
                    preferences.edit().putBoolean("PromoCodeSharedPrefsKey", true).apply();
                }
            }
        }
    }
}
