// Stand-in for Google Play services (game services): loaded invitations.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataHolder;

public final class a {
    private final DataHolder rows;

    public a(DataHolder rows) { this.rows = rows; }

    public int getCount() { return rows.getCount(); }
}
