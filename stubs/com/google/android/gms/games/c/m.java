// Stand-in for Google Play services (game services): leaderboards.
package com.google.android.gms.games.c;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface m {
    Intent a(GoogleApiClient client, String boardId);
    PendingResult<b> a(GoogleApiClient client, String boardId, long score);
    Intent a(GoogleApiClient client);
    PendingResult<a> b(GoogleApiClient client, String boardId);

    default Intent getLeaderboardIntent(GoogleApiClient client, String boardId) {
        return a(client, boardId);
    }

    default Intent getAllLeaderboardsIntent(GoogleApiClient client) { return a(client); }

    interface a extends Result {
        void a();
        f b();
    }

    interface b extends Result {
        void a();
    }
}
