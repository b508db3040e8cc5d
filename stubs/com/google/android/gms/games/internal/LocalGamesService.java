// Stand-in for Google Play services (game services): the in-memory service, test controls.
package com.google.android.gms.games.internal;

import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.c.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps scores, unlocked ids, steps and invitation and match counts in static fields shared by
 * every instance, so tests should call reset between cases; each call answers its callback at once
 * from this in-memory state instead of going to the Google Play services process.
 */
public final class LocalGamesService implements IGamesService {
    static final String PLAYER_ID = "local-player";
    private static final Map<String, Long> scores = new HashMap<>();
    private static final Set<String> unlockedIds = new HashSet<>();
    private static final Map<String, Integer> stepsById = new HashMap<>();
    private static int invitations;
    private static int myTurnMatches;
    private static int failStatus;
    static boolean connectsFail;

    /** Forgets everything and turns the failure flags off. */
    public static void reset() {
        scores.clear();
        unlockedIds.clear();
        stepsById.clear();
        invitations = 0;
        myTurnMatches = 0;
        failStatus = 0;
        connectsFail = false;
    }

    /** While on, connects fail with a resolvable sign-in error. */
    public static void failConnects(boolean on) { connectsFail = on; }

    /** While nonzero, every games call answers this failed status. */
    public static void failCalls(int statusCode) { failStatus = statusCode; }

    public static void addInvitation() { invitations++; }

    public static void addMyTurnMatch() { myTurnMatches++; }

    public static Long score(String boardId) { return scores.get(boardId); }

    public static boolean unlocked(String id) { return unlockedIds.contains(id); }

    public static int steps(String id) { return stepsById.getOrDefault(id, 0); }

    @Override
    public void a(GamesClientImpl.k answer, int order, int[] statuses) {
        Bundle matches = new Bundle();
        matches.putStringArrayList(com.google.android.gms.games.multiplayer.turnbased.a.MY_TURN,
                new ArrayList<>(Collections.nCopies(myTurnMatches, "match")));
        answer.a(failStatus, matches);
    }

    @Override
    public void a(GamesClientImpl.c answer, int order) {
        answer.a(failStatus, new DataHolder(Collections.nCopies(invitations, "invitation")));
    }

    @Override
    public void a(GamesClientImpl.i answer, String boardId, long score, String tag) {
        if (failStatus == 0) {
            scores.merge(boardId, score, Math::max);
        }
        answer.a(failStatus);
    }

    @Override
    public void b(GamesClientImpl.d answer, String boardId, int span, int collection, int max,
            boolean reload) {
        // Ignores span, collection, max and reload, and gives at most one row: the local player's
        // best score.
        Long score = scores.get(boardId);
        answer.a(failStatus, new DataHolder(score == null ? Collections.emptyList()
                : Collections.singletonList(new f.Entry(score, new f.Player(PLAYER_ID)))));
    }

    @Override
    public void b(GamesClientImpl.a answer, String id, IBinder window, Bundle extras) {
        if (failStatus == 0) {
            unlockedIds.add(id);
        }
        answer.a(failStatus);
    }

    @Override
    public void b(GamesClientImpl.a answer, String id, int steps, IBinder window, Bundle extras) {
        if (failStatus == 0) {
            stepsById.merge(id, steps, Math::max);
        }
        answer.a(failStatus);
    }
}
