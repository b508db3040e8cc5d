// Stand-in for Google Play services (api client): a failed connection.
package com.google.android.gms.common;

import android.app.PendingIntent;

public final class ConnectionResult {
    public final int c;
    public final PendingIntent d;

    public ConnectionResult(int code, PendingIntent resolution) {
        c = code;
        d = resolution;
    }

    /** Has a resolution the app can start. */
    public boolean a() { return c != 0 && d != null; }
}
