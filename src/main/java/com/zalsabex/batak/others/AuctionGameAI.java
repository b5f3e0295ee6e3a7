package com.zalsabex.batak.others;

import com.zalsabex.batak.AuctionGameActivity;

import java.util.ArrayList;

/**
 * The computer seats of the auction game. Tricks are reckoned and cards chosen by the rules of
 * SimpleGameAI, under the trump that the auction gave.
 */
public class AuctionGameAI {
	private AuctionGameActivity game;

	public AuctionGameAI(AuctionGameActivity game) {
		this.game = game;
	}
	/**
	 * {trump, bid} for seat 1..3. The trump is the longest suit (0 clubs, 1 diamonds, 2 spades,
	 * 3 hearts; the first of equals), since each trump past the third adds a trick; the bid is
	 * the tricks that the hand expects under it.
	 */
	@SuppressWarnings("unchecked")
	public int[] kacAlir(int seat) {
		ArrayList<Card> hand = game.cards_of_players[seat];
		int[] count = new int[4];
		for (Card card : hand) {
			// getCardType gives 0..3 only for ids 1..52; any other id indexes outside count and
			// throws.
			count[card.getCardType()]++;
		}
		int koz = 0;
		for (int suit = 1; suit < 4; suit++) {
			// Strict > keeps the first of equal suits; with >= the last one would win.
			if (count[suit] > count[koz]) {
				koz = suit;
			}
		}
		return new int[] {koz, SimpleGameAI.expectedTricks(hand, koz)};
	}
	/**
	 * The index in hand of the card to play under the activity's koz; whose_turn must already be
	 * this seat.
	 */
	public int kozKartOyna(ArrayList<Card> this_el, ArrayList<Card> hand) {
		boolean[] playable = new boolean[hand.size()];
		for (int i = 0; i < hand.size(); i++) {
			playable[i] = game.isPlayableCard(hand.get(i), game.koz);
		}
		// game.koz must already hold the trump the auction gave, since both playability and the
		// choice go by it.
		return SimpleGameAI.chooseCard(this_el, hand, playable, game.koz);
	}
}
