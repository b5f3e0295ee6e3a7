/*
 * Runs a four-seat trick-taking card game on one screen, where seat 0 is the local player and
 * seats 1 to 3 are played by the code. Each game deals 13 cards per seat and collects one bid per
 * seat, from the bid table or from SimpleGameAI. It then plays 13 tricks with Card.SPADES as
 * trump, scores the bids and shows the score overlay. Most steps are posted on the one Handler
 * with delays in multiples of game_speed, forming a chain: beginTheGame, chooseTheGame, the bids,
 * letTheGameBegin, then randomOyna or cardClicked into afterPlay, clearTable and removeCardViews.
 * All of them share play_or_pause, old_value and skorlar_on_screen: moves run only while
 * play_or_pause is true, and an open overlay parks that value in old_value until it closes.
 */
package com.zalsabex.batak;

import android.animation.ObjectAnimator;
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
import com.zalsabex.batak.others.Card;
import com.zalsabex.batak.others.PixelComputer;
import com.zalsabex.batak.others.SimpleGameAI;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class SimpleGameActivity extends Activity {
	/**
	 * Display size in pixels, filled in onCreate before any layout math; widthPixels (W below)
	 * drives almost every position.
	 */
	public DisplayMetrics dm;
	/**
	 * Posts every delayed step; onDestroy drops all pending callbacks.
	 */
	private Handler theTimer;
	public RelativeLayout rl;
	/**
	 * All 52 cards, created once in onCreate and reshuffled in place for each deal.
	 */
	public ArrayList<Card> all_cards = new ArrayList<Card>();
	public ArrayList<Card> cards_of_first_player = new ArrayList<Card>();
	public ArrayList<Card> cards_of_second_player = new ArrayList<Card>();
	public ArrayList<Card> cards_of_third_player = new ArrayList<Card>();
	public ArrayList<Card> cards_of_fourth_player = new ArrayList<Card>();
	/**
	 * Indexed by seat, so cards_of_players[whose_turn] is the hand of the seat now to move; it
	 * holds the same list objects as the four fields above, so a change through either name
	 * affects both.
	 */
	public ArrayList[] cards_of_players = {cards_of_first_player, cards_of_second_player, cards_of_third_player, cards_of_fourth_player};
	/**
	 * Parallel to cards_of_first_player: the view at index i shows the card at index i, and
	 * cardClicked removes from both at the same index to keep that pairing.
	 */
	public ArrayList<ImageView> all_card_views = new ArrayList<ImageView>();
	/**
	 * Cards of the current trick in play order, so index 0 is the lead card; afterPlay resolves
	 * the trick when the size reaches four.
	 */
	public ArrayList<Card> this_el = new ArrayList<Card>();
	/**
	 * Views of the cards in this_el, in the same order; clearTable removes them from the layout.
	 */
	public ArrayList<ImageView> this_el_views = new ArrayList<ImageView>();
	/**
	 * Seat that bids first and leads the first trick; 0 in the first game, then advanced by one
	 * seat each game.
	 */
	public int who_starts;
	public int whose_turn; // 0 : beni ifade ediyor. daha anlasilir olmasi acisindan konuldu. bu 0'sa yapan benim demek.
	/**
	 * Bids per seat, 0 to 13; guessHowMany raises an AI bid of 0 to 1, so AI seats never bid zero.
	 */
	public int first_guess;
	public int second_guess;
	public int third_guess;
	public int fourth_guess;
	/**
	 * Tricks won so far in the current game per seat, credited in clearTable and reset in
	 * beginTheGame.
	 */
	public int first_took;
	public int second_took;
	public int third_took;
	public int fourth_took;
	/**
	 * Name and score bars on the four sides of the table, laid out in initializeTheLabels.
	 */
	public LinearLayout first_ll;
	public LinearLayout second_ll;
	public LinearLayout third_ll;
	public LinearLayout fourth_ll;
	// hangi taraflarda ne yazacak vs belirlemek icin kullanilacak
	public TextView firstName;
	public TextView firstScore;
	public TextView secondName;
	public TextView secondScore;
	public TextView thirdName;
	public TextView thirdScore;
	public TextView fourthName;
	public TextView fourthScore;
	// el sayisini saymak icin tutulacak
	public int el_count;
	/**
	 * Running score per seat across all games; set to zeros only once, in onCreate.
	 */
	public int[] total_scores;
	/**
	 * True only while moves may be made; cardClicked and randomOyna do nothing when it is false.
	 */
	public boolean play_or_pause;
	/**
	 * True while skorlar_ll is attached to rl; checked so the overlay is never added or removed
	 * twice.
	 */
	public boolean skorlar_on_screen;
	/**
	 * Set when a game has been scored; closing the overlay then starts the next game.
	 */
	public boolean new_game_request;
	/**
	 * Set by randomOyna when an AI move falls due while the overlay hides a running game; closing
	 * the overlay posts that move again.
	 */
	public boolean ai_move_request;
	/**
	 * Holds the value play_or_pause had when the overlay opened; steps that run meanwhile write to
	 * this field instead, and closing the overlay copies it back.
	 */
	public boolean old_value;
	/**
	 * Bid table; detached from rl in initializeTheLabels and attached only while the local seat
	 * must bid.
	 */
	public TableLayout kac_alir_tl;
	public LinearLayout skorlar_ll;
	public TextView st_firstName;
	public TextView st_secondName;
	public TextView st_thirdName;
	public TextView st_fourthName;
	public TextView st_firstScore;
	public TextView st_secondScore;
	public TextView st_thirdScore;
	public TextView st_fourthScore;
	public TextView st_skorlar;
	public int game_count; // oyun kactinci durumda ogren
	/**
	 * beginTheGame sets it true for every game and nothing here sets it false, so randomOyna uses
	 * its first-playable scan unless force_random is passed.
	 */
	public boolean random_ai; // yapay zeka ilk oynanabilir karti mi oynasin
	private InterstitialAd i_ad;
	/**
	 * Called at start and again each time the ad closes, so a loaded ad can be ready for the next
	 * score screen.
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
		setContentView(R.layout.activity_simple_game);
		// oyun hizini ve oyun uzunlugunu dosyadan oku
		try {
			// The first line picks the speed, 1000 ms for "yavaş" or 500 ms for "hızlı", and the
			// second is the number of games. A missing file, a missing line or a non-numeric count
			// lands in the catch, which sets 500 ms and 13 games.
			InputStream inp = openFileInput("Preferences.txt");
			BufferedReader input = new BufferedReader(new InputStreamReader(inp, "UTF-8"));
			String temp = input.readLine();
			if (temp.equals("yavaş")) {
				game_speed = 1000;
			}
			else if (temp.equals("hızlı")) {
				game_speed = 500;
			}
			game_length = Integer.parseInt(input.readLine());
			input.close();
			inp.close();
		}
		catch (Exception e) {
			game_speed = 500;
			game_length = 13;
		}
		i_ad = new InterstitialAd(this);
	    i_ad.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    requestNewInterstitial();
	    i_ad.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            super.onAdClosed();
	            requestNewInterstitial();
	        }
	    });
		rl = (RelativeLayout) findViewById(R.id.game_rl_id);
		dm = new DisplayMetrics();
		// getMetrics must run before initializeTheLabels, which sizes every bar and button from
		// dm.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		rl.setBackgroundColor(Color.parseColor("#002F2F"));
		// initializeTheLabels writes game_length into the overlay title, so the preferences must
		// be read before it.
		initializeTheLabels(); // isim ve skor alanlarini da yerlestir
		initializeTheCards(); // kartlari ekle
		theTimer = new Handler();
		game_count = 0;
		// Only set here, so totals carry over from game to game until the activity ends.
		total_scores = new int[]{0, 0, 0, 0};
		play_or_pause = false; // baslangicta oyun duraklatilmis
		skorlar_on_screen = false;
		new_game_request = false;
		simple_ai = new SimpleGameAI(this);
		// The first game starts one game_speed after creation, through the same Handler as the
		// later steps.
		theTimer.postDelayed(new Runnable() {
			public void run() {
				beginTheGame();
			}
		}, game_speed);
	}
	/**
	 * Starts one game or, once game_count has reached game_length, closes the activity. It
	 * refreshes the overlay title and totals, clears per-game counters and the played-card
	 * history, deals, and posts chooseTheGame. Example: game_length 13 and game_count 2 give the
	 * title SKORLAR (3/13).
	 */
	public void beginTheGame() {
		if (game_count == game_length) {
			finish();
			return;
		}
		st_skorlar.setText("SKORLAR (" + (game_count + 1) + "/" + game_length + ")");
		st_firstScore.setText(String.valueOf(total_scores[0]));
		st_secondScore.setText(String.valueOf(total_scores[1]));
		st_thirdScore.setText(String.valueOf(total_scores[2]));
		st_fourthScore.setText(String.valueOf(total_scores[3]));
		random_ai = true;
		el_count = 0; // initiallar
		// Play stays off until letTheGameBegin, so no card can be played during bidding.
		play_or_pause = false;
		first_took = 0;
		second_took = 0;
		third_took = 0;
		fourth_took = 0;
		firstScore.setText("-");
		secondScore.setText("-");
		thirdScore.setText("-");
		fourthScore.setText("-");
		// Must be emptied per game because isPlayableCard reads it to learn whether a spade has
		// been played yet.
		cikan_kartlar.clear();
		makeReadyTheTable();
		theTimer.postDelayed(new Runnable() {
			public void run() {
				chooseTheGame();
			}
		}, game_speed);
	}
	/**
	 * Deals and rebuilds the local hand views together, so all_card_views always matches the new
	 * hand.
	 */
	public void makeReadyTheTable() {
		distributeCardsToAllPlayers();
		displayCardsOfFirstPlayer(true);
	}
	/**
	 * Picks the starting seat and runs the bids in seat order from it. Bids of seats before the
	 * local one are posted here; bids after it are posted by kacAlirButtonClicked once the local
	 * player has chosen. Example: who_starts 2 posts seat 2 at 1x, seat 3 at 2x and the local
	 * table at 3x game_speed; the click then posts seat 1 and starts play after 2x.
	 */
	public void chooseTheGame() {
		if (game_count == 0) { // ilk oyun ise oyunu baslatacak olan oyuncuyu benim diye belirle 
			who_starts = 0;
			whose_turn = 0;
		}
		else { // diger oyunlarda baslatan oyuncu bir sonraki oyuncu olacak.
			who_starts = (who_starts + 1) % 4;
			whose_turn = who_starts;
		}
		if (who_starts == 0) { // eger oyun ben baslatiyor isem
			// The bid table and the overlay share the middle of the screen, so an open overlay is
			// closed first and the saved play flag restored.
			if (skorlar_on_screen) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			rl.addView(kac_alir_tl);
		}
		else if (who_starts == 1) { 
			// Arguments are seat plus one, so 2 is seat 1 and 1 shows the local bid table.
			scheduleGuessHowMany(2, game_speed * 1);
			scheduleGuessHowMany(3, game_speed * 2);
			scheduleGuessHowMany(4, game_speed * 3);
			scheduleGuessHowMany(1, game_speed * 4); // benim tahminim
		}
		else if (who_starts == 2) {
			scheduleGuessHowMany(3, game_speed * 1);
			scheduleGuessHowMany(4, game_speed * 2);
			scheduleGuessHowMany(1, game_speed * 3); // benim tahminim
		}
		else if (who_starts == 3) {
			scheduleGuessHowMany(4, game_speed * 1);
			scheduleGuessHowMany(1, game_speed * 2); // benim tahminim
		}
	}
	/**
	 * Takes the local bid from the clicked button's tag: 1 to 13 is that bid and 14 gives a bid of
	 * zero. It then posts the bids of the AI seats that come after the local seat and starts play
	 * after the last of them. Example: who_starts 3 means seats 3 and 0 have bid, so seats 1 and 2
	 * are posted at 1x and 2x and letTheGameBegin at 3x.
	 */
	public void kacAlirButtonClicked(View v) {
		int guess_value = Integer.parseInt((String)v.getTag());
		if (guess_value >= 1 && guess_value <= 13) {
			first_guess = guess_value;
			rl.removeView(kac_alir_tl);
			((TextView)findViewById(R.id.game_first_score)).setText(String.valueOf(first_guess));
		}
		else if (guess_value == 14) {
			first_guess = 0;
			rl.removeView(kac_alir_tl);
			((TextView)findViewById(R.id.game_first_score)).setText(String.valueOf(first_guess));
		}
		int let_the_game_begin_delay = 0;
		if (who_starts == 0) {
			scheduleGuessHowMany(2, game_speed * 1);
			scheduleGuessHowMany(3, game_speed * 2);
			scheduleGuessHowMany(4, game_speed * 3);
			let_the_game_begin_delay = game_speed * 4;
		}
		else if (who_starts == 1) {
			// With who_starts 1 every AI seat has already bid before the local one, so only the
			// start is posted.
			let_the_game_begin_delay = game_speed * 1;
		}
		else if (who_starts == 2) {
			scheduleGuessHowMany(2, game_speed * 1);
			let_the_game_begin_delay = game_speed * 2;
		}
		else if (who_starts == 3) {
			scheduleGuessHowMany(2, game_speed * 1);
			scheduleGuessHowMany(3, game_speed * 2);
			let_the_game_begin_delay = game_speed * 3;
		}
		theTimer.postDelayed(new Runnable() {
			public void run() {
				letTheGameBegin();
			}
		}, let_the_game_begin_delay);
	}
	/**
	 * Turns play on, or stores that in old_value while the overlay is open, and shows each bid as
	 * "bid:0". Only a non-local starting seat needs a posted move; a local start waits for
	 * cardClicked.
	 */
	public void letTheGameBegin() {
		if (skorlar_on_screen) {
			old_value = true;
		}
		else {
			play_or_pause = true;
		}
		((TextView)findViewById(R.id.game_first_score)).setText(first_guess + ":0");
		((TextView)findViewById(R.id.game_second_score)).setText(second_guess + ":0");
		((TextView)findViewById(R.id.game_third_score)).setText(third_guess + ":0");
		((TextView)findViewById(R.id.game_fourth_score)).setText(fourth_guess + ":0");
		if (whose_turn != 0)
			theTimer.postDelayed(new Runnable() {
				public void run() {
					randomOyna(false);
				}
			}, game_speed);
	}
	/**
	 * Posts one bid step; who is passed unchanged to guessHowMany.
	 */
	public void scheduleGuessHowMany(int who, int delay) {
		theTimer.postDelayed(new Runnable() {
			public void run() {
				guessHowMany(who);
			}
		}, delay);
	}
	/**
	 * who is the seat number plus one: 1 is the local player, 2 to 4 are the AI seats.
	 * kacMacaAlir gets the seat index 1 to 3.
	 */
	public void guessHowMany(int who) {
		if (who == 1) {
			if (skorlar_on_screen) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;				
			}
			rl.addView(kac_alir_tl);
		}
		else if (who == 2) {
			second_guess = simple_ai.kacMacaAlir(1);
			// Only a zero is replaced, so the lowest AI bid is 1.
			if (second_guess == 0) {
				second_guess = 1;
			}
			((TextView)findViewById(R.id.game_second_score)).setText(String.valueOf(second_guess));			
		}
		else if (who == 3) {
			third_guess = simple_ai.kacMacaAlir(2);
			if (third_guess == 0) {
				third_guess = 1;
			}
			((TextView)findViewById(R.id.game_third_score)).setText(String.valueOf(third_guess));			
		}
		else if (who == 4) {
			fourth_guess = simple_ai.kacMacaAlir(3);
			if (fourth_guess == 0) {
				fourth_guess = 1;
			}
			((TextView)findViewById(R.id.game_fourth_score)).setText(String.valueOf(fourth_guess));			
		}
	}
	/**
	 * Finds and lays out all labels and buttons and reads the player names. The table area is a W
	 * by W square at the top: the third bar runs across its top, and the second and fourth bars
	 * stand upright along its right and left edges. The bid table and the logo sit in a W*4/5
	 * square inside it.
	 */
	public void initializeTheLabels() {
		Typeface myTypeFace = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondBold.ttf");
		// isim ve skor labellari ata
		firstName = (TextView)findViewById(R.id.game_first_name);
		firstScore = (TextView)findViewById(R.id.game_first_score);
		firstName.setTypeface(myTypeFace);
		firstScore.setTypeface(myTypeFace);
		first_ll = (LinearLayout)findViewById(R.id.game_first_ll);
		// The bottom bar's height is the same value used as bar_height (h) for the other three
		// bars.
		RelativeLayout.LayoutParams l_params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				PixelComputer.getDistance_height(dm, 66, 1136));
		l_params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		first_ll.setLayoutParams(l_params1);
		secondName = (TextView)findViewById(R.id.game_second_name);
		secondScore = (TextView)findViewById(R.id.game_second_score);
		secondName.setTypeface(myTypeFace);
		secondScore.setTypeface(myTypeFace);
		secondName.setBackgroundResource(R.drawable.game_name_180);
		secondScore.setBackgroundResource(R.drawable.game_score_180);
		second_ll = (LinearLayout)findViewById(R.id.game_second_ll);
		// Rotation turns about the view centre, so setX and setY place the unrotated box so that
		// its centre lands where the upright bar belongs.
		second_ll.setRotation(-90);
		int bar_height = PixelComputer.getDistance_height(dm, 66, 1136);
		RelativeLayout.LayoutParams l_params2 = new RelativeLayout.LayoutParams(dm.widthPixels - 2*bar_height, bar_height);
		second_ll.setLayoutParams(l_params2);
		// Worked centre, ignoring integer rounding: x = setX + (W-2h)/2 = W - h/2 and y = setY +
		// h/2 = W/2, so the upright bar fills the strip of width h at the right edge, from y = h
		// to y = W - h.
		second_ll.setX((dm.widthPixels + 2*bar_height)/2 - bar_height/2);
		second_ll.setY((dm.widthPixels - 2*bar_height)/2 + bar_height - bar_height/2);
		thirdName = (TextView)findViewById(R.id.game_third_name);
		thirdScore = (TextView)findViewById(R.id.game_third_score);
		thirdName.setTypeface(myTypeFace);
		thirdScore.setTypeface(myTypeFace);
		thirdName.setBackgroundResource(R.drawable.game_name);
		thirdScore.setBackgroundResource(R.drawable.game_score);
		third_ll = (LinearLayout)findViewById(R.id.game_third_ll);
		RelativeLayout.LayoutParams l_params3 = new RelativeLayout.LayoutParams(dm.widthPixels - 2*bar_height, bar_height);
		l_params3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		l_params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		third_ll.setLayoutParams(l_params3);
		fourthName = (TextView)findViewById(R.id.game_fourth_name);
		fourthScore = (TextView)findViewById(R.id.game_fourth_score);
		fourthName.setTypeface(myTypeFace);
		fourthScore.setTypeface(myTypeFace);
		fourthName.setBackgroundResource(R.drawable.game_name_180);
		fourthScore.setBackgroundResource(R.drawable.game_score_180);
		fourth_ll = (LinearLayout)findViewById(R.id.game_fourth_ll);
		fourth_ll.setRotation(90);
		RelativeLayout.LayoutParams l_params4 = new RelativeLayout.LayoutParams(dm.widthPixels - 2*bar_height, bar_height);
		fourth_ll.setLayoutParams(l_params4);
		// Mirror of the second bar: centre x = -(W-2h)/2 + h/2 + (W-2h)/2 = h/2, so it fills the
		// left edge strip over the same vertical span.
		fourth_ll.setX(-(dm.widthPixels - 2*bar_height)/2 + bar_height/2);
		fourth_ll.setY((dm.widthPixels - 2*bar_height)/2 + bar_height - bar_height/2);
		// cikis yapma butonunu ve skorlar butonunu boyutlandir ve konuma yerlestir
		ImageButton theCloseButton = (ImageButton)findViewById(R.id.game_exit_button);
		int boyutlar[] = PixelComputer.getDimensions(dm, 55, 55, 640, 1136);
		RelativeLayout.LayoutParams l_params5 = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
		l_params5.leftMargin = PixelComputer.getDistance_height(dm, 5, 1136);
		l_params5.topMargin = PixelComputer.getDistance_height(dm, 5, 1136);
    	theCloseButton.setLayoutParams(l_params5);
    	theCloseButton.setBackgroundResource(R.drawable.game_close);
    	ImageButton theTableButton = (ImageButton)findViewById(R.id.game_skorlar_button);
		RelativeLayout.LayoutParams l_params6 = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
		// Puts the table button at the right edge with the same inset the close button has at the
		// left.
		l_params6.leftMargin = dm.widthPixels - boyutlar[0] - PixelComputer.getDistance_height(dm, 5, 1136);
		l_params6.topMargin = PixelComputer.getDistance_height(dm, 5, 1136);
    	theTableButton.setLayoutParams(l_params6);
    	theTableButton.setBackgroundResource(R.drawable.game_table);
    	// logoyu boyutlandir ve konumunu ayarla
		ImageView logo = (ImageView)findViewById(R.id.game_logo);
		boyutlar = PixelComputer.getDimensions(dm, 191, 271, 640, 1136);
		RelativeLayout.LayoutParams l_params7 = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
		l_params7.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Centres the logo vertically inside the W*4/5 square the bid table also uses, whose top
		// is at W/10.
		l_params7.topMargin = (dm.widthPixels/10) + (dm.widthPixels*4/5 - boyutlar[1])/2;
		logo.setLayoutParams(l_params7);

		kac_alir_tl = (TableLayout)findViewById(R.id.kac_alir_table);
		RelativeLayout.LayoutParams l_params8 = new RelativeLayout.LayoutParams(dm.widthPixels*4/5, dm.widthPixels*4/5);
		l_params8.addRule(RelativeLayout.CENTER_HORIZONTAL);
		l_params8.topMargin = dm.widthPixels/10;
		kac_alir_tl.setLayoutParams(l_params8);
		// Detached at once and attached only when a bid is needed, so it never covers the table at
		// start.
		rl.removeView(kac_alir_tl);
		
		Button temp_b;
		// Row 0 holds the title text, so the button loop starts at row 1; every child of the later
		// rows is cast to Button.
		for (int i = 1; i < kac_alir_tl.getChildCount(); i++) {
			TableRow tableRow = (TableRow)kac_alir_tl.getChildAt(i); // tablo layouttaki her satiri al
			for (int j = 0; j < tableRow.getChildCount(); j++) { // satirdaki her butonu sec ve ozelliklerini degistir. (font ve boyut)
				temp_b = (Button)tableRow.getChildAt(j);
				temp_b.setTypeface(myTypeFace);
				// Size from a fifth of the table width over density, times 2/3, in the
				// scaled-pixel units setTextSize(float) uses. Example: W 1080, density 3: 864,
				// then 172 in integer math, /3 = 57.33, *2/3 = about 38.2.
				temp_b.setTextSize(dm.widthPixels*4/5/5/dm.density * 2/3);
			}
		}
		TableRow tableRow = (TableRow)kac_alir_tl.getChildAt(0); // ilk satirdaki baslik yazisi
		TextView temp_tv = (TextView)tableRow.getChildAt(0);
		temp_tv.setTypeface(myTypeFace);
		temp_tv.setTextSize(dm.widthPixels*4/5/5/dm.density * 2/3);

		st_skorlar = (TextView)findViewById(R.id.st_game_over);
		st_skorlar.setTypeface(myTypeFace);
		st_skorlar.setTextSize(dm.widthPixels*4/5/5/dm.density * 2/3);
		st_skorlar.setText("SKORLAR (1/" + game_length + ")");
		LinearLayout.LayoutParams l_params9 = new LinearLayout.LayoutParams(dm.widthPixels*3/4, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout ll = (LinearLayout)findViewById(R.id.st_contents);
		ll.setLayoutParams(l_params9);
		st_firstScore = (TextView)findViewById(R.id.st_first_score);
		st_secondScore = (TextView)findViewById(R.id.st_second_score);
		st_thirdScore = (TextView)findViewById(R.id.st_third_score);
		st_fourthScore = (TextView)findViewById(R.id.st_fourth_score);
		st_firstScore.setTypeface(myTypeFace);
		st_secondScore.setTypeface(myTypeFace);
		st_thirdScore.setTypeface(myTypeFace);
		st_fourthScore.setTypeface(myTypeFace);
		st_firstName = (TextView)findViewById(R.id.st_first_name);
		st_secondName = (TextView)findViewById(R.id.st_second_name);
		st_thirdName = (TextView)findViewById(R.id.st_third_name);
		st_fourthName = (TextView)findViewById(R.id.st_fourth_name);
		st_firstName.setTypeface(myTypeFace);
		st_secondName.setTypeface(myTypeFace);
		st_thirdName.setTypeface(myTypeFace);
		st_fourthName.setTypeface(myTypeFace);
		skorlar_ll = (LinearLayout)findViewById(R.id.skorlar_table);
		rl.removeView(skorlar_ll);
		
		// oyuncu isimlerini dosyadan oku, yoksa varsayilan isimleri kullan
		try {
			// Users.txt holds one name per line for seats 0 to 3 in order; any read error falls
			// back to the four default names.
			InputStream inp = openFileInput("Users.txt");
			BufferedReader input = new BufferedReader(new InputStreamReader(inp, "UTF-8"));
			firstName.setText(input.readLine());
			secondName.setText(input.readLine());
			thirdName.setText(input.readLine());
			fourthName.setText(input.readLine());
			input.close();
			inp.close();
		}
		catch (Exception e) {
			firstName.setText("ZELVAN");
			secondName.setText("MORIK");
			thirdName.setText("TASKO");
			fourthName.setText("VERIN");
		}
		// Copied after the names are final, so the overlay always shows the same names as the
		// bars.
		st_firstName.setText(firstName.getText());
		st_secondName.setText(secondName.getText());
		st_thirdName.setText(thirdName.getText());
		st_fourthName.setText(fourthName.getText());
	}
	/**
	 * Builds the 52 cards once, with constructor arguments 1 to 52.
	 */
	public void initializeTheCards() {
		for (int i = 0; i < 52; i++) {
			all_cards.add(new Card(i + 1));
		}
	}
	/**
	 * Empties the hands, shuffles all_cards and deals round-robin: card 4k to seat 0, 4k+1 to seat
	 * 1 and so on, so each seat gets exactly 13. Only the local hand is sorted, ascending by
	 * getCardID, since only its cards are drawn.
	 */
	public void distributeCardsToAllPlayers() {
		// cardsOfPlayers listelerini bosalt
		cards_of_first_player.clear();
		cards_of_second_player.clear();
		cards_of_third_player.clear();
		cards_of_fourth_player.clear();
		// once kartlari karistir daha sonra dagit. array listlerdeki kartlari gec.
		Collections.shuffle(all_cards);
		for (int i = 0; i < 52; i += 4) { // 4er 4er dagitilacak
			cards_of_first_player.add(all_cards.get(i));
			cards_of_second_player.add(all_cards.get(i+1));
			cards_of_third_player.add(all_cards.get(i+2));
			cards_of_fourth_player.add(all_cards.get(i+3));
		}
		// en son ilk oyuncunun kartlarini sirala
		// ilk 6 tane kart bir raf gibi olacak. geri kalanlar baska sirada gercek anlamda bir raf gibi olacak
		Collections.sort(cards_of_first_player, new Comparator<Card>() {
			@Override
			public int compare(Card lhs, Card rhs) {
				return lhs.getCardID() < rhs.getCardID() ? -1 : (lhs.getCardID() == rhs.getCardID() ? 0 : 1);
			}
		});
	}
	/**
	 * With true, drops the old hand views and builds one ImageView per card in
	 * cards_of_first_player order. Cards 0 to 5 form the upper row and cards 6 to 12 the lower
	 * row, each shifted a third of a card width from the previous one.
	 */
	public void displayCardsOfFirstPlayer(boolean first_time_or_not) {
		if (first_time_or_not) {
			for (int i = 0; i < all_card_views.size(); i++) {
				rl.removeView(all_card_views.get(i));
			}
			all_card_views.clear();
			for (int i = 0; i < 6; i++) {
				ImageView temp = new ImageView(this);
				temp.setImageResource(cards_of_first_player.get(i).getDrawableID());
				int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
				RelativeLayout.LayoutParams l_params10 = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
				// The upper row's top is 1.5 card heights above the display bottom, so it overlaps
				// the bottom-aligned lower row by half a card.
				l_params10.topMargin = dm.heightPixels - boyutlar[1]*3/2;
				// Six cards a third apart span 5/3 + 1 = 8/3 card widths, so this centres the row.
				// Example: card width 330, W 1080: (1080 - 880)/2 = 100, then lefts 100, 210, 320
				// and so on.
				l_params10.leftMargin = ((dm.widthPixels - boyutlar[0]*8/3)/2) + ((boyutlar[0]/3)*i);
				temp.setLayoutParams(l_params10);
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				temp.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View view) {
						cardClicked(view);
					}
				});
				rl.addView(temp);
				all_card_views.add(temp);
			}
			for (int i = 6; i < 13; i++) {
				ImageView temp = new ImageView(this);
				temp.setImageResource(cards_of_first_player.get(i).getDrawableID());
				int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
				RelativeLayout.LayoutParams l_params10 = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
				l_params10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Seven cards span 6/3 + 1 = 9/3 card widths, centred the same way.
				l_params10.leftMargin = ((dm.widthPixels - boyutlar[0]*9/3)/2) + ((boyutlar[0]/3)*(i-6));
				temp.setLayoutParams(l_params10);
				temp.setScaleType(ImageView.ScaleType.FIT_XY);
				temp.setOnClickListener(new View.OnClickListener() {			
					@Override
					public void onClick(View view) {
						cardClicked(view);
					}
				});
				rl.addView(temp);
				all_card_views.add(temp);
			}
		}
		// bu cok onemli. eger bunu tekrar yapmassam oyun devam ederken alttaki labellarin bazilari benim bastigim karta denk geliyor. yani izleme alani gibi oluyor ekran.
		first_ll.bringToFront();
		second_ll.bringToFront();
		third_ll.bringToFront();
		fourth_ll.bringToFront();
	}
	/**
	 * One click handler for the exit button, the score button and the score overlay; the identity
	 * checks work because findViewById returns the same view object on every lookup.
	 */
	public void buttonClicked(View v) {
		if (v == findViewById(R.id.game_exit_button)) {
			finish();
		}
		else if (v == findViewById(R.id.game_skorlar_button)) {
			// Opening the overlay pauses play and keeps the real state in old_value for the close
			// branch below.
			old_value = play_or_pause;
			play_or_pause = false;
			rl.addView(skorlar_ll);
			skorlar_on_screen = true;
		}
		else if (v == skorlar_ll) {
			rl.removeView(skorlar_ll);
			skorlar_on_screen = false;
			play_or_pause = old_value;
			if (ai_move_request) {
				// An AI move that fell due while the overlay was open is played now.
				ai_move_request = false;
				theTimer.postDelayed(new Runnable() {
					public void run() {
						randomOyna(false);
					}
				}, game_speed);
			}
			if (new_game_request) {
				// eger yeni oyun baslatma istegi varsa onu gerceklestir
				new_game_request = false;
				// beginTheGame also ends the activity once the last game has been scored.
				beginTheGame();
			}
		}
	}
	/**
	 * Finds the clicked view's index in all_card_views, which is also the card's index in
	 * cards_of_first_player, and acts only on the local turn while play is on.
	 */
	public void cardClicked(View v) {
		for (int i = 0; i < all_card_views.size(); i++) {
			if (v == all_card_views.get(i)) {
				if (whose_turn == 0 && play_or_pause) {
					if (isPlayableCard(cards_of_first_player.get(i), Card.SPADES)) {
						// Removing the listener stops a card already on the table from being
						// clicked again.
						v.setOnClickListener(null);
						this_el.add(cards_of_first_player.get(i));
						int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
						RelativeLayout.LayoutParams l_params11 = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
						l_params11.leftMargin = (dm.widthPixels - boyutlar[0])/2;
						// The local card sits lowest of the four trick positions; the AI seats use
						// W/8 plus a half or a quarter card height.
						l_params11.topMargin = (dm.widthPixels/8) + (boyutlar[1]*6/8);
						v.setLayoutParams(l_params11);
	                    v.setRotation(1);
	                    v.bringToFront(); 
						this_el_views.add((ImageView)v);
						cikan_kartlar.add(cards_of_first_player.get(i));
						// Both lists lose the same index, keeping them aligned; the loop goes on
						// over the shorter list, but the clicked view is no longer in it, so
						// nothing matches twice.
						cards_of_first_player.remove(i);
						all_card_views.remove(i);
						afterPlay();
					}
					else {
	                    // oynanamayan kart yanip soner
	                    ObjectAnimator anime = ObjectAnimator.ofFloat(v, "alpha", 1f, 0f);
	                    // 100 ms fade out, then one reversed repeat fades back in.
	                    anime.setDuration(100);
	                    anime.setRepeatCount(1);
	                    anime.setRepeatMode(ObjectAnimator.REVERSE);
	                    anime.start();
					}
				}
			}
		}
	}
	/**
	 * Called after each card. With fewer than four on the table it passes the turn to the next
	 * seat and posts an AI move if that seat isn't local. With four it counts the trick, finds its
	 * winner and pauses play until clearTable.
	 */
	public void afterPlay() {
		// eger player 4 kart attiysa elin kazanani belirlenecek
		if (this_el.size() == 4) {
			el_count++;
			// en buyuk karti atan oyuncunun sirasi
			int max = 0;
			for (int i = 0; i < 4; i++) {
				if (this_el.get(i).getCardType() == this_el.get(max).getCardType()) {
					if (this_el.get(i).getCardID() > this_el.get(max).getCardID()) {
						max = i;
					}
				}
				else {
					// renk farkliysa koz atan kazanir
					if (this_el.get(i).getCardType() == Card.SPADES) {
						max = i;
					}
				}
			}
			// eli kazanan oyuncu bir sonraki eli baslatir
			whose_turn = (whose_turn + max + 1) % 4;
			// With the overlay open play_or_pause is already false, so the pause is written to
			// old_value.
			if (skorlar_on_screen) {
				old_value = false;				
			}
			else {
				play_or_pause = false;
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					clearTable();
				}
			}, game_speed);
		}
		else {
			// bir sonraki oyuncuyu belirle
			whose_turn = (++whose_turn)%4;
			// bir sonraki oyuncu ben degilsem random ekle
			if (whose_turn != 0) {
				theTimer.postDelayed(new Runnable() {
					public void run() {
						randomOyna(false);
					}
				}, game_speed);
			}
		}
	}
	/**
	 * Removes the trick from the table, credits one trick to whose_turn, which afterPlay set to
	 * the winner, and updates its "bid:took" label. After the 13th trick play stays paused and
	 * removeCardViews scores the game; otherwise play resumes and the winner leads the next trick.
	 */
	public void clearTable() {
		if (el_count == 13) {
			for (int i = 0; i < this_el_views.size(); i++) {
				rl.removeView(this_el_views.get(i));
			}
			if (whose_turn == 0) {
				first_took++;
				((TextView)findViewById(R.id.game_first_score)).setText(first_guess + ":" + first_took);
			}
			else if (whose_turn == 1) {
				second_took++;
				((TextView)findViewById(R.id.game_second_score)).setText(second_guess + ":" + second_took);
			}
			else if (whose_turn == 2) {
				third_took++;
				((TextView)findViewById(R.id.game_third_score)).setText(third_guess + ":" + third_took);
			}
			else if (whose_turn == 3) {
				fourth_took++;
				((TextView)findViewById(R.id.game_fourth_score)).setText(fourth_guess + ":" + fourth_took);
			}
			this_el.clear();
			this_el_views.clear();
			theTimer.postDelayed(new Runnable() {
				public void run() {
					removeCardViews();
				}
			}, game_speed);
		}
		else {
			// masadaki kartlari kaldir
			for (int i = 0; i < this_el_views.size(); i++) {
				rl.removeView(this_el_views.get(i));
			}
			if (whose_turn == 0) {
				first_took++;
				((TextView)findViewById(R.id.game_first_score)).setText(first_guess + ":" + first_took);
			}
			else if (whose_turn == 1) {
				second_took++;
				((TextView)findViewById(R.id.game_second_score)).setText(second_guess + ":" + second_took);
			}
			else if (whose_turn == 2) {
				third_took++;
				((TextView)findViewById(R.id.game_third_score)).setText(third_guess + ":" + third_took);
			}
			else if (whose_turn == 3) {
				fourth_took++;
				((TextView)findViewById(R.id.game_fourth_score)).setText(fourth_guess + ":" + fourth_took);
			}
			this_el.clear();
			this_el_views.clear();
			if (skorlar_on_screen) {
				old_value = true;
			}
			else {
				play_or_pause = true;
			}
			// daha sonra eger artik baslangic oyuncusu benim playerim degilsem otomatik oynama islemini gerceklestir. yani randomOyna fonksiyonunu cagir.
			if (whose_turn != 0) {
				theTimer.postDelayed(new Runnable() {
					public void run() {
						randomOyna(false);
					}
				}, game_speed);				
			}
			theTimer.postDelayed(new Runnable() {
				public void run() {
					removeCardViews();
				}
			}, game_speed);
		}
	}
	/**
	 * Scores a game once el_count reaches 13, shows the overlay and flags the next game for when
	 * the overlay closes.
	 */
	public void removeCardViews() {
		if (el_count == 13) { // 13 tane elimiz kapanmis demektir. OYUNLA ILGILI ISLEMLERE BASLIYOR SIRA
			int[] sonuc = new int[]{first_took, second_took, third_took, fourth_took};
			int[] tahmin = new int[]{first_guess, second_guess, third_guess, fourth_guess};
			TextView[] skor_goster = new TextView[]{st_firstScore, st_secondScore, st_thirdScore, st_fourthScore};
			int el_score;
			for (int i = 0; i < 4; ++i) {
				// A zero bid gives +50 if no trick was taken, else -50; a made bid gives ten per
				// bid trick plus one per extra trick; a missed bid loses ten per bid trick.
				// Examples: bid 4 took 6 gives 42; bid 4 took 3 gives -40.
				if (tahmin[i] == 0) {
					if (sonuc[i] == 0) {
						el_score = 50;
					}
					else {
						el_score = -50;
					}
				}
				else if (sonuc[i] >= tahmin[i]) { // non negativ scores will be returned
					el_score = tahmin[i]*10 + (sonuc[i] - tahmin[i]); // on ile carpilip fazlalik eklenecek tabi
				} 
				else {
					el_score = -10 * tahmin[i];
				}
				total_scores[i] += el_score;
				skor_goster[i].setText(total_scores[i] + " (" + el_score + ")");
			}
			// An open overlay is closed first: addView on a view that already has a parent throws,
			// and saving play_or_pause while it is open would save false instead of the real
			// state.
			if (skorlar_on_screen) {
				rl.removeView(skorlar_ll);
				skorlar_on_screen = false;
				play_or_pause = old_value;
			}
			old_value = play_or_pause;
			play_or_pause = false;
			rl.addView(skorlar_ll);
			skorlar_on_screen = true;
			// yari yariya ihtimalle reklam goster; skorlar tablosu 2 saniye sonra tiklanabilir olur
			Random rand_int = new Random();
			if (rand_int.nextInt(2) == 0) {
				skorlar_ll.setOnClickListener(null);
				theTimer.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (i_ad.isLoaded()) {
							i_ad.show();
						}
						skorlar_ll.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { buttonClicked(skorlar_ll); } });
					}
				}, 2000);
			}
			// Counts scored games; beginTheGame compares it with game_length when the overlay is
			// closed.
			game_count++;
			new_game_request = true;
			if (game_count == game_length) {
				((TextView)findViewById(R.id.st_game_over)).setText("OYUN BİTTİ!");
			}
		}
	}
	/**
	 * Plays one card for the AI seat in whose_turn, only while play is on; seat 0 has no branch.
	 * Without force_random it plays the first card in hand order that isPlayableCard accepts.
	 * Otherwise it takes an index from simple_ai.kozKartOyna, and a refused card logs and runs the
	 * method again with true. A played card joins the trick, is drawn at the seat's table spot,
	 * goes into cikan_kartlar and leaves the hand before afterPlay.
	 */
	public void randomOyna(boolean force_random) {
		Log.v("debugging", "randomOyna : " + whose_turn + " : " + play_or_pause);
		// A move paused by the score overlay is asked for again when the overlay closes.
		if (skorlar_on_screen && old_value) {
			ai_move_request = true;
		}
		if (whose_turn == 1 && play_or_pause) {
			if (random_ai && !force_random) { // eger giren parametre false (default) ise ilk oynanabilir karti oyna
				for (int i = 0; i < cards_of_second_player.size(); i++) {
					if (isPlayableCard(cards_of_second_player.get(i), Card.SPADES)) {
						int thatCard = i;
						this_el.add(cards_of_second_player.get(thatCard));
						ImageView temp = new ImageView(this);
						temp.setImageResource(cards_of_second_player.get(thatCard).getDrawableID());
						int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
						RelativeLayout.LayoutParams l_param_ = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
						// Seat 1's card sits a third of a card width right of centre, half a card
						// height below W/8.
						l_param_.leftMargin = (dm.widthPixels - boyutlar[0])/2 + boyutlar[0]/3;
						l_param_.topMargin = (dm.widthPixels/8) + boyutlar[1]/2;
						temp.setLayoutParams(l_param_);
						temp.setScaleType(ImageView.ScaleType.FIT_XY);
						temp.setRotation(1);
						rl.addView(temp);
						this_el_views.add(temp);
						cikan_kartlar.add(cards_of_second_player.get(thatCard));
						cards_of_second_player.remove(thatCard);
						afterPlay();
						return; // en icerideki donguden boyle kurtulup afterplay ile return yapiyoruz.
					}
				}
			}
			else {
				int thatCard = simple_ai.kozKartOyna(this_el, cards_of_second_player);
				// kozKartOyna's index is checked against the rules too; a refused card sends
				// control to the call with force_random true.
				if (isPlayableCard(cards_of_second_player.get(thatCard), Card.SPADES)) {
					this_el.add(cards_of_second_player.get(thatCard));
					ImageView temp = new ImageView(this);
					temp.setImageResource(cards_of_second_player.get(thatCard).getDrawableID());
					int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
					RelativeLayout.LayoutParams l_param_ = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
					l_param_.leftMargin = (dm.widthPixels - boyutlar[0])/2 + boyutlar[0]/3;
					l_param_.topMargin = (dm.widthPixels/8) + boyutlar[1]/2;
					temp.setLayoutParams(l_param_);
					temp.setScaleType(ImageView.ScaleType.FIT_XY);
					temp.setRotation(1);
					rl.addView(temp);
					this_el_views.add(temp);
					cikan_kartlar.add(cards_of_second_player.get(thatCard));
					cards_of_second_player.remove(thatCard);
					afterPlay();
				}
				else {
					Log.v("randomOyna", "KURAL İHLALİ.");
					randomOyna(true); // kendi metodunu kendi metodu icinde tekrar cagir (recursive)
				}
			}
		}
		else if (whose_turn == 2 && play_or_pause) {
			if (random_ai && !force_random) { // eger giren parametre false (default) ise ilk oynanabilir karti oyna
				for (int i = 0; i < cards_of_third_player.size(); i++) {
					if (isPlayableCard(cards_of_third_player.get(i), Card.SPADES)) {
						int thatCard = i;
						this_el.add(cards_of_third_player.get(thatCard));
						ImageView temp = new ImageView(this);
						temp.setImageResource(cards_of_third_player.get(thatCard).getDrawableID());
						int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
						RelativeLayout.LayoutParams l_param_ = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
						// Seat 2's card is centred, a quarter card height below W/8, above the
						// local card.
						l_param_.leftMargin = (dm.widthPixels - boyutlar[0])/2;
						l_param_.topMargin = (dm.widthPixels/8) + boyutlar[1]/4;
						temp.setLayoutParams(l_param_);
						temp.setScaleType(ImageView.ScaleType.FIT_XY);
						temp.setRotation(1);
						rl.addView(temp);
						this_el_views.add(temp);
						cikan_kartlar.add(cards_of_third_player.get(thatCard));
						cards_of_third_player.remove(thatCard);
						afterPlay();
						return; // en icerideki donguden boyle kurtulup afterplay ile return yapiyoruz.
					}
				}
			}
			else {
				int thatCard = simple_ai.kozKartOyna(this_el, cards_of_third_player);
				if (isPlayableCard(cards_of_third_player.get(thatCard), Card.SPADES)) {
					this_el.add(cards_of_third_player.get(thatCard));
					ImageView temp = new ImageView(this);
					temp.setImageResource(cards_of_third_player.get(thatCard).getDrawableID());
					int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
					RelativeLayout.LayoutParams l_param_ = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
					l_param_.leftMargin = (dm.widthPixels - boyutlar[0])/2;
					l_param_.topMargin = (dm.widthPixels/8) + boyutlar[1]/4;
					temp.setLayoutParams(l_param_);
					temp.setScaleType(ImageView.ScaleType.FIT_XY);
					temp.setRotation(1);
					rl.addView(temp);
					this_el_views.add(temp);
					cikan_kartlar.add(cards_of_third_player.get(thatCard));
					cards_of_third_player.remove(thatCard);
					afterPlay();
				}
				else {
					Log.v("randomOyna", "KURAL İHLALİ.");
					randomOyna(true); // kendi metodunu kendi metodu icinde tekrar cagir (recursive)
				}
			}
		}
		else if (whose_turn == 3 && play_or_pause) {			
			if (random_ai && !force_random) { // eger giren parametre false (default) ise ilk oynanabilir karti oyna
				for (int i = 0; i < cards_of_fourth_player.size(); i++) {
					if (isPlayableCard(cards_of_fourth_player.get(i), Card.SPADES)) {
						int thatCard = i;
						this_el.add(cards_of_fourth_player.get(thatCard));
						ImageView temp = new ImageView(this);
						temp.setImageResource(cards_of_fourth_player.get(thatCard).getDrawableID());
						int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
						RelativeLayout.LayoutParams l_param_ = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
						// Seat 3's card sits a third of a card width left of centre, mirroring
						// seat 1.
						l_param_.leftMargin = (dm.widthPixels - boyutlar[0])/2 - boyutlar[0]/3;
						l_param_.topMargin = (dm.widthPixels/8) + boyutlar[1]/2;
						temp.setLayoutParams(l_param_);
						temp.setScaleType(ImageView.ScaleType.FIT_XY);
						temp.setRotation(1);
						rl.addView(temp);
						this_el_views.add(temp);
						cikan_kartlar.add(cards_of_fourth_player.get(thatCard));
						cards_of_fourth_player.remove(thatCard);
						afterPlay();
						return; // en icerideki donguden boyle kurtulup afterplay ile return yapiyoruz.
					}
				}
			}
			else {
				int thatCard = simple_ai.kozKartOyna(this_el, cards_of_fourth_player);
				if (isPlayableCard(cards_of_fourth_player.get(thatCard), Card.SPADES)) {
					this_el.add(cards_of_fourth_player.get(thatCard));
					ImageView temp = new ImageView(this);
					temp.setImageResource(cards_of_fourth_player.get(thatCard).getDrawableID());
					int[] boyutlar = PixelComputer.getDimensions(dm, 220, 300, 640, 1136);
					RelativeLayout.LayoutParams l_param_ = new RelativeLayout.LayoutParams(boyutlar[0], boyutlar[1]);
					l_param_.leftMargin = (dm.widthPixels - boyutlar[0])/2 - boyutlar[0]/3;
					l_param_.topMargin = (dm.widthPixels/8) + boyutlar[1]/2;
					temp.setLayoutParams(l_param_);
					temp.setScaleType(ImageView.ScaleType.FIT_XY);
					temp.setRotation(1);
					rl.addView(temp);
					this_el_views.add(temp);
					cikan_kartlar.add(cards_of_fourth_player.get(thatCard));
					cards_of_fourth_player.remove(thatCard);
					afterPlay();
				}
				else {
					Log.v("randomOyna", "KURAL İHLALİ.");
					randomOyna(true); // kendi metodunu kendi metodu icinde tekrar cagir (recursive)
				}
			}
		}
	}
	
	// bu metodlar isPlayableCard tarafindan kullanilir
	public int destedekiEnBuyukKartinNumarasi(ArrayList<Card> deckOfCards, int suit) {
		// Starts at 0 and returns the highest getCardID in the suit, or 0 if none; callers treat a
		// result above 0 as "holds that suit", which needs every card ID to be above 0.
		int highest_id = 0;
		for (int i = 0; i < deckOfCards.size(); ++i) {
			if (deckOfCards.get(i).getCardType() == suit) {
				if (deckOfCards.get(i).getCardID() > highest_id) {
					highest_id = deckOfCards.get(i).getCardID();
				}
			}
		}
		return highest_id;
	}
	/**
	 * True once any card of kozType has been played this game, since cikan_kartlar holds every
	 * card played since beginTheGame.
	 */
	public boolean kozCiktiMi(int kozType) {
		for (int i = 0; i < cikan_kartlar.size(); i++) {
			if (cikan_kartlar.get(i).getCardType() == kozType) {
				return true;
			}
		}
		return false;
	}
	/**
	 * True for an empty list, since no card can fail the check.
	 */
	public boolean butunKartlarKozMu(ArrayList<Card> deckOfCards, int kozType) {
		for (int i = 0; i < deckOfCards.size(); i++) {
			if (deckOfCards.get(i).getCardType() != kozType) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Decides whether cardToPlay may be played by the seat in whose_turn, judged on that seat's
	 * hand and on this_el, so cardToPlay must come from that hand. When leading, a spade is
	 * allowed only after a spade has been played this game or when the hand holds nothing but
	 * spades.
	 */
	public boolean isPlayableCard(Card cardToPlay, int kozType) {
		// masa bossa: koz cikmadiysa ve elde baska renk varsa koz acilamaz
		if (this_el.size() == 0) {
			if (kozCiktiMi(kozType)) {
				return true;
			}
			else {
				if (butunKartlarKozMu(cards_of_players[whose_turn], kozType)) {
					return true;
				}
				else {
					if (cardToPlay.getCardType() == kozType) {
						return false;
					}
					else {
						return true;
					}
				}
			}
		}
		else {
			// When following, the suit of the lead card at index 0 must be followed if the hand
			// holds it.
			int donen_el = this_el.get(0).getCardType();
			// eger elimde istenilen kart varsa
			if (destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], donen_el) > 0) {
				if (cardToPlay.getCardType() == donen_el) { 
					int yerdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi(this_el, donen_el);
					int elimdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], donen_el);
					// yerde cikan en buyuk karttan buyukse oyna
					if (cardToPlay.getCardID() > yerdekiEnBuyukKartinNumarasi) {
						return true;
					}
					// elimde yerdekinden buyuk varsa kucuk kart ancak yere koz atilmissa oynanabilir
					else if (elimdekiEnBuyukKartinNumarasi > yerdekiEnBuyukKartinNumarasi) {
						if (donen_el != kozType) {
							// yerde koz var mi?
							if (destedekiEnBuyukKartinNumarasi(this_el, kozType) > 0) {
								return true;
							}
							else {
								return false;
							}
						}
						else {
							return false;
						}
					}
					// elimde yerdekinden buyuk yoksa kucuk kart oynanabilir
					else {
						return true;
					}
				}
				else {
					return false;
				}
			}
			else {
				// istenilen renk yoksa ve koz varsa elde onu oyna.
				if (destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], kozType) > 0) { // koz varsa
					// A hand without the led suit must play a spade if it holds one, and that
					// spade must beat the highest spade on the table whenever the hand has one
					// that can.
					if (cardToPlay.getCardType() == kozType) { // eger oynanan koz ise
						int yerdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi(this_el, kozType);
						int elimdekiEnBuyukKartinNumarasi = destedekiEnBuyukKartinNumarasi(cards_of_players[whose_turn], kozType);
						// yerde cikan en buyuk karttan buyukse oyna
						if (cardToPlay.getCardID() > yerdekiEnBuyukKartinNumarasi) {
							return true;
						}
						// elimde yerdekinden buyuk koz varsa onu oynamak zorunlu
						else if (elimdekiEnBuyukKartinNumarasi > yerdekiEnBuyukKartinNumarasi) {
							return false;
						}
						else {
							return true;
						}
					}
					else {
						return false;
					} 
				}
				// koz yoksa oynayinca olur.
				else {
					return true;
				}
			}
		}
	}
	
	// ----------------------------------------------------------
	
	private SimpleGameAI simple_ai;
	/**
	 * Every card played in the current game, in play order; cleared by beginTheGame and read by
	 * kozCiktiMi.
	 */
	public ArrayList<Card> cikan_kartlar = new ArrayList<Card>();
	
	// oyun davranisini belirlemek icin
	private int game_speed;
	/**
	 * game_speed is the delay in milliseconds between timed steps and the unit for staggering
	 * bids; game_length is the number of games before beginTheGame finishes the activity.
	 */
	private int game_length;
	
	@Override
	public void onBackPressed() {
		// back tusuna basilmasin. o kadar.		
	}
	@Override
	protected void onDestroy() {
		// Timed game steps stop with the activity.
		theTimer.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_simple_game, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}   
		return super.onOptionsItemSelected(item);
	}
}
