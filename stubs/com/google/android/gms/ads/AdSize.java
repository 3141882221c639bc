// Stand-in for the Google Mobile Ads SDK (an ad service).
package com.google.android.gms.ads;

public enum AdSize {
	BANNER, FULL_BANNER, MEDIUM_RECTANGLE, LEADERBOARD, SMART_BANNER
}
