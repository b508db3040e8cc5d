// Stand-in for Google Play services (game services): loaded matches.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;

import java.util.ArrayList;

public final class a {
    /** Bundle key of the ids of the matches where it is the player's turn. */
    public static final String MY_TURN = "my_turn_matches";
    private final Bundle matches;

    public a(Bundle matches) { this.matches = matches; }

    public DataHolder getMyTurnMatches() {
        ArrayList<String> ids = matches.getStringArrayList(MY_TURN);
        return ids == null ? null : new DataHolder(ids);
    }
}
