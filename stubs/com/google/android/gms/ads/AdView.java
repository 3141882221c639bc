// Stand-in for the Google Mobile Ads SDK (an ad service): it shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize size) {
		adSize = size;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public AdListener getAdListener() {
		return adListener;
	}

	/**
	 * Answers at once without loading anything, unlike the SDK, which loads asynchronously and
	 * reports later.
	 */
	public void loadAd(AdRequest request) {
		if (adUnitId.isEmpty()) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
		else adListener.onAdLoaded();
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}
}
