/*
 * Takes the part of Unity in driving AdMobPluginBanner inside a Robolectric activity. For each
 * semicolon-separated call, it looks up by reflection the public method that has that many String
 * parameters, runs it on a new thread, drains the main looper and prints one line describing the
 * result and every banner under the content view. play returns the last AdView it saw, or null if
 * none appeared.
 */
package com.syvilin.unity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Plays Unity's part, not a test: makes the calls in -Dcalls and prints each. */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() throws Exception {
		play(System.getProperty("calls"));
	}

	static AdView play(String calls) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdMobPluginBanner banner = new AdMobPluginBanner(activity);
		ViewGroup content = activity.findViewById(android.R.id.content);
		AdView ad = null;
		for (String call : calls.split(";")) {
			// The limit of -1 keeps trailing empty strings, so "setAdId " becomes ["setAdId", ""]
			// and calls the one-argument method with an empty id.
			String[] words = call.split(" ", -1);
			Method method = AdMobPluginBanner.class.getMethod(words[0], Collections.nCopies(words.length - 1, String.class).toArray(new Class<?>[0]));
			// The call runs off the main thread, as Unity's would. get() waits for it and rethrows
			// failures as ExecutionException.
			FutureTask<Object> unity = new FutureTask<>(() -> method.invoke(banner, (Object[]) Arrays.copyOfRange(words, 1, words.length)));
			new Thread(unity).start();
			Object result = unity.get();
			// Runs work the plugin posted to the main thread, so the views are inspected after it
			// is done.
			ShadowLooper.idleMainLooper();
			String line = call + (result == null ? "" : " -> " + result) + (content.getChildCount() > 0 ? "" : " | no banner");
			for (int c = 0; c < content.getChildCount(); c++) {
				// Each content child is taken to be a container whose first child is the AdView.
				ad = (AdView) ((ViewGroup) content.getChildAt(c)).getChildAt(0);
				line += " | " + ad.getAdSize() + " " + ad.getAdUnitId() + " rules";
				int[] rules = ((RelativeLayout.LayoutParams) ad.getLayoutParams()).getRules();
				// Each index of the rules array is a rule verb, and only nonzero entries are set.
				for (int i = 0; i < rules.length; i++) if (rules[i] != 0) line += " " + i;
				line += ad.isShown() ? " shown" : " hidden";
			}
			System.out.println(line);
		}
		return ad;
	}
}
