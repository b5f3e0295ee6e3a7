/*
 * Drives the auction game activity under Robolectric, moving its looper forward with the shared
 * TestGames helpers, and checks dealing, bidding, naming trump, play, scoring, the score overlay,
 * the menu and the ad. launchWith waits for the activity's own first deal, replaces all four hands
 * with a fixed table and waits for the human's bid table, so the computer seats bid from known
 * hands. playToTheLastCard answers whichever of the bid table, the trump table or the human's turn
 * is showing, and playDeal then waits for the score overlay. The tests read and set the activity's
 * fields directly.
 */
package com.zalsabex.batak;

import static com.zalsabex.batak.TestGames.assertAdShownAfterTheWait;
import static com.zalsabex.batak.TestGames.give;
import static com.zalsabex.batak.TestGames.idle;
import static com.zalsabex.batak.TestGames.idleUntil;
import static com.zalsabex.batak.TestGames.text;
import static com.zalsabex.batak.TestGames.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.zalsabex.batak.others.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class AuctionGameActivityTest {
	/** Seat 0 holds every ace, king and queen: seats 1 to 3 reckon at most one trick and pass. */
	private static final int[][] HUMAN_STRONG = {
		{10, 11, 12, 13, 24, 25, 26, 37, 38, 39, 50, 51, 52},
		{1, 2, 3, 14, 15, 16, 23, 27, 28, 29, 40, 41, 42},
		{4, 5, 6, 17, 18, 19, 30, 31, 32, 36, 43, 44, 45},
		{7, 8, 9, 20, 21, 22, 33, 34, 35, 46, 47, 48, 49}};
	/** Seat 1 holds the 8 to the ace of hearts: ace, king, queen and four trumps past the third make 7. */
	private static final int[][] SEAT1_HEARTS = {
		{10, 11, 12, 13, 23, 24, 25, 26, 36, 37, 38, 39, 45},
		{1, 2, 3, 14, 15, 16, 46, 47, 48, 49, 50, 51, 52},
		{4, 5, 6, 17, 18, 19, 27, 28, 29, 30, 31, 40, 41},
		{7, 8, 9, 20, 21, 22, 32, 33, 34, 35, 42, 43, 44}};
	/**
	 * The bid buttons for 5 up to 13 in order, so index i is the button for a bid of i + 5.
	 */
	private static final int[] BID_IDS = {R.id.kac_alir_5, R.id.kac_alir_6, R.id.kac_alir_7, R.id.kac_alir_8,
		R.id.kac_alir_9, R.id.kac_alir_10, R.id.kac_alir_11, R.id.kac_alir_12, R.id.kac_alir_13};

	private static AuctionGameActivity launch() {
		// setup runs the activity through creation and resume, so its views exist before any test
		// touches them.
		return Robolectric.buildActivity(AuctionGameActivity.class).setup().get();
	}

	private static void deal(AuctionGameActivity game, int[][] hands) {
		give(game.cards_of_first_player, hands[0]);
		give(game.cards_of_second_player, hands[1]);
		give(game.cards_of_third_player, hands[2]);
		give(game.cards_of_fourth_player, hands[3]);
		// Redraws the human's cards from the replaced list, so that view i matches card i, which
		// the play loop and the clicks on all_card_views rely on.
		game.displayCardsOfFirstPlayer(true);
	}

	/** Launches, and once the first deal is out gives the seats hands and the human's bid table shows. */
	private static AuctionGameActivity launchWith(int[][] hands) {
		AuctionGameActivity game = launch();
		// The hands must be replaced only after the activity's own deal is out, or that deal would
		// overwrite them.
		waitFor(() -> game.all_card_views.size() == 13);
		deal(game, hands);
		waitFor(() -> game.kac_alir_tl.getParent() != null);
		return game;
	}

	/** Passes, names spades when the contract falls to the human, and plays the human's first playable card until the deal ends. */
	private static void playDeal(AuctionGameActivity game) {
		playToTheLastCard(game);
		waitFor(() -> game.skorlar_on_screen);
	}

	/** Plays as playDeal does until the deal's last card is down, before its score overlay shows. */
	private static void playToTheLastCard(AuctionGameActivity game) {
		// 400 steps of 250 ms bound the loop to 100 s of looper time, so a stalled game fails the
		// assertion below instead of hanging.
		for (int step = 0; step < 400 && game.el_count < 13; step++) {
			if (game.kac_alir_tl.getParent() != null) {
				// The tag "14" button is the pass, as the all-pass test shows by reading 14 and
				// "Pas".
				game.kac_alir_tl.findViewWithTag("14").performClick();
			}
			else if (game.koz_sec_tl.getParent() != null) {
				game.findViewById(R.id.koz_spades).performClick();
			}
			else if (game.whose_turn == 0 && game.play_or_pause) {
				int i = 0;
				// Takes the first legal card in hand order; this relies on isPlayableCard
				// accepting at least one card of the hand.
				while (!game.isPlayableCard(game.cards_of_first_player.get(i), game.koz)) {
					i++;
				}
				game.all_card_views.get(i).performClick();
			}
			// Lets the activity's delayed moves for the computer seats and its overlays run
			// between steps.
			idle(250);
		}
		assertEquals(13, game.el_count);
	}

	@Test
	public void startDealsAndOpensTheBidTableWithTheDefaultNames() {
		long start = SystemClock.uptimeMillis();
		AuctionGameActivity game = launch();
		// With no preferences file the first deal shows between 450 and 550 ms after launch.
		idleUntil(start + 450);
		assertEquals(0, game.all_card_views.size());
		idleUntil(start + 550);
		assertEquals(13, game.all_card_views.size());
		assertEquals("ÖMER", text(game, R.id.game_first_name));
		assertEquals("PAUL", text(game, R.id.game_second_name));
		assertEquals("AHMET", text(game, R.id.game_third_name));
		assertEquals("ÖZGÜR", text(game, R.id.game_fourth_name));
		// Deal 1 of the default 13.
		assertEquals("SKORLAR (1/13)", game.st_skorlar.getText().toString());
		// The bid table follows the deal after a delay, so it is not attached yet.
		assertNull(game.kac_alir_tl.getParent());
		waitFor(() -> game.kac_alir_tl.getParent() != null);
		assertEquals(0, game.who_starts);
	}

	@Test
	public void whenEverySeatPassesTheSeatBeforeTheStarterPlaysFour() {
		AuctionGameActivity game = launchWith(HUMAN_STRONG);
		game.kac_alir_tl.findViewWithTag("14").performClick();
		assertEquals(14, game.first_guess);
		assertEquals("Pas", text(game, R.id.game_first_score));
		waitFor(() -> game.play_or_pause);
		assertEquals(14, game.second_guess);
		assertEquals(14, game.third_guess);
		assertEquals(14, game.fourth_guess);
		// No seat bid, so the contract falls to seat 3, the seat before starter 0, at 4. Seat 3
		// holds 3 clubs, 3 diamonds, 3 spades and 4 hearts, so hearts is its longest suit and
		// becomes trump.
		assertEquals(4, game.highest_bid);
		assertEquals(3, game.ihale_kime_kaldi);
		assertEquals(Card.HEARTS, game.koz);
		// The label reads bid, colon, tricks taken.
		assertEquals("4:0", text(game, R.id.game_fourth_score));
	}

	@Test
	public void theHumanWinnerNamesTrumpAndLeads() {
		AuctionGameActivity game = launchWith(HUMAN_STRONG);
		game.kac_alir_tl.findViewWithTag("5").performClick();
		assertEquals(5, game.highest_bid);
		waitFor(() -> game.koz_sec_tl.getParent() != null);
		assertEquals(0, game.ihale_kime_kaldi);
		// Naming trump removes the trump table and shows that suit's image.
		game.findViewById(R.id.koz_hearts).performClick();
		assertNull(game.koz_sec_tl.getParent());
		assertEquals(Card.HEARTS, game.koz);
		assertEquals(R.drawable.hearts_white, shadowOf(game.koz_image.getDrawable()).getCreatedFromResId());
		waitFor(() -> game.play_or_pause);
		// The human holds the contract, so it leads.
		assertEquals(0, game.whose_turn);
		assertEquals("5:0", text(game, R.id.game_first_score));
	}

	@Test
	public void laterDealsHideTheSpentBidsAndAComputerWinnerNamesTrumpAndLeads() {
		AuctionGameActivity game = launch();
		playDeal(game);
		idle(2500);
		game.skorlar_ll.performClick(); // deals the second hand; seat 1 starts the bidding
		deal(game, SEAT1_HEARTS);
		waitFor(() -> game.kac_alir_tl.getParent() != null);
		// The starter moves from seat 0 to seat 1 on the second deal.
		assertEquals(1, game.who_starts);
		// Seat 1 holds seven hearts from the 8 to the ace: ace, king and queen make 3, and the
		// four trumps past the third make 4 more, so it bids 7.
		assertEquals(7, game.second_guess);
		assertEquals("7", text(game, R.id.game_second_score));
		assertEquals("Pas", text(game, R.id.game_third_score));
		for (int i = 0; i < BID_IDS.length; i++) {
			// Bids of 5 to 7 are no longer above the highest bid, so their buttons are hidden; 8
			// and up stay visible.
			int visibility = i + 5 <= 7 ? View.INVISIBLE : View.VISIBLE;
			assertEquals(visibility, game.kac_alir_tl.findViewById(BID_IDS[i]).getVisibility());
		}
		game.kac_alir_tl.findViewWithTag("14").performClick();
		// Once the human passes, the bid buttons are visible again for the next auction.
		assertEquals(View.VISIBLE, game.kac_alir_tl.findViewById(R.id.kac_alir_5).getVisibility());
		// The contract falls to seat 1, which names hearts and plays the first card.
		waitFor(() -> game.this_el.size() == 1);
		assertEquals(1, game.ihale_kime_kaldi);
		assertEquals(Card.HEARTS, game.koz);
		assertEquals(R.drawable.hearts_white, shadowOf(game.koz_image.getDrawable()).getCreatedFromResId());
		assertEquals("7:0", text(game, R.id.game_second_score));
	}

	@Test
	public void aDealPlayedUnderTheChosenTrumpScoresTheHolderAndTheOthers() {
		AuctionGameActivity game = launchWith(HUMAN_STRONG);
		game.kac_alir_tl.findViewWithTag("6").performClick();
		waitFor(() -> game.koz_sec_tl.getParent() != null);
		game.findViewById(R.id.koz_spades).performClick();
		playDeal(game);
		assertEquals(Card.SPADES, game.koz);
		int[] took = {game.first_took, game.second_took, game.third_took, game.fourth_took};
		TextView[] scores = {game.st_firstScore, game.st_secondScore, game.st_thirdScore, game.st_fourthScore};
		for (int seat = 0; seat < 4; seat++) {
			// The holder of the contract goes down below its bid of 6, and a defender goes down
			// only with no trick; going down costs 60 and anything else scores 10 a trick.
			boolean down = seat == 0 ? took[0] < 6 : took[seat] == 0;
			int score = down ? -60 : took[seat] * 10;
			// After the first deal the deal score and the running total are the same number.
			assertEquals(score + " (" + score + ")", scores[seat].getText().toString());
		}
		assertTrue(game.skorlar_on_screen);
		assertTrue(game.new_game_request);
	}

	@Test
	public void scoreButtonTappedBeforeTheDealEndOverlayLeavesItUpOnce() {
		AuctionGameActivity game = launch();
		playToTheLastCard(game);
		assertFalse(game.skorlar_on_screen);
		// Tapped after the last card but before the overlay appears on its own.
		game.findViewById(R.id.game_skorlar_button).performClick();
		idle(3500);
		// The overlay is attached once, not twice, and shows the totals of deal 1.
		assertSame(game.rl, game.skorlar_ll.getParent());
		assertEquals(1, game.game_count);
		assertEquals(game.total_scores[0] + " (" + game.total_scores[0] + ")", game.st_firstScore.getText().toString());
		// One tap closes it and deals the next hand.
		game.skorlar_ll.performClick();
		assertNull(game.skorlar_ll.getParent());
		assertEquals(13, game.all_card_views.size());
		assertEquals("SKORLAR (2/13)", game.st_skorlar.getText().toString());
	}

	@Test
	public void scoreButtonPausesClosingResumesExitFinishesAndBackIsIgnored() {
		AuctionGameActivity game = launchWith(HUMAN_STRONG);
		game.kac_alir_tl.findViewWithTag("5").performClick();
		waitFor(() -> game.koz_sec_tl.getParent() != null);
		game.findViewById(R.id.koz_hearts).performClick();
		waitFor(() -> game.play_or_pause);
		// The score button pauses play and shows the overlay.
		game.findViewById(R.id.game_skorlar_button).performClick();
		assertFalse(game.play_or_pause);
		assertSame(game.rl, game.skorlar_ll.getParent());
		// Ignored while paused: no card reaches the table.
		game.all_card_views.get(0).performClick();
		assertEquals(0, game.this_el.size());
		game.skorlar_ll.performClick();
		assertTrue(game.play_or_pause);
		// Card 10 is the jack of clubs, a legal lead under hearts trump.
		game.all_card_views.get(0).performClick();
		game.findViewById(R.id.game_skorlar_button).performClick();
		idle(2000); // the next seat's move falls due while the overlay is open
		// The computer seat's move is held while the overlay is open.
		assertEquals(1, game.this_el.size());
		game.skorlar_ll.performClick();
		// After the overlay closes, the held moves run and the trick fills.
		waitFor(() -> game.this_el.size() == 4);

		// Back is ignored; only the exit button ends the activity.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		game.findViewById(R.id.game_exit_button).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void optionsMenuHoldsTheSettingsItem() {
		AuctionGameActivity game = launch();
		Menu menu = new RoboMenu(game);
		assertTrue(game.onCreateOptionsMenu(menu));
		// Selecting the settings item reports it as handled.
		assertTrue(game.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void anAdShowsAndReloadsWhenTheOverlayWaitsAfterADeal() throws Exception {
		AuctionGameActivity game = launch();
		playDeal(game);
		idle(2500);
		// The reset lambda detaches the overlay, marks the deal complete and runs removeCardViews
		// again, so the deal-end path shows the overlay once more.
		assertAdShownAfterTheWait(game, game.skorlar_ll, () -> {
			game.rl.removeView(game.skorlar_ll);
			game.el_count = 13;
			game.removeCardViews();
		});
	}
}
