// Stand-in for Google Play services (game services): leaderboard scores.
package com.google.android.gms.games.c;

import com.google.android.gms.common.data.DataHolder;

public final class f {
    private final DataHolder rows;

    public f(DataHolder rows) { this.rows = rows; }

    public int b() { return rows.getCount(); }

    public Entry b(int index) { return (Entry) rows.a(index); }

    /** Release: nothing to free in memory. */
    public void c() {}

    /** A score entry: e() the raw score, j() its player. */
    public record Entry(long e, Player j) {}

    /** A player: b() the id. */
    public record Player(String b) {}
}
