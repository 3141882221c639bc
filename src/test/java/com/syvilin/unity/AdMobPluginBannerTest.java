/*
 * Checks AdMobPluginBanner by replaying semicolon-separated call scripts through UnityExample.play
 * and asserting that captured standard output contains an expected fragment. Each printed line
 * shows the call, any result, and, for each banner, its size, unit id, set RelativeLayout rule
 * indices and visibility. UnityPlayer callbacks appear as "H.method(arg)" lines. assertPlays
 * redirects System.out, and restoreOut puts it back after every test.
 */
package com.syvilin.unity;

import static org.junit.Assert.*;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobPluginBannerTest {
	/**
	 * The id "a" and handler "H" are set before the banner is created, so the stub's load succeeds
	 * on a non-empty id and the callbacks name H.
	 */
	private static final String BANNER = "setAdId a;setCallbackHandlerName H;createBannerView BANNER BOTTOM CENTER;";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	private AdView assertPlays(String calls, String printed) {
		// The same buffer collects output from every play in one test, so the checks only test
		// containment.
		System.setOut(new PrintStream(out));
		try {
			AdView ad = UnityExample.play(calls);
			assertTrue(out.toString(), out.toString().contains(printed));
			return ad;
		} catch (Exception e) {
			// Wraps reflection and thread failures from play so that they fail the test.
			throw new AssertionError(e);
		}
	}

	@Test
	public void createsPlacesAndLoadsBanner() {
		assertPlays(BANNER, "H.onAdLoaded()\ncreateBannerView BANNER BOTTOM CENTER | BANNER a rules 12 shown");
	}

	@Test
	public void requestBannerAdLoadsAgain() {
		assertPlays(BANNER + "requestBannerAd", "H.onAdLoaded()\nrequestBannerAd");
	}

	@Test
	public void hidesAndShows() {
		assertPlays(BANNER + "hideBannerView;showBannerView", "hidden\nshowBannerView | BANNER a rules 12 shown");
	}

	@Test
	public void destroysAd() {
		// Once the ad is destroyed no container is left and each later line ends in "no banner",
		// so play returns the last AdView it saw, which is the destroyed one.
		assertTrue(assertPlays(BANNER + "destroyAd;showBannerView;hideBannerView;requestBannerAd", "destroyAd | no banner").isDestroyed());
	}

	@Test
	public void replacesBannerAndReadsBackLastSize() {
		// getDbg should return the last requested size name, while the banner stays the
		// MEDIUM_RECTANGLE from IAB_MRECT at top left (rules 9 and 10).
		assertPlays(BANNER + "createBannerView IAB_MRECT TOP LEFT;createBannerView LARGE_BANNER TOP LEFT;requestBannerAd;getDbg", "getDbg -> LARGE_BANNER | MEDIUM_RECTANGLE a rules 9 10 shown\n");
	}

	@Test
	public void mapsSizeNamesAndPlaces() {
		// With no setAdId the unit id prints as empty, which gives two spaces. The Android rule
		// indices are 9 left, 10 top, 11 right, 12 bottom and 13 centre in parent.
		assertPlays("createBannerView IAB_BANNER BOTTOM RIGHT", "FULL_BANNER  rules 11 12 ");
		assertPlays("createBannerView IAB_LEADERBOARD CENTER CENTER", "LEADERBOARD  rules 13 ");
		assertPlays("createBannerView SMART_BANNER TOP LEFT", "SMART_BANNER  rules 9 10 ");
		assertPlays("createBannerView BANNER CENTER CENTER", "BANNER  rules 13 ");
	}

	@Test
	public void sendsAdEventsToGameObject() {
		// The empty unit id makes the stub's loadAd report error code 1 to H.
		AdListener listener = assertPlays("setCallbackHandlerName H;createBannerView BANNER TOP LEFT", "H.onAdFailedToLoad(1)\n").getAdListener();
		listener.onAdOpened();
		listener.onAdLeftApplication();
		listener.onAdClosed();
		// The listener is called directly after play returns, so these lines follow the final
		// "shown" line in call order.
		assertTrue(out.toString().endsWith("shown\nH.onAdOpened()\nH.onAdLeftApplication()\nH.onAdClosed()\n"));
	}
}
