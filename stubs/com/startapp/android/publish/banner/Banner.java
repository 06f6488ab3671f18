/*
 * Stand-in for the StartApp banner view: the ad service can't be had here, so
 * the banner stays empty.
 */
package com.startapp.android.publish.banner;

import android.content.Context;
import android.view.View;

/**
 * Draws nothing, unlike StartApp's banner, which loads ads itself.
 */
public class Banner extends View {

	public Banner(Context context) {
		super(context);
	}
}
