package com.brivovia.rummy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gin.rummy.playginrummy.R;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Game table: deals the hands (or loads the saved game), shows the current hand as text and
 * stores the game in the "Gin" preferences when it pauses, so the main menu can offer to load it.
 */
public class Activity1 extends Activity {
	/**
	 * Index (card - 1) % 13, so cards 1, 14, 27 and 40 all show "A".
	 */
	static final String[] RANKS = {"A", "2", "3", "4", "5", "6", "7", "8", "9", "10", "J", "Q", "K"};
	/**
	 * Index (card - 1) / 13 picks one of these four characters: cards 1..13 take the first and
	 * 40..52 the last.
	 */
	static final String SUITS = "\u2660\u2665\u2666\u2663";

	/** A hand per player, ten card slots each. Cards are 1..52 and 0 marks an empty slot. */
	int[][] handCards;
	/** The hand shown: the player's. */
	int currentHand = 0;
	boolean[] handMarked;
	/** Set by ResetScoreListener before it closes the table, so that no saved game is left. */
	boolean resetDone = false;
	/** A demo is never saved. */
	boolean demo;
	TextView[] slots = new TextView[10];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.juego);

		Intent intent = getIntent();
		demo = intent.getBooleanExtra("Demo", false);
		if (intent.getBooleanExtra("Cargar", false)) {
			// The saved game: "Njugs" hands of ten slots under the keys "Mano<hand>_<slot>".
			SharedPreferences settings = getSharedPreferences("Gin", MODE_PRIVATE);
			// A missing "Njugs" gives two hands, and a missing slot key reads 0, which is an empty
			// slot.
			handCards = new int[settings.getInt("Njugs", 2)][10];
			for (int j = 0; j < handCards.length; j++)
				for (int i = 0; i < 10; i++)
					handCards[j][i] = settings.getInt("Mano" + j + "_" + i, 0);
		} else {
			// Both extras default the same way as the saved game: two hands from one deck.
			deal(intent.getIntExtra("Njugs", 2), intent.getIntExtra("Nbars", 1));
		}
		// Sized only here, after handCards exists, because the hand count comes from either the
		// saved game or the deal.
		handMarked = new boolean[handCards.length];

		// Ten slots fit across the width; a slot keeps the 225:313 card ratio within a third of
		// the height below the status bar.
		int width = intent.getIntExtra("Width", 0);
		// The status bar is taken off before the third of the height is worked out.
		int height = intent.getIntExtra("Height", 0) - intent.getIntExtra("StatusBar", 0);
		// Eleven widths make room for ten slots plus twenty margins of a twentieth each. At 480
		// wide and 800 - 24 = 776 high, this is min(480 / 11 = 43, 776 / 3 = 258 → 258 / 313 * 225
		// = 185), which is 43.
		int slotWidth = Math.min(width / 11, (int) (height / 3 / 313.0 * 225));
		LinearLayout mano = findViewById(R.id.mano);
		for (int i = 0; i < 10; i++) {
			slots[i] = new TextView(this);
			slots[i].setBackgroundColor(Color.WHITE);
			slots[i].setTextColor(Color.BLACK);
			slots[i].setGravity(Gravity.CENTER);
			// Pixel units, since slotWidth is already in pixels; a 43 px slot gets 14 px text.
			slots[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, slotWidth / 3);
			// A 43 px wide slot is 43 / 225 * 313 = 59 px high.
			LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(slotWidth, (int) (slotWidth / 225.0 * 313));
			par.setMargins(slotWidth / 20, 0, slotWidth / 20, 0);
			mano.addView(slots[i], par);
		}
		((TextView) findViewById(R.id.Mens)).setText(getString(demo ? R.string.mensdemo : R.string.tumano));
		refreshHand(currentHand);

		findViewById(R.id.borrar).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				ask(R.string.pborrar, new ClearHandListener(Activity1.this));
			}
		});
		findViewById(R.id.abandonar).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				ask(R.string.pabandonar, new ResetScoreListener(Activity1.this));
			}
		});
	}

	/** Deals ten cards to each of njugs hands from nbars shuffled 52-card decks. */
	private void deal(int njugs, int nbars) {
		ArrayList<Integer> deck = new ArrayList<Integer>();
		// Each deck adds 1..52 once, so with nbars above one a hand can hold the same card twice.
		// njugs * 10 must not exceed 52 * nbars, or deck.get throws.
		for (int k = 0; k < 52 * nbars; k++)
			deck.add(k % 52 + 1);
		Collections.shuffle(deck);
		handCards = new int[njugs][10];
		for (int j = 0; j < njugs; j++)
			for (int i = 0; i < 10; i++)
				handCards[j][i] = deck.get(j * 10 + i);
	}

	/** The yes answer runs the listener; no leaves the table as it is. */
	private void ask(int question, DialogInterface.OnClickListener yes) {
		new AlertDialog.Builder(this).setMessage(getString(question))
				.setPositiveButton(getString(R.string.si), yes)
				.setNegativeButton(getString(R.string.no), null).show();
	}

	/** Shows the ten slots of a hand as rank and suit; an empty slot shows nothing. */
	void refreshHand(int hand) {
		for (int i = 0; i < 10; i++) {
			int card = handCards[hand][i];
			// For example, card 14 shows "A" with the second suit character.
			slots[i].setText(card == 0 ? "" : RANKS[(card - 1) % 13] + SUITS.charAt((card - 1) / 13));
			// INVISIBLE, not GONE, so the other slots keep their places in the row.
			slots[i].setVisibility(card == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Returns before the editor opens, so a demo writes no key at all.
		if (demo)
			return;
		// ncartas counts the cards held; 0 (after an abandon) leaves no saved game for the menu.
		SharedPreferences.Editor editor = getSharedPreferences("Gin", MODE_PRIVATE).edit();
		int held = 0;
		// After an abandon the hands are not written and held stays 0.
		if (!resetDone) {
			editor.putInt("Njugs", handCards.length);
			for (int j = 0; j < handCards.length; j++)
				for (int i = 0; i < 10; i++) {
					editor.putInt("Mano" + j + "_" + i, handCards[j][i]);
					if (handCards[j][i] != 0)
						held++;
				}
		}
		editor.putInt("ncartas", held);
		// commit writes before returning, so the menu opened next already reads ncartas.
		editor.commit();
	}
}
