// Stand-in for Google Play services (remote objects): loads a remote creator.
package com.google.android.gms.a;

import android.content.Context;
import android.os.IBinder;

public abstract class c {
    private final String className;

    protected c(String className) { this.className = className; }

    /** Loads the creator; throws unchecked when the services package is not installed. */
    protected final Object a(Context context) {
        try {
            Context remote = context.createPackageContext("com.google.android.gms",
                    Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
            Class<?> creator = remote.getClassLoader().loadClass(className);
            return zzc((IBinder) creator.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            throw new IllegalStateException("Could not load creator " + className, e);
        }
    }

    protected abstract Object zzc(IBinder binder);
}
