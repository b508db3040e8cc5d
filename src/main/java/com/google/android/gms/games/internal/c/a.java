/*
 * Holds an untyped object and a map from string keys to atomic counters, both public and unset
 * here.
 */
package com.google.android.gms.games.internal.c;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class a {
    public Object a;
    public HashMap<String, AtomicInteger> b;
}
