/*
 * Stand-in for the YouTube player screen: the video service can't be had here,
 * so it shows the id of the video that its ytv://ID data names and plays
 * nothing.
 */
package com.keyes.youtube;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

public class OpenYouTubePlayerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri data = getIntent().getData();
		TextView text = new TextView(this);
		// Shows only the id as text; the real screen plays the video.
		text.setText(data == null ? "" : data.getHost());
		setContentView(text);
	}
}
