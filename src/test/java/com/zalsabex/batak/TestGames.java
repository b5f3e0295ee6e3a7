package com.zalsabex.batak;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.zalsabex.batak.others.Card;

import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Helpers shared by the game tests: the paused main looper, app files, and fixed hands. */
final class TestGames {
	private TestGames() {
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Idles until the uptime clock reaches time, which drawing may push on by a few ms a frame. */
	static void idleUntil(long time) {
		// Zero when the clock is already past time.
		idle(Math.max(0, time - SystemClock.uptimeMillis()));
	}

	/** Idles in steps of 50 ms until done holds, 10 s at most. */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			idle(50);
		}
		assertTrue(done.getAsBoolean());
	}

	static void writeFile(String name, String text) throws IOException {
		// MODE_PRIVATE replaces any existing file of that name.
		try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes("UTF-8"));
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Cards with ids from..to: 1-13 clubs, 14-26 diamonds, 27-39 spades, 40-52 hearts, 2 to ace. */
	static int[] range(int from, int to) {
		int[] ids = new int[to - from + 1];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = from + i;
		}
		return ids;
	}

	static int[] join(int[]... parts) {
		ArrayList<Integer> all = new ArrayList<>();
		for (int[] part : parts) {
			for (int id : part) {
				all.add(id);
			}
		}
		int[] ids = new int[all.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = all.get(i);
		}
		return ids;
	}

	static void give(ArrayList<Card> list, int... ids) {
		list.clear();
		for (int id : ids) {
			list.add(new Card(id));
		}
	}

	/**
	 * Ends deals with endDeal until one takes the branch that makes the score overlay wait 2 s,
	 * then checks that the ad is shown and closed only then, that a new one is loaded, and that
	 * the overlay takes taps again.
	 */
	static void assertAdShownAfterTheWait(Activity game, View overlay, Runnable endDeal) throws Exception {
		long start;
		do {
			// Set before each deal, so the 2 s count from the deal that waits.
			start = SystemClock.uptimeMillis();
			endDeal.run();
		} while (shadowOf(overlay).getOnClickListener() != null);
		// Reads the game's private field by name; renaming i_ad breaks this test.
		Field adField = game.getClass().getDeclaredField("i_ad");
		adField.setAccessible(true);
		InterstitialAd ad = (InterstitialAd) adField.get(game);
		// The listener field exists in the ads stub, whose show() calls it.
		Field listenerField = InterstitialAd.class.getDeclaredField("listener");
		listenerField.setAccessible(true);
		final AdListener gameListener = (AdListener) listenerField.get(ad);
		final boolean[] closed = {false};
		// Wraps the game's listener, recording the close while the game still reacts.
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				closed[0] = true;
				gameListener.onAdClosed();
			}
		});
		// 50 ms margins on each side of the 2 s wait absorb frame drift.
		idleUntil(start + 1950);
		assertFalse(closed[0]);
		idleUntil(start + 2050);
		assertTrue(closed[0]);
		// show() clears loaded, so true means the game loaded another ad after showing.
		assertTrue(ad.isLoaded());
		assertNotNull(shadowOf(overlay).getOnClickListener());
	}
}
