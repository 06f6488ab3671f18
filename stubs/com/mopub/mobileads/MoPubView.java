/*
 * Stand-in for the MoPub banner view: the ad service can't be had here, so the
 * banner stays empty. b() loads, c() destroys, f() pauses its refresh.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MoPubView extends View {

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignored here; the real view sends the keywords with its ad requests.
	 */
	public void setKeywords(String keywords) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void b() {
	}

	public void c() {
	}

	public void f() {
	}
}
