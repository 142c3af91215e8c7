// Stand-in for Facebook's interstitial ad: the ad service is not rebuilt here.
// Loading tells the listener that the ad loaded; showing tells it at once that the ad was displayed and dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		adListener = listener;
	}

	public void loadAd() {
		// Called at once, unlike the real SDK, which loads over the network.
		adListener.onAdLoaded(this);
	}

	public void show() {
		adListener.onInterstitialDisplayed(this);
		adListener.onInterstitialDismissed(this);
	}

	public void destroy() {
	}
}
