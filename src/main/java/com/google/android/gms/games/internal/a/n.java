/*
 * Implements com.google.android.gms.games.e.a with an empty body and adds no state or methods.
 */
package com.google.android.gms.games.internal.a;

public final class n implements com.google.android.gms.games.e.a {
}
