// Stand-in for Google Play services (api client): a scope.
package com.google.android.gms.common.api;

public final class Scope {
}
