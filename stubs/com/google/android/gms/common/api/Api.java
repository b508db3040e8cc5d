// Stand-in for Google Play services (api client): an api.
package com.google.android.gms.common.api;

public final class Api {
}
