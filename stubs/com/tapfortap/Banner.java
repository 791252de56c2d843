// Stand-in for Tap for Tap's Banner ad view: no ad server answers here, so soon after it is created
// it reports bannerOnFail on the main thread.
package com.tapfortap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {

	public interface BannerListener {
		void bannerOnReceive(Banner banner);

		void bannerOnFail(Banner banner, String message, Throwable throwable);

		void bannerOnTap(Banner banner);
	}

	private Banner(Context context) {
		super(context);
	}

	public static Banner create(Activity activity, final BannerListener listener) {
		final Banner banner = new Banner(activity);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.bannerOnFail(banner, "No ad server available", null);
			}
		});
		return banner;
	}
}
