/*
 * Runs one launch of MainActivity under Robolectric and reports what a user would see. It prints
 * the web view's last loaded URL and the title and message of any showing dialog, and saves a PNG
 * of the whole window under target.
 */
package com.fendatra.tutorial.guitarra1464013766;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.setup().get();
		// Runs every task already due on the main looper, so work posted during start-up has
		// finished before state is read.
		ShadowLooper.idleMainLooper();
		WebView webView = (WebView) activity
				.findViewById(R.id.fbwebView);
		System.out.println("Main page: " + shadowOf(webView).getLastLoadedUrl());
		// Only the most recent dialog is inspected, and only while it is still showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " - "
					+ shadowOf(dialog).getMessage());
		}
		// The decor view draws real pixels into the bitmap only because the class runs in NATIVE
		// graphics mode.
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(),
				screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: target/screen.png");
	}
}
