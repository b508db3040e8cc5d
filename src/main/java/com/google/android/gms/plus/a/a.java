/*
 * Defines a Binder interface with two methods. Each takes a wrapped context, two ints, a string
 * and either an int or a second string, and returns another wrapped object. a_2 is the receiving
 * stub: its static a turns an IBinder into an interface instance, and onTransact decodes incoming
 * calls, runs the matching method and writes the result. Proxy is the calling side: it writes the
 * same arguments in the same order, sends transaction 1 or 2 and reads the returned binder. Stub
 * and Proxy must agree on the codes, the descriptor string and the argument order, or calls will
 * misread their data.
 */
package com.google.android.gms.plus.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface a extends IInterface {
    /**
     * Sent as transaction 1, with the last argument carried as an int.
     */
    com.google.android.gms.a.a a(com.google.android.gms.a.a contextWrapper, int size, int annotation, String url, int requestCode)
            throws RemoteException;

    /**
     * Sent as transaction 2, with the last argument carried as a string.
     */
    com.google.android.gms.a.a a(com.google.android.gms.a.a contextWrapper, int size, int annotation, String url, String extra)
            throws RemoteException;

    public static abstract class a_2 extends Binder
            implements a {
        /**
         * Returns null for a null binder. An in-process implementation is used directly, and
         * anything else is wrapped in a Proxy.
         */
        public static a a(IBinder binder) {
            a creator;
            if (binder == null) {
                creator = null;
            } else {
                IInterface localInterface = binder
                        .queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                // A local interface that does not implement a falls back to a Proxy instead of
                // failing the cast.
                if ((localInterface == null)
                        || (!(localInterface instanceof a))) {
                    creator = new Proxy(binder);
                } else {
                    creator = (a) localInterface;
                }
            }
            return creator;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags)
                throws RemoteException {
            // Unknown codes are passed to Binder.onTransact, and its return value becomes the
            // result. Every code handled here returns true.
            boolean handled = true;
            com.google.android.gms.a.a button;
            IBinder binder = null;
            switch (code) {
                default:
                    handled = super.onTransact(code, data,
                            reply, flags);
                    break;
                // For this code the stub identifies itself by writing the descriptor string to the
                // reply, with no exception header.
                case 1598968902:
                    reply
                            .writeString("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    break;
                case 1:
                    data
                            .enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    // Arguments are read in exactly the order Proxy writes them: context binder,
                    // two ints, string, int. Java evaluates call arguments left to right, so
                    // reading them inside the call keeps that order.
                    button = a(
                            com.google.android.gms.a.a.a_2
                                    .a(data.readStrongBinder()),
                            data.readInt(), data.readInt(),
                            data.readString(), data.readInt());
                    // The no-exception header goes first so that Proxy's readException passes. A
                    // null result is written as a null binder, which the caller unwraps as null.
                    reply.writeNoException();
                    if (button != null) {
                        binder = button.asBinder();
                    }
                    reply.writeStrongBinder(binder);
                    break;
                // Uses the same layout as case 1, except that the last argument is read as a
                // string.
                case 2:
                    data
                            .enforceInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    button = a(
                            com.google.android.gms.a.a.a_2
                                    .a(data.readStrongBinder()),
                            data.readInt(), data.readInt(),
                            data.readString(), data.readString());
                    reply.writeNoException();
                    if (button != null) {
                        binder = button.asBinder();
                    }
                    reply.writeStrongBinder(binder);
            }
            return handled;
        }

        private static final class Proxy implements
                a {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final com.google.android.gms.a.a a(com.google.android.gms.a.a contextWrapper,
                                                      int size, int annotation, String url, int requestCode)
                    throws RemoteException {
                IBinder binder = null;
                // Both parcels come from the shared pool and are recycled in the finally block, so
                // they are returned even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    if (contextWrapper != null) {
                        binder = contextWrapper.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeInt(size);
                    data.writeInt(annotation);
                    data.writeString(url);
                    data.writeInt(requestCode);
                    // Flag 0 makes this a blocking call that waits for the reply before
                    // continuing.
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception written by the remote side. Only after
                    // it passes is the returned binder read and turned back into a wrapped object.
                    reply.readException();
                    return com.google.android.gms.a.a.a_2
                            .a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final com.google.android.gms.a.a a(
                    com.google.android.gms.a.a contextWrapper, int size,
                    int annotation, String url, String extra)
                    throws RemoteException {
                IBinder binder = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data
                            .writeInterfaceToken("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
                    if (contextWrapper != null) {
                        binder = contextWrapper.asBinder();
                    }
                    data.writeStrongBinder(binder);
                    data.writeInt(size);
                    data.writeInt(annotation);
                    data.writeString(url);
                    data.writeString(extra);
                    // Works like the int variant, but sends code 2 and writes extra as a string.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return com.google.android.gms.a.a.a_2
                            .a(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
