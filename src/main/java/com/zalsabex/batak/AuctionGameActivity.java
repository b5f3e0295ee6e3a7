/*
 * Runs a four-seat card game on one screen, with the human at seat 0 and three seats played by
 * AuctionGameAI. Each hand deals 13 cards apiece, runs a bidding round, lets the highest bidder
 * set the koz suit, plays 13 tricks and scores them. Control moves through Runnables posted on one
 * Handler: beginTheGame, chooseTheGame, the bids, ihaleBitti, letTheGameBegin, the card plays,
 * afterPlay, clearTable and removeCardViews, whose score overlay starts the next hand when it is
 * closed. The steps share whose_turn, highest_bid, the bids, the trick counts and play_or_pause, a
 * move gate whose value old_value holds while the overlay is up.
 */
package com.zalsabex.batak;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalsabex.batak.others.AuctionGameAI;
import com.zalsabex.batak.others.Card;
import com.zalsabex.batak.others.PixelComputer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class AuctionGameActivity extends Activity {
	
	/**
	 * Views of the score overlay: its header line plus each seat's name and running total, looked
	 * up and given the shared font in initializeTheLabels.
	 */
	public TextView st_skorlar;
	public TextView st_firstName,st_secondName,st_thirdName,st_fourthName;
	public TextView st_firstScore,st_secondScore,st_thirdScore,st_fourthScore;
	/**
	 * The 52 cards, built once in initializeTheCards and reshuffled in place for every deal.
	 */
	public ArrayList<Card> all_cards = new ArrayList<>();
	/**
	 * Hands of seats 0 to 3, where seat 0 is the human; only this first hand is kept sorted by
	 * card ID.
	 */
	public ArrayList<Card> cards_of_first_player = new ArrayList<Card>();
	public ArrayList<Card> cards_of_second_player = new ArrayList<Card>();
	public ArrayList<Card> cards_of_third_player = new ArrayList<Card>();
	public ArrayList<Card> cards_of_fourth_player = new ArrayList<Card>();
	/**
	 * The same four hand lists indexed by seat number, so isPlayableCard can reach the hand of
	 * whose_turn; because it holds the same list objects, a change made through either name shows
	 * in both.
	 */
	public ArrayList[] cards_of_players = {cards_of_first_player,
			cards_of_second_player,
			cards_of_third_player,
			cards_of_fourth_player};
	/**
	 * Views of the human's unplayed cards, index for index with cards_of_first_player; cardClicked
	 * removes from both lists at the same index to keep them aligned.
	 */
	public ArrayList<ImageView> all_card_views = new ArrayList<>();
	/**
	 * Cards of the trick in progress in play order, so index 0 is the led card; afterPlay closes
	 * the trick at four cards and clearTable empties it.
	 */
	public ArrayList<Card> this_el = new ArrayList<Card>();
	/**
	 * Views of the trick's cards, removed from the layout by clearTable.
	 */
	public ArrayList<ImageView> this_el_views = new ArrayList<>();
	public RelativeLayout rl;
	/**
	 * Name bars of the four seats and the score overlay; skorlar_ll is added to and removed from
	 * rl each time it is shown or hidden.
	 */
	public LinearLayout first_ll,second_ll,third_ll,fourth_ll,skorlar_ll;
	public TextView firstScore,secondScore,thirdScore,fourthScore;
	public TextView firstName,secondName,thirdName,fourthName;
	public ImageView koz_image;
	public DisplayMetrics dm;
	/**
	 * Every card played in the current hand; kozCiktiMi scans it and beginTheGame clears it.
	 */
	public ArrayList<Card> cikan_kartlar = new ArrayList<>();
	/**
	 * Tricks finished in the current hand; the value 13 marks the end of the hand in clearTable
	 * and removeCardViews.
	 */
	public int el_count;
	/**
	 * The bid table and the suit table; both are detached from rl at setup and attached only while
	 * the human must choose.
	 */
	public TableLayout kac_alir_tl,koz_sec_tl;
	/**
	 * Bids per seat: 5 to 13 is a bid and 14 is a pass, which is shown as Pas.
	 */
	public int first_guess,second_guess,third_guess,fourth_guess;
	/**
	 * Tricks won in the current hand per seat, reset in beginTheGame.
	 */
	public int first_took,second_took,third_took,fourth_took;
	/**
	 * Seat numbers 0 to 3: the seat to act, the seat that opened this hand's bidding, and the seat
	 * that won the bid, which is -1 until bidding ends.
	 */
	public int whose_turn,who_starts,ihale_kime_kaldi;
	/**
	 * Highest bid so far; bidding only raises it, and 4 is set when every seat passed.
	 */
	public int highest_bid;
	/**
	 * random_ai is set true each hand and makes computer seats play their first legal card;
	 * play_or_pause gates every move and is false while a trick is cleared or the overlay is up.
	 */
	public boolean random_ai, play_or_pause;
	/**
	 * Holds the move gate's value while the score overlay is up; code that changes the gate writes
	 * here instead when skorlar_on_screen is true, and closing the overlay copies it back.
	 */
	public boolean old_value;
	/**
	 * game_speed is the delay in milliseconds between timed steps; game_length is the number of
	 * hands in one game.
	 */
	private int game_speed,game_length;
	/**
	 * Handler on the main thread that runs every timed step, so all game state is touched from one
	 * thread.
	 */
	private Handler theTimer;
	/**
	 * Hands finished so far; beginTheGame closes the activity when it reaches game_length.
	 */
	public int game_count;
	/**
	 * skorlar_on_screen tracks whether skorlar_ll is attached; new_game_request makes the next
	 * closing of the overlay start a hand.
	 */
	public boolean skorlar_on_screen,new_game_request;
	/**
	 * Set when a computer move fell due while the overlay held play, so closing the overlay posts
	 * that move again.
	 */
	public boolean ai_move_request;
	/**
	 * Running totals of seats 0 to 3 across all hands of the game.
	 */
	public int[] total_scores;
	/**
	 * The chosen koz suit as one of the Card suit constants; it beats other suits in afterPlay and
	 * constrains plays in isPlayableCard.
	 */
	public int koz;
	/**
	 * Interstitial ad that removeCardViews may show after a hand.
	 */
	private InterstitialAd i_ad;
	
	/**
	 * Loads the next interstitial; the request marks the emulator as a test device.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
			.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			.build();
		
		i_ad.loadAd(adRequest);
	}
	
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auction_game);
		
		// Preferences.txt line one picks the speed, yavaş giving 1000 ms and hızlı 500 ms, and
		// line two the number of hands; a missing file, a missing line or a non-number lands in
		// the catch, which sets 500 ms and 13 hands.
		try {
			InputStream inputStream = openFileInput("Preferences.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			String temp;
			temp = reader.readLine();
			if( temp.equals("yavaş") ) {
				game_speed = 1000;
			} else if( temp.equals("hızlı") ) {
				game_speed = 500;
			}
			game_length = Integer.parseInt(reader.readLine());
			reader.close();
			inputStream.close();
		} catch(Exception e) {
			game_speed = 500;
			game_length = 13;
		}
		
		i_ad = new InterstitialAd(this);
		i_ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		requestNewInterstitial();
		// Each close loads a fresh ad, so the isLoaded check in removeCardViews can pass again
		// after an ad has been shown.
		i_ad.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				requestNewInterstitial();
			}
		});
		rl = (RelativeLayout) findViewById(R.id.game_rl_id);
		// The display metrics must be filled before initializeTheLabels and every later layout
		// step, since all sizes and positions are computed from them.
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		rl.setBackgroundColor(Color.parseColor("#002F2F"));
		initializeTheLabels();
		initializeTheCards();
		
		theTimer = new Handler();
		game_count = 0;
		total_scores = new int[] {0,0,0,0};
		play_or_pause = false;
		skorlar_on_screen = false;
		new_game_request = false;
		// Created before the first hand is posted, so bidding and play can call it.
		auction_ai = new AuctionGameAI(this);
		// The first hand starts one step after setup rather than inside onCreate.
		theTimer.postDelayed(new Runnable() {

			@Override
			public void run() {
				beginTheGame();
			}
			
		}, game_speed);
	
	}
	
	/**
	 * Starts the next hand, or closes the activity once game_length hands are done: it resets
	 * per-hand state, deals and shows the human's cards, then runs chooseTheGame one step later.
	 * Bids are not reset here; every seat sets its bid again during the hand's bidding.
	 */
	public void beginTheGame() {
		if( game_count == game_length ) {
			finish();
		} else {
			// The header shows the hand number counted from 1, so game_count 2 with 13 hands gives
			// SKORLAR (3/13).
			st_skorlar.setText("SKORLAR (" + (game_count+1) + "/" + game_length + ")");
			st_firstScore.setText(String.valueOf(total_scores[0]));
			st_secondScore.setText(String.valueOf(total_scores[1]));
			st_thirdScore.setText(String.valueOf(total_scores[2]));
			st_fourthScore.setText(String.valueOf(total_scores[3]));
			ihale_kime_kaldi = -1;
			highest_bid = 0;
			random_ai = true;
			el_count = 0;
			play_or_pause = false;
			first_took = 0;
			second_took = 0;
			third_took = 0;
			fourth_took = 0;
			// A dash marks seats that have no bid yet; guessHowMany and kacAlirButtonClicked
			// overwrite it.
			firstScore.setText("-");
			secondScore.setText("-");
			thirdScore.setText("-");
			fourthScore.setText("-");
			cikan_kartlar.clear();
			makeReadyTheTable();
			theTimer.postDelayed(new Runnable() {
				public void run() {
					chooseTheGame();
				}
			},game_speed);			
		}
		
	}
	
	/**
	 * Deals first, because the views built next read the human's freshly sorted hand.
	 */
	public void makeReadyTheTable() {
		distributeCardsToAllPlayers();
		displayCardsOfFirstPlayer( true );
	}	
	
	/**
	 * Picks the opening seat, moving it one seat on per hand, and schedules the bids from that
	 * seat round to the human. scheduleGuessHowMany counts seats 1 to 4 with 1 as the human, so
	 * seat index s is passed as s+1. Bids that follow the human are scheduled by
	 * kacAlirButtonClicked.
	 */
	public void chooseTheGame() {
		if( game_count == 0 ) {
			who_starts = 0;
			whose_turn = 0;			
		} else {
			// Wraps round the table, so an opener of 3 in one hand gives 0 in the next.
			who_starts = (who_starts + 1)%4;
			whose_turn = who_starts;
		}
		if( who_starts == 0 ) {
			if( skorlar_on_screen ) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			// The human opens, so the bid table appears at once and kacAlirButtonClicked drives
			// the rest; no button needs hiding because highest_bid is still 0.
			rl.addView(kac_alir_tl);
		} else if( who_starts == 1 ){
			// Seats 1, 2 and 3 bid one step apart; at 3.5 steps ihaleAyarla hides the bids already
			// beaten, half a step before the human's table appears at step 4.
			scheduleGuessHowMany( 2, game_speed*1 );
			scheduleGuessHowMany( 3, game_speed*2 );
			scheduleGuessHowMany( 4, game_speed*3 );
			theTimer.postDelayed(new Runnable() {
				public void run() {
					ihaleAyarla();
				}
			},(long) (game_speed*3.5));
			
			scheduleGuessHowMany( 1, game_speed*4 );
		} else if( who_starts == 2 ) {
			// Seats 2 and 3 bid first; the human follows at step 3 and seat 1 bids after the
			// human's click.
			scheduleGuessHowMany( 3, game_speed*1 );
			scheduleGuessHowMany( 4, game_speed*2 );
			theTimer.postDelayed(new Runnable() {
				public void run() {
					ihaleAyarla();
				}
			},(long) (game_speed*2.5));
			scheduleGuessHowMany( 1, game_speed*3 );
		} else if( who_starts == 3 ) {
			// Only seat 3 bids before the human; seats 1 and 2 bid after the human's click.
			scheduleGuessHowMany( 4, game_speed*1 );
			theTimer.postDelayed(new Runnable() {
				public void run() {
					ihaleAyarla();
				}
			},(long) (game_speed*1.5));
			scheduleGuessHowMany( 1, game_speed*2 );
		}
	}
	
	/**
	 * Handles the human's bid button, whose tag holds 5 to 13 for a bid or 14 for a pass. It then
	 * schedules the bids of the seats after the human that have not bid yet and ends bidding with
	 * ihaleBitti one step after the last of them.
	 */
	public void kacAlirButtonClicked( View v ) {
		
		int tag = Integer.parseInt((String) v.getTag());
		if(tag >= 5 && tag<=13) {
			first_guess = tag;
			((TextView) findViewById(R.id.game_first_score)).setText(String.valueOf(first_guess));
		} else if( tag == 14 ) {
			first_guess = 14;
			((TextView) findViewById(R.id.game_first_score)).setText("Pas");
		}
		// The buttons are restored while kac_alir_tl is still attached, because findViewById only
		// reaches views in the window's hierarchy.
		ihaleGeriAl();
		rl.removeView(kac_alir_tl);
		
		// A pass leaves highest_bid unchanged; a bid can only come from a button left visible, and
		// ihaleAyarla hid all those not above the high bid.
		if( first_guess != 14 ) {
			highest_bid = first_guess;
		}
		
		
		// The human opened, so all three computer seats bid next and bidding closes after step 4.
		if( who_starts == 0 ) {
			scheduleGuessHowMany(2, game_speed*1);
			scheduleGuessHowMany(3, game_speed*2);
			scheduleGuessHowMany(4, game_speed*3);
			theTimer.postDelayed(new Runnable() {

				@Override
				public void run() {
					ihaleBitti();
				}
			}, game_speed*4);	
		} else if( who_starts == 1 ){
			// Every other seat bid before the human, so bidding closes one step after the click.
			theTimer.postDelayed(new Runnable() {

				@Override
				public void run() {
					ihaleBitti();
				}
			}, game_speed*1);
		} else if( who_starts == 2 ) {
			// Only seat 1 is still to bid.
			scheduleGuessHowMany(2, game_speed*1);
			theTimer.postDelayed(new Runnable() {

				@Override
				public void run() {
					ihaleBitti();
				}
			}, game_speed*2);
		} else if( who_starts == 3 ) {
			// Seats 1 and 2 are still to bid.
			scheduleGuessHowMany(2, game_speed*1);
			scheduleGuessHowMany(3, game_speed*2);
			theTimer.postDelayed(new Runnable() {

				@Override
				public void run() {
					ihaleBitti();
				}
			}, game_speed*3);	
		}
				
	}
	
	/**
	 * Sets the koz suit from the suit table's tag, where 1 is diamonds, 2 spades, 3 hearts and 4
	 * clubs, shows its icon and starts play one step later; any other tag leaves koz and the table
	 * as they were but still starts play.
	 */
	public void kozButtonClicked( View v ) {
		int tag = Integer.parseInt((String) v.getTag());
		if( tag == 1 ) {
			koz_image.setImageResource(R.drawable.diamonds_white);
			koz = Card.DIAMONDS;
			rl.removeView(koz_sec_tl);
		} else if( tag == 2 ) {
			koz_image.setImageResource(R.drawable.spades_white);
			koz = Card.SPADES;
			rl.removeView(koz_sec_tl);
		} else if( tag == 3 ) {
			koz_image.setImageResource(R.drawable.hearts_white);
			koz = Card.HEARTS;
			rl.removeView(koz_sec_tl);
		} else if( tag == 4) {
			koz_image.setImageResource(R.drawable.clubs_white);
			koz = Card.CLUBS;
			rl.removeView(koz_sec_tl);
		}
		theTimer.postDelayed(new Runnable() {

			@Override
			public void run() {
				letTheGameBegin();
			}
		}, game_speed);
	}
	
	/**
	 * Hides every bid button that is not above highest_bid, so the human can only raise or pass;
	 * with highest_bid 8 the cascade hides 8, 7, 6 and 5 and leaves 9 to 13. The table is attached
	 * just long enough for findViewById to reach its buttons, then detached until guessHowMany(1)
	 * shows it.
	 */
	public void ihaleAyarla() {
		rl.addView(kac_alir_tl);
		
		if( highest_bid >= 13 ) {
			Button button = (Button) findViewById(R.id.kac_alir_13);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 12 ) {
			Button button = (Button) findViewById(R.id.kac_alir_12);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 11 ) {
			Button button = (Button) findViewById(R.id.kac_alir_11);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 10 ) {
			Button button = (Button) findViewById(R.id.kac_alir_10);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 9 ) {
			Button button = (Button) findViewById(R.id.kac_alir_9);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 8 ) {
			Button button = (Button) findViewById(R.id.kac_alir_8);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 7 ) {
			Button button = (Button) findViewById(R.id.kac_alir_7);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 6 ) {
			Button button = (Button) findViewById(R.id.kac_alir_6);
			button.setVisibility(View.INVISIBLE);
		}
		if( highest_bid >= 5 ) {
			Button button = (Button) findViewById(R.id.kac_alir_5);
			button.setVisibility(View.INVISIBLE);
		}
		rl.removeView(kac_alir_tl);
}
	
	/**
	 * Makes all nine bid buttons visible again after a bid so the next showing starts from the
	 * full set; kac_alir_tl must be attached while it runs.
	 */
	public void ihaleGeriAl() {
		Button button = (Button) findViewById(R.id.kac_alir_5);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_6);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_7);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_8);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_9);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_10);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_11);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_12);
		button.setVisibility(View.VISIBLE);
		button = (Button) findViewById(R.id.kac_alir_13);
		button.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Decides who won the bid and how the koz suit is chosen. The first seat, checked from 0 to 3,
	 * whose bid equals highest_bid wins; since each accepted bid is above the previous high, that
	 * is the last seat that raised. The human gets the suit table, while a computer seat takes its
	 * suit from element 0 of auction_ai.kacAlir and play starts one step later.
	 */
	public void ihaleBitti() {
		
		if( highest_bid==first_guess ) {
			if( skorlar_on_screen ) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			rl.addView(koz_sec_tl);
			whose_turn = 0;
			ihale_kime_kaldi = 0;
		} else if( highest_bid==second_guess ) {
			// kacAlir takes the seat index 1 to 3, and element 0 of its result is compared with
			// the Card suit constants; a value matching none leaves koz and its icon as they were.
			int choice = auction_ai.kacAlir(1)[0];
			if( choice==Card.CLUBS ) {
				koz_image.setImageResource(R.drawable.clubs_white);
				koz = Card.CLUBS;
			} else if( choice==Card.DIAMONDS ) {
				koz_image.setImageResource(R.drawable.diamonds_white);
				koz = Card.DIAMONDS;
			} else if( choice==Card.SPADES ) {
				koz_image.setImageResource(R.drawable.spades_white);
				koz = Card.SPADES;
			} else if( choice==Card.HEARTS ) {
				koz_image.setImageResource(R.drawable.hearts_white);
				koz = Card.HEARTS;
			}
			// The Runnable runs only after this method returns, so whose_turn and ihale_kime_kaldi
			// set below are in place before letTheGameBegin reads them.
			theTimer.postDelayed(new Runnable() {
				public void run() {
					letTheGameBegin();
				}
			}, game_speed);
			whose_turn = 1;
			ihale_kime_kaldi = 1;
		} else if( highest_bid==third_guess ) {
			int choice = auction_ai.kacAlir(2)[0];
			if( choice==Card.CLUBS ) {
				koz_image.setImageResource(R.drawable.clubs_white);
				koz = Card.CLUBS;
			} else if( choice==Card.DIAMONDS ) {
				koz_image.setImageResource(R.drawable.diamonds_white);
				koz = Card.DIAMONDS;
			} else if( choice==Card.SPADES ) {
				koz_image.setImageResource(R.drawable.spades_white);
				koz = Card.SPADES;
			} else if( choice==Card.HEARTS ) {
				koz_image.setImageResource(R.drawable.hearts_white);
				koz = Card.HEARTS;
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					letTheGameBegin();
				}
			},game_speed);
			whose_turn = 2;
			ihale_kime_kaldi = 2;
		} else if( highest_bid==fourth_guess ) {
			int choice = auction_ai.kacAlir(3)[0];
			if( choice==Card.CLUBS ) {
				koz_image.setImageResource(R.drawable.clubs_white);
				koz = Card.CLUBS;
			} else if( choice==Card.DIAMONDS ) {
				koz_image.setImageResource(R.drawable.diamonds_white);
				koz = Card.DIAMONDS;
			} else if( choice==Card.SPADES ) {
				koz_image.setImageResource(R.drawable.spades_white);
				koz = Card.SPADES;
			} else if( choice==Card.HEARTS ) {
				koz_image.setImageResource(R.drawable.hearts_white);
				koz = Card.HEARTS;
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					letTheGameBegin();
				}
			},game_speed);
			whose_turn = 3;
			ihale_kime_kaldi = 3;
		} else if( who_starts == 0 ) {
			int choice = auction_ai.kacAlir(3)[0];
			if( choice==Card.CLUBS ) {
				koz_image.setImageResource(R.drawable.clubs_white);
				koz = Card.CLUBS;
			} else if( choice==Card.DIAMONDS ) {
				koz_image.setImageResource(R.drawable.diamonds_white);
				koz = Card.DIAMONDS;
			} else if( choice==Card.SPADES ) {
				koz_image.setImageResource(R.drawable.spades_white);
				koz = Card.SPADES;
			} else if( choice==Card.HEARTS ) {
				koz_image.setImageResource(R.drawable.hearts_white);
				koz = Card.HEARTS;
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					letTheGameBegin();
				}
			},game_speed);
			whose_turn = 3;
			highest_bid = 4;
			ihale_kime_kaldi = 3;
		} else if( who_starts == 1 ) {
			if( skorlar_on_screen ) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			rl.addView(koz_sec_tl);
			whose_turn = 0;
			highest_bid = 4;
			ihale_kime_kaldi = 0;
		} else if( who_starts == 2 ) {
			int choice = auction_ai.kacAlir(1)[0];
			if( choice==Card.CLUBS ) {
				koz_image.setImageResource(R.drawable.clubs_white);
				koz = Card.CLUBS;
			} else if( choice==Card.DIAMONDS ) {
				koz_image.setImageResource(R.drawable.diamonds_white);
				koz = Card.DIAMONDS;
			} else if( choice==Card.SPADES ) {
				koz_image.setImageResource(R.drawable.spades_white);
				koz = Card.SPADES;
			} else if( choice==Card.HEARTS ) {
				koz_image.setImageResource(R.drawable.hearts_white);
				koz = Card.HEARTS;
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					letTheGameBegin();
				}
			},game_speed);
			whose_turn = 1;
			highest_bid = 4;
			ihale_kime_kaldi = 1;
		} else if( who_starts == 3 ) {
			int choice = auction_ai.kacAlir(2)[0];
			if( choice==Card.CLUBS ) {
				koz_image.setImageResource(R.drawable.clubs_white);
				koz = Card.CLUBS;
			} else if( choice==Card.DIAMONDS ) {
				koz_image.setImageResource(R.drawable.diamonds_white);
				koz = Card.DIAMONDS;
			} else if( choice==Card.SPADES ) {
				koz_image.setImageResource(R.drawable.spades_white);
				koz = Card.SPADES;
			} else if( choice==Card.HEARTS ) {
				koz_image.setImageResource(R.drawable.hearts_white);
				koz = Card.HEARTS;
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					letTheGameBegin();
				}
			},game_speed);
			whose_turn = 2;
			highest_bid = 4;
			ihale_kime_kaldi = 2;
		}
	}
	
	/**
	 * Opens trick play once the suit is set: it enables moves, or marks them to resume when the
	 * overlay closes, shows 0 tricks for every seat and bid:0 for the bid winner, and schedules
	 * the first lead if that winner is a computer seat. whose_turn holds the bid winner here; a
	 * human lead waits for cardClicked.
	 */
	public void letTheGameBegin() {
		if( skorlar_on_screen ) {
			old_value = true;
		} else {
			play_or_pause = true;
		}
		firstScore.setText("0");
		secondScore.setText("0");
		thirdScore.setText("0");
		fourthScore.setText("0");
		
		if( whose_turn==0 ) {
			// A bid of 4 arises only when every seat passed; it is shown the same way as a real
			// bid.
			if( highest_bid == 4 ) {
				firstScore.setText("4:0");
			} else {
				firstScore.setText(first_guess + ":0");
			}
		} else if( whose_turn==1 ) {
			if( highest_bid == 4 ) {
				secondScore.setText("4:0");
			} else {
				secondScore.setText(second_guess + ":0");
			}
		} else if( whose_turn==2 ) {
			if( highest_bid ==4 ) {
				thirdScore.setText("4:0");
			} else {
				thirdScore.setText(third_guess + ":0");
			}
		} else if( whose_turn==3 ) {
			if( highest_bid ==4 ) {
				fourthScore.setText("4:0");
			} else {
				fourthScore.setText(fourth_guess + ":0");
			}
		}	
	
		if( whose_turn != 0 ) {		
			theTimer.postDelayed(new Runnable() {			
				@Override
				public void run() {
					randomOyna(false);
				}
			},game_speed);
		}
	}
		
	// who=1 ise insan oyuncu, who=2 ise ikinci oyuncu, who=3 ise üçüncü oyuncu, who=4 ise dördüncü oyuncu
	public void scheduleGuessHowMany(int who,int delay) {
		// Runs guessHowMany after delay milliseconds; the delays chosen by the callers set the
		// seat-by-seat bidding order.
		theTimer.postDelayed(new Runnable() {
			@Override
			public void run() {
				guessHowMany(who);
			}
		}, delay);
	}
	
	/**
	 * For the human it shows the bid table, closing the score overlay first if it is open. For a
	 * computer seat it takes element 1 of auction_ai.kacAlir as the bid; any answer below 5 or not
	 * above highest_bid becomes a pass. With highest_bid 7, an answer of 7 becomes 14 and shows
	 * Pas, while 9 is shown and raises highest_bid to 9.
	 */
	public void guessHowMany(int who) {
		if( who==1 ) {
			if( skorlar_on_screen ) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			rl.addView(kac_alir_tl);
		} else if( who==2 ) {
			second_guess = auction_ai.kacAlir(1)[1];
			// An answer of 0 becomes 1, which the next check then turns into a pass.
			if( second_guess==0 ) {
				second_guess = 1;
			}
			if( (second_guess<5 || second_guess<=highest_bid) ) {
				second_guess = 14;
			}
			if( second_guess != 14 ) {
				((TextView)findViewById(R.id.game_second_score)).setText(String.valueOf(second_guess));
			} else {
				((TextView) findViewById(R.id.game_second_score)).setText("Pas");
			}
			if( second_guess != 14 )
				highest_bid = second_guess;
		} else if( who==3 ) {
			third_guess = auction_ai.kacAlir(2)[1];
			if( third_guess==0 ) {
				third_guess = 1;
			}
			if( (third_guess<5 || third_guess<=highest_bid) ) {
				third_guess = 14;
			}
			if( third_guess != 14 ) {
				((TextView) findViewById(R.id.game_third_score)).setText(String.valueOf(third_guess));
			} else {
				((TextView) findViewById(R.id.game_third_score)).setText("Pas");
			}
			if( third_guess != 14 )
				highest_bid = third_guess;
		} else if( who==4 ) {
			fourth_guess = auction_ai.kacAlir(3)[1];
			if( fourth_guess==0 ) {
				fourth_guess = 1;
			}
			if( (fourth_guess<5 || fourth_guess<=highest_bid) ) {
				fourth_guess = 14;
			}
			if( fourth_guess != 14 ) {
				((TextView) findViewById(R.id.game_fourth_score)).setText(String.valueOf(fourth_guess));
			} else {
				((TextView) findViewById(R.id.game_fourth_score)).setText("Pas");
			}
			if( fourth_guess != 14 )
				highest_bid = fourth_guess;
		}
	}
	
	/**
	 * Sizes and places the name bars, corner buttons, koz icon, logo and both choice tables from
	 * the display size, applies the shared font, detaches the tables and the score overlay until
	 * needed, and loads the seat names. It must run after dm is filled and before anything adds
	 * the tables back to rl.
	 */
	public void initializeTheLabels() {
		/////////////////////////////////////
		
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
		
		firstName = (TextView) findViewById(R.id.game_first_name);
		firstScore = (TextView) findViewById(R.id.game_first_score);
		firstName.setTypeface(font);
		firstScore.setTypeface(font);
		
		first_ll = (LinearLayout) findViewById(R.id.game_first_ll);
		// The bottom bar spans the full width; bar_height below is the same value and sets the
		// thickness of all four bars.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, PixelComputer.getDistance_height(dm, 66,1136) );
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		first_ll.setLayoutParams(params);
		
		//////////////////////////
		
		secondName = (TextView) findViewById(R.id.game_second_name);
		secondScore = (TextView) findViewById(R.id.game_second_score);
		secondName.setTypeface(font);
		secondScore.setTypeface(font);
		
		secondName.setBackgroundResource(R.drawable.game_name_180);
		secondScore.setBackgroundResource(R.drawable.game_score_180);
		
		second_ll = (LinearLayout) findViewById(R.id.game_second_ll);
		// The side bar is laid out horizontally and then turned a quarter turn to stand along the
		// right edge.
		second_ll.setRotation(-90);
		int bar_height = PixelComputer.getDistance_height(dm, 66,1136);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams( dm.widthPixels - 2*bar_height , bar_height );
		second_ll.setLayoutParams(params2);
		// Rotation turns about the view's centre, so X and Y put the unrotated box's centre at x =
		// W - b/2 and y = b + (W-2b)/2; after turning, the bar is flush with the right edge and
		// starts at y = b. With W 1080 and b 60, X is 570 and the centre lands at (1050, 540).
		second_ll.setX((dm.widthPixels+2*bar_height)/2 - bar_height/2);
		second_ll.setY(((dm.widthPixels-2*bar_height)/2 + bar_height) - bar_height/2);
		
		///////////////////////////
		
		thirdName = (TextView) findViewById(R.id.game_third_name);
		thirdScore = (TextView) findViewById(R.id.game_third_score);
		thirdName.setTypeface(font);
		thirdScore.setTypeface(font);
		
		thirdName.setBackgroundResource(R.drawable.game_name);
		thirdScore.setBackgroundResource(R.drawable.game_score);
		
		third_ll = (LinearLayout) findViewById(R.id.game_third_ll);
		// The top bar is W-2b wide and centred, leaving the two corners free for the side bars.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams( dm.widthPixels - 2*bar_height , bar_height );
		params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		third_ll.setLayoutParams(params3);
		
		///////////////////////////////////
		
		fourthName = (TextView) findViewById(R.id.game_fourth_name);
		fourthScore = (TextView) findViewById(R.id.game_fourth_score);
		fourthName.setTypeface(font);
		fourthScore.setTypeface(font);
		
		fourthName.setBackgroundResource(R.drawable.game_name_180);
		fourthScore.setBackgroundResource(R.drawable.game_score_180);
		
		fourth_ll = (LinearLayout) findViewById(R.id.game_fourth_ll);
		fourth_ll.setRotation(90);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams( dm.widthPixels - 2*bar_height , bar_height );
		fourth_ll.setLayoutParams(params4);
		// Mirror of the right bar: X = -(W-2b)/2 + b/2 puts the centre at x = b/2, so with W 1080
		// and b 60 X is -450 and the turned bar sits flush with the left edge.
		fourth_ll.setX(-(dm.widthPixels-2*bar_height)/2 + bar_height/2);
		fourth_ll.setY(((dm.widthPixels-2*bar_height)/2 + bar_height) - bar_height/2);
		
		//////////////////////
		
		ImageButton exit_button = (ImageButton) findViewById(R.id.game_exit_button);
		// Exit button in the top-left corner, inset by a small margin on both sides.
		int [] dimensions = PixelComputer.getDimensions(dm, 55, 55, 640, 1136);
		RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1] );
		params5.leftMargin = PixelComputer.getDistance_height(dm, 5, 1136);
		params5.topMargin = PixelComputer.getDistance_height(dm, 5, 1136);
		exit_button.setLayoutParams(params5);
		exit_button.setBackgroundResource(R.drawable.game_close);
		
		//////////////////////
		
		ImageButton skorlar_button = (ImageButton) findViewById(R.id.game_skorlar_button);
		RelativeLayout.LayoutParams params6 = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1] );
		// Score button mirrored into the top-right corner: its left margin is the screen width
		// minus its own width minus the same inset.
		params6.leftMargin = dm.widthPixels - dimensions[0] - PixelComputer.getDistance_height( dm, 5, 1136);
		params6.topMargin = PixelComputer.getDistance_height(dm, 5, 1136);
		skorlar_button.setLayoutParams(params6);
		skorlar_button.setBackgroundResource(R.drawable.game_table);
		
		/////////////////////
		
		koz_image = (ImageView) findViewById(R.id.game_koz);
		dimensions = PixelComputer.getDimensions( dm, 53, 53, 640, 1136 );
		RelativeLayout.LayoutParams params7 = new RelativeLayout.LayoutParams( dimensions[0],dimensions[1] );
		// The koz icon sits inside the top-right corner, half an icon in from both the top bar and
		// the right bar.
		params7.leftMargin = dm.widthPixels - dimensions[0] - bar_height - (dimensions[0]/2);
		params7.topMargin = (dimensions[0]/2)+bar_height;
		koz_image.setLayoutParams(params7);
		
		//////////////////////
		
		ImageView logo = (ImageView) findViewById(R.id.game_logo);
		dimensions = PixelComputer.getDimensions(dm, 191, 271, 640, 1136);
		RelativeLayout.LayoutParams params8 = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1] );		
		params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Centres the logo vertically inside the square area the choice tables use, which starts
		// W/10 from the top and is 4W/5 on each side.
		params8.topMargin = dm.widthPixels/10 + ((dm.widthPixels*4/5) - dimensions[1])/2;
		logo.setLayoutParams(params8);
		
		////////////////////
		//////kaç alır tablosu///////////
		kac_alir_tl = (TableLayout) findViewById(R.id.kac_alir_table);
		// Both choice tables are squares 4W/5 wide, centred horizontally and W/10 from the top, so
		// they cover the logo when shown.
		RelativeLayout.LayoutParams params9 = new RelativeLayout.LayoutParams( dm.widthPixels*4/5, dm.widthPixels*4/5 );
		params9.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params9.topMargin = (dm.widthPixels/10);
		kac_alir_tl.setLayoutParams(params9);
		// Detached so it appears only when added again; addView then places it above the cards.
		rl.removeView(kac_alir_tl);
		
		////////////// koz seçme tablosu ///////////////////////
		((ImageButton) findViewById(R.id.koz_diamonds)).setImageResource(R.drawable.diamonds);
		((ImageButton) findViewById(R.id.koz_spades)).setImageResource(R.drawable.spades);
		((ImageButton) findViewById(R.id.koz_clubs)).setImageResource(R.drawable.clubs);
		((ImageButton) findViewById(R.id.koz_hearts)).setImageResource(R.drawable.hearts);
		
		
		koz_sec_tl = (TableLayout) findViewById(R.id.koz_sec_table);
		RelativeLayout.LayoutParams params12 = new RelativeLayout.LayoutParams( dm.widthPixels*4/5, dm.widthPixels*4/5 );
		params12.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params12.topMargin = (dm.widthPixels/10);
		koz_sec_tl.setLayoutParams(params12);
		rl.removeView(koz_sec_tl);
		
		//font ayarı
		for( int i=1;i<kac_alir_tl.getChildCount();i++ ) {
			TableRow temp = (TableRow)kac_alir_tl.getChildAt(i);
			for( int j=0;j<temp.getChildCount();j++ ) {
				Button temp_b = (Button)(temp.getChildAt(j));
				temp_b.setTypeface(font);
				// setTextSize takes sp: a fifth of the table width in pixels, divided by density,
				// times two thirds. With width 1080 and density 3, 864/5 = 172 by integer
				// division, then 172/3*2/3 is about 38.2.
				temp_b.setTextSize(dm.widthPixels*4/5/5/dm.density*2/3);
			}
		}
		TextView temp_tv = (TextView) (((TableRow)kac_alir_tl.getChildAt(0)).getChildAt(0));
		temp_tv.setTypeface(font);
		temp_tv.setTextSize(dm.widthPixels*4/5/5/dm.density*2/3);
		
		temp_tv = (TextView) (((TableRow)koz_sec_tl.getChildAt(0)).getChildAt(0));
		temp_tv.setTypeface(font);
		temp_tv.setTextSize(dm.widthPixels*4/5/5/dm.density*2/3);
		
		//////SKORLAR TABLOSUNUN FONT VE BOYUT AYARLARI /////////
		st_skorlar = (TextView) findViewById(R.id.st_game_over);
    	st_skorlar.setTypeface(font);
    	st_skorlar.setTextSize(dm.widthPixels*4/5/5/dm.density*2/3);
    	st_skorlar.setText("SKORLAR (1/"+game_length+")");
    	// The overlay's contents take three quarters of the screen width.
    	LinearLayout.LayoutParams l_params = new LinearLayout.LayoutParams( dm.widthPixels*3/4, ViewGroup.LayoutParams.WRAP_CONTENT );
		((LinearLayout) findViewById(R.id.st_contents)).setLayoutParams(l_params);
		st_firstScore = (TextView) findViewById(R.id.st_first_score);
		st_secondScore = (TextView) findViewById(R.id.st_second_score);
		st_thirdScore = (TextView) findViewById(R.id.st_third_score);
		st_fourthScore = (TextView) findViewById(R.id.st_fourth_score);
		st_firstScore.setTypeface(font);
		st_secondScore.setTypeface(font);
		st_thirdScore.setTypeface(font);
		st_fourthScore.setTypeface(font);
		
		st_firstName = (TextView) findViewById(R.id.st_first_name);
		st_secondName = (TextView) findViewById(R.id.st_second_name);
		st_thirdName = (TextView) findViewById(R.id.st_third_name);
		st_fourthName = (TextView) findViewById(R.id.st_fourth_name);
		st_firstName.setTypeface(font);
		st_secondName.setTypeface(font);
		st_thirdName.setTypeface(font);
		st_fourthName.setTypeface(font);
		////////////
		
		////// SKORLAR TABLOSUNA TIKLANDIĞINDA ÇIKACAK TABLOYU OLUŞTUR///////
		
		skorlar_ll = (LinearLayout) findViewById(R.id.skorlar_table);
		// The overlay stays detached until a hand ends or the score button is pressed.
		rl.removeView(skorlar_ll);
		
		//İSİMLERİ DOĞRU AL ///
		try {
			InputStream inputStream = openFileInput("Users.txt");
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
			
			firstName.setText(reader.readLine());
			secondName.setText(reader.readLine());
			thirdName.setText(reader.readLine());
			fourthName.setText(reader.readLine());
			
			reader.close();
			inputStream.close();
		} catch ( Exception e ) {
			
			firstName.setText("ÖMER");
			secondName.setText("PAUL");
			thirdName.setText("AHMET");
			fourthName.setText("ÖZGÜR");
			
		}
		
		// The overlay names are copied after the load so they match whichever source was used.
		st_firstName.setText(firstName.getText());
		st_secondName.setText(secondName.getText());
		st_thirdName.setText(thirdName.getText());
		st_fourthName.setText(fourthName.getText());
	}
	
	/**
	 * Card IDs run from 1 to 52; destedekiEnBuyukKartinNumarasi relies on no ID being 0.
	 */
	public void initializeTheCards() {
		for( int i=0;i<52;i++ ) {
			all_cards.add( new Card( i+1 ) );
		}
	}
	
	/**
	 * Deals round-robin from the shuffled deck, so cards 4k, 4k+1, 4k+2 and 4k+3 go to seats 0 to
	 * 3, giving 13 each. Only the human's hand is sorted, ascending by ID, which sets its
	 * on-screen order and its index match with all_card_views.
	 */
	public void distributeCardsToAllPlayers() {
		
		cards_of_first_player.clear();
		cards_of_second_player.clear();
		cards_of_third_player.clear();
		cards_of_fourth_player.clear();
		
		Collections.shuffle( all_cards );
		for( int i=0; i<52;i+=4 ) {
			cards_of_first_player.add(all_cards.get(i));
			cards_of_second_player.add(all_cards.get(i+1));
			cards_of_third_player.add(all_cards.get(i+2));
			cards_of_fourth_player.add(all_cards.get(i+3));
		}
		Collections.sort(cards_of_first_player,new Comparator<Card>() {
			public int compare( Card a , Card b ) {
				return a.getCardID() < b.getCardID() ? -1 : a.getCardID() == b.getCardID() ? 0 : 1;
			}
		});
	}
	
	/**
	 * With createCards true it replaces all the human's card views with two overlapping rows, 6
	 * cards above and 7 below, each card shifted a third of a card width from the last; either way
	 * the name bars are then raised above the cards.
	 */
	public void displayCardsOfFirstPlayer( boolean createCards ) {
		
		if( createCards ) {
			for( int i=0 ;i<all_card_views.size();i++ ) {
				rl.removeView(all_card_views.get(i));
			}
			all_card_views.clear();
			
			for( int i=0;i<6;i++ ) {
				ImageView temp = new ImageView(this);
				temp.setImageResource(cards_of_first_player.get(i).getDrawableID());
				int [] dimensions = PixelComputer.getDimensions( dm, 220, 300, 640, 1136 );
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1]);
				// The upper row starts one and a half card heights above the bottom, so it
				// overlaps the bottom-aligned lower row by half a card height.
				params.topMargin = dm.heightPixels - dimensions[1]*3/2;
				// Six cards offset by a third of the width span d + 5d/3 = 8d/3; with d 300 and
				// screen width 1080 the row is 800 wide and starts at 140.
				params.leftMargin = (dm.widthPixels-dimensions[0]*8/3)/2 + dimensions[0]/3*i;
				temp.setLayoutParams(params);
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				temp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cardClicked(v);
					}
				});
				rl.addView(temp);
				all_card_views.add(temp);
			}
			for( int i=6;i<13;i++ ) {
				ImageView temp = new ImageView(this);
				temp.setImageResource(cards_of_first_player.get(i).getDrawableID());
				int [] dimensions = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1]);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Seven cards span d + 6d/3 = 9d/3, so this row is centred on its own wider span.
				params.leftMargin = (dm.widthPixels-dimensions[0]*9/3)/2 + dimensions[0]/3*(i-6);
				temp.setLayoutParams(params);
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				temp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						cardClicked(v);
					}
				});
				rl.addView(temp);
				all_card_views.add(temp);
			}
		}
		// Raised so that card views added later do not cover the name bars.
		first_ll.bringToFront();
		second_ll.bringToFront();
		third_ll.bringToFront();
		fourth_ll.bringToFront();
		
	}
		
	/**
	 * Click handler for the exit button, the score button and the score overlay itself.
	 */
	public void buttonClicked(View v) {
		if( v==findViewById(R.id.game_exit_button) ) {
			finish();
		} else if( v==findViewById(R.id.game_skorlar_button) ) {
			// Opening the overlay saves the move gate and closes it, so no move happens while it
			// is up.
			old_value = play_or_pause;
			play_or_pause=false;
			rl.addView(skorlar_ll);
			skorlar_on_screen = true;
		} else if( v==skorlar_ll ) {
			rl.removeView(skorlar_ll);
			skorlar_on_screen = false;
			play_or_pause = old_value;
			if( ai_move_request ) {
				// An AI move that fell due while the overlay was open is played now.
				ai_move_request = false;
				theTimer.postDelayed(new Runnable() {
					@Override
					public void run() {
						randomOyna(false);
					}
				},game_speed);
			}
			// Set by removeCardViews, so closing the overlay after a hand's scoring starts the
			// next hand, or closes the activity after the last one.
			if( new_game_request ) {
				new_game_request = false;
				beginTheGame();
			}
		}
	}
	
	/**
	 * Plays the human's card only when it is seat 0's turn and moves are enabled; the clicked
	 * view's index in all_card_views picks the card. A legal card moves into the trick area and
	 * afterPlay continues, while an illegal one blinks.
	 */
	public void cardClicked(View v) {
		for( int i=0;i<all_card_views.size();i++ ) {
			if( v==all_card_views.get(i) && whose_turn==0 && play_or_pause ) {
				if ( isPlayableCard(cards_of_first_player.get(i), koz)  ) {
					// Dropping the listener keeps a card already on the table from being played
					// again.
					v.setOnClickListener(null);
					this_el.add(cards_of_first_player.get(i));
					
					int [] dimensions = PixelComputer.getDimensions( dm, 220, 300, 640, 1136);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dimensions[0],dimensions[1]);
					// The human's card takes the lowest slot of the trick area, three quarters of
					// a card height below the top seat's card.
					params.leftMargin = (dm.widthPixels-dimensions[0])/2;
					params.topMargin = dm.widthPixels/8 + dimensions[1]*6/8;
			
					v.setLayoutParams(params);
					v.setRotation(1);
					v.bringToFront();
					this_el_views.add((ImageView) v);
					
					cikan_kartlar.add(cards_of_first_player.get(i));
					cards_of_first_player.remove(i);
					all_card_views.remove(i);
					
					afterPlay();
					
				} else {
					// Alpha runs 1 to 0 over 100 ms and back once in reverse, a 200 ms blink that
					// marks the card as not playable.
					ObjectAnimator anime = ObjectAnimator.ofFloat(v, "alpha", 1.0f,0.0f);
					anime.setDuration(100);
					anime.setRepeatCount(1);
					anime.setRepeatMode(ValueAnimator.REVERSE);
					anime.start();
				}
			}
		}
	}

	/**
	 * Computer logic for bids, suit choice and card choice; the seats passed to it are 1 to 3.
	 */
	private AuctionGameAI auction_ai;
	/**
	 * Called after each card lands on the table. With four cards it finds the trick winner, closes
	 * the gate and clears the table one step later; otherwise it passes the turn to the next seat,
	 * scheduling a computer move or waiting for the human's click.
	 */
	public void afterPlay() {
		if( this_el.size() == 4 ) {
			el_count++;
			// max indexes the best card so far, starting at the led card; a card replaces it if it
			// has the same suit and a higher ID, or if it is koz while the best is not. Hearts led
			// with spades as koz: a heart, a higher heart, a spade, then the top heart leaves max
			// at 2, since the last heart is neither the spade's suit nor koz.
			int max = 0;
			for( int i=0;i<4;i++ ) {
				if( this_el.get(i).getCardType() == this_el.get(max).getCardType() ) {
					if( this_el.get(i).getCardID() > this_el.get(max).getCardID() )
						max = i;
				} else if( this_el.get(i).getCardType() == koz ){
					max = i;
				}
			}
			// whose_turn is the fourth player, so the leader is (whose_turn+1)%4 and the winner
			// sits max seats after the leader. Example: whose_turn 2 and max 1 give (2+1+1)%4
			// = 0, the human.
			whose_turn = (whose_turn+max+1)%4;
			// The gate is closed so no move is made while the trick is shown; with the overlay up
			// the saved copy is closed instead.
			if( skorlar_on_screen ) {
				old_value = false;
			} else {
				play_or_pause = false;
			}	
			
			theTimer.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					clearTable();
				}
			},game_speed);
					
		} else {
			// Pre-increment then wrap, so seat 3 passes to seat 0.
			whose_turn = (++whose_turn)%4;
			if( whose_turn != 0 ) {
				theTimer.postDelayed(new Runnable() {				
				@Override
				public void run() {
					randomOyna(false);				
				}	
				},game_speed);
			}
		}
	
	}
	
	/**
	 * Removes the finished trick, credits whose_turn, now the trick winner, with one trick and
	 * updates its label, which reads bid:taken for the bid winner. After the 13th trick it only
	 * schedules scoring; otherwise it reopens the gate and schedules the winner's lead if that is
	 * a computer seat.
	 */
	public void clearTable() {
		if( el_count==13 ) {
			for( int i=0;i<this_el_views.size();i++ ) {
				rl.removeView(this_el_views.get(i));
			}
			if( whose_turn==0 ) {
				first_took++;
				if( ihale_kime_kaldi == 0 ) {
					// With highest_bid 7 and a third trick taken, the bid winner's label reads 7:3
					// while other seats show only their count.
					firstScore.setText( highest_bid + ":" + first_took );
				} else {
					firstScore.setText(String.valueOf(first_took));
				}
			} else if( whose_turn==1 ) {
				second_took++;
				if( ihale_kime_kaldi == 1 ) {
					secondScore.setText( highest_bid + ":" + second_took );
				} else {
					secondScore.setText(String.valueOf(second_took));
				}
			}else if( whose_turn==2 ) {
				third_took++;
				if( ihale_kime_kaldi == 2 ) {
					thirdScore.setText( highest_bid + ":" + third_took );
				} else {
					thirdScore.setText(String.valueOf(third_took));
				}
			}else if( whose_turn==3 ) {
				fourth_took++;
				if( ihale_kime_kaldi == 3 ) {
					fourthScore.setText( highest_bid + ":" + fourth_took );
				} else {
					fourthScore.setText(String.valueOf(fourth_took));
				}
			}
			this_el.clear();
			this_el_views.clear();
				
			theTimer.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					removeCardViews();
				}
			},game_speed);
		
		} else {
			for( int i=0;i<this_el_views.size();i++ ) {
				rl.removeView(this_el_views.get(i));
			}
			if( whose_turn==0 ) {
				first_took++;
				if( ihale_kime_kaldi == 0 ) {
					firstScore.setText( highest_bid + ":" + first_took );
				} else {
					firstScore.setText(String.valueOf(first_took));
				}
			} else if( whose_turn==1 ) {
				second_took++;
				if( ihale_kime_kaldi == 1 ) {
					secondScore.setText( highest_bid + ":" + second_took );
				} else {
					secondScore.setText(String.valueOf(second_took));
				}
			}else if( whose_turn==2 ) {
				third_took++;
				if( ihale_kime_kaldi == 2 ) {
					thirdScore.setText( highest_bid + ":" + third_took );
				} else {
					thirdScore.setText(String.valueOf(third_took));
				}
			}else if( whose_turn==3 ) {
				fourth_took++;
				if( ihale_kime_kaldi == 3 ) {
					fourthScore.setText( highest_bid + ":" + fourth_took );
				} else {
					fourthScore.setText(String.valueOf(fourth_took));
				}
			}
			this_el.clear();
			this_el_views.clear();
			// The trick winner leads next, so moves reopen here, or on the saved copy while the
			// overlay is up.
			if( skorlar_on_screen ) {
				old_value = true;
			} else {
				play_or_pause = true;
			}
			if( whose_turn != 0 ) {
				theTimer.postDelayed(new Runnable() {				
				
				@Override
				public void run() {
					randomOyna( false );				
				}
			},game_speed);
			}
			
			// removeCardViews acts only when el_count is 13, so mid-hand this post changes
			// nothing.
			theTimer.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					removeCardViews();
				}
			},game_speed);
		}
	}
	
	/**
	 * After the 13th trick, scores the hand, adds it to the totals and shows the overlay, which
	 * starts the next hand when closed. The bid winner gets 10 per trick if it made its bid and
	 * minus 10 times the bid if not; any other seat gets 10 per trick, or minus 10 times
	 * highest_bid if it took none.
	 */
	public void removeCardViews () {
		if( el_count==13 ) {

			int took[] = { first_took, second_took, third_took, fourth_took };
			int guesses[] = {first_guess, second_guess, third_guess, fourth_guess };
			TextView scores[] = {st_firstScore,st_secondScore,st_thirdScore,st_fourthScore};
			
			for( int i=0;i<4; i++ ) {
				int el_score;
				// Bid 7: taking 8 gives +80 and taking 6 gives -70; another seat taking 3 gives
				// +30 and taking 0 gives -70.
				if( ihale_kime_kaldi == i ) {
					if( took[i]<highest_bid )
						el_score = highest_bid*-10;
					else
						el_score = took[i]*10;
				} else {
					if( took[i] == 0 ) {
						el_score = highest_bid*-10;
					} else {
						el_score = took[i]*10;
					}
				}
				total_scores[i] += el_score;
				// Each total is shown with the hand's change in brackets, such as 120 (-70).
				scores[i].setText(total_scores[i]+" ("+el_score+")");
			}
			
			// If the overlay was already up it is closed first, restoring the gate, so the save
			// below records the real play state.
			if( skorlar_on_screen ) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			old_value = play_or_pause;
			play_or_pause = false;
			rl.addView(skorlar_ll);
			skorlar_on_screen = true;
			
			// On about half of hands the overlay's click listener is removed for 2 seconds; after
			// that the ad shows if one is loaded and the listener is set again, so the overlay
			// cannot be closed during the wait.
			Random rand = new Random();
			if(rand.nextInt(2) == 0) {
				skorlar_ll.setOnClickListener(null);
				
				theTimer.postDelayed(new Runnable()  {
					@Override
					public void run() {
						if(i_ad.isLoaded())	i_ad.show();
						skorlar_ll.setOnClickListener(new View.OnClickListener() {					
							@Override
							public void onClick(View v) {
								buttonClicked(skorlar_ll);
							}
						});
					}
				},2000);
			}
			
			// Clears the koz icon and flags that closing the overlay starts the next hand.
			koz_image.setImageResource(0);
			game_count++;
			new_game_request = true;
			// After the last hand the header reads OYUN BİTTİ!, and the beginTheGame run by
			// closing the overlay then closes the activity.
			if( game_count==game_length ) {
				((TextView) findViewById(R.id.st_game_over)).setText("OYUN BİTTİ!");
			}
		}
	}
		
	/**
	 * Plays one card for the computer seat in whose_turn, placed as 1 right, 2 top and 3 left,
	 * only while the gate is open. With random_ai set and force_random false it plays the first
	 * card in hand order that isPlayableCard accepts; otherwise it plays the index from
	 * auction_ai.kozKartOyna, and if that card is refused it calls itself with force_random true.
	 * Each play adds the card to the trick, shows it, records it as played and calls afterPlay.
	 */
	public void randomOyna( boolean force_random ) {
		Log.v("debugging","randomOyna : "+whose_turn+" : " + play_or_pause);
		// A move paused by the score overlay is asked for again when the overlay closes.
		if( skorlar_on_screen && old_value ) {
			ai_move_request = true;
		}
		// whose_turn must name this seat, since isPlayableCard checks the hand at
		// cards_of_players[whose_turn].
		if( whose_turn==1 && play_or_pause  ) {
			if( random_ai && !force_random ) {
				for( int i=0;i<cards_of_second_player.size();i++ ) {
					if( isPlayableCard(cards_of_second_player.get(i), koz)  ) {
						int thatCard = i;
						
						this_el.add(cards_of_second_player.get(thatCard));
						
						ImageView temp = new ImageView(this);
						temp.setImageResource(cards_of_second_player.get(thatCard).getDrawableID());
						int [] dimensions = PixelComputer.getDimensions( dm, 220, 300, 640, 1136 );
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1]);
						// The right seat's card sits a third of a card width right of centre and
						// half a card height down, between the top card and the human's.
						params.leftMargin = (dm.widthPixels-dimensions[0])/2 + dimensions[0]/3;
						params.topMargin = dm.widthPixels/8 + dimensions[1]/2;
						temp.setLayoutParams(params);
						temp.setScaleType(ImageView.ScaleType.FIT_XY);
						temp.setRotation(1);
						rl.addView(temp);
						
						this_el_views.add(temp);
						
						cikan_kartlar.add(cards_of_second_player.get(thatCard));
						// Removed by index only after the card was read for the trick and the
						// played list.
						cards_of_second_player.remove(thatCard);
						
						afterPlay();
						return;
					}
				}
				return;
			}
			
			// kozKartOyna is given the current trick and this seat's hand and returns an index
			// into that hand.
			int thatCard = auction_ai.kozKartOyna( this_el, cards_of_second_player );
			if( isPlayableCard(cards_of_second_player.get(thatCard), koz)  ) {
				
				this_el.add(cards_of_second_player.get(thatCard));
				
				ImageView temp = new ImageView(this);
				temp.setImageResource(cards_of_second_player.get(thatCard).getDrawableID());
				int [] dimensions = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1]);
				params.leftMargin = (dm.widthPixels-dimensions[0])/2 + dimensions[0]/3;
				params.topMargin = dm.widthPixels/8 + dimensions[1]/2;
				temp.setLayoutParams(params);
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				temp.setRotation(1);
				rl.addView(temp);
				
				this_el_views.add(temp);
				
				cikan_kartlar.add(cards_of_second_player.get(thatCard));
				cards_of_second_player.remove(thatCard);
		
				afterPlay();
			} else {
				Log.v("randomOyna","KURAL İHLALİ.");
				randomOyna(true);
			}
			
		} else if( whose_turn==2 && play_or_pause ) {
			if( random_ai && !force_random ) {
				for( int i=0;i<cards_of_third_player.size();i++ ) {
					if( isPlayableCard(cards_of_third_player.get(i), koz)  ) {
						
						int thatCard = i;
						
						this_el.add(cards_of_third_player.get(thatCard));
						
						ImageView temp = new ImageView(this);
						temp.setImageResource(cards_of_third_player.get(thatCard).getDrawableID());
						int [] dimensions = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1]);
						// The top seat's card is centred and only a quarter card height down, the
						// highest slot of the trick area.
						params.leftMargin = (dm.widthPixels-dimensions[0])/2;
						params.topMargin = dm.widthPixels/8 + dimensions[1]/4;
						temp.setLayoutParams(params);
						temp.setScaleType(ImageView.ScaleType.FIT_XY);
						temp.setRotation(1);
						
						rl.addView(temp);
						
						this_el_views.add(temp);
						
						cikan_kartlar.add(cards_of_third_player.get(thatCard));
						cards_of_third_player.remove(thatCard);

						afterPlay();
						return;
					}
				}
				return;
			}
				int thatCard = auction_ai.kozKartOyna( this_el, cards_of_third_player );
				if( isPlayableCard(cards_of_third_player.get(thatCard), koz) ) {
					
					this_el.add(cards_of_third_player.get(thatCard));
					
					ImageView temp = new ImageView(this);
					temp.setImageResource(cards_of_third_player.get(thatCard).getDrawableID());
					int [] dimensions = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1] );
					params.leftMargin = (dm.widthPixels-dimensions[0])/2;
					params.topMargin = (dm.widthPixels/8) + dimensions[1]/4;
					temp.setLayoutParams(params);
					temp.setScaleType(ImageView.ScaleType.FIT_XY);
					temp.setRotation(1);
					rl.addView(temp);
					
					this_el_views.add(temp);
					
					cikan_kartlar.add(cards_of_third_player.get(thatCard));
					cards_of_third_player.remove(thatCard);

					afterPlay();
				}
				else {
					Log.v("randomOyna","KURAL İHLALİ.");
					randomOyna(true);
				}

		} else if( whose_turn==3 && play_or_pause ) {
			if( random_ai && !force_random ) {
				for( int i=0;i<cards_of_fourth_player.size();i++ ){
					if(isPlayableCard(cards_of_fourth_player.get(i), koz) ){
							
						int thatCard = i;
							
						this_el.add(cards_of_fourth_player.get(thatCard));
							
						ImageView temp = new ImageView(this);
						temp.setImageResource(cards_of_fourth_player.get(thatCard).getDrawableID());
						int [] dimensions = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1] );
						// The left seat's card mirrors the right one, a third of a card width left
						// of centre.
						params.leftMargin = (dm.widthPixels-dimensions[0])/2 - dimensions[0]/3;
						params.topMargin = dm.widthPixels/8 + dimensions[1]/2;
						temp.setLayoutParams(params);
						temp.setScaleType(ImageView.ScaleType.FIT_XY);
						temp.setRotation(1);
						rl.addView(temp);
							
						this_el_views.add(temp);
							
						cikan_kartlar.add(cards_of_fourth_player.get(thatCard));
						cards_of_fourth_player.remove(thatCard);

						afterPlay();
						return;
						
					}
				}
				return;
			}
			
			int thatCard = auction_ai.kozKartOyna( this_el, cards_of_fourth_player );
			if( isPlayableCard(cards_of_fourth_player.get(thatCard), koz) ){

				this_el.add(cards_of_fourth_player.get(thatCard));
				
				ImageView temp = new ImageView(this);
				temp.setImageResource(cards_of_fourth_player.get(thatCard).getDrawableID());
				int [] dimensions = PixelComputer.getDimensions( dm, 220, 300, 640, 1136 );
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( dimensions[0], dimensions[1] );
				params.leftMargin = (dm.widthPixels-dimensions[0])/2 - dimensions[0]/3;
				params.topMargin = dm.widthPixels/8 + dimensions[1]/2;
				temp.setLayoutParams(params);
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				temp.setRotation(1);
				rl.addView(temp);
				
				this_el_views.add(temp);
				
				cikan_kartlar.add(cards_of_fourth_player.get(thatCard));
				cards_of_fourth_player.remove(thatCard);

				afterPlay();
			}
			else {
				Log.v("randomOyna","KURAL İHLALİ.");
				randomOyna(true);
			}

		} 
	}
	
	/**
	 * Returns the highest ID among cards of the given suit, or 0 when the list holds none; callers
	 * use a result above 0 as a test for holding that suit.
	 */
	public int destedekiEnBuyukKartinNumarasi( ArrayList<Card> deckOfCards, int cardType ) {
		int highestID = 0;
		for( int i=0;i<deckOfCards.size();i++ ) {
			if( deckOfCards.get(i).getCardType() == cardType && deckOfCards.get(i).getCardID() > highestID ) {
				highestID = deckOfCards.get(i).getCardID();
			}
		}
		return highestID;
	}
	
	/**
	 * True once any card of that suit has been played this hand, counting the current trick.
	 */
	public boolean kozCiktiMi( int kozType ) {
		for( int i=0;i<cikan_kartlar.size();i++ ) {
			if( cikan_kartlar.get(i).getCardType() == kozType ) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True when every card is of that suit, which includes an empty list.
	 */
	public boolean butunKartlarKozMu( ArrayList<Card> deckOfCards, int kozType ) {
		for( int i=0;i<deckOfCards.size();i++ ) {
			if( deckOfCards.get(i).getCardType() != kozType ) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Checks a card against the play rules for the seat in whose_turn, using the trick on the
	 * table and that seat's hand.
	 */
	public boolean isPlayableCard(Card cardToPlay,int kozType ) {
		// When leading, koz may be led only once a koz card has been played this hand or the hand
		// holds nothing but koz; any other suit may always lead.
		if( this_el.size() == 0 ) {
			if( kozCiktiMi( kozType ) ) {
				// benim istediğim kart kuzsa bile bırakabilirim.
				return true;
			} else if( butunKartlarKozMu(cards_of_players[whose_turn], kozType) ) {
				//herhangi bir kart bırakabilirim.
				return true;
			} else if( cardToPlay.getCardType() != kozType ) {
				//koz olmainan bir kart bırakabilirim.
				return true;
			} else
				return false;
		} else { // yerde kart var
			// When following, the led card's suit must be followed if held, and it must beat the
			// highest card of that suit on the table when the hand can, unless the led suit is not
			// koz and a koz is already on the table.
			int donen_el = this_el.get(0).getCardType();
			
			// elimde donen kartın rengine ait kart var ise
			if( destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], donen_el )>0 ) {
				if( cardToPlay.getCardType() != donen_el ) {
					return false;
				} else {
					// bıraktığım kart donen kartın rengine aitse
					int yerdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi( this_el, donen_el );
					int elimdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi( cards_of_players[whose_turn], donen_el );
					
					// Led suit held with the table's best at ID 10 in that suit: a card above 10
					// passes; a lower one fails while the hand holds anything above 10, unless a
					// koz is on the table.
					if( cardToPlay.getCardID()>yerdekiEnBuyukKartinNumarasi )
						return true;
					else if( elimdekiEnBuyukKartinNumarasi>yerdekiEnBuyukKartinNumarasi ) {
						if( donen_el != kozType ) { 
							if( destedekiEnBuyukKartinNumarasi(this_el, kozType) > 0 )
								//yerde koz var ise yükseltmek gerekmez
								return true;
							else
								//koz yok ise yükseltmek zorundayım
								return false;
						} else
							//donen kart koz, yükseltmek zorundayım
							return false;
					} else
						return true;
				}
			} else if( destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], kozType) > 0 ) {
				//elimde koz var ama donen el koz değil.
				if( cardToPlay.getCardType() != kozType ) {
					return false;
				} else {
					//el koz. Ve elimde de koz var
					int yerdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi(this_el, kozType);
					int elimdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], kozType);
					if( cardToPlay.getCardID()>yerdekiEnBuyukKartinNumarasi ) { // oynadığım kart yerdekinden yüksektir.
						return true;
					} else if( elimdekiEnBuyukKartinNumarasi<=yerdekiEnBuyukKartinNumarasi ) { //elde daha yüksek bir koz yoktur.
						return true;
					} else
						return false;
				}			
			} else
				return true;// elde koz yok.
		}
	}
	
	/**
	 * The back key is ignored, so the game is left only through the exit button.
	 */
	@Override
	public void onBackPressed() {
		// Do nothing
	}
	
	/**
	 * Passing null removes every pending Runnable, so no timed step touches the views after the
	 * activity is gone.
	 */
	@Override
	protected void onDestroy() {
		// Timed game steps stop with the activity.
		theTimer.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_auction_game, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		} else 
		return super.onOptionsItemSelected(item);
	}

}
