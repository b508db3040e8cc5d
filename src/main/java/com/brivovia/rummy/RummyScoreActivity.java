/*
 * Keeps counts and best and worst results of rummy play in shared preferences and syncs them with
 * Games leaderboards and achievements through a chain of twenty asynchronous callbacks. onStart
 * loads the stored values and connects apiClient. onConnected reloads them, resets the step
 * counters and passes the first leaderboard id to Games.Leaderboards.b. Each handler then either
 * takes its value and requests the next board, or counts a failure and may request the same board
 * again within retryLimit. The first ten handlers stage online values that updateOnlineRecords
 * commits at steps six and ten, and the last ten merge pending local CPU results with the board
 * values, pass them to Games.Leaderboards.a and clear them. saveRecords runs after a value is
 * committed or cleared, and in onPause.
 */
package com.brivovia.rummy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.gin.rummy.playginrummy.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.f;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.c.m;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Implements only the connection callbacks. Every leaderboard response arrives through a g
 * callback that forwards it, with this activity, to one of the static on...Loaded handlers, so all
 * pass state lives in instance fields that those handlers read and write in chain order.
 */
public class RummyScoreActivity extends Activity implements GoogleApiClient.ConnectionCallbacks
{
    /**
     * Name of the private preferences file used by both saveRecords and loadRecords, so all three
     * key groups share one file.
     */
    static final String PREFERENCES = "Escoba";

    /**
     * Retry cap for each load step. failedCalls is reset on every success, so this bounds
     * consecutive failures of one step rather than failures across the whole chain.
     */
    public static int retryLimit = 50;
    /**
     * Number of online load steps in the chain. onlineStepCounter reaches 10 only after the tenth
     * online handler (worst hand) has run, when all six record values are pending.
     */
    static int onlineMarksStep = 10;
    /**
     * Online step after which the six count values (games played, won and lost, hands played, won
     * and lost) are all staged; updateOnlineRecords commits them when onlineStepCounter reaches
     * it.
     */
    static int onlineCountsStep = 6;

    /**
     * Played-hands count read from the CPU hands-played board in onCpuHandsPlayedLoaded, raised to
     * the total just passed on when that is larger; updateCpuRecords subtracts it from won plus
     * lost to get the next cpuHands.
     */
    int lastCpuHands;
    /**
     * Same role as lastCpuHands for games, set in onCpuGamesPlayedLoaded and used by
     * updateCpuRecords.
     */
    int lastCpuGames;

    /**
     * Values read from the first ten boards for the local player, only staged here until
     * updateOnlineRecords copies them. The six count fields are not reset in onConnected, so a
     * board with no entry for the player keeps the value from an earlier pass, or 0.
     */
    int pendingOnlineHandsWon;
    int pendingOnlineHandsLost;
    /**
     * The six mark fields (best hand, best game, worst game, worst hand) are reset in onConnected
     * to sentinels: -1000 for hands, -1 and 500 for a best game, 500 and -1 for a worst game.
     */
    int pendingOnlineMaxHand;
    int pendingOnlineBestGamePlayer;
    int pendingOnlineBestGameOpponent;
    int pendingOnlineHandsPlayed;
    int pendingOnlineGamesPlayed;
    int pendingOnlineGamesWon;
    int pendingOnlineGamesLost;
    int pendingOnlineWorstHand;
    int pendingOnlineWorstGamePlayer;
    int pendingOnlineWorstGameOpponent;

    /**
     * Dereferenced without a null check in onStart, onStop and every handler, so it must be
     * assigned before onStart runs.
     */
    GoogleApiClient apiClient;

    /**
     * Local CPU results not yet passed to the boards, stored under the RecordsP_ keys. Once a
     * handler passes one on, counts drop to 0 and marks go back to their sentinels, and each new
     * combined value is the board value plus these deltas.
     */
    int cpuHandsWonDelta;
    int cpuHandsLostDelta;
    int cpuMaxHandDelta;
    int cpuBestGamePlayer;
    int cpuBestGameOpponent;
    /**
     * Pending hands played. After a full pass updateCpuRecords sets it to handsWon + handsLost -
     * lastCpuHands, which is negative whenever the board already holds more played hands than won
     * plus lost.
     */
    int cpuHands;
    /**
     * Pending games played, rebuilt by updateCpuRecords the same way from gamesWon, gamesLost and
     * lastCpuGames.
     */
    int cpuGames;
    int cpuGamesWonDelta;
    int cpuGamesLostDelta;
    int cpuWorstHand;
    int cpuWorstGamePlayer;
    int cpuWorstGameOpponent;

    /**
     * Consecutive failures of the current load step. Compared against retryLimit.
     */
    int failedCalls;

    /**
     * Combined CPU records, board value merged with pending local value, stored under the Records_
     * keys; the CPU handlers recompute them on every successful pass.
     */
    int handsWon;
    int handsLost;
    int maxHand;
    int bestGamePlayer;
    int bestGameOpponent;
    /**
     * Written twice per pass: onCpuHandsPlayedLoaded sets it to board plus pending, then
     * updateCpuRecords at step 10 sets it to handsWon + handsLost.
     */
    int totalHands;
    /**
     * Written twice per pass like totalHands, first in onCpuGamesPlayedLoaded and then in
     * updateCpuRecords.
     */
    int totalGames;
    int gamesWon;
    int gamesLost;
    int worstHand;
    int worstGamePlayer;
    int worstGameOpponent;

    /**
     * Last committed online records, stored under the RecordsO_ keys; only updateOnlineRecords
     * replaces them, and only when a staged value differs.
     */
    int onlineHandsWon;
    int onlineHandsLost;
    int onlineMaxHand;
    int onlineBestGamePlayer;
    int onlineBestGameOpponent;
    int onlineHands;
    int onlineGames;
    int onlineGamesWon;
    int onlineGamesLost;
    int onlineWorstHand;
    int onlineWorstGamePlayer;
    int onlineWorstGameOpponent;

    /**
     * Filled in onConnected before the first request; each handler uses a board value only when
     * the id of its first entry equals this.
     */
    String localPlayerId = "";
    /**
     * Default for every count key in loadRecords, so a missing count reads as 0.
     */
    int zeroCount = 0;
    /**
     * Successful CPU steps in the current pass, reset in onConnected; updateCpuRecords does its
     * rebuild only when this reaches 10.
     */
    int cpuStepCounter = 0;
    /**
     * Successful online steps; a retry does not advance it, so within one pass step 6 is the
     * hands-lost handler and step 10 the worst-hand handler.
     */
    int onlineStepCounter = 0;
    /**
     * Optional; onConnected configures it only when it is non-null.
     */
    PlusOneButton plusOneButton = null;
    /**
     * When true, a failing step keeps being requested again with no cap from retryLimit; the
     * apiClient.i() check still applies.
     */
    boolean unlimitedRetries = false;
    /**
     * Sum of pending CPU hand counts from onConnected; a positive value gates whether the three
     * hand-count handlers pass their totals on.
     */
    int cpuHandsTotal = 0;
    /**
     * Sum of pending CPU game counts from onConnected; a positive value gates the three game-count
     * handlers the same way.
     */
    int cpuGamesTotal = 0;
    /**
     * Set to 11 in onCreate when the idioma string is "it", otherwise left at 21.
     */
    int idiomaLanguageCode = 21;
    /**
     * Both flags are set together in onCreate and choose the key prefix in saveRecords and
     * loadRecords.
     */
    boolean useScPrefix = false;
    boolean useSetPrefix = false;

    /**
     * Writes all thirty-six records, twelve in each of three groups. Handlers call it right after
     * committing or clearing a value so the new state is stored at once, and onPause calls it on
     * every pause.
     */
    public final void saveRecords()
    {
        // With both flags set the prefix is "ScSet", so the first key becomes
        // "ScSetRecords_Npartidas"; with neither flag keys have no prefix.
        String prefix = "";

        if( useScPrefix )
            prefix = "Sc";

        if( useSetPrefix )
            prefix += "Set";

        SharedPreferences prefs = getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = prefs.edit();

        // Records_ group: combined CPU records that the CPU handlers rebuild each pass.
        editor.putInt( prefix + "Records_Npartidas", totalGames );
        editor.putInt( prefix + "Records_Pganadas", gamesWon );
        editor.putInt( prefix + "Records_Pperdidas", gamesLost );
        editor.putInt( prefix + "Records_Nmanos", totalHands );
        editor.putInt( prefix + "Records_Mganadas", handsWon );
        editor.putInt( prefix + "Records_Mperdidas", handsLost );
        editor.putInt( prefix + "Records_Mmano", maxHand );
        editor.putInt( prefix + "Records_Mpartidajug", bestGamePlayer );
        editor.putInt( prefix + "Records_Mpartidaord", bestGameOpponent );
        editor.putInt( prefix + "Records_pmano", worstHand );
        editor.putInt( prefix + "Records_ppartidajug", worstGamePlayer );
        editor.putInt( prefix + "Records_ppartidaord", worstGameOpponent );

        // RecordsO_ group: committed online values.
        editor.putInt( prefix + "RecordsO_Npartidas", onlineGames );
        editor.putInt( prefix + "RecordsO_Pganadas", onlineGamesWon );
        editor.putInt( prefix + "RecordsO_Pperdidas", onlineGamesLost );
        editor.putInt( prefix + "RecordsO_Nmanos", onlineHands );
        editor.putInt( prefix + "RecordsO_Mganadas", onlineHandsWon );
        editor.putInt( prefix + "RecordsO_Mperdidas", onlineHandsLost );
        editor.putInt( prefix + "RecordsO_Mmano", onlineMaxHand );
        editor.putInt( prefix + "RecordsO_Mpartidajug", onlineBestGamePlayer );
        editor.putInt( prefix + "RecordsO_Mpartidaord", onlineBestGameOpponent );
        editor.putInt( prefix + "RecordsO_pmano", onlineWorstHand );
        editor.putInt( prefix + "RecordsO_ppartidajug", onlineWorstGamePlayer );
        editor.putInt( prefix + "RecordsO_ppartidaord", onlineWorstGameOpponent );

        // RecordsP_ group: pending CPU values; the counts here are deltas not yet passed to a
        // board.
        editor.putInt( prefix + "RecordsP_Npartidas", cpuGames );
        editor.putInt( prefix + "RecordsP_Pganadas", cpuGamesWonDelta );
        editor.putInt( prefix + "RecordsP_Pperdidas", cpuGamesLostDelta );
        editor.putInt( prefix + "RecordsP_Nmanos", cpuHands );
        editor.putInt( prefix + "RecordsP_Mganadas", cpuHandsWonDelta );
        editor.putInt( prefix + "RecordsP_Mperdidas", cpuHandsLostDelta );
        editor.putInt( prefix + "RecordsP_Mmano", cpuMaxHandDelta );
        editor.putInt( prefix + "RecordsP_Mpartidajug", cpuBestGamePlayer );
        editor.putInt( prefix + "RecordsP_Mpartidaord", cpuBestGameOpponent );
        editor.putInt( prefix + "RecordsP_pmano", cpuWorstHand );
        editor.putInt( prefix + "RecordsP_ppartidajug", cpuWorstGamePlayer );
        editor.putInt( prefix + "RecordsP_ppartidaord", cpuWorstGameOpponent );

        // commit writes synchronously before returning, so the stored state already matches the
        // fields when the calling handler goes on.
        editor.commit();
    }

    /**
     * Reads the same thirty-six keys with the same prefix rule as saveRecords. Missing counts read
     * as zeroCount and missing marks as sentinels, while each RecordsP_ key falls back to the
     * Records_ value just read, so on a store with no RecordsP_ keys every pending CPU value
     * equals the combined one.
     */
    private void loadRecords( SharedPreferences prefs )
    {
        String prefix = "";

        if( useScPrefix )
            prefix = "Sc";

        if( useSetPrefix )
            prefix += "Set";

        totalGames = prefs.getInt( prefix + "Records_Npartidas", zeroCount );
        totalHands = prefs.getInt( prefix + "Records_Nmanos", zeroCount );
        gamesWon = prefs.getInt( prefix + "Records_Pganadas", zeroCount );
        gamesLost = prefs.getInt( prefix + "Records_Pperdidas", zeroCount );
        handsWon = prefs.getInt( prefix + "Records_Mganadas", zeroCount );
        handsLost = prefs.getInt( prefix + "Records_Mperdidas", zeroCount );
        // Sentinels: -1000 for no hand, -1 and 500 for no best game, 500 and -1 for no worst game.
        // The handlers test these exact values; a best game of 120 to 40 (margin 80) beats the
        // sentinel, whose margin is -501.
        maxHand = prefs.getInt( prefix + "Records_Mmano", -1000 );
        bestGamePlayer = prefs.getInt( prefix + "Records_Mpartidajug", -1 );
        bestGameOpponent = prefs.getInt( prefix + "Records_Mpartidaord", 500 );
        worstHand = prefs.getInt( prefix + "Records_pmano", -1000 );
        worstGamePlayer = prefs.getInt( prefix + "Records_ppartidajug", 500 );
        worstGameOpponent = prefs.getInt( prefix + "Records_ppartidaord", -1 );

        onlineGames = prefs.getInt( prefix + "RecordsO_Npartidas", zeroCount );
        onlineHands = prefs.getInt( prefix + "RecordsO_Nmanos", zeroCount );
        onlineGamesWon = prefs.getInt( prefix + "RecordsO_Pganadas", zeroCount );
        onlineGamesLost = prefs.getInt( prefix + "RecordsO_Pperdidas", zeroCount );
        onlineHandsWon = prefs.getInt( prefix + "RecordsO_Mganadas", zeroCount );
        onlineHandsLost = prefs.getInt( prefix + "RecordsO_Mperdidas", zeroCount );
        onlineMaxHand = prefs.getInt( prefix + "RecordsO_Mmano", -1000 );
        onlineBestGamePlayer = prefs.getInt( prefix + "RecordsO_Mpartidajug", -1 );
        onlineBestGameOpponent = prefs.getInt( prefix + "RecordsO_Mpartidaord", 500 );
        onlineWorstHand = prefs.getInt( prefix + "RecordsO_pmano", -1000 );
        onlineWorstGamePlayer = prefs.getInt( prefix + "RecordsO_ppartidajug", 500 );
        onlineWorstGameOpponent = prefs.getInt( prefix + "RecordsO_ppartidaord", -1 );

        // These reads must come after the Records_ reads because their defaults are those fields.
        cpuGames = prefs.getInt( prefix + "RecordsP_Npartidas", totalGames );
        cpuHands = prefs.getInt( prefix + "RecordsP_Nmanos", totalHands );
        cpuGamesWonDelta = prefs.getInt( prefix + "RecordsP_Pganadas", gamesWon );
        cpuGamesLostDelta = prefs.getInt( prefix + "RecordsP_Pperdidas", gamesLost );
        cpuHandsWonDelta = prefs.getInt( prefix + "RecordsP_Mganadas", handsWon );
        cpuHandsLostDelta = prefs.getInt( prefix + "RecordsP_Mperdidas", handsLost );
        cpuMaxHandDelta = prefs.getInt( prefix + "RecordsP_Mmano", maxHand );
        cpuBestGamePlayer = prefs.getInt( prefix + "RecordsP_Mpartidajug", bestGamePlayer );
        cpuBestGameOpponent = prefs.getInt( prefix + "RecordsP_Mpartidaord", bestGameOpponent );
        cpuWorstHand = prefs.getInt( prefix + "RecordsP_pmano", worstHand );
        cpuWorstGamePlayer = prefs.getInt( prefix + "RecordsP_ppartidajug", worstGamePlayer );
        cpuWorstGameOpponent = prefs.getInt( prefix + "RecordsP_ppartidaord", worstGameOpponent );
    }

    /**
     * Does nothing; a pass that stops here is not resumed by this class until onConnected starts a
     * new one from step one.
     */
    @Override
    public void onConnectionSuspended( int i )
    {
    }

    /**
     * Starts a sync pass: reloads records, prepares the pass state and sends the first request,
     * for the online games-played board. All later steps run from the handlers, each starting the
     * next one on success.
     */
    @Override
    public void onConnected( Bundle bundle )
    {
        // Reloads from preferences so the pass starts from the stored values, including pending
        // CPU values saved by onPause.
        loadRecords( getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE ) );

        // The button is hidden for one fixed package name; otherwise it gets a store details
        // address built from this app's package name and is shown.
        if( plusOneButton != null )
        {
            if( this.getPackageName().equals("com.brivovia.gin_mllon") )
                plusOneButton.setVisibility(View.GONE);
            else
            {
                String urlToPlusOne = "https://play.google.com/store/apps/details?id=" + this.getPackageName();

                com.google.android.gms.common.internal.c.a( plusOneButton.getContext() instanceof Activity,
                        "To use this method, the PlusOneButton must be placed in an Activity. Use initialize(String, OnPlusOneClickListener)." );
                plusOneButton.a = urlToPlusOne;
                plusOneButton.b_3 = 0;
                plusOneButton.a( plusOneButton.getContext() );
                plusOneButton.setVisibility(View.VISIBLE);
            }
        }

        // Both counters restart at 0 so steps 6 and 10 in updateOnlineRecords and step 10 in
        // updateCpuRecords line up with this pass.
        cpuStepCounter = 0;
        onlineStepCounter = 0;

        // cpuGames is added only when positive, since updateCpuRecords can leave it negative.
        // Example: cpuGames -1, won delta 2 and lost delta 0 give 2 rather than 1.
        if (cpuGames > 0)
            cpuGamesTotal = cpuGames + cpuGamesWonDelta + cpuGamesLostDelta;
        else
            cpuGamesTotal = cpuGamesWonDelta + cpuGamesLostDelta;

        // Hands are summed whatever the sign of cpuHands, so -1 + 2 + 0 gives 1.
        cpuHandsTotal = cpuHands + cpuHandsWonDelta + cpuHandsLostDelta;

        // Marks restart at their sentinels each pass, so a board with no entry for the player
        // leaves a sentinel here; at step 10 all six marks are copied together once any one
        // differs.
        pendingOnlineMaxHand = -1000;
        pendingOnlineBestGamePlayer = -1;
        pendingOnlineBestGameOpponent = 500;
        pendingOnlineWorstHand = -1000;
        pendingOnlineWorstGamePlayer = 500;
        pendingOnlineWorstGameOpponent = -1;

        // Gives step one a fresh retry budget.
        failedCalls = 0;

        // Must be set before the first response arrives, because every handler matches the board's
        // first entry against it.
        localPlayerId = b_2.o.a( this.apiClient );

        try
        {
            // Only the first request is issued here; a SecurityException from it calls
            // disconnectApiClient and the pass never starts.
            Games.Leaderboards.b( apiClient, this.getString( R.string.leaderboard_partidas_jugadas ) ).a( new GamesPlayedCallback() );
        }
        catch (SecurityException exception)
        {
            this.disconnectApiClient();
        }
    }

    /**
     * Called by the online handlers after each success so the next step starts with a fresh
     * retryLimit budget; the CPU handlers get the same reset through updateCpuRecords.
     */
    public void resetFailedCalls()
    {
        failedCalls = 0;
    }

    /**
     * Runs after every CPU step: it always clears failedCalls, and only after the tenth step
     * rebuilds the played counts from won plus lost and checks the win-record achievement.
     */
    public void updateCpuRecords()
    {
        failedCalls = 0;

        // All ten CPU leaderboards have been read
        if( cpuStepCounter == 10 )
        {
            // Example: gamesWon 43, gamesLost 20 and lastCpuGames 60 give cpuGames 3 and
            // totalGames 63, so the next pass adds 3 to the board's played count. The new value is
            // stored only by a later saveRecords call, such as onPause.
            cpuGames = gamesWon + gamesLost - lastCpuGames;
            totalGames = gamesWon + gamesLost;
            cpuHands = handsWon + handsLost - lastCpuHands;
            totalHands = handsWon + handsLost;

            // Needs more wins than losses over at least 100 games, for example 51 won and 49 lost.
            if( gamesWon > gamesLost && totalGames >= 100 && apiClient.i() )
                Games.Achievements.a( apiClient, getString( R.string.achievement_ganar_cpu_en_partidas ) );
        }
    }

    /**
     * Advances the online step count once per successful online handler. At onlineCountsStep it
     * commits the six staged counts and at onlineMarksStep the six staged marks, saving only when
     * something changed; every other step only counts.
     */
    private void updateOnlineRecords()
    {
        onlineStepCounter++;

        if( onlineStepCounter == onlineCountsStep )
        {
            // All six counts are copied together once any one differs, so one changed count also
            // rewrites the other five with their staged values.
            if( onlineGames != pendingOnlineGamesPlayed || onlineGamesWon != pendingOnlineGamesWon
                    || onlineGamesLost != pendingOnlineGamesLost || onlineHands != pendingOnlineHandsPlayed
                    || onlineHandsWon != pendingOnlineHandsWon || onlineHandsLost != pendingOnlineHandsLost )
            {
                onlineGames = pendingOnlineGamesPlayed;
                onlineGamesWon = pendingOnlineGamesWon;
                onlineGamesLost = pendingOnlineGamesLost;
                onlineHands = pendingOnlineHandsPlayed;
                onlineHandsWon = pendingOnlineHandsWon;
                onlineHandsLost = pendingOnlineHandsLost;

                saveRecords();
            }

            // Checked at step 6 whether or not anything changed, using the committed counts.
            if( onlineGamesWon > onlineGamesLost && onlineGames >= 100 && apiClient.i() )
                Games.Achievements.a( apiClient, getString( R.string.achievement_ganar_online_en_partidas ) );
        }
        else if( onlineStepCounter == onlineMarksStep
                && ( onlineBestGameOpponent != pendingOnlineBestGameOpponent || onlineWorstHand != pendingOnlineWorstHand
                    || onlineMaxHand != pendingOnlineMaxHand || onlineWorstGameOpponent != pendingOnlineWorstGameOpponent
                    || onlineBestGamePlayer != pendingOnlineBestGamePlayer || onlineWorstGamePlayer != pendingOnlineWorstGamePlayer ) )
        {
            // Reached only at step 10; like the counts, all six marks are copied once any one
            // differs, sentinels included.
            onlineBestGameOpponent = pendingOnlineBestGameOpponent;
            onlineWorstHand = pendingOnlineWorstHand;
            onlineWorstGameOpponent = pendingOnlineWorstGameOpponent;
            onlineBestGamePlayer = pendingOnlineBestGamePlayer;
            onlineMaxHand = pendingOnlineMaxHand;
            onlineWorstGamePlayer = pendingOnlineWorstGamePlayer;

            saveRecords();
        }
    }

    /**
     * Called from every SecurityException catch; it calls apiClient.g() only when apiClient.i()
     * holds, the same test onStop uses.
     */
    protected void disconnectApiClient()
    {
        if (this.apiClient.i())
            this.apiClient.g();
    }

    /**
     * Chooses the key prefix from the idioma string resource before any load or save, since
     * onStart and onPause both depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String lang = getString( R.string.idioma );

        // Only "it" changes anything; any other value keeps code 21 and unprefixed keys.
        if( lang.equals("it") )
        {
            idiomaLanguageCode = 11;
            useScPrefix = true;
            useSetPrefix = true;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Saves on every pause so pending CPU values and the results of a finished pass are kept once
     * the activity is stopped.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        saveRecords();
    }

    /**
     * Loads records before connecting so the fields hold stored values even if onConnected never
     * runs; onConnected loads them again.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        loadRecords( getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE ) );

        apiClient.connect();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Every handler checks apiClient.i() before its next request, so once this test fails a
        // pass in progress issues no more requests.
        if (apiClient.i())
            this.apiClient.g();
    }

    /**
     * Online step 1. When result.e().i is 0 it stages the played-games value, counts the step and
     * requests the games-won board; otherwise it counts a failure and may request the same board
     * again. Every other handler follows this same shape with its own board and fields.
     */
    static void onGamesPlayedLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                // Only a board whose first entry, at b(0), belongs to localPlayerId supplies a
                // value; the long score is cast to int.
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineGamesPlayed = (int) result.b().b(0).e();

                // updateOnlineRecords runs before the next request, so this step is counted before
                // any later handler can run.
                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                // If apiClient.i() is false here the pass ends after this step, with nothing
                // retried.
                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_ganadas ) ).a( activity.new GamesWonCallback() );

                result.b().c();
            }
            else
            {
                // Retry until the limit is reached, unless retries are unlimited
                activity.failedCalls++;

                // Retries stop once the client check fails or the failure count reaches
                // retryLimit, unless unlimitedRetries is set. Either way the chain ends at this
                // step.
                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_jugadas ) ).a( activity.new GamesPlayedRetryCallback() );
            }
        }
        catch (SecurityException exception)
        {
            // A SecurityException anywhere in the handler, including from the next request, ends
            // the pass here.
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 5: stages hands won, calls the online winning-hand achievement once the staged
     * value is positive, which includes a value kept from an earlier pass, and requests the
     * hands-lost board.
     */
    static void onHandsWonLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineHandsWon = (int) result.b().b(0).e();

                if( activity.pendingOnlineHandsWon > 0 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_mano_online ) );

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_perdidas ) ).a( activity.new HandsLostCallback() );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                // The retry goes to the same hands-won board through HandsWonRetryCallback, which
                // re-enters this handler.
                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_ganadas ) ).a( activity.new HandsWonRetryCallback() );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 4: stages hands played and requests the hands-won board.
     */
    static void onHandsPlayedLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineHandsPlayed = (int) result.b().b(0).e();

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_ganadas ) ).a( activity.new HandsWonCallback() );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_jugadas ) ).a( activity.new HandsPlayedRetryCallback() );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 6: staging hands lost completes the six counts, so its updateOnlineRecords call
     * commits them before the best-game board is requested.
     */
    static void onHandsLostLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineHandsLost = (int) result.b().b(0).e();

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_partida ) ).a( activity.new BestGameCallback() );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_perdidas ) ).a( activity.new HandsLostRetryCallback() );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 7: splits the best online game, held as one packed score, into player and
     * opponent points, then calls the shutout and winning-margin achievements from the staged
     * pair.
     */
    static void onBestGameLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId)) // Hay resultado previo...
                {
                    // Score is stored as margin * 1000 + own points
                    activity.pendingOnlineBestGamePlayer = (int) (result.b().b(0).e() - result.b().b(0).e() / 1000L * 1000L);
                    // Opponent points are own points minus the margin. Example: 120 to 40 is
                    // packed as 80120; 80120 - 80000 gives 120, and 120 - 80000 / 1000 gives 40.
                    activity.pendingOnlineBestGameOpponent = (int) (activity.pendingOnlineBestGamePlayer - (result.b().b(0).e() - activity.pendingOnlineBestGamePlayer) / 1000L);

                    // A negative packed score makes Java's division truncate toward zero, leaving
                    // the remainder negative. Example: 30 to 60 packs as -29970, which first
                    // decodes to -970 and -941; adding 1000 and 1001 restores 30 and 60.
                    if( activity.pendingOnlineBestGamePlayer < 0 )
                    {
                        activity.pendingOnlineBestGamePlayer += 1000;
                        activity.pendingOnlineBestGameOpponent += 1001;
                    }
                }

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                // With no board entry the sentinel 500 set in onConnected keeps this false.
                if( activity.pendingOnlineBestGameOpponent == 0 && activity.apiClient.i() ) // Logrado
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_dejar_oponente_online_a_0_en_una_partida ) );

                // The thresholds are independent, so a margin of 80 triggers the 50 and 75 calls;
                // the sentinel margin -501 triggers none.
                if( activity.pendingOnlineBestGamePlayer - activity.pendingOnlineBestGameOpponent >= 50 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_online_50_o_ms ) );

                if( activity.pendingOnlineBestGamePlayer - activity.pendingOnlineBestGameOpponent >= 75 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_online_75_o_ms ) );

                if( activity.pendingOnlineBestGamePlayer - activity.pendingOnlineBestGameOpponent >= 100 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_online_100_o_ms ) );

                // The next request uses an anonymous g that forwards to onBestHandLoaded, the
                // pattern every later step uses.
                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_mano ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onBestHandLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_partida ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onBestGameLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 2: stages games won, calls the first-win and 100-wins achievements when that
     * value is positive, and requests the games-lost board.
     */
    static void onGamesWonLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineGamesWon = (int) result.b().b(0).e();

                if( activity.pendingOnlineGamesWon > 0 && activity.apiClient.i() )
                {
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_online ) );
                    // The three-argument call carries the staged win count itself, for example 37,
                    // rather than a single flag.
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_100_partidas_online ), activity.pendingOnlineGamesWon );
                }

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_perdidas ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onGamesLostLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_ganadas ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onGamesWonLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 3: stages games lost and requests the online hands-played board.
     */
    static void onGamesLostLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineGamesLost = (int) result.b().b(0).e();

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_jugadas ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onHandsPlayedLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_perdidas ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onGamesLostLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 8: stages the best online hand exactly as read, with no decoding, then requests
     * the worst-game board.
     */
    static void onBestHandLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineMaxHand = (int) result.b().b(0).e();

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_partida ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onWorstGameLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_mano ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onBestHandLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 9: decodes the worst online game, whose packed score holds the opponent's points
     * in the low part, then requests the worst-hand board.
     */
    static void onWorstGameLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId)) // Hay resultado previo...
                {
                    // Score is stored as margin * 1000 + opponent points
                    activity.pendingOnlineWorstGameOpponent = (int) (result.b().b(0).e() - result.b().b(0).e() / 1000L * 1000L);
                    // Player points are opponent points minus the losing margin. Example: a 20 to
                    // 150 loss packs as 130150, giving opponent 150 and player 20.
                    activity.pendingOnlineWorstGamePlayer = (int) (activity.pendingOnlineWorstGameOpponent - (result.b().b(0).e() - activity.pendingOnlineWorstGameOpponent) / 1000L);

                    // Same negative-score correction as onBestGameLoaded: a 60 to 30 win packs as
                    // -29970, decodes to -970 and -941, and becomes opponent 30 and player 60
                    // after adding 1000 and 1001.
                    if( activity.pendingOnlineWorstGameOpponent < 0 )
                    {
                        activity.pendingOnlineWorstGameOpponent += 1000;
                        activity.pendingOnlineWorstGamePlayer += 1001;
                    }
                }

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_mano ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onWorstHandLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_partida ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onWorstGameLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Online step 10, the last online step: its updateOnlineRecords call commits the six marks,
     * and success hands control to the CPU chain through the CPU games-played board.
     */
    static void onWorstHandLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.pendingOnlineWorstHand = (int) result.b().b(0).e();

                activity.updateOnlineRecords();
                activity.resetFailedCalls();

                if ( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_jugadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuGamesPlayedLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_mano ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onWorstHandLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 1: takes the board's played count as lastCpuGames and adds pending cpuGames to form
     * totalGames; when any pending game count exists it passes that total to Games.Leaderboards.a,
     * keeps it in lastCpuGames and clears cpuGames.
     */
    static void onCpuGamesPlayedLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.lastCpuGames = 0;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.lastCpuGames = (int) result.b().b(0).e();

                // Example: board 60 and cpuGames 3 give totalGames 63.
                activity.totalGames = activity.lastCpuGames + activity.cpuGames;

                // The gate is cpuGamesTotal from onConnected, so nothing is passed on when no
                // pending games exist, though totalGames is still recomputed.
                if( activity.cpuGamesTotal > 0 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_partidas_jugadas_cpu ), activity.totalGames );

                    // Keeps lastCpuGames at the value just passed on when it exceeds the board's,
                    // so updateCpuRecords later subtracts the new total; with a negative cpuGames
                    // the board value stays.
                    if( activity.totalGames > activity.lastCpuGames )
                        activity.lastCpuGames = activity.totalGames;

                    // Clears and saves only a positive cpuGames; zero or negative values are left
                    // as they are.
                    if( activity.cpuGames > 0 )
                    {
                        activity.cpuGames = 0;

                        activity.saveRecords();
                    }
                }

                // Counted even when nothing was passed on, so every successful pass reaches the
                // tenth CPU step.
                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_ganadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuGamesWonLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                // A failed CPU step neither counts nor clears pending values, so they stay stored
                // for a later pass if retries run out.
                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_jugadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuGamesPlayedLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 5: handsWon becomes the pending won delta plus the board value, for example 5 + 200
     * = 205; when cpuHandsTotal is positive that sum is passed on and the delta cleared and saved,
     * then the hands-lost board is requested.
     */
    static void onCpuHandsWonLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.handsWon = activity.cpuHandsWonDelta;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.handsWon = (int) (activity.cpuHandsWonDelta + result.b().b(0).e());

                // Gated by the hands total, not by this delta, so 205 is passed on again even when
                // only hands lost changed.
                if( activity.cpuHandsTotal > 0 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_manos_ganadas_cpu ), activity.handsWon );

                    if( activity.cpuHandsWonDelta > 0 )
                    {
                        activity.cpuHandsWonDelta = 0;

                        activity.saveRecords();
                    }
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                // The first-win achievement uses the combined count, so a board value alone is
                // enough to trigger it.
                if( activity.handsWon > 0 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_mano_cpu ) );

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_perdidas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuHandsLostLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_ganadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuHandsWonLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 4: same scheme as CPU step 1 with lastCpuHands, cpuHands, cpuHandsTotal and the
     * hands-played board, then requests the CPU hands-won board.
     */
    static void onCpuHandsPlayedLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.lastCpuHands = 0;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.lastCpuHands = (int) result.b().b(0).e();

                activity.totalHands = activity.lastCpuHands + activity.cpuHands;

                if( activity.cpuHandsTotal > 0 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_manos_jugadas_cpu ), activity.totalHands );

                    if( activity.totalHands > activity.lastCpuHands )
                        activity.lastCpuHands = activity.totalHands;

                    if( activity.cpuHands > 0 )
                    {
                        activity.cpuHands = 0;

                        activity.saveRecords();
                    }
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if (activity.apiClient.i())
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_ganadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuHandsWonLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_jugadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuHandsPlayedLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 6: handsLost becomes the pending lost delta plus the board value; passing on and
     * clearing follow CPU step 5, then the CPU best-game board is requested.
     */
    static void onCpuHandsLostLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.handsLost = activity.cpuHandsLostDelta;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.handsLost = (int) (activity.cpuHandsLostDelta + result.b().b(0).e());

                if( activity.cpuHandsTotal > 0 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_manos_perdidas_cpu ), activity.handsLost );

                    if( activity.cpuHandsLostDelta > 0 )
                    {
                        activity.cpuHandsLostDelta = 0;

                        activity.saveRecords();
                    }
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_partida_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuBestGameLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_perdidas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuHandsLostLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 7: chooses the better of the local pending best game and the board's, passes the
     * local one on if it exists, and calls the margin achievements from the chosen pair.
     */
    static void onCpuBestGameLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                // Starts from the local pair so a board without the player's entry leaves it in
                // place.
                activity.bestGamePlayer = activity.cpuBestGamePlayer;
                activity.bestGameOpponent = activity.cpuBestGameOpponent;

                int opponentScore;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId)) // Hay resultado previo...
                {
                    // Score is stored as margin * 1000 + own points
                    int playerScore = (int) (result.b().b(0).e() - result.b().b(0).e() / 1000L * 1000L);
                    // Decoding matches onBestGameLoaded: packed 80120 gives 120 points to 40.
                    opponentScore = (int) (playerScore - (result.b().b(0).e() - playerScore) / 1000L);

                    if( playerScore < 0 )
                    {
                        playerScore += 1000;
                        opponentScore += 1001;
                    }

                    int newMargin = playerScore - opponentScore;
                    int oldMargin = activity.cpuBestGamePlayer - activity.cpuBestGameOpponent;

                    // A larger margin wins; on equal margins more own points win. Example: board
                    // 120 to 40 (margin 80) beats local 100 to 30 (margin 70).
                    if ((newMargin > oldMargin) || ((newMargin == oldMargin) && (playerScore > activity.cpuBestGamePlayer)))
                    {
                        activity.bestGamePlayer = playerScore;
                        activity.bestGameOpponent = opponentScore;
                    }
                }
                else
                {
                    // 500 marks a missing board entry, so only the local opponent score can
                    // trigger the shutout call.
                    opponentScore = 500;
                }

                // The local side is read before the sentinel reset below, so a local game that left
                // the opponent at 0 counts as well as the board's.
                if( ( activity.cpuBestGameOpponent == 0 || opponentScore == 0 ) && activity.apiClient.i() ) // Logrado
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_dejar_cpu_a_0_en_una_partida ) );

                // The local pair is passed on whenever it is not the -1/500 sentinel, packed as
                // margin * 1000 + own points, so 100 to 30 becomes 70100; it is then reset and
                // saved so a later pass does not pass it on again.
                if( activity.cpuBestGamePlayer != -1 && activity.cpuBestGameOpponent != 500 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_mejor_partida_cpu ),
                            (activity.cpuBestGamePlayer - activity.cpuBestGameOpponent) * 1000 + activity.cpuBestGamePlayer );

                    activity.cpuBestGamePlayer = -1;
                    activity.cpuBestGameOpponent = 500;

                    activity.saveRecords();
                }

                // These thresholds use the chosen pair, the better of local and board.
                if( activity.bestGamePlayer - activity.bestGameOpponent >= 50 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_cpu_50_o_ms ) );

                if( activity.bestGamePlayer - activity.bestGameOpponent >= 75 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_cpu_75_o_ms ) );

                if( activity.bestGamePlayer - activity.bestGameOpponent >= 100 && activity.apiClient.i() )
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_cpu_100_o_ms ) );

                // Counted after the achievement calls; this success path has no early exit before
                // it.
                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_mano_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuBestHandLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_partida_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuBestGameLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 2: gamesWon is the pending won delta plus the board value, passed on when
     * cpuGamesTotal is positive, after which the delta is cleared and saved.
     */
    static void onCpuGamesWonLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.gamesWon = activity.cpuGamesWonDelta;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.gamesWon = (int) (activity.cpuGamesWonDelta + result.b().b(0).e());

                if( activity.cpuGamesTotal > 0 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_partidas_ganadas_cpu ), activity.gamesWon );

                    if( activity.cpuGamesWonDelta > 0 )
                    {
                        activity.cpuGamesWonDelta = 0;

                        activity.saveRecords();
                    }
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                // As in online step 2, the 100-wins call carries the count, here the combined
                // gamesWon.
                if( activity.gamesWon > 0 && activity.apiClient.i() )
                {
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_partida_contra_cpu ) );
                    Games.Achievements.a( activity.apiClient, activity.getString( R.string.achievement_ganar_100_partidas_cpu ), activity.gamesWon );
                }

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_perdidas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuGamesLostLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_ganadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuGamesWonLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 3: same scheme as CPU step 2 for games lost, then requests the CPU hands-played
     * board.
     */
    static void onCpuGamesLostLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.gamesLost = activity.cpuGamesLostDelta;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                    activity.gamesLost = (int) (activity.cpuGamesLostDelta + result.b().b(0).e());

                if( activity.cpuGamesTotal > 0 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_partidas_perdidas_cpu ), activity.gamesLost );

                    if( activity.cpuGamesLostDelta > 0 )
                    {
                        activity.cpuGamesLostDelta = 0;

                        activity.saveRecords();
                    }
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_manos_jugadas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuHandsPlayedLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_partidas_perdidas_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuGamesLostLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 8: maxHand is the higher of the local pending best hand and the board value; the
     * local value is passed on unless it is the -1000 sentinel, then reset and saved.
     */
    static void onCpuBestHandLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.maxHand = activity.cpuMaxHandDelta;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                {
                    int boardScore = (int) result.b().b(0).e();

                    // Example: local 35 and board 50 give maxHand 50, yet 35 is still the value
                    // passed on.
                    if (boardScore > activity.cpuMaxHandDelta) // Hay resultado nuevo mejor...
                        activity.maxHand = boardScore;
                }

                if( activity.cpuMaxHandDelta != -1000 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_mejor_mano_cpu ), activity.cpuMaxHandDelta );

                    activity.cpuMaxHandDelta = -1000;

                    activity.saveRecords();
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_partida_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuWorstGameLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_mejor_mano_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuBestHandLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 9: chooses the worse of the local and board worst games, where the packed score
     * holds the opponent's points in the low part.
     */
    static void onCpuWorstGameLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                // Starts from the local pending worst game. The board's value replaces it when its
                // losing margin is larger, or equal with a higher opponent score.
                activity.worstGamePlayer = activity.cpuWorstGamePlayer;
                activity.worstGameOpponent = activity.cpuWorstGameOpponent;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId)) // Hay resultado previo...
                {
                    // Score is stored as margin * 1000 + opponent points
                    int opponentScore = (int) (result.b().b(0).e() - result.b().b(0).e() / 1000L * 1000L);
                    // Example: packed 130150 decodes to opponent 150 and player 20.
                    int playerScore = (int) (opponentScore - (result.b().b(0).e() - opponentScore) / 1000L);

                    if( opponentScore < 0 )
                    {
                        opponentScore += 1000;
                        playerScore += 1001;
                    }

                    // Margins count the opponent's lead: a 20 to 150 loss has margin 130, while
                    // the 500/-1 sentinel has margin -501, so any board entry replaces it.
                    int newMargin = opponentScore - playerScore;
                    int oldMargin = activity.cpuWorstGameOpponent - activity.cpuWorstGamePlayer;

                    if ( (newMargin > oldMargin) || ((newMargin == oldMargin) && (opponentScore > activity.cpuWorstGameOpponent)) )
                    {
                        activity.worstGamePlayer = playerScore;
                        activity.worstGameOpponent = opponentScore;
                    }
                }

                // Passed on packed as opponent lead * 1000 + opponent points, so 20 to 150 gives
                // 130150, then reset to 500 and -1 and saved.
                if( activity.cpuWorstGamePlayer != 500 && activity.cpuWorstGameOpponent != -1 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_peor_partida_cpu ),
                            (activity.cpuWorstGameOpponent - activity.cpuWorstGamePlayer) * 1000 + activity.cpuWorstGameOpponent );

                    activity.cpuWorstGamePlayer = 500;
                    activity.cpuWorstGameOpponent = -1;

                    activity.saveRecords();
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                if( activity.apiClient.i() )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_mano_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuWorstHandLoaded( activity, (m.a) response );
                        }
                    } );

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_partida_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuWorstGameLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * CPU step 10 and the end of the chain: worstHand is the higher of the local pending worst
     * hand and the board value, the local value is passed on unless it is -1000, and this step's
     * updateCpuRecords call rebuilds the played counts. No further request follows.
     */
    static void onCpuWorstHandLoaded( final RummyScoreActivity activity, m.a result )
    {
        try
        {
            if (result.e().i == 0)
            {
                activity.worstHand = activity.cpuWorstHand;

                if (result.b().b() > 0 && result.b().b(0).j().b().equals(activity.localPlayerId))
                {
                    int boardScore = (int) result.b().b(0).e();

                    // Example: local 12 and board 30 give worstHand 30.
                    if (boardScore > activity.cpuWorstHand) // Hay resultado nuevo peor...
                        activity.worstHand = boardScore;
                }

                if( activity.cpuWorstHand != -1000 && activity.apiClient.i() )
                {
                    Games.Leaderboards.a( activity.apiClient, activity.getString( R.string.leaderboard_peor_mano_cpu ), activity.cpuWorstHand );

                    activity.cpuWorstHand = -1000;

                    activity.saveRecords();
                }

                activity.cpuStepCounter++;

                activity.updateCpuRecords();

                result.b().c();
            }
            else
            {
                activity.failedCalls++;

                if ( activity.apiClient.i() && ( activity.failedCalls < retryLimit || activity.unlimitedRetries ) )
                    Games.Leaderboards.b( activity.apiClient, activity.getString( R.string.leaderboard_peor_mano_cpu ) ).a( new g()
                    {
                        @Override
                        public final void a( f response )
                        {
                            onCpuWorstHandLoaded( activity, (m.a) response );
                        }
                    } );
            }
        }
        catch (SecurityException exception)
        {
            activity.disconnectApiClient();
        }
    }

    /**
     * Retry path of onGamesPlayedLoaded; it reaches the same handler as GamesPlayedCallback.
     */
    final class GamesPlayedRetryCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onGamesPlayedLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Used by the success path of onGamesPlayedLoaded to reach online step 2.
     */
    final class GamesWonCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onGamesWonLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Retry path of onHandsLostLoaded; it reaches the same handler as HandsLostCallback.
     */
    final class HandsLostRetryCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onHandsLostLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Leads from online step 6 to step 7, the best online game.
     */
    final class BestGameCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onBestGameLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Retry path of onHandsWonLoaded; it reaches the same handler as HandsWonCallback.
     */
    final class HandsWonRetryCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onHandsWonLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Leads from online step 5 to step 6.
     */
    final class HandsLostCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onHandsLostLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Retry path of onHandsPlayedLoaded.
     */
    final class HandsPlayedRetryCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onHandsPlayedLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Leads from online step 4 to step 5.
     */
    final class HandsWonCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onHandsWonLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }

    /**
     * Passed by onConnected to start online step 1.
     */
    final class GamesPlayedCallback implements g
    {
        @Override
        public final void a(f response)
        {
            RummyScoreActivity.onGamesPlayedLoaded(RummyScoreActivity.this, (m.a) response);
        }
    }
}
