// Stand-in for the ads SDK's AdListener (the SDK is not served here): only what Game calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
