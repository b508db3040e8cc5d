/*
 * Returns the string reported by the games client from Games.a directly, with no queued request or
 * callback.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public final class i implements com.google.android.gms.games.i {
    @Override
    public final String a(GoogleApiClient googleApiClient) {
        return Games.a(googleApiClient).a();
    }
}
