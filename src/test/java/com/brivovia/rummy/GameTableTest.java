/*
 * Drives the game table activity under Robolectric: a fresh deal, the clear-hand and abandon
 * dialogs, pausing into the "Gin" preferences and loading back from them, and the demo mode that
 * writes nothing. Each test builds the table from the intent that game() makes and reads the shown
 * hand through cards(), which MainMenuTest also uses.
 */
package com.brivovia.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.gin.rummy.playginrummy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTableTest {
	SharedPreferences gin;

	@Before
	public void setUp() {
		gin = RuntimeEnvironment.getApplication().getSharedPreferences("Gin", 0);
	}

	/** The texts of the shown hand's non-empty slots. */
	static List<String> cards(Activity1 table) {
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			String card = table.slots[i].getText().toString();
			// A slot counts only when it has text and is visible, the two ways refreshHand marks a
			// card, so an emptied slot is left out either way.
			if (!card.isEmpty() && table.slots[i].getVisibility() == View.VISIBLE)
				shown.add(card);
		}
		return shown;
	}

	/**
	 * Two players from one deck on a 480 by 800 screen with a 24 pixel status bar; with these
	 * numbers each slot is min(480/11, 776/3/313.0*225) = min(43, 185) = 43 pixels wide.
	 */
	static Intent game(boolean load, boolean demo) {
		return new Intent(RuntimeEnvironment.getApplication(), Activity1.class).putExtra("Cargar", load)
				.putExtra("Demo", demo).putExtra("Njugs", 2).putExtra("Nbars", 1)
				.putExtra("Width", 480).putExtra("Height", 800).putExtra("StatusBar", 24);
	}

	@Test
	public void aNewGameDealsTenDistinctCards() {
		Activity1 table = Robolectric.buildActivity(Activity1.class, game(false, false)).setup().get();
		// With a single deck each card appears once, so ten distinct texts show the hand holds no
		// repeated rank and suit.
		assertEquals(10, new HashSet<String>(cards(table)).size());
		assertEquals(table.getString(R.string.tumano), MainMenuTest.text(table, R.id.Mens));
	}

	@Test
	public void clearingTheHandAsksThenEmptiesItsSlotsAndTheMessage() {
		Activity1 table = Robolectric.buildActivity(Activity1.class, game(false, false)).setup().get();
		table.findViewById(R.id.borrar).performClick();
		// Answering no first proves the dialog alone leaves all ten cards in place.
		MainMenuTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(10, cards(table).size());

		table.findViewById(R.id.borrar).performClick();
		MainMenuTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, cards(table).size());
		assertEquals("", MainMenuTest.text(table, R.id.Mens));
	}

	@Test
	public void pausingSavesTheGameTheMenuNoticesItAndLoadingBringsTheSameCards() {
		ActivityController<Activity1> controller = Robolectric.buildActivity(Activity1.class, game(false, false)).setup();
		List<String> dealt = cards(controller.get());
		controller.pause();
		// Two full hands of ten give 20 held cards; this positive count is what makes the menu
		// show its saved-game line.
		assertEquals(20, gin.getInt("ncartas", 0));
		assertEquals(View.VISIBLE, MainMenuTest.start().findViewById(R.id.TVGrab).getVisibility());

		// Loading reads the same "Mano<hand>_<slot>" keys, so the first hand comes back with the
		// same texts in the same order.
		Activity1 loaded = Robolectric.buildActivity(Activity1.class, game(true, false)).setup().get();
		assertEquals(dealt, cards(loaded));
	}

	@Test
	public void abandoningAsksThenClosesTheTableAndLeavesNoSavedGame() {
		// A leftover interrupted-game marker is seeded so the test can check that abandoning
		// clears it as well.
		gin.edit().putInt("Rootncartas", 3).commit();
		ActivityController<Activity1> controller = Robolectric.buildActivity(Activity1.class, game(false, false)).setup();
		controller.get().findViewById(R.id.abandonar).performClick();
		MainMenuTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(controller.get().isFinishing());
		// The pause after the finish runs onPause with resetDone set, so no hand is written and
		// ncartas is stored as 0.
		controller.pause();
		assertEquals(0, gin.getInt("ncartas", -1));
		assertEquals(0, gin.getInt("Rootncartas", -1));
	}

	@Test
	public void aDemoIsNeverSaved() {
		ActivityController<Activity1> controller = Robolectric.buildActivity(Activity1.class, game(false, true)).setup();
		assertEquals(controller.get().getString(R.string.mensdemo), MainMenuTest.text(controller.get(), R.id.Mens));
		controller.pause();
		// A contains check is used because a demo returns from onPause before opening any editor,
		// so the key is never written at all.
		assertFalse(gin.contains("ncartas"));
	}
}
