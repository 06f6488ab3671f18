/*
 * Wraps one AdMob interstitial whose listener reads three public flags. They decide whether a
 * loaded ad is kept for later or shown at once, and whether a pending exit request leads to the
 * activity's exit confirmation once the ad closes or fails to load. Each load replaces the
 * previous interstitial and resets loadFailed, and destroy detaches the listener.
 */
package com.fendatra.tutorial.guitarra1464013766;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads and shows one AdMob interstitial.
 */
public class AdController {
	public InterstitialAd interstitial;
	public boolean loadFailed = false;
	// A loaded ad waits for showAd while cacheOnly is set
	public boolean cacheOnly = true;
	// The user asked to leave: the ad shows once loaded, then the exit choice
	public boolean exitRequested = false;

	/**
	 * Loads an interstitial: with testAds a test ad is asked for, with
	 * showWhenLoaded it shows as soon as it is loaded.
	 */
	public void load(final MainActivity activity, String adUnitId,
			boolean testAds, boolean showWhenLoaded) {
		loadFailed = false;
		cacheOnly = !showWhenLoaded;
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// A pending exit overrides caching, so even a preloaded ad shows as soon as it
				// arrives when the user is leaving.
				if (!cacheOnly || exitRequested) {
					cacheOnly = true;
					interstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// A failed load is treated like a closed ad, so a pending exit still reaches
				// showExitConfirm.
				loadFailed = true;
				onAdClosed();
			}

			@Override
			public void onAdClosed() {
				// exitRequested is cleared before the confirmation opens, so each request opens
				// the confirmation once.
				if (exitRequested) {
					exitRequested = false;
					activity.showExitConfirm();
				}
			}
		});
		AdRequest.Builder builder = new AdRequest.Builder();
		if (testAds) {
			builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		}
		interstitial.loadAd(builder.build());
	}

	public void destroy() {
		if (interstitial != null) {
			// Without the listener, later callbacks no longer reach the activity. interstitial is
			// null afterwards, so callers must check it before use.
			interstitial.setAdListener(null);
			interstitial = null;
		}
	}
}
