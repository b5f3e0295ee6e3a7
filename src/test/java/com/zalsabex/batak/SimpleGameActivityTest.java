/*
 * Drives the Batak activity, where spades are always trump, under Robolectric. The tests check
 * start-up with and without the preferences and names files, the human's bid and the computer
 * seats' bids, legal play and the trick winner leading, the end of a deal and of the game, pausing
 * with the score overlay, the menu and the ad. Tests that need files write Preferences.txt and
 * Users.txt before launch, since the activity reads them on start. playToTheLastCard bids 1
 * whenever the bid table shows and plays the human's first legal card, and playDeal then waits for
 * the score overlay.
 */
package com.zalsabex.batak;

import static com.zalsabex.batak.TestGames.assertAdShownAfterTheWait;
import static com.zalsabex.batak.TestGames.give;
import static com.zalsabex.batak.TestGames.idle;
import static com.zalsabex.batak.TestGames.idleUntil;
import static com.zalsabex.batak.TestGames.waitFor;
import static com.zalsabex.batak.TestGames.join;
import static com.zalsabex.batak.TestGames.range;
import static com.zalsabex.batak.TestGames.text;
import static com.zalsabex.batak.TestGames.writeFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.Menu;
import android.view.View;

import com.zalsabex.batak.others.Card;
import com.zalsabex.batak.others.SimpleGameAI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SimpleGameActivityTest {
	private static SimpleGameActivity launch() {
		return Robolectric.buildActivity(SimpleGameActivity.class).setup().get();
	}

	/** Bids 1 on the human's turn to bid and plays the human's first playable card until the deal's score overlay shows. */
	static void playDeal(SimpleGameActivity game) {
		playToTheLastCard(game);
		waitFor(() -> game.skorlar_on_screen);
	}

	/** Plays as playDeal does until the deal's last card is down, before its score overlay shows. */
	static void playToTheLastCard(SimpleGameActivity game) {
		// The step cap bounds the loop to 100 s of looper time, so a stalled deal fails the
		// assertion below.
		for (int step = 0; step < 400 && game.el_count < 13; step++) {
			if (game.kac_alir_tl.getParent() != null) {
				game.kac_alir_tl.findViewWithTag("1").performClick();
			}
			else if (game.whose_turn == 0 && game.play_or_pause) {
				int i = 0;
				// Spades is passed as trump, as the activity plays this game with spades always
				// trump.
				while (!game.isPlayableCard(game.cards_of_first_player.get(i), Card.SPADES)) {
					i++;
				}
				game.all_card_views.get(i).performClick();
			}
			idle(250);
		}
		assertEquals(13, game.el_count);
	}

	@Test
	public void startReadsPaceLengthAndNamesFromTheFiles() throws Exception {
		// The first line sets the pace and the second the number of deals; with this pace the
		// first deal shows about 1 s after launch, not 0.5 s.
		writeFile("Preferences.txt", "yavaş\n2\n");
		writeFile("Users.txt", "ALİ\nBORA\nCAN\nDENİZ\n");
		long start = SystemClock.uptimeMillis();
		SimpleGameActivity game = launch();
		idleUntil(start + 950);
		assertEquals(0, game.all_card_views.size());
		idleUntil(start + 1050);
		assertEquals(13, game.all_card_views.size());
		assertEquals("ALİ", text(game, R.id.game_first_name));
		assertEquals("BORA", text(game, R.id.game_second_name));
		assertEquals("CAN", text(game, R.id.game_third_name));
		assertEquals("DENİZ", text(game, R.id.game_fourth_name));
		assertEquals("DENİZ", game.st_fourthName.getText().toString());
		// The second line of the preferences file sets 2 deals in place of the default 13.
		assertEquals("SKORLAR (1/2)", game.st_skorlar.getText().toString());
	}

	@Test
	public void startWithoutFilesUsesTheDefaults() {
		long start = SystemClock.uptimeMillis();
		SimpleGameActivity game = launch();
		idleUntil(start + 450);
		assertEquals(0, game.all_card_views.size());
		idleUntil(start + 550);
		assertEquals(13, game.all_card_views.size());
		// The dealt hand is sorted by ascending card id.
		for (int i = 1; i < 13; i++) {
			assertTrue(game.cards_of_first_player.get(i - 1).getCardID() < game.cards_of_first_player.get(i).getCardID());
		}
		assertEquals("ZELVAN", text(game, R.id.game_first_name));
		assertEquals("MORIK", text(game, R.id.game_second_name));
		assertEquals("TASKO", text(game, R.id.game_third_name));
		assertEquals("VERIN", text(game, R.id.game_fourth_name));
		assertEquals("SKORLAR (1/13)", game.st_skorlar.getText().toString());
	}

	@Test
	public void humanBidsThenTheComputerSeatsBidFromTheirHands() {
		SimpleGameActivity game = launch();
		idle(1000);
		assertNotNull(game.kac_alir_tl.getParent());
		// In this game the tag "14" button records a bid of 0, not a pass.
		game.kac_alir_tl.findViewWithTag("14").performClick();
		assertEquals(0, game.first_guess);
		assertEquals("0", text(game, R.id.game_first_score));
		assertNull(game.kac_alir_tl.getParent());
		// A dash marks a seat that has not bid yet.
		assertEquals("-", text(game, R.id.game_second_score));
		waitFor(() -> game.play_or_pause);
		int[] guesses = {game.second_guess, game.third_guess, game.fourth_guess};
		int[] labels = {R.id.game_second_score, R.id.game_third_score, R.id.game_fourth_score};
		for (int seat = 1; seat <= 3; seat++) {
			// Each computer bid is its reckoned trick count, raised to at least 1.
			int expected = Math.max(1, new SimpleGameAI(game).kacMacaAlir(seat));
			assertEquals(expected, guesses[seat - 1]);
			assertEquals(expected + ":0", text(game, labels[seat - 1]));
		}
		assertEquals("0:0", text(game, R.id.game_first_score));
	}

	@Test
	public void playRefusesAnIllegalCardAndTheTrickWinnerLeads() {
		SimpleGameActivity game = launch();
		idle(1000);
		give(game.cards_of_first_player, join(range(1, 12), new int[] {27}));
		give(game.cards_of_second_player, range(14, 26));
		give(game.cards_of_third_player, join(new int[] {13}, range(28, 39)));
		give(game.cards_of_fourth_player, range(40, 52));
		game.displayCardsOfFirstPlayer(true);
		game.kac_alir_tl.findViewWithTag("1").performClick();
		idle(2000);
		assertTrue(game.play_or_pause);

		game.all_card_views.get(12).performClick(); // the 2 of spades: no spade is out yet
		assertEquals(13, game.cards_of_first_player.size());
		assertEquals(0, game.this_el.size());
		View two_of_clubs = game.all_card_views.get(0);
		// The 2 of clubs is a legal lead, and its view moves to the table rather than being
		// recreated.
		two_of_clubs.performClick();
		assertEquals(12, game.all_card_views.size());
		assertEquals(1, game.this_el.get(0).getCardID());
		assertSame(two_of_clubs, game.this_el_views.get(0));

		waitFor(() -> game.this_el.size() == 4); // seats 1 to 3 follow; seat 2 takes with the ace of clubs
		assertEquals(13, game.this_el.get(2).getCardID());
		// Seat 2 took the trick, so it leads the next one.
		assertEquals(2, game.whose_turn);
		waitFor(() -> game.third_took == 1);
		// The label reads bid, colon, tricks taken.
		assertEquals(game.third_guess + ":1", text(game, R.id.game_third_score));
		// The table is cleared once the trick is counted.
		assertEquals(0, game.this_el.size());
		waitFor(() -> game.this_el.size() == 1);
		// Seat 2 now holds only spades, so its lead is a spade even with no spade out yet.
		assertEquals(Card.SPADES, game.this_el.get(0).getCardType());
	}

	@Test
	public void dealEndShowsScoresAndTheLastDealEndsTheGame() throws Exception {
		writeFile("Preferences.txt", "hızlı\n2\n");
		SimpleGameActivity game = launch();
		playDeal(game);
		idle(500);
		assertTrue(game.skorlar_on_screen);
		assertEquals(1, game.game_count);
		int total = 0;
		for (int took : new int[] {game.first_took, game.second_took, game.third_took, game.fourth_took}) {
			total += took;
		}
		// Every trick of the deal goes to some seat, so the four counts add up to 13.
		assertEquals(13, total);
		assertEquals(game.total_scores[0] + " (" + game.total_scores[0] + ")", game.st_firstScore.getText().toString());
		idle(2000); // the overlay may refuse taps for 2 s
		game.skorlar_ll.performClick();
		assertFalse(game.skorlar_on_screen);
		assertEquals("SKORLAR (2/2)", game.st_skorlar.getText().toString());
		idle(500);
		// The starter moves to seat 1 for the second deal.
		assertEquals(1, game.who_starts);

		playDeal(game);
		idle(2500);
		// After the last deal the overlay shows the game-over text, and tapping it finishes the
		// activity.
		assertEquals("OYUN BİTTİ!", game.st_skorlar.getText().toString());
		assertFalse(game.isFinishing());
		game.skorlar_ll.performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void scoreButtonTappedBeforeTheDealEndOverlayLeavesItUpOnce() {
		SimpleGameActivity game = launch();
		playToTheLastCard(game);
		assertFalse(game.skorlar_on_screen);
		// Tapped after the last card but before the overlay appears on its own.
		game.findViewById(R.id.game_skorlar_button).performClick();
		idle(3500);
		// The overlay is attached once, not twice, and shows the totals of deal 1.
		assertSame(game.rl, game.skorlar_ll.getParent());
		assertEquals(1, game.game_count);
		assertEquals(game.total_scores[0] + " (" + game.total_scores[0] + ")", game.st_firstScore.getText().toString());
		game.skorlar_ll.performClick();
		assertNull(game.skorlar_ll.getParent());
		assertEquals(13, game.all_card_views.size());
		assertEquals("SKORLAR (2/13)", game.st_skorlar.getText().toString());
	}

	@Test
	public void scoreButtonPausesClosingResumesExitFinishesAndBackIsIgnored() {
		SimpleGameActivity game = launch();
		idle(1000);
		game.kac_alir_tl.findViewWithTag("1").performClick();
		idle(2000);
		assertTrue(game.play_or_pause);
		game.findViewById(R.id.game_skorlar_button).performClick();
		// The score button pauses play and shows the overlay.
		assertFalse(game.play_or_pause);
		assertSame(game.rl, game.skorlar_ll.getParent());
		// Ignored while paused: no card reaches the table.
		game.all_card_views.get(0).performClick();
		assertEquals(0, game.this_el.size());
		game.skorlar_ll.performClick();
		assertNull(game.skorlar_ll.getParent());
		assertTrue(game.play_or_pause);
		int i = 0;
		while (!game.isPlayableCard(game.cards_of_first_player.get(i), Card.SPADES)) {
			i++;
		}
		game.all_card_views.get(i).performClick();
		game.findViewById(R.id.game_skorlar_button).performClick();
		idle(2000); // the next seat's move falls due while the overlay is open
		// The computer seat's move is held while the overlay is open.
		assertEquals(1, game.this_el.size());
		game.skorlar_ll.performClick();
		waitFor(() -> game.this_el.size() == 4);

		// Back is ignored; only the exit button ends the activity.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		game.findViewById(R.id.game_exit_button).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void optionsMenuHoldsTheSettingsItem() {
		SimpleGameActivity game = launch();
		Menu menu = new RoboMenu(game);
		assertTrue(game.onCreateOptionsMenu(menu));
		assertTrue(game.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void anAdShowsAndReloadsWhenTheOverlayWaitsAfterADeal() throws Exception {
		SimpleGameActivity game = launch();
		playDeal(game);
		idle(2500);
		assertAdShownAfterTheWait(game, game.skorlar_ll, () -> {
			game.rl.removeView(game.skorlar_ll);
			game.el_count = 13;
			game.removeCardViews();
		});
		// After the ad, the overlay still closes on a tap.
		game.skorlar_ll.performClick();
		assertFalse(game.skorlar_on_screen);
	}
}
