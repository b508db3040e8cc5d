/*
 * Tests the records screen against a local games service whose boards, achievements and failures
 * the tests set through its static methods. store seeds the "Escoba" preferences the screen reads
 * its local tallies from, start builds the screen and idles until the connect-and-sync pass ends,
 * and nextPass runs another pass by stopping and starting the screen. The tests cover the shown
 * tables, sending local results once, reading online boards, taps that open boards and
 * achievements, the sign-in paths, the packed game scores and the achievement thresholds.
 */
package com.brivovia.rummy;

import static com.google.android.gms.games.internal.LocalGamesService.score;
import static com.google.android.gms.games.internal.LocalGamesService.steps;
import static com.google.android.gms.games.internal.LocalGamesService.unlocked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gin.rummy.playginrummy.R;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.LocalGamesService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.IntentSenderRequest;
import org.robolectric.shadows.ShadowAlertDialog;

/** The records screen (records1 on RummyScoreActivity) against the game-services stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * Extra under which a single-board intent carries its board id.
	 */
	private static final String BOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	private ActivityController<records1> controller;
	private records1 activity;

	@Before
	public void resetService() {
		// Resets the games service before each test, so scores, steps, unlocks and failure
		// settings from earlier tests do not carry over.
		LocalGamesService.reset();
	}

	/**
	 * Takes key and value pairs in turn; each value must be an Integer or the cast fails.
	 */
	private static void store(Object... keysAndValues) {
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("Escoba", Context.MODE_PRIVATE).edit();
		for (int i = 0; i < keysAndValues.length; i += 2)
			editor.putInt((String) keysAndValues[i], (Integer) keysAndValues[i + 1]);
		editor.commit();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void start() {
		controller = Robolectric.buildActivity(records1.class).setup();
		activity = controller.get();
		idle();
	}

	/** A second sync pass: onStop disconnects, onStart connects again. */
	private void nextPass() {
		controller.pause().stop().start().resume();
		idle();
	}

	/** Seeds a board the way the app submits a score. */
	private void submit(String boardId, long value) {
		Games.Leaderboards.a(activity.apiClient, boardId, value);
		idle();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Signed in: Marcadores, Logros and +1 show; signed out: only the sign-in button. */
	private void assertSignedIn(boolean signedIn) {
		int shown = signedIn ? View.VISIBLE : View.GONE;
		assertEquals(signedIn ? View.GONE : View.VISIBLE, visibility(R.id.sign_in_button));
		assertEquals(shown, visibility(R.id.plus_one_button));
		assertEquals(shown, visibility(R.id.logros));
		assertEquals(shown, visibility(R.id.records));
	}

	private IntentForResult tap(int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	// 7. records

	@Test
	public void tablesShowStoredRecords() {
		// With connection failing, the tables show only stored values: 7 of 9 shows 78% (77.8
		// rounded) and 3 of 4 shows 75%, while unset keys stay blank.
		LocalGamesService.failConnects(true);
		store("Records_Npartidas", 9, "Records_Pganadas", 7, "Records_Pperdidas", 2,
				"Records_Mpartidajug", 120, "Records_Mpartidaord", 40, "Records_Mmano", 55,
				"RecordsO_Npartidas", 4, "RecordsO_Pganadas", 3, "RecordsO_pmano", -12);
		start();
		assertEquals("9", text(R.id.TV_JugadasP));
		assertEquals("7 (78%)", text(R.id.TV_GanadasP));
		assertEquals("2", text(R.id.TV_PerdidasP));
		assertEquals("120-40", text(R.id.TV_MejorP));
		assertEquals("55", text(R.id.TV_MejorM));
		assertEquals("", text(R.id.TV_PeorP));
		assertEquals("4", text(R.id.OTV_JugadasP));
		assertEquals("3 (75%)", text(R.id.OTV_GanadasP));
		assertEquals("-12", text(R.id.OTV_PeorM));
		assertEquals("", text(R.id.OTV_MejorP));
	}

	@Test
	public void syncSubmitsPendingCpuResultsOnce() {
		store("Records_Npartidas", 9, "Records_Pganadas", 7, "Records_Pperdidas", 2,
				"Records_Mpartidajug", 120, "Records_Mpartidaord", 40);
		start();
		assertEquals(10, activity.cpuStepCounter);
		assertEquals(Long.valueOf(9), score("leaderboard_partidas_jugadas_cpu"));
		assertEquals(Long.valueOf(7), score("leaderboard_partidas_ganadas_cpu"));
		assertEquals(Long.valueOf(2), score("leaderboard_partidas_perdidas_cpu"));
		// The expected value fits margin times 1000 plus own points: 120 against 40 is a margin of
		// 80, and 80 × 1000 + 120 = 80120.
		assertEquals(Long.valueOf(80120), score("leaderboard_mejor_partida_cpu"));
		assertEquals(7, steps("achievement_ganar_100_partidas_cpu"));
		// Two more passes leave the boards and the 100-wins achievement unchanged at 7 steps, so
		// stored results are sent only once.
		nextPass();
		nextPass();
		assertEquals(Long.valueOf(9), score("leaderboard_partidas_jugadas_cpu"));
		assertEquals(Long.valueOf(7), score("leaderboard_partidas_ganadas_cpu"));
		assertEquals(7, steps("achievement_ganar_100_partidas_cpu"));
		assertEquals("9", text(R.id.TV_JugadasP));
		assertEquals("7 (78%)", text(R.id.TV_GanadasP));
		assertEquals("120-40", text(R.id.TV_MejorP));
	}

	@Test
	public void syncReadsOnlineBoards() {
		start();
		// With nothing on the board the online count shows 0; after a board value of 12 and
		// another pass it shows 12.
		assertEquals("0", text(R.id.OTV_JugadasP));
		submit("leaderboard_partidas_jugadas", 12);
		nextPass();
		assertEquals("12", text(R.id.OTV_JugadasP));
	}

	@Test
	public void tapsOpenLeaderboardsAndAchievements() {
		start();
		int[][] stats = {
				{R.id.TV_JugadasP, R.string.leaderboard_partidas_jugadas_cpu},
				{R.id.TV_GanadasP, R.string.leaderboard_partidas_ganadas_cpu},
				{R.id.TV_PerdidasP, R.string.leaderboard_partidas_perdidas_cpu},
				{R.id.TV_JugadasM, R.string.leaderboard_manos_jugadas_cpu},
				{R.id.TV_GanadasM, R.string.leaderboard_manos_ganadas_cpu},
				{R.id.TV_PerdidasM, R.string.leaderboard_manos_perdidas_cpu},
				{R.id.TV_MejorP, R.string.leaderboard_mejor_partida_cpu},
				{R.id.TV_PeorP, R.string.leaderboard_peor_partida_cpu},
				{R.id.TV_MejorM, R.string.leaderboard_mejor_mano_cpu},
				{R.id.TV_PeorM, R.string.leaderboard_peor_mano_cpu},
				{R.id.OTV_JugadasP, R.string.leaderboard_partidas_jugadas},
				{R.id.OTV_GanadasP, R.string.leaderboard_partidas_ganadas},
				{R.id.OTV_PerdidasP, R.string.leaderboard_partidas_perdidas},
				{R.id.OTV_JugadasM, R.string.leaderboard_manos_jugadas},
				{R.id.OTV_GanadasM, R.string.leaderboard_manos_ganadas},
				{R.id.OTV_PerdidasM, R.string.leaderboard_manos_perdidas},
				{R.id.OTV_MejorP, R.string.leaderboard_mejor_partida},
				{R.id.OTV_PeorP, R.string.leaderboard_peor_partida},
				{R.id.OTV_MejorM, R.string.leaderboard_mejor_mano},
				{R.id.OTV_PeorM, R.string.leaderboard_peor_mano}};
		for (int[] stat : stats) {
			IntentForResult started = tap(stat[0]);
			// Each statistic cell opens its own board with request code 0 and the board id from
			// the string resource paired with it.
			assertEquals(0, started.requestCode);
			assertEquals(activity.getString(stat[1]), started.intent.getStringExtra(BOARD_ID));
		}
		IntentForResult achievements = tap(R.id.logros);
		// Achievements start with 1001 and the boards list with 1002, the requests that
		// reconnectRequiredResultDropsToSignIn replies to.
		assertEquals(1001, achievements.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", achievements.intent.getAction());
		IntentForResult boards = tap(R.id.records);
		assertEquals(1002, boards.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", boards.intent.getAction());
	}

	// 8. sign-in

	@Test
	public void failedConnectionShowsSignInButton() {
		LocalGamesService.failConnects(true);
		start();
		assertSignedIn(false);
	}

	@Test
	public void signInTapResolvesThenOkReconnects() {
		LocalGamesService.failConnects(true);
		start();
		// A failed connect alone starts no resolution; only the sign-in tap starts one, for
		// request 9001.
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		activity.findViewById(R.id.sign_in_button).performClick();
		idle();
		IntentSenderRequest resolution = shadowOf(activity).getLastIntentSenderRequest();
		assertNotNull(resolution);
		assertEquals(9001, resolution.requestCode);
		LocalGamesService.failConnects(false);
		// An OK reply to 9001, once connections succeed, reconnects and shows the signed-in
		// controls.
		activity.onActivityResult(9001, Activity.RESULT_OK, null);
		idle();
		assertSignedIn(true);
	}

	@Test
	public void signInFailureCodesShowTheirDialogs() {
		LocalGamesService.failConnects(true);
		start();
		// Each code is paired by index with the message its dialog must show; a code outside the
		// three, here RESULT_CANCELED, gets the signin_other_error string.
		int[] codes = {10004, 10003, 10002, Activity.RESULT_CANCELED};
		String[] messages = {"Error: Fallo de configuración", "Error: Fallo de licencia",
				"No ha sido posible iniciar la sesión", activity.getString(R.string.signin_other_error)};
		for (int i = 0; i < codes.length; i++) {
			activity.onActivityResult(9001, codes[i], null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(messages[i], shadowOf(dialog).getMessage().toString());
		}
	}

	@Test
	public void reconnectRequiredResultDropsToSignIn() {
		start();
		// A 10001 reply to a single board, the achievements or the boards list drops the screen to
		// the signed-out controls, and a sign-in tap brings them back.
		Intent[] started = {tap(R.id.TV_PeorM).intent, tap(R.id.logros).intent, tap(R.id.records).intent};
		for (Intent intent : started) {
			shadowOf(activity).receiveResult(intent, 10001, null);
			assertSignedIn(false);
			activity.findViewById(R.id.sign_in_button).performClick();
			idle();
			assertSignedIn(true);
		}
	}

	// the rules underneath

	@Test
	public void gameScoresPackMarginAndPointsBothWays() {
		// The best game packs the same way with a negative margin: 30 against 60 is -30, and -30 ×
		// 1000 + 30 = -29970.
		store("Records_Mpartidajug", 30, "Records_Mpartidaord", 60,
				"Records_ppartidajug", 70, "Records_ppartidaord", 25);
		start();
		assertEquals(Long.valueOf(-29970), score("leaderboard_mejor_partida_cpu"));
		assertEquals(Long.valueOf(-44975), score("leaderboard_peor_partida_cpu"));
		submit("leaderboard_mejor_partida", -29970);
		submit("leaderboard_peor_partida", 70090);
		nextPass();
		assertEquals("30-60", text(R.id.TV_MejorP));
		assertEquals("70-25", text(R.id.TV_PeorP));
		assertEquals("30-60", text(R.id.OTV_MejorP));
		assertEquals("20-90", text(R.id.OTV_PeorP));
	}

	@Test
	public void anEqualWorstMarginGoesToTheHigherOpponentScore() {
		LocalGamesService.failConnects(true);
		// The local worst is 20 against 90, a margin of 70; the board holds 70080 with the same
		// margin against 80, and the local game's higher 90 wins the tie.
		store("Records_ppartidajug", 20, "Records_ppartidaord", 90);
		start();
		submit("leaderboard_peor_partida_cpu", 70080);
		LocalGamesService.failConnects(false);
		nextPass();
		assertEquals("20-90", text(R.id.TV_PeorP));
	}

	@Test
	public void zeroPointAchievementsUnlockFromTheLocalGameOrTheBoards() {
		// 40 to 0 unlocks the CPU shutout on the first pass; the online board value 40040 unlocks
		// the online one, while its margin of 40 stays under the 50-point achievement.
		store("Records_Mpartidajug", 40, "Records_Mpartidaord", 0);
		start();
		assertTrue(unlocked("achievement_dejar_cpu_a_0_en_una_partida"));
		submit("leaderboard_mejor_partida", 40040);
		nextPass();
		assertTrue(unlocked("achievement_dejar_oponente_online_a_0_en_una_partida"));
		assertFalse(unlocked("achievement_ganar_partida_cpu_50_o_ms"));
	}

	@Test
	public void marginAchievementsAt50And75And100() {
		// 120 against 40 is a margin of 80, so the 50 and 75 CPU achievements unlock but not the
		// 100; the online value 100150 has a margin of 100 and unlocks all three online ones.
		store("Records_Mpartidajug", 120, "Records_Mpartidaord", 40);
		start();
		assertTrue(unlocked("achievement_ganar_partida_cpu_50_o_ms"));
		assertTrue(unlocked("achievement_ganar_partida_cpu_75_o_ms"));
		assertFalse(unlocked("achievement_ganar_partida_cpu_100_o_ms"));
		assertFalse(unlocked("achievement_ganar_partida_online_50_o_ms"));
		submit("leaderboard_mejor_partida", 100150);
		nextPass();
		assertTrue(unlocked("achievement_ganar_partida_online_50_o_ms"));
		assertTrue(unlocked("achievement_ganar_partida_online_75_o_ms"));
		assertTrue(unlocked("achievement_ganar_partida_online_100_o_ms"));
	}

	@Test
	public void failedLoadRetriesUntilMatchLimit() {
		store("Records_Npartidas", 9, "Records_Pganadas", 7, "Records_Pperdidas", 2);
		// With failing calls the first pass stops after retryLimit failures; once calls succeed,
		// the next pass sends the stored wins.
		LocalGamesService.failCalls(8);
		start();
		assertEquals(RummyScoreActivity.retryLimit, activity.failedCalls);
		LocalGamesService.failCalls(0);
		nextPass();
		assertEquals(Long.valueOf(7), score("leaderboard_partidas_ganadas_cpu"));
	}
}
