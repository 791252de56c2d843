// Stand-in for Batch's FailReason: why a redeem or a restore failed.
package com.batch.android;

public enum FailReason {
	NETWORK_ERROR,
	INVALID_CODE
}
