/*
 * Decodes a base64 data URL and writes its bytes to a new, uniquely named file in the shared
 * pictures directory. Decoding and I/O failures are only logged, so callers never see an
 * exception.
 */
package com.fendatra.tutorial.guitarra1464013766;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves an image handed over by the page as a data URL
 * (data:image/png;base64,...) to a new file in the pictures folder.
 */
public class ImageSaver {
	Context context;

	public ImageSaver(Context context) {
		this.context = context;
	}

	public void save(String image) {
		String extension = "png";
		if (image.startsWith("data:image/") && image.indexOf(';') > 0) {
			// The type after "data:image/" (11 characters) becomes the extension:
			// "data:image/jpeg;base64,..." gives "jpeg". Any other prefix keeps "png".
			extension = image.substring(11, image.indexOf(';'));
		}
		try {
			// Decoding runs before any file is created, so a payload that is not valid base64,
			// such as "A", leaves no empty file behind.
			byte[] data = Base64.decode(image.substring(image.indexOf(',') + 1),
					Base64.DEFAULT);
			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			// createTempFile picks a name that is not yet taken, so repeated saves never overwrite
			// each other.
			File file = File.createTempFile(context.getPackageName() + "_", "."
					+ extension, dir);
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IllegalArgumentException | IOException e) {
			Log.d("ImageSaver", "Image not saved: " + e.getMessage());
		}
	}
}
