// Stand-in for Google Play services (game services): an unused entry point.
package com.google.android.gms.games.e;

public interface a {
}
