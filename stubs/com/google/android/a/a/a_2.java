/*
 * Stand-in for the YouTube player API: the video service can't be had here.
 * It makes the intent that asks an installed YouTube app to play a video.
 */
package com.google.android.a.a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class a_2 {
	public static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	/** The intent that plays videoId, or null when it can't be made. */
	public static Intent a(Activity activity, String apiKey, String videoId,
			int startTimeMillis, boolean autoplay, boolean lightboxMode) {
		if (videoId == null || videoId.length() == 0 || apiKey == null) {
			return null;
		}
		return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
				.setPackage(YOUTUBE_PACKAGE)
				.putExtra("developer_key", apiKey)
				.putExtra("start_time_millis", startTimeMillis)
				.putExtra("autoplay", autoplay)
				.putExtra("lightbox_mode", lightboxMode)
				.putExtra("app_package", activity.getPackageName());
	}
}
