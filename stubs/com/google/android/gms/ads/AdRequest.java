/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members that
 * the game activities call. A request carries nothing, since there is no ad network.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static class Builder {
		/**
		 * Ignores deviceId, unlike the SDK.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
