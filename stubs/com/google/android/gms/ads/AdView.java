/*
 * Stand-in for the ad service's AdView: a plain placeholder banner that fetches nothing. loadAd
 * reports the ad loaded to the listener at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		listener.onAdLoaded();
	}

	/** There is no ad page to show: a tap opens the ad and closes it at once. */
	@Override
	public boolean performClick() {
		listener.onAdOpened();
		listener.onAdClosed();
		return super.performClick();
	}
}
