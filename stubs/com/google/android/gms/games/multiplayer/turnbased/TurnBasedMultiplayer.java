// Stand-in for Google Play services (game services): turn-based results.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public interface TurnBasedMultiplayer {
    interface LoadMatchesResult extends Result {
        Status getStatus();
        a getMatches();
        void release();
    }
}
