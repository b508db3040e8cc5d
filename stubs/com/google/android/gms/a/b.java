// Stand-in for Google Play services (remote objects): wraps and unwraps objects.
package com.google.android.gms.a;

public final class b extends a.a_2 {
    private final Object object;

    private b(Object object) { this.object = object; }

    public static a a(Object object) { return new b(object); }

    public static Object a(a wrapped) {
        if (wrapped == null) {
            return null;
        }
        if (wrapped instanceof b) {
            return ((b) wrapped).object;
        }
        throw new IllegalArgumentException("Not a wrapped object: " + wrapped);
    }
}
