// Stand-in for Google Play services (game services): the games client.
package com.google.android.gms.games.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.c.f;
import com.google.android.gms.games.c.m;
import com.google.android.gms.games.multiplayer.Invitations;

public final class GamesClientImpl implements com.google.android.gms.common.api.a.c {
    private static final String GAMES = "com.google.android.gms.games.";
    private static final Status OK = new Status(0);

    /** What the service's own screens get: b() extras, c() a window token; none here. */
    public record Popup(Bundle b, IBinder c) {}

    public final Popup b = new Popup(new Bundle(), null);
    private final IGamesService service = new LocalGamesService();

    /** Signs the local player in, unless connects are set to fail. */
    public boolean signIn() { return !LocalGamesService.connectsFail; }

    public String a() { return LocalGamesService.PLAYER_ID; }

    public Intent a(String boardId) {
        Intent intent = new Intent(GAMES + "VIEW_LEADERBOARD_SCORES");
        return intent.putExtra(GAMES + "LEADERBOARD_ID", boardId);
    }

    public Intent b() { return new Intent(GAMES + "VIEW_LEADERBOARDS"); }

    public Intent c() { return new Intent(GAMES + "VIEW_ACHIEVEMENTS"); }

    public IGamesService zzarw() { return service; }

    /** How the service answers: a bare status (a, i), scores (d), invitations (c), matches (k). */
    abstract static class Answer {
        private final Games.a call;

        Answer(Games.a call) { this.call = call; }

        /** The success result, or the call's own one for a failed or bare status. */
        void post(int code, Result success) {
            Result result = code == 0 && success != null ? success : call.a(new Status(code));
            new Handler(Looper.getMainLooper()).post(() -> call.setResult(result));
        }
    }

    public static class a extends Answer {
        public a(Games.a call) { super(call); }

        public void a(int code) { post(code, null); }
    }

    public static final class i extends a {
        public i(Games.a call) { super(call); }
    }

    public static final class d extends Answer {
        public d(Games.a call) { super(call); }

        public void a(int code, DataHolder scores) { post(code, new Scores(OK, new f(scores))); }
    }

    public static final class c extends Answer {
        public c(Games.a call) { super(call); }

        public void a(int code, DataHolder invitations) {
            post(code, new Invites(OK,
                    new com.google.android.gms.games.multiplayer.a(invitations)));
        }
    }

    public static final class k extends Answer {
        public k(Games.a call) { super(call); }

        public void a(int code, Bundle matches) {
            post(code, new Matches(OK,
                    new com.google.android.gms.games.multiplayer.turnbased.a(matches)));
        }
    }

    /** The results of successful loads; releasing frees nothing in memory. */
    private record Scores(Status e, f b) implements m.a {
        public void a() {}
    }

    private record Invites(Status e, com.google.android.gms.games.multiplayer.a b)
            implements Invitations.a {
        public void a() {}
    }

    private record Matches(Status e, com.google.android.gms.games.multiplayer.turnbased.a b)
            implements com.google.android.gms.games.multiplayer.turnbased.d.a {
        public void a() {}
    }
}
