// Stand-in for Google Play services (api client): a status code, 0 for success.
package com.google.android.gms.common.api;

public final class Status {
    public final int i;

    public Status(int code) { i = code; }

    public int getStatusCode() { return i; }
}
