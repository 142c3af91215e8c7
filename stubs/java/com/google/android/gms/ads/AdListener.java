// Stand-in for Google's ad listener: the ad service is not rebuilt here. The callbacks that MainList overrides.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
