// Stand-in for Batch's Unlock API (promo codes): no Batch server can be reached here, so it answers
// unpaid: every code is unknown and a restore finds nothing. Answers come on the main thread.
package com.batch.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public final class Batch {

	private Batch() {
	}

	public static final class Unlock {

		private static final Handler handler = new Handler(Looper.getMainLooper());
		private static BatchUnlockListener unlockListener;

		private Unlock() {
		}

		public static void setUnlockListener(BatchUnlockListener listener) {
			unlockListener = listener;
		}

		public static void restore(final BatchRestoreListener listener) {
			handler.post(new Runnable() {
				public void run() {
					listener.onRestoreSucceed(new ArrayList<Feature>());
				}
			});
		}

		public static void redeemCode(final String code, final BatchCodeListener listener) {
			Log.d("AAATAG", "Batch stand-in: code refused: " + code);
			handler.post(new Runnable() {
				public void run() {
					listener.onRedeemCodeFailed(code, FailReason.INVALID_CODE, new CodeErrorInfo(CodeErrorInfo.Type.UNKNOWN_CODE));
				}
			});
		}
	}
}
