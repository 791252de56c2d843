// Stand-in for Batch's BatchUnlockListener: told of offers redeemed without a code (none here).
package com.batch.android;

public interface BatchUnlockListener {
	void onRedeemAutomaticOffer(Offer offer);
}
