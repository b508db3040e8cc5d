// Stand-in for Google Play services (game services): achievements.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public interface Achievements {
    Intent a(GoogleApiClient client);
    PendingResult<a> a(GoogleApiClient client, String id);
    PendingResult<a> a(GoogleApiClient client, String id, int steps);

    default Intent getAchievementsIntent(GoogleApiClient client) { return a(client); }

    interface a extends Result {
    }
}
