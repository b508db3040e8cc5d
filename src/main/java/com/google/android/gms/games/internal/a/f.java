/*
 * Implements interface m for the games client. Two methods return intents from the client found by
 * Games.a, and two queue requests that run once the connected GamesClientImpl is available. The
 * request that takes a long goes through googleApiClient.b with a GamesClientImpl.i callback. The
 * request that takes only s goes through googleApiClient.a with a GamesClientImpl.d callback.
 * Nested classes a and b build the results used when a request fails, and each carries its Status.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.c.m;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.IGamesService;

public final class f implements m {
    @Override
    public final Intent a(GoogleApiClient googleApiClient, final String s) {
        return Games.a(googleApiClient).a(s);
    }

    @Override
    public final PendingResult<m.b> a(GoogleApiClient googleApiClient, final String s,
                                      final long n) {
        // s and n reach the service unchanged, and no range check on n is done here.
        return googleApiClient.b(new b(googleApiClient) {
            @Override
            protected final void a(com.google.android.gms.common.api.a.c client) {
                GamesClientImpl gamesClient = (GamesClientImpl) client;
                // The trailing null string is sent as is.
                ((IGamesService) gamesClient.zzarw()).a(new GamesClientImpl.i(this), s, n, (String) null);
            }
        });
    }

    @Override
    public final Intent a(GoogleApiClient googleApiClient) {
        return Games.a(googleApiClient).b();
    }

    @Override
    public final PendingResult<m.a> b(GoogleApiClient googleApiClient, final String s) {
        return googleApiClient.a(new a(googleApiClient) {
            @Override
            protected final void a(com.google.android.gms.common.api.a.c client) {
                // The values after s are fixed, so every call from this method sends the same 2,
                // 1, 1 and true.
                GamesClientImpl gamesClient = (GamesClientImpl) client;
                ((IGamesService) gamesClient.zzarw()).b(new GamesClientImpl.d(this), s, 2, 1, 1, true);
            }
        });
    }

    abstract static class a extends Games.a {
        private a(final GoogleApiClient googleApiClient) {
            super(googleApiClient);
        }

        /**
         * Failure result for b(GoogleApiClient, String). Its b() wraps an empty DataHolder, so
         * readers get an empty buffer rather than null, and a() does nothing.
         */
        @Override
        public final Result a(final Status status) {
            return new m.a() {
                @Override
                public final void a() {

                }

                @Override
                public final com.google.android.gms.games.c.f b() {
                    return new com.google.android.gms.games.c.f(DataHolder.b());
                }

                @Override
                public final Status e() {
                    return status;
                }
            };
        }
    }

    protected abstract static class b extends Games.a {
        protected b(final GoogleApiClient googleApiClient) {
            super(googleApiClient);
        }

        /**
         * Failure result for the long-valued request, which carries only the Status.
         */
        @Override
        public final Result a(final Status status) {
            return new m.b() {
                @Override
                public final void a() {

                }

                @Override
                public final Status e() {
                    return status;
                }
            };
        }
    }
}
