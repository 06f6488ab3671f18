/*
 * Replacement for the rate prompt library: it counts the app's launches and,
 * once enough launches and days have passed, shows the dialog it was given.
 * Positive opens the app's store page and stops the prompt, negative stops it,
 * neutral asks again after as many launches and days once more.
 */
package com.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

public class a {
	static final String PREFS = "apprate";
	static final String KEY_LAUNCHES = "launches";
	static final String KEY_FIRST_LAUNCH = "firstLaunch";
	static final String KEY_DONT_SHOW = "dontShow";
	static final long DAY_MS = 24L * 60 * 60 * 1000;

	private final Activity activity;
	private final SharedPreferences prefs;
	private AlertDialog.Builder builder;
	private long minDays;
	private int minLaunches;

	public a(Activity activity) {
		this.activity = activity;
		this.prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
	}

	/** Sets the dialog to show. */
	public a a(AlertDialog.Builder builder) {
		this.builder = builder;
		return this;
	}

	/** Sets the days after the first launch before it shows. */
	public a b(long days) {
		this.minDays = days;
		return this;
	}

	/** Sets the launches before it shows. */
	public a a(int launches) {
		this.minLaunches = launches;
		return this;
	}

	/** Counts this launch and shows the dialog when it is due. */
	public void a() {
		if (prefs.getBoolean(KEY_DONT_SHOW, false)) {
			return;
		}
		long now = System.currentTimeMillis();
		int launches = prefs.getInt(KEY_LAUNCHES, 0) + 1;
		long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
		prefs.edit().putInt(KEY_LAUNCHES, launches)
				.putLong(KEY_FIRST_LAUNCH, firstLaunch).commit();
		if (builder != null && launches >= minLaunches
				&& now - firstLaunch >= minDays * DAY_MS) {
			show();
		}
	}

	private void show() {
		final AlertDialog dialog = builder.create();
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						prefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
						dialog.dismiss();
						try {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
									.parse("market://details?id="
											+ activity.getPackageName())));
						} catch (ActivityNotFoundException e) {
							// No store app
						}
					}
				});
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						prefs.edit().putBoolean(KEY_DONT_SHOW, true).commit();
						dialog.dismiss();
					}
				});
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						prefs.edit().remove(KEY_LAUNCHES).remove(KEY_FIRST_LAUNCH)
								.commit();
						dialog.dismiss();
					}
				});
	}
}
