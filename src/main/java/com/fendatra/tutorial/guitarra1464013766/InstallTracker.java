/*
 * Returns a random UUID that is created on the first call and stored in private shared
 * preferences. commit writes it synchronously, so every later call, in this launch or any later
 * one, returns the same id.
 */
package com.fendatra.tutorial.guitarra1464013766;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps an id made once for this install.
 */
public class InstallTracker {
	private static final String PREFS = "install";
	private static final String KEY_ID = "installId";

	public static String getInstallId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS,
				Context.MODE_PRIVATE);
		String id = prefs.getString(KEY_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_ID, id).commit();
		}
		return id;
	}
}
