/*
 * Shows a titled alert whose OK button has no listener, so pressing it only dismisses the dialog.
 */
package com.fendatra.tutorial.guitarra1464013766;

import android.app.AlertDialog;
import android.content.Context;

/**
 * An alert with a title, a message and one button that closes it.
 */
public class MessageDialog {

	public static void show(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
