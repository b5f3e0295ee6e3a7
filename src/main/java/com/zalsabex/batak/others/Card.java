package com.zalsabex.batak.others;

import com.zalsabex.batak.R;

/**
 * One of the 52 cards. Ids 1..52 run in blocks of 13 per suit (clubs, diamonds, spades, hearts),
 * from the 2 up to the ace, so within a suit a higher id is a higher card.
 */
public class Card {
	/**
	 * These equal getCardType, (id - 1) / 13, so they must stay 0..3 in the order of the id
	 * blocks.
	 */
	public static final int CLUBS = 0;
	public static final int DIAMONDS = 1;
	public static final int SPADES = 2;
	public static final int HEARTS = 3;
	private static final int[] FACES = {
		R.drawable.card_1, R.drawable.card_2, R.drawable.card_3, R.drawable.card_4, R.drawable.card_5, R.drawable.card_6, R.drawable.card_7,
		R.drawable.card_8, R.drawable.card_9, R.drawable.card_10, R.drawable.card_11, R.drawable.card_12, R.drawable.card_13,
		R.drawable.card_14, R.drawable.card_15, R.drawable.card_16, R.drawable.card_17, R.drawable.card_18, R.drawable.card_19, R.drawable.card_20,
		R.drawable.card_21, R.drawable.card_22, R.drawable.card_23, R.drawable.card_24, R.drawable.card_25, R.drawable.card_26,
		R.drawable.card_27, R.drawable.card_28, R.drawable.card_29, R.drawable.card_30, R.drawable.card_31, R.drawable.card_32, R.drawable.card_33,
		R.drawable.card_34, R.drawable.card_35, R.drawable.card_36, R.drawable.card_37, R.drawable.card_38, R.drawable.card_39,
		R.drawable.card_40, R.drawable.card_41, R.drawable.card_42, R.drawable.card_43, R.drawable.card_44, R.drawable.card_45, R.drawable.card_46,
		R.drawable.card_47, R.drawable.card_48, R.drawable.card_49, R.drawable.card_50, R.drawable.card_51, R.drawable.card_52
	};
	/**
	 * The id is not range-checked: outside 1..52 getDrawableID throws and getCardType leaves 0..3.
	 */
	private final int cardID;

	public Card(int cardID) {
		this.cardID = cardID;
	}
	public int getCardID() {
		return cardID;
	}
	public int getCardType() {
		// Id 27 gives 26 / 13 = 2, spades; id 13, the ace of clubs, gives 12 / 13 = 0.
		return (cardID - 1) / 13;
	}
	public int getDrawableID() {
		// The table is zero-based: id 1 takes FACES[0], id 52 FACES[51].
		return FACES[cardID - 1];
	}
}
