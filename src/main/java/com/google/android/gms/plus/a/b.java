/*
 * Singleton that creates a button view through a remote creator, identified by the class name
 * passed to super. If any step fails, it returns a local view built from the context and size.
 */
package com.google.android.gms.plus.a;

import android.content.Context;
import android.os.IBinder;
import android.view.View;

import com.google.android.gms.a.c;
import com.google.android.gms.plus.a_2;

public final class b extends c {
    private static final b INSTANCE = new b();

    private b() {
        super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
    }

    public static View a(Context context, int size, int annotation, String url, int requestCode)
    {
        try {
            // Throwing on a null url sends control to the catch below, so the fallback view is
            // returned without calling the remote side.
            if (url == null) {
                throw new NullPointerException();
            }
            // The object from INSTANCE.a is cast to interface a. The context is wrapped before the
            // call, and the returned wrapper is unwrapped and cast to View.
            com.google.android.gms.a.a buttonWrapper = ((com.google.android.gms.plus.a.a) INSTANCE.a(context)).a(com.google.android.gms.a.b.a(context), size, annotation, url, requestCode);
            return (View) com.google.android.gms.a.b.a(buttonWrapper);
        } catch (Exception e) {
            // Fall back to a local placeholder view when the remote creator is unavailable.
            return new a_2(context, size);
        }
    }

    @Override
    protected final Object zzc(IBinder binder) {
        return com.google.android.gms.plus.a.a.a_2.a(binder);
    }

}
