// Stand-in for Google Play services (api client): a result callback, short name.
package com.google.android.gms.common.api;

public interface g {
    void a(f result);
}
