// Stand-in for Google Play services (remote objects): a wrapped object.
package com.google.android.gms.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * a_2.a gives remote binders null; AIDL stubs give a proxy.
 */
public interface a extends IInterface {
    public static abstract class a_2 extends Binder implements a {
        private static final String DESCRIPTOR = "com.google.android.gms.a.a";

        protected a_2() { attachInterface(this, DESCRIPTOR); }

        public static a a(IBinder binder) {
            return binder == null ? null : (a) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() { return this; }
    }
}
