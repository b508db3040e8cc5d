// Stand-in for Google Play services (game services): the service's calls.
package com.google.android.gms.games.internal;

import android.os.Bundle;
import android.os.IBinder;

/** The calls: load matches, load invitations, submit a score, load a score, unlock, set steps. */
public interface IGamesService {
    void a(GamesClientImpl.k answer, int order, int[] statuses);
    void a(GamesClientImpl.c answer, int order);
    void a(GamesClientImpl.i answer, String boardId, long score, String tag);
    void b(GamesClientImpl.d answer, String boardId, int span, int collection, int max,
            boolean reload);
    void b(GamesClientImpl.a answer, String id, IBinder window, Bundle extras);
    void b(GamesClientImpl.a answer, String id, int steps, IBinder window, Bundle extras);
}
