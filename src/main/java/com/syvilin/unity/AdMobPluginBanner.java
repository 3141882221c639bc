/*
 * Manages one AdMob banner for a Unity game on Android and forwards its ad events to Unity. The
 * caller sets the ad unit id and callback handler name, then calls createBannerView, which builds
 * an AdView on the UI thread, wraps it in a transparent RelativeLayout laid over the activity
 * content, and starts the first load. Every later control call (request, show, hide, destroy) is
 * also posted to the UI thread and does nothing when no view exists. The Activity must be supplied
 * through the constructor, since each of these calls dereferences it.
 */
package com.syvilin.unity;

import static android.view.ViewGroup.LayoutParams.*;
import static android.widget.RelativeLayout.*;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.UnityPlayer;

public class AdMobPluginBanner {
	public static final String VERSION = "1.0";
	/**
	 * Shared instance, filled lazily by instance().
	 */
	public static AdMobPluginBanner instance;
	private static final String LOGTAG = "AdMobPluginBanner";
	private AdView adView;
	private RelativeLayout layout;
	private RelativeLayout.LayoutParams params;
	public Activity activity;
	/**
	 * Copied into the AdView only when it is built, so a new id takes effect at the next
	 * createBannerView.
	 */
	public String ad_Id = "";
	/**
	 * Read each time an event fires, so changing it also redirects events from a banner that
	 * already exists.
	 */
	private String callbackHandlerName;
	private boolean adCreate = false;
	/**
	 * Holds the last size string passed to createBannerView and is returned by getDbg.
	 */
	public String dbg = "NA";

	public AdMobPluginBanner() {
	}

	public AdMobPluginBanner(Activity act) {
		activity = act;
	}

	/**
	 * The lazily created object uses the no-argument constructor, so its activity stays null until
	 * assigned.
	 */
	public AdMobPluginBanner instance() {
		if (instance == null) {
			instance = new AdMobPluginBanner();
		}
		return instance;
	}

	public void createBannerView(final String adSizeString,
			final String vPos, final String hPos) {
		// Set before posting so requestBannerAd waits while the view is built; cleared at the
		// end of the UI-thread runnable.
		adCreate = true;
		dbg = adSizeString;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// An unrecognised size gives null, which skips the whole build and leaves any
				// current banner in place.
				AdSize adSize = getAdSize(adSizeString);
				if (adSize != null) {
					if (adView != null) {
						destroyAd();
						adView = null;
					}
					adView = new AdView(activity);
					adView.setAdSize(adSize);
					adView.setAdUnitId(ad_Id);
					adView.setAdListener(new AdListener() {
						@Override
						public void onAdFailedToLoad(int errorCode) {
							// The numeric error code is sent to Unity as its decimal string.
							UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdFailedToLoad", String.valueOf(errorCode));
						}

						@Override
						public void onAdLeftApplication() {
							UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdLeftApplication", "");
						}

						@Override
						public void onAdOpened() {
							UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdOpened", "");
						}

						@Override
						public void onAdClosed() {
							UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdClosed", "");
						}

						@Override
						public void onAdLoaded() {
							UnityPlayer.UnitySendMessage(callbackHandlerName, "onAdLoaded", "");
						}
					});

					layout = new RelativeLayout(activity);
					adView.refreshDrawableState();

					// A centred BANNER spans the full width; for example vPos BOTTOM gives
					// MATCH_PARENT by WRAP_CONTENT aligned to the bottom, while vPos CENTER fills
					// both dimensions and centres.
					if(adSizeString.equals("BANNER")&&hPos.equals("CENTER")) {
						if(vPos.equals("CENTER")) {
							params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
							params.addRule(CENTER_IN_PARENT, TRUE);
						}
						else params = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
						if(vPos.equals("BOTTOM")) params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
						else if(vPos.equals("TOP")) params.addRule(ALIGN_PARENT_TOP, TRUE);
					} else {
						// Any other case wraps its content and combines one vertical rule with one
						// horizontal rule, e.g. IAB_MRECT with TOP and RIGHT gets ALIGN_PARENT_TOP
						// plus ALIGN_PARENT_RIGHT.
						params = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
						if(vPos.equals("BOTTOM")) params.addRule(ALIGN_PARENT_BOTTOM, TRUE);
						else if(vPos.equals("TOP")) params.addRule(ALIGN_PARENT_TOP, TRUE);
						else if(vPos.equals("CENTER")) params.addRule(CENTER_IN_PARENT, TRUE);

						// A horizontal CENTER reuses CENTER_IN_PARENT, which also centres vertically.
						if(hPos.equals("LEFT")) params.addRule(ALIGN_PARENT_LEFT, TRUE);
						else if(hPos.equals("CENTER")) params.addRule(CENTER_IN_PARENT, TRUE);
						else if(hPos.equals("RIGHT")) params.addRule(ALIGN_PARENT_RIGHT, TRUE);
					}


					// The same params object sizes the wrapper in the content view and the AdView
					// inside the wrapper.
					activity.addContentView(layout, params);
					layout.addView(adView, params);
					layout.setBackgroundColor(Color.TRANSPARENT);
					adView.loadAd(new AdRequest.Builder().build());
				}
				// Cleared even when the size was unrecognised, so a waiting requestBannerAd can go
				// on.
				adCreate = false;
			}
		});
	}

	public void setAdId(final String adId) {
		ad_Id = adId;
	}

	public void setCallbackHandlerName(final String callbackName) {
		callbackHandlerName = callbackName;
	}

	public void requestBannerAd() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Polls every 500 ms until the create runnable has reset the flag.
				while(adCreate) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (adView != null) adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	public void showBannerView() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (adView != null) adView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void hideBannerView() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// INVISIBLE keeps the banner's space in the layout, unlike GONE.
				if (adView != null) adView.setVisibility(View.INVISIBLE);
			}
		});
	}

	private static AdSize getAdSize(String size) {
		// Comparing on the literal means a null size simply falls through to null.
		if ("BANNER".equals(size)) {
			return AdSize.BANNER;
		} else if ("IAB_MRECT".equals(size)) {
			return AdSize.MEDIUM_RECTANGLE;
		} else if ("IAB_BANNER".equals(size)) {
			return AdSize.FULL_BANNER;
		} else if ("IAB_LEADERBOARD".equals(size)) {
			return AdSize.LEADERBOARD;
		} else if ("SMART_BANNER".equals(size)) {
			return AdSize.SMART_BANNER;
		} else {
			return null;
		}
	}

	public String getDbg()
	{
		return dbg;
	}

	public void destroyAd()
	{
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if(adView != null) {
					adView.destroy();
					((ViewGroup) layout.getParent()).removeView(layout);
					adView = null;
				}
			}
		});
	}
}
