// Stand-in for Google Play services (common): state checks.
package com.google.android.gms.common.internal;

public final class c {
    public static void a(boolean ok, Object message) {
        if (!ok) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
