/*
 * Shows the records screen as two tables, one for games against the CPU and one for online play,
 * filled from counters this class does not declare. onCreate sizes the buttons and text from the
 * screen size and builds a GoogleApiClient with the Games API. It also sets every stat cell to
 * open its own leaderboard with request code 0, the logros button to open achievements with 1001,
 * and the records button to open all leaderboards with 1002. onConnected and disconnectApiClient
 * swap which of these buttons and the sign-in button are visible. signInRequested and
 * errorDialogShown pass sign-in state between the sign-in button, onConnectionFailed and
 * onActivityResult.
 */
package com.brivovia.rummy;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.gin.rummy.playginrummy.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public class records1 extends RummyScoreActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {



	int counter = 0;

	/**
	 * Holds the result of resolveConnectionError from onConnectionFailed. While it is true, later
	 * failures during a requested sign-in do not call the helper again. Only the request-code-9001
	 * branch of onActivityResult sets it back to false.
	 */
	private boolean errorDialogShown = false;
	/**
	 * Becomes true only when the sign-in button is pressed. It decides whether onConnectionFailed
	 * just shows the sign-in button or hands the failure to PlayServicesErrorHelper. It is cleared
	 * in the 9001 branch of onActivityResult.
	 */
	private boolean signInRequested = false;

	/**
	 * Keeps the last toast shown by onConnected or onConnectionFailed so onPause can cancel it.
	 * onResume drops the reference, so a pause only cancels toasts created since then.
	 */
	Toast toast = null;
	/**
	 * Starts true so a connection callback that arrives before the first onResume still shows its
	 * toast. onPause sets it to false, which stops the callbacks from raising toasts while the
	 * screen is hidden.
	 */
	boolean isResumed = true;

	/**
	 * Returns the screen width in pixels. From API 17 the real metrics include
	 * system decoration areas; older versions fall back to getMetrics, which may report a smaller
	 * usable area.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getScreenWidth() {
		DisplayMetrics metrics = new DisplayMetrics();
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.widthPixels;
	}

	/**
	 * Same lookup as getScreenWidth but returns heightPixels. onCreate compares the two values to
	 * find the shorter side of the screen.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getScreenHeight() {
		DisplayMetrics metrics = new DisplayMetrics();
		if (android.os.Build.VERSION.SDK_INT >= 17) {
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		} else {
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
		}
		return metrics.heightPixels;
	}

	/**
	 * Runs the superclass version first, then writes the CPU counters into the ten TV_ cells.
	 * onResume calls it each time the screen returns, so the cells are rewritten after any child
	 * activity closes.
	 */
	@Override
	public void updateCpuRecords () {

		super.updateCpuRecords();


		String perWin = "";
		// The suffix is added only when at least one game exists, so a zero total shows just the
		// count. Example: gamesWon 7 of totalGames 9 gives 100.0*7/9 = 77.78, rounded to 78, so
		// the cell reads "7 (78%)".
		if (totalGames > 0) {
			perWin = " (" + Math.round(100.0*gamesWon/totalGames) + "%)";
		}

		String perWinH = "";
		if (totalHands > 0) {
			perWinH = " (" + Math.round(100.0*handsWon/totalHands) + "%)";
		}

		((TextView) findViewById(R.id.TV_JugadasP)).setText(Integer.toString(totalGames));
		((TextView) findViewById(R.id.TV_GanadasP)).setText(Integer.toString(gamesWon) + perWin);
		((TextView) findViewById(R.id.TV_PerdidasP)).setText(Integer.toString(gamesLost));
		((TextView) findViewById(R.id.TV_JugadasM)).setText(Integer.toString(totalHands));
		((TextView) findViewById(R.id.TV_GanadasM)).setText(Integer.toString(handsWon) + perWinH);
		((TextView) findViewById(R.id.TV_PerdidasM)).setText(Integer.toString(handsLost));

		// Only the exact pair -1 and 500 leaves the cell blank. Any other pair, even one where
		// just one side matches, prints as "player-opponent", for example "500-120".
		if (bestGamePlayer == -1 && bestGameOpponent == 500) {
			((TextView) findViewById(R.id.TV_MejorP)).setText("");
		}
		else {
			((TextView) findViewById(R.id.TV_MejorP)).setText(bestGamePlayer + "-" + bestGameOpponent);
		}

		// Mirror of the best-game check with the values swapped: the exact pair 500 and -1 gives
		// an empty cell.
		if (worstGamePlayer == 500 && worstGameOpponent == -1) {
			((TextView) findViewById(R.id.TV_PeorP)).setText("");
		}
		else {
			((TextView) findViewById(R.id.TV_PeorP)).setText(worstGamePlayer + "-" + worstGameOpponent);
		}


		// A value of -1000 blanks the cell and any other value is printed as a plain number. The
		// worst-hand check below uses the same value.
		if (maxHand != -1000) {
			((TextView) findViewById(R.id.TV_MejorM)).setText(Integer.toString(maxHand));
		}
		else {
			((TextView) findViewById(R.id.TV_MejorM)).setText("");
		}

		if (worstHand != -1000) {
			((TextView) findViewById(R.id.TV_PeorM)).setText(Integer.toString(worstHand));
		}
		else {
			((TextView) findViewById(R.id.TV_PeorM)).setText("");
		}


	}

	/**
	 * Refreshes the online stats table after the superclass call. The table is redrawn only when
	 * onlineStepCounter is 0, 6 or 10; for any other value the old text stays.
	 */
	@Override
	public void resetFailedCalls() {

		super.resetFailedCalls();

		// The gate compares against the fields onlineCountsStep and onlineMarksStep, so changing
		// those fields changes when this table is rewritten. Inside, the formatting follows
		// updateCpuRecords, but with the online counters and the OTV_ cells.
		if (onlineStepCounter == 0 || onlineStepCounter == onlineCountsStep || onlineStepCounter == onlineMarksStep) {

			String perWin = "";
			if (onlineGames > 0) {
				// Example: onlineGamesWon 3 of onlineGames 8 gives 37.5, which Math.round turns
				// into 38, so the cell reads "3 (38%)". With no online games the suffix stays
				// empty.
				perWin = " (" + Math.round(100.0 * onlineGamesWon / onlineGames) + "%)";
			}

			String perWinH = "";
			if (onlineHands > 0) {
				perWinH = " (" + Math.round(100.0 * onlineHandsWon / onlineHands) + "%)";
			}

			((TextView) findViewById(R.id.OTV_JugadasP)).setText(Integer.toString(onlineGames));
			((TextView) findViewById(R.id.OTV_GanadasP)).setText(Integer.toString(onlineGamesWon) + perWin);
			((TextView) findViewById(R.id.OTV_PerdidasP)).setText(Integer.toString(onlineGamesLost));
			((TextView) findViewById(R.id.OTV_JugadasM)).setText(Integer.toString(onlineHands));
			((TextView) findViewById(R.id.OTV_GanadasM)).setText(Integer.toString(onlineHandsWon) + perWinH);
			((TextView) findViewById(R.id.OTV_PerdidasM)).setText(Integer.toString(onlineHandsLost));

			// Same blank-cell rules as the CPU table: the exact pair -1/500 for best and 500/-1
			// for worst, and -1000 for the hand values below.
			if (onlineBestGamePlayer == -1 && onlineBestGameOpponent == 500) {
				((TextView) findViewById(R.id.OTV_MejorP)).setText("");
			} else {
				((TextView) findViewById(R.id.OTV_MejorP)).setText(onlineBestGamePlayer + "-" + onlineBestGameOpponent);
			}

			if (onlineWorstGamePlayer == 500 && onlineWorstGameOpponent == -1) {
				((TextView) findViewById(R.id.OTV_PeorP)).setText("");
			} else {
				((TextView) findViewById(R.id.OTV_PeorP)).setText(onlineWorstGamePlayer + "-" + onlineWorstGameOpponent);
			}


			if (onlineMaxHand != -1000) {
				((TextView) findViewById(R.id.OTV_MejorM)).setText(Integer.toString(onlineMaxHand));
			} else {
				((TextView) findViewById(R.id.OTV_MejorM)).setText("");
			}

			if (onlineWorstHand != -1000) {
				((TextView) findViewById(R.id.OTV_PeorM)).setText(Integer.toString(onlineWorstHand));
			} else {
				((TextView) findViewById(R.id.OTV_PeorM)).setText("");
			}

		}

	}

	/**
	 * setContentView has to run before any findViewById below. The client is only built here;
	 * connect() is called from the sign-in button, from onConnectionSuspended and after a
	 * successful sign-in result.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.records);

		// Kept in a field so disconnectApiClient can hide it later; that method checks it for null
		// first.
		plusOneButton = findViewById(R.id.plus_one_button);

		apiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();

		int fontSize;
		int buttonWidth;
		// Sizes come from the shorter side, so portrait and landscape give the same button size.
		// Example: 1080x1920 gives fontSize 1080/22 = 49 (integer division).
		if (getScreenWidth() < getScreenHeight()) {
			fontSize = getScreenWidth() / 22;

			// From API 21 the divisor 2.2 gives wider buttons. At 1080 px this is (int)490.9 =
			// 490, against 432 with 2.5.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				buttonWidth = (int) (getScreenWidth() / 2.2);
			} else {
				buttonWidth = (int) (getScreenWidth() / 2.5);
			}
		} else {
			fontSize = getScreenHeight() / 22;

			if (android.os.Build.VERSION.SDK_INT >= 21) {
				buttonWidth = (int) (getScreenHeight() / 2.2);
			} else {
				buttonWidth = (int) (getScreenHeight() / 2.5);
			}
		}

		findViewById(R.id.records).getLayoutParams().width = buttonWidth;
		findViewById(R.id.logros).getLayoutParams().width = buttonWidth;

		// Button height is 2.4 times the font size. Example: fontSize 49 gives (int)117.6 = 117
		// px.
		findViewById(R.id.records).getLayoutParams().height = (int)(fontSize*2.4);
		findViewById(R.id.logros).getLayoutParams().height = (int)(fontSize*2.4);

		((Button)findViewById(R.id.records)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((Button)findViewById(R.id.logros)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		// Unlike the button sizing, this uses the width in both orientations. Example: 1080 px
		// wide gives 30, and 1920 px wide in landscape gives 53.
		fontSize = getScreenWidth() / 36;

		((TextView) findViewById(getResources().getIdentifier("TV_0", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, 2*fontSize);
		((TextView) findViewById(getResources().getIdentifier("TV_1", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(1.5*fontSize));
		((TextView) findViewById(getResources().getIdentifier("TV_2", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(1.5*fontSize));
		// Covers TV_3 through TV_12, ten cells, each at the base size with side padding of
		// fontSize/1.5. Example: base 30 gives 20 px left and right.
		for (int k=3;k<=12;k++) {
			((TextView) findViewById(getResources().getIdentifier("TV_" + k, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			findViewById(getResources().getIdentifier("TV_" + k, "id",getPackageName())).setPadding((int) (fontSize / 1.5), 0, (int) (fontSize / 1.5), 0);
		}

		((TextView) findViewById(R.id.TV_JugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_GanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_PerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_JugadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_GanadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_PerdidasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_MejorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_PeorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_MejorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.TV_PeorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);




		((TextView) findViewById(getResources().getIdentifier("OTV_0", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, 2*fontSize);
		((TextView) findViewById(getResources().getIdentifier("OTV_1", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(1.5*fontSize));
		((TextView) findViewById(getResources().getIdentifier("OTV_2", "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(1.5*fontSize));
		// Same name-based sizing and padding for OTV_0 to OTV_12 as for the CPU table above, using
		// the same base fontSize.
		for (int k=3;k<=12;k++) {
			((TextView) findViewById(getResources().getIdentifier("OTV_" + k, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			findViewById(getResources().getIdentifier("OTV_" + k, "id",getPackageName())).setPadding((int) (fontSize / 1.5), 0, (int) (fontSize / 1.5), 0);
		}

		((TextView) findViewById(R.id.OTV_JugadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_GanadasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_PerdidasP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_JugadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_GanadasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_PerdidasM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_MejorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_PeorP)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_MejorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		((TextView) findViewById(R.id.OTV_PeorM)).setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);


		// Each CPU stat cell opens its own CPU leaderboard. All of them use request code 0, which
		// onActivityResult checks together with 1001 and 1002 when it handles result 10001.
		findViewById(R.id.TV_JugadasP).setOnClickListener(new PlayedGamesCpuListener());
		findViewById(R.id.TV_GanadasP).setOnClickListener(new WonGamesCpuListener());
		findViewById(R.id.TV_PerdidasP).setOnClickListener(new LostGamesCpuListener());
		findViewById(R.id.TV_JugadasM).setOnClickListener(new HandsPlayedCpuListener());
		findViewById(R.id.TV_GanadasM).setOnClickListener(new HandsWonCpuListener());
		findViewById(R.id.TV_PerdidasM).setOnClickListener(new HandsLostCpuListener());
		findViewById(R.id.TV_MejorP).setOnClickListener(new BestGameCpuListener());
		findViewById(R.id.TV_PeorP).setOnClickListener(new WorstGameCpuListener());
		findViewById(R.id.TV_MejorM).setOnClickListener(new BestHandCpuListener());
		// Written inline instead of as a named class, but it follows the same pattern as the other
		// nine CPU cells.
		findViewById(R.id.TV_PeorM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// When apiClient.i() returns true, the leaderboard screen opens. Otherwise, or
					// if a SecurityException is thrown, disconnectApiClient hides the Games
					// buttons and shows the sign-in button again.
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient, getString(R.string.leaderboard_peor_mano_cpu)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		// Each online stat cell repeats the CPU-cell pattern with its own online leaderboard
		// string and request code 0.
		findViewById(R.id.OTV_JugadasP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_partidas_jugadas)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_GanadasP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_partidas_ganadas)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_PerdidasP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_partidas_perdidas)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_JugadasM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_manos_jugadas)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_GanadasM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_manos_ganadas)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_PerdidasM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_manos_perdidas)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_MejorP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_mejor_partida)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_PeorP).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_peor_partida)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_MejorM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_mejor_mano)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		findViewById(R.id.OTV_PeorM).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (apiClient.i()) {
						startActivityForResult(Games.Leaderboards
								.getLeaderboardIntent(apiClient,
										getString(R.string.leaderboard_peor_mano)), 0);
					} else {
						disconnectApiClient();
					}
				} catch (SecurityException e) {
					disconnectApiClient();
				}
			}
		});

		// Setting the flag before connect() is what makes a failure from this attempt go to the
		// error-resolution branch of onConnectionFailed instead of just showing the button again.
		findViewById(R.id.sign_in_button)
				.setOnClickListener(new View.OnClickListener() { public void onClick(View view) {
					signInRequested = true;
					apiClient.connect();
				}
				});

		// Uses request code 1001. If the achievements screen ends with result 10001,
		// onActivityResult disconnects.
		findViewById(R.id.logros)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
							if (apiClient.i()) {
								startActivityForResult(Games.Achievements
										.getAchievementsIntent(apiClient), 1001);
							} else {
								disconnectApiClient();
							}
						} catch (SecurityException e) {
							disconnectApiClient();
						}
			}
		});

		// Uses request code 1002 for the list of all leaderboards. Its error handling matches the
		// logros button.
		findViewById(R.id.records)
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
							if (apiClient.i()) {
								startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(apiClient), 1002);
							} else {
								disconnectApiClient();
							}
						} catch (SecurityException e) {
							disconnectApiClient();
						}
			}
		});

	}


	/**
	 * Undoes onConnected. It hides both Games buttons and the plus-one button (if one was found)
	 * and shows the sign-in button after the superclass has handled the client.
	 */
	@Override
	protected void disconnectApiClient() {
		super.disconnectApiClient();
		findViewById(R.id.logros).setVisibility(View.GONE);
		findViewById(R.id.records).setVisibility(View.GONE);
		if (plusOneButton != null) {
			plusOneButton.setVisibility(View.GONE);
		}
		findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
	}

	/**
	 * Reconnects at once, whatever the cause code, and relies on onConnected or onConnectionFailed
	 * to update the buttons afterwards.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		apiClient.connect();
	}

	/**
	 * After the superclass handler, it shows the hint toast only while the screen is resumed. It
	 * then hides the sign-in button and shows the logros and records buttons.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);
		if (isResumed) {
			toast = Toast.makeText(getApplicationContext(), getString(R.string.pulsa), Toast.LENGTH_SHORT);
			toast.show();
		}
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.logros).setVisibility(View.VISIBLE);
		findViewById(R.id.records).setVisibility(View.VISIBLE);
	}


	/**
	 * Without a pending sign-in request, it only reports the failure (with a toast if resumed) and
	 * shows the sign-in button. With one, the failure goes to PlayServicesErrorHelper.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {

			if (!signInRequested) {

				if (isResumed) {
					toast = Toast.makeText(this, getString(R.string.conectate), Toast.LENGTH_SHORT);
					toast.show();
				}

				findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
				findViewById(R.id.plus_one_button).setVisibility(View.GONE);
			}
			else if (!errorDialogShown && signInRequested) {
				errorDialogShown = PlayServicesErrorHelper
						.resolveConnectionError(this, apiClient, result,
								getString(R.string.signin_other_error));
			}
	}

	/**
	 * Calls the superclass first. After that it handles the sign-in result (9001) or, for any
	 * other request code, a 10001 result from one of the Games screens this activity opened.
	 */
	@Override
	public void onActivityResult(int requestCode, int responseCode,
								 Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);

		// Result of the sign-in flow
		if (requestCode == 9001) {
			signInRequested = false;
			errorDialogShown = false;
			// Both flags were cleared above, so the reconnect attempt and any later button press
			// start from a fresh state.
			if (responseCode == Activity.RESULT_OK) {
				apiClient.connect();
			} else {
				Dialog errorDialog;

				// Each of these three response codes gets a dialog with its own fixed message.
				switch (responseCode) {
					case 10004:
						errorDialog = PlayServicesErrorHelper.createErrorDialog(this,
								"Error: Fallo de configuración");
						break;
					case 10003:
						errorDialog = PlayServicesErrorHelper.createErrorDialog(this,
								"Error: Fallo de licencia");
						break;
					case 10002:
						errorDialog = PlayServicesErrorHelper.createErrorDialog(this,
								"No ha sido posible iniciar la sesión");
						break;

					// For any other code, the value from GooglePlayServicesUtil.a is passed to
					// getErrorDialog with the same request code. If that returns null, a fallback
					// dialog with signin_other_error is built, so show() below is not called on a
					// null from getErrorDialog.
					default:
						int errorCode = GooglePlayServicesUtil.a(this);
						errorDialog =
								GooglePlayServicesUtil.getErrorDialog(
										errorCode, this, requestCode);

						if (errorDialog == null) {
							Log.e("BaseGamesUtils",
									"No standard error dialog available. Making "
											+ "fallback dialog.");
							errorDialog = PlayServicesErrorHelper.createErrorDialog(this,
									getString(R.string.signin_other_error));
						}

						break;
				}

				errorDialog.show();
			}
		}
		else if (responseCode == 10001) {
			// Only the request codes this activity uses trigger a disconnect: 0 for single
			// leaderboards, 1001 for achievements and 1002 for all leaderboards. Results for any
			// other request code are left alone.
			if (requestCode == 1001 || requestCode == 1002 || requestCode == 0) {
				disconnectApiClient();
			}
		}
	}

	/**
	 * Marks the screen resumed and forgets the old toast, then redraws the CPU table and gives the
	 * online table a chance to redraw. This way values changed while away show up on return.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isResumed = true;
		toast = null;

		updateCpuRecords();
		this.resetFailedCalls();
	}

	/**
	 * Cancelling here stops a toast from staying on screen over the next activity. isResumed stops
	 * new toasts from appearing until onResume.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
		if (toast != null)
			toast.cancel();
	}


	/**
	 * Opens the CPU best-hand leaderboard with request code 0. If apiClient.i() is false or a
	 * SecurityException occurs, it drops back to the signed-out buttons.
	 */
	final class BestHandCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient, getString(R.string.leaderboard_mejor_mano_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU worst-game leaderboard. The request code and fallback are the same as for the
	 * other CPU cells.
	 */
	final class WorstGameCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient, getString(R.string.leaderboard_peor_partida_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU best-game leaderboard with request code 0. Either failure path ends in
	 * disconnectApiClient.
	 */
	final class BestGameCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient, getString(R.string.leaderboard_mejor_partida_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU hands-lost leaderboard. A false apiClient.i() and a SecurityException are
	 * handled the same way.
	 */
	final class HandsLostCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient,
									getString(R.string.leaderboard_manos_perdidas_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU hands-won leaderboard with request code 0, so a 10001 result on return
	 * disconnects through onActivityResult.
	 */
	final class HandsWonCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient,
									getString(R.string.leaderboard_manos_ganadas_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU hands-played leaderboard. Any failure returns the screen to the signed-out
	 * state.
	 */
	final class HandsPlayedCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient,
									getString(R.string.leaderboard_manos_jugadas_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU games-lost leaderboard, following the same check-then-open pattern as the
	 * other listeners.
	 */
	final class LostGamesCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient,
									getString(R.string.leaderboard_partidas_perdidas_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU games-won leaderboard with request code 0, or disconnects when the check fails
	 * or throws.
	 */
	final class WonGamesCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient,
									getString(R.string.leaderboard_partidas_ganadas_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}


	/**
	 * Opens the CPU games-played leaderboard for the TV_JugadasP cell. Its failure handling
	 * matches every other stat listener.
	 */
	final class PlayedGamesCpuListener implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (apiClient.i()) {
					startActivityForResult(Games.Leaderboards
							.getLeaderboardIntent(apiClient,
									getString(R.string.leaderboard_partidas_jugadas_cpu)), 0);
				} else {
					disconnectApiClient();
				}
			} catch (SecurityException e) {
				disconnectApiClient();
			}
		}
	}
}
