// Stand-in for Google Play services (api client): a result, short name.
package com.google.android.gms.common.api;

public interface f {
}
