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
	 * {trump, bid} for seat 1..3: the suit (0 clubs, 1 diamonds, 2 spades, 3 hearts) under which
	 * the hand expects the most tricks, ties to the longer suit, and those tricks.
	 */
	@SuppressWarnings("unchecked")
	public int[] kacAlir(int seat) {
		ArrayList<Card> hand = game.cards_of_players[seat];
		int[] count = new int[4];
		for (Card card : hand) {
			count[card.getCardType()]++;
		}
		int[] best = {0, -1};
		for (int koz = 0; koz < 4; koz++) {
			int tricks = SimpleGameAI.expectedTricks(hand, koz);
			if (tricks > best[1] || (tricks == best[1] && count[koz] > count[best[0]])) {
				best = new int[] {koz, tricks};
			}
		}
		return best;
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
		return SimpleGameAI.chooseCard(this_el, hand, playable, game.koz);
	}
}
