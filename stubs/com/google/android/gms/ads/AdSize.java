// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt): each size is its label.
package com.google.android.gms.ads;

public enum AdSize {
	BANNER("320x50"), FULL_BANNER("468x60"), MEDIUM_RECTANGLE("300x250"), LEADERBOARD("728x90"),
	SMART_BANNER("full-width x auto-height");

	private final String label;

	AdSize(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return label;
	}
}
