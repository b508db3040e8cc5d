/*
 * Implements the turn-based interface d with a single request queued through googleApiClient.a.
 * Once connected, it calls the games service with a GamesClientImpl.k callback, the fixed value 0
 * and the caller's statuses array. Nested class a builds the failure result.
 */
package com.google.android.gms.games.internal.a;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.IGamesService;
import com.google.android.gms.games.multiplayer.turnbased.d;

public final class p implements d {
    @Override
    public final PendingResult<d.a> a(final GoogleApiClient googleApiClient, final int[] statuses) {
        return googleApiClient.a(new a(googleApiClient) {
            @Override
            protected final void a(com.google.android.gms.common.api.a.c client) {
                GamesClientImpl gamesClient = (GamesClientImpl) client;
                ((IGamesService) gamesClient.zzarw()).a(new GamesClientImpl.k(this), 0, statuses);
            }
        });
    }

    abstract static class a extends Games.a {
        private a(final GoogleApiClient googleApiClient) {
            super(googleApiClient);
        }

        /**
         * The failure result wraps the Status, and its b() returns a value built from a new empty
         * Bundle instead of null. Its a() does nothing.
         */
        @Override
        public final Result a(final Status status) {
            return new d.a() {
                @Override
                public final void a() {

                }

                @Override
                public final com.google.android.gms.games.multiplayer.turnbased.a b() {
                    return new com.google.android.gms.games.multiplayer.turnbased.a(new Bundle());
                }

                @Override
                public final Status e() {
                    return status;
                }
            };
        }
    }
}
