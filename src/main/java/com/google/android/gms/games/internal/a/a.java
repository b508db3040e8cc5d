/*
 * Implements Achievements by forwarding to the games client. The intent call reads straight from
 * the client returned by Games.a. The two PendingResult calls queue a request through
 * googleApiClient.b, and the request body runs later against the connected GamesClientImpl. Each
 * request casts the client, gets its IGamesService through zzarw and sends a GamesClientImpl.a
 * callback that wraps the request, along with two values read from the client's b field. a_2
 * builds the result used when a request fails.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.internal.IGamesService;

public final class a implements Achievements {
    @Override
    public final Intent a(GoogleApiClient googleApiClient) {
        return Games.a(googleApiClient).c();
    }

    @Override
    public final PendingResult<Achievements.a> a(GoogleApiClient googleApiClient, final String s) {
        // The two request methods differ only in the extra count n. Each forwards s and the two
        // values from gamesClient.b unchanged.
        return googleApiClient.b(new a_2(s, googleApiClient) {
            @Override
            public final void a(com.google.android.gms.common.api.a.c client) {
                GamesClientImpl gamesClient = (GamesClientImpl) client;
                ((IGamesService) gamesClient.zzarw()).b(new GamesClientImpl.a(this), s, gamesClient.b.c(), gamesClient.b.b());
            }
        });
    }

    @Override
    public final PendingResult<Achievements.a> a(GoogleApiClient googleApiClient, final String s,
                                                 final int n) {
        return googleApiClient.b(new a_2(s, googleApiClient) {
            @Override
            public final void a(com.google.android.gms.common.api.a.c client) {
                GamesClientImpl gamesClient = (GamesClientImpl) client;
                ((IGamesService) gamesClient.zzarw()).b(new GamesClientImpl.a(this), s, n, gamesClient.b.c(), gamesClient.b.b());
            }
        });
    }

    abstract static class a_2 extends Games.a {
        private final String a;

        public a_2(final String s, final GoogleApiClient googleApiClient) {
            super(googleApiClient);
            this.a = s;
        }

        /**
         * Builds the result handed back when the request ends with an error status. The result
         * exposes nothing but that status.
         */
        @Override
        public final Result a(final Status status) {
            return new Achievements.a() {
                @Override
                public final Status e() {
                    return status;
                }
            };
        }
    }
}
