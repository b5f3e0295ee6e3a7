package com.zalsabex.batak.others;

import com.zalsabex.batak.SimpleGameActivity;

import java.util.ArrayList;

/**
 * The computer seats of Batak, where spades are always trump. Its static rules serve
 * AuctionGameAI too.
 */
public class SimpleGameAI {
	private SimpleGameActivity game;

	public SimpleGameAI(SimpleGameActivity game) {
		this.game = game;
	}
	/**
	 * Tricks that seat 1..3 expects to take with spades as trump.
	 */
	@SuppressWarnings("unchecked")
	public int kacMacaAlir(int seat) {
		return expectedTricks(game.cards_of_players[seat], Card.SPADES);
	}
	/**
	 * The index in hand of the card to play; whose_turn must already be this seat, since
	 * isPlayableCard checks the hand of whose_turn.
	 */
	public int kozKartOyna(ArrayList<Card> this_el, ArrayList<Card> hand) {
		boolean[] playable = new boolean[hand.size()];
		for (int i = 0; i < hand.size(); i++) {
			playable[i] = game.isPlayableCard(hand.get(i), Card.SPADES);
		}
		return chooseCard(this_el, hand, playable, Card.SPADES);
	}

	/**
	 * Per suit an ace counts one trick, a king with at least one more card of its suit one and a
	 * queen with at least two more one. Each trump past the third counts one more.
	 */
	static int expectedTricks(ArrayList<Card> hand, int koz) {
		int[] count = new int[4];
		for (Card card : hand) {
			count[card.getCardType()]++;
		}
		// Five trumps give 2; three or fewer give 0 rather than a negative count.
		int tricks = Math.max(0, count[koz] - 3);
		for (Card card : hand) {
			int rank = (card.getCardID() - 1) % 13; // 10 kiz, 11 papaz, 12 as
			// 12 - rank is how many cards the suit must pass: an ace always counts, a king needs 2
			// in its suit, a queen 3. A trump honour counts here as well as in the length.
			if (rank >= 10 && count[card.getCardType()] > 12 - rank) {
				tricks++;
			}
		}
		return tricks;
	}
	/**
	 * Of the playable cards: when leading the strongest one, otherwise the weakest one that takes
	 * the lead of the trick, else the weakest one. A trump is stronger than any other suit.
	 */
	static int chooseCard(ArrayList<Card> this_el, ArrayList<Card> hand, boolean[] playable, int koz) {
		Card leading = null;
		// A card of the same suit replaces the lead only when higher, one of another suit only as
		// trump over a non-trump; an empty trick leaves leading null.
		for (Card card : this_el) {
			if (leading == null || beats(card, leading, koz)) {
				leading = card;
			}
		}
		int pick = -1;
		boolean pickTakes = false;
		for (int i = 0; i < hand.size(); i++) {
			if (!playable[i]) {
				continue;
			}
			int strength = strength(hand.get(i), koz);
			if (leading == null) {
				if (pick < 0 || strength > strength(hand.get(pick), koz)) {
					pick = i;
				}
				continue;
			}
			boolean takes = beats(hand.get(i), leading, koz);
			// A card that takes replaces one that does not; between two alike the weaker wins, and
			// equal strength keeps the earlier index.
			if (pick < 0 || (takes && !pickTakes) || (takes == pickTakes && strength < strength(hand.get(pick), koz))) {
				pick = i;
				pickTakes = takes;
			}
		}
		// With no playable card, or an empty hand, 0 is returned.
		return Math.max(pick, 0);
	}
	private static boolean beats(Card card, Card leading, int koz) {
		if (card.getCardType() == leading.getCardType()) {
			return card.getCardID() > leading.getCardID();
		}
		return card.getCardType() == koz;
	}
	private static int strength(Card card, int koz) {
		// Trump adds 13, so the 2 of trumps (13) outranks an off-suit ace (12).
		return (card.getCardID() - 1) % 13 + (card.getCardType() == koz ? 13 : 0);
	}
}
