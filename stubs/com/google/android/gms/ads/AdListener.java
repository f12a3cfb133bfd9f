/*
 * Stand-in for the ad service's AdListener (com.google.android.gms.ads is not served): the callbacks
 * Live4Preview overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
