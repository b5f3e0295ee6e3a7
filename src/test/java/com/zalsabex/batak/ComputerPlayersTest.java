package com.zalsabex.batak;

import static com.zalsabex.batak.TestGames.give;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.zalsabex.batak.others.AuctionGameAI;
import com.zalsabex.batak.others.Card;
import com.zalsabex.batak.others.SimpleGameAI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComputerPlayersTest {
	private static SimpleGameActivity simpleGame() {
		return Robolectric.buildActivity(SimpleGameActivity.class).setup().get();
	}

	@Test
	public void batakBidCountsHonoursWithTheirGuardsAndLongTrumps() {
		SimpleGameActivity game = simpleGame();
		// spades A K Q 5 4: 3 + 2 past the third; bare king of hearts and queen of diamonds with
		// one more: none; king of clubs with four more: 1
		give(game.cards_of_second_player, 39, 38, 37, 30, 29, 51, 24, 14, 12, 1, 2, 3, 4);
		assertEquals(6, new SimpleGameAI(game).kacMacaAlir(1));
	}

	@Test
	public void auctionBidNamesTheLongestSuitAsTrump() {
		AuctionGameActivity game = Robolectric.buildActivity(AuctionGameActivity.class).setup().get();
		// hearts A K Q J, diamonds 2 to 7, ace of clubs, spades 2 3: diamonds give 3 + 1 + 3
		give(game.cards_of_fourth_player, 52, 51, 50, 49, 14, 15, 16, 17, 18, 19, 13, 27, 28);
		assertArrayEquals(new int[] {Card.DIAMONDS, 7}, new AuctionGameAI(game).kacAlir(3));
	}

	@Test
	public void batakCardChoice() {
		SimpleGameActivity game = simpleGame();
		SimpleGameAI ai = new SimpleGameAI(game);
		// isPlayableCard checks the hand of whose_turn, so it is set to the seat whose hand is
		// given.
		game.whose_turn = 2;
		// leading: the strongest card allowed, not the king of spades while no spade is out
		give(game.cards_of_third_player, 2, 8, 42, 38);
		assertEquals(1, ai.kozKartOyna(game.this_el, game.cards_of_third_player));
		// following hearts: the lowest heart that takes the trick
		give(game.this_el, 43);
		give(game.cards_of_third_player, 41, 47, 51, 1);
		assertEquals(1, ai.kozKartOyna(game.this_el, game.cards_of_third_player));
		// a spade on the table: the lowest heart
		give(game.this_el, 43, 27);
		assertEquals(0, ai.kozKartOyna(game.this_el, game.cards_of_third_player));
		// void in hearts: the lowest spade that takes
		give(game.this_el, 43);
		give(game.cards_of_third_player, 1, 36, 29);
		assertEquals(2, ai.kozKartOyna(game.this_el, game.cards_of_third_player));
		// void in hearts and spades: the lowest card
		give(game.cards_of_third_player, 9, 20, 3);
		assertEquals(2, ai.kozKartOyna(game.this_el, game.cards_of_third_player));
	}

	@Test
	public void computerSeatsPlayTheChosenCardOnTheirTurn() {
		SimpleGameActivity simple = simpleGame();
		simple.whose_turn = 1;
		simple.play_or_pause = true;
		give(simple.this_el, 43);
		give(simple.cards_of_second_player, 1, 36, 29);
		simple.randomOyna(true);
		// Void in hearts, seat 1 plays 29, the 4 of spades, the lowest trump over the 5 of hearts,
		// and the card leaves its hand.
		assertEquals(29, simple.this_el.get(1).getCardID());
		assertEquals(2, simple.cards_of_second_player.size());

		AuctionGameActivity auction = Robolectric.buildActivity(AuctionGameActivity.class).setup().get();
		// With clubs as trump the same void hand plus the 10 of clubs answers with the 2 of clubs,
		// id 1, not a spade.
		auction.koz = Card.CLUBS;
		auction.random_ai = false;
		auction.whose_turn = 3;
		auction.play_or_pause = true;
		give(auction.this_el, 43);
		give(auction.cards_of_fourth_player, 1, 36, 29, 9);
		auction.randomOyna(false);
		assertEquals(1, auction.this_el.get(1).getCardID());
		// After seat 3 the turn passes to seat 0.
		assertEquals(0, auction.whose_turn);
	}
}
