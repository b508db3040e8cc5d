/*
 * Implements Invitations with a single request. It is queued through googleApiClient.a, and once
 * the client is connected it calls the games service with a GamesClientImpl.c callback and the
 * fixed value 0. Nested class a builds the result used on failure.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.IGamesService;
import com.google.android.gms.games.multiplayer.Invitations;

public final class e implements Invitations {
    @Override
    public final PendingResult<Invitations.a> a(GoogleApiClient googleApiClient) {
        return googleApiClient.a(new a(googleApiClient) {
            @Override
            protected final void a(com.google.android.gms.common.api.a.c client) {
                GamesClientImpl gamesClient = (GamesClientImpl) client;
                ((IGamesService) gamesClient.zzarw()).a(new GamesClientImpl.c(this), 0);
            }
        });
    }

    abstract static class a extends Games.a {
        private a(final GoogleApiClient googleApiClient) {
            super(googleApiClient);
        }

        /**
         * The failure result wraps the Status with an empty DataHolder from DataHolder.b().
         * Callers reading b() therefore get a buffer built on that holder instead of null, and a()
         * does nothing.
         */
        @Override
        public final Result a(final Status status) {
            return new Invitations.a() {
                @Override
                public final void a() {

                }

                @Override
                public final com.google.android.gms.games.multiplayer.a b() {
                    return new com.google.android.gms.games.multiplayer.a(DataHolder.b());
                }

                @Override
                public final Status e() {
                    return status;
                }
            };
        }
    }
}
