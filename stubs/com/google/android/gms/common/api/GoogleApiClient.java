// Stand-in for Google Play services (api client): the client.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesClientImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * addApi and addScope ignore their arguments, and connect never reaches Google Play services: it
 * asks the local games client to sign in, then posts onConnected or a failure to each listener.
 * The real client binds to the service instead. Calls passed to a or b run at once.
 */
public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle hint);
        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public Builder addApi(Api api) { return this; }

        public Builder addScope(Scope scope) { return this; }

        public GoogleApiClient build() { return new GoogleApiClient(this); }
    }

    /** This client's games client, as Games.a(client) returns it. */
    public final GamesClientImpl gamesClient = new GamesClientImpl();
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failedListeners;
    private boolean connected;

    private GoogleApiClient(Builder builder) {
        context = builder.context;
        callbacks = new ArrayList<>(builder.callbacks);
        failedListeners = new ArrayList<>(builder.failedListeners);
    }

    public void connect() {
        if (connected) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        if (gamesClient.signIn()) {
            connected = true;
            for (ConnectionCallbacks callback : callbacks) {
                main.post(() -> callback.onConnected(null));
            }
        } else {
            connected = false;
            PendingIntent signIn = PendingIntent.getActivity(context, 0,
                    new Intent("com.google.android.gms.SIGN_IN"), PendingIntent.FLAG_IMMUTABLE);
            ConnectionResult result = new ConnectionResult(4, signIn);
            for (OnConnectionFailedListener listener : failedListeners) {
                main.post(() -> listener.onConnectionFailed(result));
            }
        }
    }

    public void g() { connected = false; }

    public boolean i() { return connected; }

    /** Runs a games call on this client and returns it as its pending result. */
    @SuppressWarnings("unchecked")
    public <R extends Result> PendingResult<R> a(Games.a call) {
        call.run(gamesClient);
        return (PendingResult<R>) (PendingResult<?>) call;
    }

    public <R extends Result> PendingResult<R> b(Games.a call) { return a(call); }
}
