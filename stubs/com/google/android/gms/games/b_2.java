// Stand-in for Google Play services (game services): entry points, short names.
package com.google.android.gms.games;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.c.m;

public final class b_2 {
    public static final i o = new com.google.android.gms.games.internal.a.i();
    public static final m j = Games.Leaderboards;
    public static final Achievements g = Games.Achievements;
}
