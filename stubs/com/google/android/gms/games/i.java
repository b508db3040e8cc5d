// Stand-in for Google Play services (game services): the current player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public interface i {
    String a(GoogleApiClient client);
}
