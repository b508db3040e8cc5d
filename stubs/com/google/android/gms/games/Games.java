// Stand-in for Google Play services (game services): entry points and calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.c.m;
import com.google.android.gms.games.internal.GamesClientImpl;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.turnbased.d;

public final class Games {
    public static final Api API = new Api();
    public static final Scope SCOPE_GAMES = new Scope();
    public static final m Leaderboards = new com.google.android.gms.games.internal.a.f();
    public static final Achievements Achievements = new com.google.android.gms.games.internal.a.a();
    public static final Invitations Invitations = new com.google.android.gms.games.internal.a.e();
    public static final d TurnBasedMultiplayer = new com.google.android.gms.games.internal.a.p();

    public static GamesClientImpl a(GoogleApiClient client) { return client.gamesClient; }

    /** A games call; it is its own pending result. */
    public abstract static class a implements PendingResult<Result> {
        private Result result;
        private g callback;

        protected a(GoogleApiClient client) {}

        /** The result this call answers with a failed status. */
        public abstract Result a(Status status);

        /** Sends this call to the service of the given games client. */
        protected abstract void a(com.google.android.gms.common.api.a.c client);

        public final void run(com.google.android.gms.common.api.a.c client) { a(client); }

        /** Sets the result and hands it to the callback, now or once one is set. */
        public final void setResult(Result answer) {
            result = answer;
            deliver();
        }

        @Override
        public final void a(g answerTo) {
            callback = answerTo;
            deliver();
        }

        @Override
        public final void setResultCallback(ResultCallback<? super Result> answerTo) {
            a(answer -> answerTo.onResult((Result) answer));
        }

        private void deliver() {
            if (result != null && callback != null) {
                g to = callback;
                callback = null;
                to.a(result);
            }
        }
    }
}
