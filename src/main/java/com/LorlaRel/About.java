/*
 * Fills the about screen's text with the app name, " v" and StreamData.versionName, which reads as
 * a bare " v" until that field is set.
 */
package com.LorlaRel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/***
 * Shows the app and its version.
 */
public class About extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + " v"
				+ StreamData.versionName);
	}
}
