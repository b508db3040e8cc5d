// Stand-in for Google Play services (game services): turn-based matches.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public interface d {
    PendingResult<a> a(GoogleApiClient client, int[] statuses);

    /**
     * Only forwards to a with the same statuses, so implementations supply a alone.
     */
    default PendingResult<a> loadMatchesByStatus(GoogleApiClient client, int[] statuses) {
        return a(client, statuses);
    }

    interface a extends TurnBasedMultiplayer.LoadMatchesResult {
        void a();
        com.google.android.gms.games.multiplayer.turnbased.a b();

        default Status getStatus() { return e(); }

        default com.google.android.gms.games.multiplayer.turnbased.a getMatches() { return b(); }

        default void release() { a(); }
    }
}
