// Stand-in for Google Play services (game services): the current player, short name.
package com.google.android.gms.games;

public final class b_2 {
    public static final i o = new com.google.android.gms.games.internal.a.i();
}
