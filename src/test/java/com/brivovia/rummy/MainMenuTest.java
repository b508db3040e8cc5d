/*
 * Checks the main menu under Robolectric: its launch counter and saved-game line, the play flow
 * through an interstitial and a 500 ms delay to the table started for result 100, waiting when no
 * ad is ready, online turn and invitation counts, one-time settings prompts, recovery of an
 * interrupted game and the rating prompt. The games service is reset before each test, and the
 * helpers start, gameStarted, answer and text are shared with GameTableTest and HelpTest.
 */
package com.brivovia.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gin.rummy.playginrummy.R;
import com.google.android.gms.games.internal.LocalGamesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	SharedPreferences gin;

	@Before
	public void setUp() {
		// Clears the matches and invitations added through the service's static methods, so each
		// test starts with none.
		LocalGamesService.reset();
		gin = RuntimeEnvironment.getApplication().getSharedPreferences("Gin", 0);
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the posted ad callbacks and the 500 ms delay, and returns the game started for result 100. */
	static Intent gameStarted(MainActivity menu) {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ShadowActivity.IntentForResult game = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(100, game.requestCode);
		assertEquals(Activity1.class.getName(), game.intent.getComponent().getClassName());
		return game.intent;
	}

	static void answer(int button) {
		// The latest dialog is the one the preceding click or launch opened; idling afterwards
		// lets work posted by the answer run before the test checks it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void menuStartsSizedCountsTheLaunchShowsTheSavedGameOpensItsScreensAndExits() {
		// Count 3 becomes 4 at launch, and a positive ncartas shows the saved-game line.
		gin.edit().putInt("ncartas", 10).putInt("Count", 3).commit();
		MainActivity menu = start();

		assertEquals(View.VISIBLE, menu.findViewById(R.id.TVGrab).getVisibility());
		assertEquals(menu.getString(R.string.tpartidagrabada), text(menu, R.id.TVGrab));
		assertEquals(4, gin.getInt("Count", 0));
		TextView options = (TextView) menu.findViewById(R.id.TextView2);
		assertTrue(options.getTextSize() > 0);
		// The icon width is twice the option text size, rounded to whole pixels.
		assertEquals(Math.round(options.getTextSize()) * 2, menu.findViewById(R.id.imageView2).getLayoutParams().width);

		menu.findViewById(R.id.more3).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The third more-games icon opens a store page through an ACTION_VIEW market link.
		assertEquals("market://details?id=com.pokeroffline.offlinepokerking", store.getDataString());

		menu.findViewById(R.id.RelativeLayout2).performClick();
		assertEquals(opciones1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.RelativeLayout4).performClick();
		assertEquals(records1.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		shadowOf(menu).clickMenuItem(R.id.actionsalir);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void withNoStoreAppAMoreGamesIconShowsTheNoticeInsteadOfCrashing() {
		MainActivity menu = start();
		// checkActivities makes startActivity throw for intents no activity handles, as on a
		// device without the store app; the menu must then show the nogoogle toast rather than
		// crash.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		menu.findViewById(R.id.more1).performClick();
		assertEquals(menu.getString(R.string.nogoogle), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recreatingTheMenuSavesTheViewStateWithTheOverlay() {
		Bundle state = new Bundle();
		Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(state);
		// Besides the standard view hierarchy, the menu saves its black overlay's visibility under
		// "Black", which is GONE when nothing is pending.
		assertTrue(state.containsKey("android:viewHierarchyState"));
		assertEquals(View.GONE, state.getInt("Black"));
	}

	/**
	 * The land qualifier loads the landscape layout, where the items lie in a horizontal row
	 * spaced by a right margin equal to the text size.
	 */
	@Test
	@Config(qualifiers = "land")
	public void inLandscapeTheItemsLieSideways() {
		MainActivity menu = start();
		int textSize = Math.round(((TextView) menu.findViewById(R.id.TextView4)).getTextSize());
		assertEquals(LinearLayout.HORIZONTAL, ((LinearLayout) menu.findViewById(R.id.LinearLayout4)).getOrientation());
		assertEquals(textSize, ((LinearLayout.LayoutParams) menu.findViewById(R.id.RL4).getLayoutParams()).rightMargin);
	}

	@Test
	public void playStartsTheTableAfterTheInterstitialAndTheReturnClearsTheOverlays() {
		MainActivity menu = start();
		menu.findViewById(R.id.RelativeLayout3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The black overlay covers the menu from the tap until the game starts.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.blackLayout).getVisibility());

		Intent game = gameStarted(menu);
		assertFalse(game.getBooleanExtra("Cargar", true));
		assertFalse(game.getBooleanExtra("Demo", true));
		assertEquals(2, game.getIntExtra("Njugs", 0));
		assertEquals(1, game.getIntExtra("Nbars", 0));
		Activity1 table = Robolectric.buildActivity(Activity1.class, game).setup().get();
		assertEquals(10, GameTableTest.cards(table).size());

		// Coming back from the table with RESULT_CANCELED must hide both the black and the
		// progress overlay.
		shadowOf(menu).receiveResult(game, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, menu.findViewById(R.id.blackLayout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.progressLayout).getVisibility());
	}

	@Test
	public void theSavedGameQuestionLoadsItOrStartsAnew() {
		// With a saved game, play first asks whether to load it: yes sends Cargar true, no deals a
		// fresh two-player game.
		gin.edit().putInt("ncartas", 10).commit();
		MainActivity menu = start();

		menu.findViewById(R.id.RelativeLayout3).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(gameStarted(menu).getBooleanExtra("Cargar", false));

		menu.findViewById(R.id.RelativeLayout3).performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		Intent fresh = gameStarted(menu);
		assertFalse(fresh.getBooleanExtra("Cargar", true));
		assertEquals(2, fresh.getIntExtra("Njugs", 0));
	}

	@Test
	public void withNoAdReadyPlayWaitsForTheAdThenStartsTheGame() {
		MainActivity menu = start();
		// Showing the interstitial first uses it up, so the next play finds no ad ready, sets
		// waitingForAd and shows the progress overlay.
		menu.interstitialAd.show();
		menu.findViewById(R.id.RelativeLayout3).performClick();
		assertTrue(menu.waitingForAd);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.progressLayout).getVisibility());

		gameStarted(menu);
		assertFalse(menu.waitingForAd);
		// Once the game starts, the wait is over and the timer field is dropped to null.
		assertEquals(null, menu.adTimer);
	}

	@Test
	public void leavingWhileWaitingForTheAdStopsThePolling() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity menu = controller.get();
		menu.interstitialAd.show();
		menu.findViewById(R.id.RelativeLayout3).performClick();
		// Pausing while waiting must end the wait and hide the overlay, so no game starts after
		// the menu has been left.
		controller.pause();
		assertFalse(menu.waitingForAd);
		assertEquals(null, menu.adTimer);
		assertEquals(View.GONE, menu.findViewById(R.id.progressLayout).getVisibility());
	}

	@Test
	public void onConnectionTheMenuCountsMyTurnMatchesAndInvitations() {
		MainActivity none = start();
		assertEquals(View.GONE, none.findViewById(R.id.TVTurno).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.TVInv).getVisibility());

		// One match and one invitation show the singular strings.
		LocalGamesService.addMyTurnMatch();
		LocalGamesService.addInvitation();
		MainActivity one = start();
		assertEquals(one.getString(R.string.turno1partida), text(one, R.id.TVTurno));
		assertEquals(one.getString(R.string.turno1invitacion), text(one, R.id.TVInv));
		assertEquals(View.VISIBLE, one.findViewById(R.id.TVInv).getVisibility());

		// No reset happens between launches, so these add to the earlier ones: three matches and
		// two invitations, each count placed between its plural prefix and suffix strings.
		LocalGamesService.addMyTurnMatch();
		LocalGamesService.addMyTurnMatch();
		LocalGamesService.addInvitation();
		MainActivity several = start();
		assertEquals(several.getString(R.string.turnopartidai) + " 3 " + several.getString(R.string.turnopartidaf),
				text(several, R.id.TVTurno));
		assertEquals(several.getString(R.string.turnoinvitacioni) + " 2 " + several.getString(R.string.turnoinvitacionf),
				text(several, R.id.TVInv));
	}

	@Test
	public void settingsPromptsAskOnceForTheFourColourDeckAndAnimation() {
		// Launch shows two prompts in order, the four-colour deck first and animation second; yes
		// to the first stores baraja4C true and no to the second stores animacion false.
		gin.edit().putInt("vel", 1000).commit();
		start();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((AlertDialog) ShadowDialog.getShownDialogs().get(1)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gin.getBoolean("baraja4C", false));
		assertFalse(gin.getBoolean("animacion", true));

		// The shown-dialog list keeps every dialog of the test, so a count still at 2 proves the
		// second launch asked nothing.
		start();
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void anInterruptedGameIsRecoveredAsANewGameOrCleared() {
		// Rootncartas marks an interrupted game: answering no resets it to 0, answering yes starts
		// a new game instead of loading one.
		gin.edit().putInt("Rootncartas", 5).commit();
		MainActivity menu = start();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, gin.getInt("Rootncartas", -1));

		gin.edit().putInt("Rootncartas", 5).commit();
		menu = start();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(gameStarted(menu).getBooleanExtra("Cargar", true));

		// With Rootonline set no dialog appears and the marker is cleared without asking.
		gin.edit().putInt("Rootncartas", 5).putBoolean("Rootonline", true).commit();
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(0, gin.getInt("Rootncartas", -1));
	}

	@Test
	public void theRatingPromptAtTheTenthLaunchRatesPostponesOrStops() {
		// At Count 10 the rating dialog appears: yes opens the app's own store page and counting
		// goes on to 11, neutral restarts the count at 1, and no stores -1, after which launches
		// neither ask nor count.
		gin.edit().putInt("Count", 10).commit();
		MainActivity menu = start();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
		assertEquals(11, gin.getInt("Count", 0));

		gin.edit().putInt("Count", 10).commit();
		start();
		answer(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, gin.getInt("Count", 0));

		gin.edit().putInt("Count", 10).commit();
		start();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(-1, gin.getInt("Count", 0));
		int shown = ShadowDialog.getShownDialogs().size();
		start();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		assertEquals(-1, gin.getInt("Count", 0));
	}
}
