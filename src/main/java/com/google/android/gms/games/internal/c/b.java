/*
 * Holds one atomic reference to an a instance that starts empty and can be read or swapped across
 * threads.
 */
package com.google.android.gms.games.internal.c;

import java.util.concurrent.atomic.AtomicReference;

public abstract class b {
  public final AtomicReference<a> b = new AtomicReference<>();
}
