// Stand-in for Batch's BatchCodeListener: the answer to Batch.Unlock.redeemCode.
package com.batch.android;

public interface BatchCodeListener {
	void onRedeemCodeSuccess(String code, Offer offer);

	void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo info);
}
