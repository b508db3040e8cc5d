// Stand-in for Google Play services (api client): a client a call runs on.
package com.google.android.gms.common.api.a;

public interface c {
}
