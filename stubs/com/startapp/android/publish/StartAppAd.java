/*
 * Stand-in for the StartApp interstitial: the ad service can't be had here, so
 * it loads and shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;

public class StartAppAd {
	Context context;

	/** Only keeps the context: callers make it before theirs is set. */
	public StartAppAd(Context context) {
		this.context = context;
	}

	public static void init(Context context, String appId, String devId) {
	}

	public void loadAd() {
	}

	/**
	 * Empty here; the real call shows a loaded interstitial.
	 */
	public void showAd() {
	}

	public void onResume() {
	}
}
