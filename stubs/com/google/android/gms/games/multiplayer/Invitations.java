// Stand-in for Google Play services (game services): invitations.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * Here loadInvitations is a default that only forwards to a, so an implementation supplies a
 * alone.
 */
public interface Invitations {
    PendingResult<a> a(GoogleApiClient client);

    default PendingResult<a> loadInvitations(GoogleApiClient client) { return a(client); }

    interface LoadInvitationsResult extends Result {
        Status getStatus();
        com.google.android.gms.games.multiplayer.a getInvitations();
        void release();
    }

    interface a extends LoadInvitationsResult {
        void a();
        com.google.android.gms.games.multiplayer.a b();

        default Status getStatus() { return e(); }

        default com.google.android.gms.games.multiplayer.a getInvitations() { return b(); }

        default void release() { a(); }
    }
}
