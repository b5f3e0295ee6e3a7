package com.zalsabex.batak;

import static com.zalsabex.batak.TestGames.give;
import static org.junit.Assert.assertEquals;

import com.zalsabex.batak.others.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card rules of both games: which card may be played, who takes a trick, and the scores. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/** Sets seat 1's hand, the trick on the table and the cards out, and asks about one card. */
	private interface Table {
		boolean playable(int[] hand, int[] trick, int[] out, int card);
		/**
		 * lastSeat played the trick's final card, so the seat after it led; the result is the
		 * winning seat.
		 */
		int trickWinner(int lastSeat, int... trick);
	}

	private static final int LED = Card.HEARTS;
	private static final int OTHER = Card.CLUBS;

	/** The id of a card: rank 0 is the 2, 12 the ace. */
	private static int card(int suit, int rank) {
		// card(HEARTS, 12) = 3 * 13 + 12 + 1 = 52, the ace of hearts.
		return suit * 13 + rank + 1;
	}

	private static Table simple() {
		final SimpleGameActivity game = Robolectric.buildActivity(SimpleGameActivity.class).setup().get();
		return new Table() {
			public boolean playable(int[] hand, int[] trick, int[] out, int card) {
				// The hand goes to seat 1, and isPlayableCard checks the hand of whose_turn.
				game.whose_turn = 1;
				give(game.cards_of_second_player, hand);
				give(game.this_el, trick);
				// cikan_kartlar holds the cards out; a trump among them frees trumps to lead.
				give(game.cikan_kartlar, out);
				return game.isPlayableCard(new Card(card), Card.SPADES);
			}
			public int trickWinner(int lastSeat, int... trick) {
				game.whose_turn = lastSeat;
				give(game.this_el, trick);
				// With four cards down afterPlay settles the trick and leaves whose_turn at its
				// winner.
				game.afterPlay();
				return game.whose_turn;
			}
		};
	}

	private static Table auction(final int koz) {
		final AuctionGameActivity game = Robolectric.buildActivity(AuctionGameActivity.class).setup().get();
		// afterPlay takes no trump, so the winner under the auction rules follows the game.koz set
		// here.
		game.koz = koz;
		return new Table() {
			public boolean playable(int[] hand, int[] trick, int[] out, int card) {
				game.whose_turn = 1;
				give(game.cards_of_second_player, hand);
				give(game.this_el, trick);
				give(game.cikan_kartlar, out);
				return game.isPlayableCard(new Card(card), koz);
			}
			public int trickWinner(int lastSeat, int... trick) {
				game.whose_turn = lastSeat;
				give(game.this_el, trick);
				game.afterPlay();
				return game.whose_turn;
			}
		};
	}

	private static void checkPlayable(Table table, int koz) {
		// Ranks count from the 2: rank 1 is the 3, rank 4 the 6, rank 7 the 9, as the names say.
		int k3 = card(koz, 1), k9 = card(koz, 7), k6 = card(koz, 4);
		int l3 = card(LED, 1), l5 = card(LED, 3), l9 = card(LED, 7), lK = card(LED, 11);
		int o2 = card(OTHER, 0);
		int[] none = {};
		// leading: trump only once a trump is out, or from a hand of trumps alone
		assertEquals(false, table.playable(new int[] {k3, o2}, none, none, k3));
		assertEquals(true, table.playable(new int[] {k3, o2}, none, none, o2));
		assertEquals(true, table.playable(new int[] {k3, k9}, none, none, k3));
		assertEquals(true, table.playable(new int[] {k3, o2}, none, new int[] {k6}, k3));
		// following: the led suit, above the table's best when the hand can
		assertEquals(false, table.playable(new int[] {l3, l9, o2}, new int[] {l5}, none, o2));
		assertEquals(false, table.playable(new int[] {l3, l9, o2}, new int[] {l5}, none, l3));
		assertEquals(true, table.playable(new int[] {l3, l9, o2}, new int[] {l5}, none, l9));
		// No heart in hand beats the king on the table, so any heart may be played.
		assertEquals(true, table.playable(new int[] {l3, o2}, new int[] {lK}, none, l3));
		// a trump on the table: no need to beat the led suit
		assertEquals(true, table.playable(new int[] {l3, l9}, new int[] {l5, k6}, none, l3));
		// void in the led suit: trump, over the table's trump when the hand can
		assertEquals(false, table.playable(new int[] {k3, k9, o2}, new int[] {l5}, none, o2));
		assertEquals(true, table.playable(new int[] {k3, k9, o2}, new int[] {l5}, none, k3));
		assertEquals(false, table.playable(new int[] {k3, k9, o2}, new int[] {l5, k6}, none, k3));
		assertEquals(true, table.playable(new int[] {k3, k9, o2}, new int[] {l5, k6}, none, k9));
		// With no trump above the 6, the 3 of trumps may still be played.
		assertEquals(true, table.playable(new int[] {k3, o2}, new int[] {l5, k6}, none, k3));
		// void in the led suit and in trumps: anything
		assertEquals(true, table.playable(new int[] {o2}, new int[] {l5}, none, o2));
	}

	private static void checkTrickWinner(Table table, int koz) {
		int lA = card(LED, 12), l5 = card(LED, 3), l9 = card(LED, 7), lK = card(LED, 11);
		// seat 3 played last, so seat 0 led: the 2 of trumps beats the led ace
		assertEquals(2, table.trickWinner(3, l5, lA, card(koz, 0), lK));
		// a higher trump beats a trump
		assertEquals(3, table.trickWinner(3, l5, card(koz, 5), lK, card(koz, 9)));
		// seat 0 played last, so seat 1 led: an off-suit ace loses to the led suit
		assertEquals(3, table.trickWinner(0, l5, card(OTHER, 12), l9, card(OTHER, 11)));
	}

	@Test
	public void batakRulesWithSpadesAsTrump() {
		checkPlayable(simple(), Card.SPADES);
		checkTrickWinner(simple(), Card.SPADES);
	}

	@Test
	public void auctionRulesWithTheNamedTrump() {
		// Diamonds shows the trump is not tied to spades; checkPlayable needs a koz other than LED
		// and OTHER, hearts and clubs.
		checkPlayable(auction(Card.DIAMONDS), Card.DIAMONDS);
		checkTrickWinner(auction(Card.DIAMONDS), Card.DIAMONDS);
	}

	@Test
	public void batakScoring() {
		SimpleGameActivity game = Robolectric.buildActivity(SimpleGameActivity.class).setup().get();
		// Bid 0 with no trick earns 50, any trick costs 50; 6 taken on a bid of 4 gives 40 + 2 =
		// 42, and 3 of 4 gives -40.
		game.first_guess = 0;
		game.first_took = 0;
		game.second_guess = 0;
		game.second_took = 1;
		game.third_guess = 4;
		game.third_took = 6;
		game.fourth_guess = 4;
		game.fourth_took = 3;
		// el_count 13 makes removeCardViews score the deal.
		game.el_count = 13;
		game.removeCardViews();
		assertEquals("50 (50)", game.st_firstScore.getText().toString());
		assertEquals("-50 (-50)", game.st_secondScore.getText().toString());
		assertEquals("42 (42)", game.st_thirdScore.getText().toString());
		assertEquals("-40 (-40)", game.st_fourthScore.getText().toString());
	}

	@Test
	public void auctionScoringAddsUpOverDeals() {
		AuctionGameActivity game = Robolectric.buildActivity(AuctionGameActivity.class).setup().get();
		// Seat 1 holds a bid of 7 for both deals.
		game.ihale_kime_kaldi = 1;
		game.highest_bid = 7;
		int[][] deals = {{0, 6, 4, 3}, {2, 8, 3, 0}};
		for (int[] took : deals) {
			// Each scored deal puts skorlar_ll on rl, so it comes off before the next one.
			game.rl.removeView(game.skorlar_ll);
			game.first_took = took[0];
			game.second_took = took[1];
			game.third_took = took[2];
			game.fourth_took = took[3];
			game.el_count = 13;
			game.removeCardViews();
		}
		// holder 6 of 7: -70, then 8: 80; a defender with no trick: -70, else 10 a trick
		assertEquals("-50 (20)", game.st_firstScore.getText().toString());
		assertEquals("10 (80)", game.st_secondScore.getText().toString());
		assertEquals("70 (30)", game.st_thirdScore.getText().toString());
		assertEquals("-40 (-70)", game.st_fourthScore.getText().toString());
	}
}
