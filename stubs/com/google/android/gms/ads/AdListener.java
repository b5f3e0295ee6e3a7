/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: the listener that the
 * game activities subclass.
 */
package com.google.android.gms.ads;

public class AdListener {
	public void onAdClosed() {
	}
}
