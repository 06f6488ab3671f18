/*
 * Stand-in for the MoPub interstitial: the ad service can't be had here. A load
 * with an empty ad unit id fails, any other completes; showing a ready ad uses
 * it up, and it is dismissed at once. Listener calls are posted to the main
 * looper.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class y {
	/** The interstitial's listener. */
	public interface a {
		/** Shown. */
		void a(y interstitial);

		/** Failed to load. */
		void a(y interstitial, x errorCode);

		/** Clicked. */
		void b(y interstitial);

		/** Dismissed. */
		void c(y interstitial);

		/** Loaded. */
		void d(y interstitial);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String adUnitId;
	private a listener;
	private boolean ready;

	public y(Activity activity, String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** Sets the keywords. */
	public void a(String keywords) {
	}

	/** Sets the listener. */
	public void a(a listener) {
		this.listener = listener;
	}

	/** Loads. */
	public void e() {
		handler.post(new Runnable() {
			public void run() {
				ready = adUnitId != null && adUnitId.length() > 0;
				if (listener == null) {
					return;
				}
				if (ready) {
					listener.d(y.this);
				} else {
					listener.a(y.this, x.NO_FILL);
				}
			}
		});
	}

	/** Loads again after a failure. */
	public void f() {
		e();
	}

	/** Says whether an ad is ready. */
	public boolean g() {
		return ready;
	}

	/** Shows the ready ad. */
	public void i() {
		if (!ready) {
			return;
		}
		ready = false;
		// No ad is displayed here, unlike the real MoPub interstitial, which shows one full
		// screen.
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.a(y.this);
					listener.c(y.this);
				}
			}
		});
	}

	/** Destroys it. */
	public void n() {
		ready = false;
		listener = null;
	}
}
