package com.syvilin.unity;

import static org.junit.Assert.*;

import com.google.android.gms.ads.AdListener;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdMobPluginBannerTest {
	private static final String BANNER = "setAdId a;setCallbackHandlerName H;createBannerView BANNER BOTTOM CENTER;";
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@After
	public void restoreOut() {
		System.setOut(stdout);
	}

	private AdListener assertPlays(String calls, String printed) {
		System.setOut(new PrintStream(out));
		try {
			AdListener listener = UnityExample.play(calls).getAdListener();
			assertTrue(out.toString(), out.toString().contains(printed));
			return listener;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void createsPlacesAndLoadsBanner() {
		assertPlays(BANNER, "H.onAdLoaded()\ncreateBannerView BANNER BOTTOM CENTER | 320x50 a rules 12 shown");
	}

	@Test
	public void requestBannerAdLoadsAgain() {
		assertPlays(BANNER + "requestBannerAd", "H.onAdLoaded()\nrequestBannerAd");
	}

	@Test
	public void hidesAndShows() {
		assertPlays(BANNER + "hideBannerView;showBannerView", "hidden\nshowBannerView | 320x50 a rules 12 shown");
	}

	@Test
	public void destroysAd() {
		assertPlays(BANNER + "destroyAd", "destroyed");
	}

	@Test
	public void readsBackLastSizeAskedFor() {
		assertPlays("createBannerView IAB_MRECT TOP LEFT;createBannerView LARGE_BANNER TOP LEFT;getDbg", "getDbg -> LARGE_BANNER | 300x250");
	}

	@Test
	public void mapsSizeNamesAndPlaces() {
		assertPlays("createBannerView IAB_BANNER BOTTOM RIGHT", "468x60  rules 11 12 ");
		assertPlays("createBannerView IAB_LEADERBOARD CENTER CENTER", "728x90  rules 13 ");
		assertPlays("createBannerView SMART_BANNER TOP LEFT", "auto-height  rules 9 10 ");
		assertPlays("createBannerView BANNER CENTER CENTER", "320x50  rules 13 ");
	}

	@Test
	public void sendsAdEventsToGameObject() {
		AdListener listener = assertPlays("setCallbackHandlerName H;createBannerView BANNER TOP LEFT", "H.onAdFailedToLoad(1)\n");
		listener.onAdOpened();
		listener.onAdLeftApplication();
		listener.onAdClosed();
		assertTrue(out.toString().endsWith("shown\nH.onAdOpened()\nH.onAdLeftApplication()\nH.onAdClosed()\n"));
	}
}
