/*
 * Defines a Binder interface through which a caller logs events, logs an event with a numeric
 * value, flushes, and fetches a geofence configuration string, possibly across processes. Stub is
 * the receiving side: a service subclasses it, and onTransact unpacks each numbered call from the
 * data Parcel and writes the reply. Proxy is the calling side: each method packs its arguments in
 * a fixed order, sends them with the matching code and rethrows any exception found in the reply.
 * Default implements every method as a no-op that returns null.
 */
package com.minevel.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICoreSdk extends IInterface {

    String DESCRIPTOR = "com.minevel.common.ICoreSdk";

    public abstract class Stub extends Binder implements com.minevel.common.ICoreSdk {

        /**
         * These codes are the wire contract between Proxy and Stub, so both sides must use the
         * same numbers; renumbering breaks peers built against the old values.
         */
        static final int TRANSACTION_logEvent = 1;

        static final int TRANSACTION_logEventWithValueToSum = 2;

        static final int TRANSACTION_flush = 3;

        static final int TRANSACTION_getGeofenceConfig = 4;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface can find it within the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static com.minevel.common.ICoreSdk asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A match means the Binder lives in this process, so calls go straight to the object
            // without Parcels; otherwise a Proxy marshals them.
            IInterface androidInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if ((androidInterface != null) && (androidInterface instanceof com.minevel.common.ICoreSdk)) {
                return (com.minevel.common.ICoreSdk) androidInterface;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Checks the interface token that Proxy writes for every call code from 1 up to
            // 0xffffff; a token for a different descriptor makes the call fail here.
            if (code >= TRANSACTION_logEvent && code <= 0xffffff) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case TRANSACTION_logEvent: {
                    logEvent(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logEventWithValueToSum: {
                    // Java evaluates arguments left to right, so the reads happen in the order
                    // event, subParamName, value, info, which must match the write order in Proxy.
                    logEventWithValueToSum(data.readString(), data.readString(), data.readDouble(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_flush: {
                    flush();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getGeofenceConfig: {
                    String config = getGeofenceConfig();
                    // The exception marker is written before the result because Proxy first reads
                    // it with readException and only then reads the string.
                    reply.writeNoException();
                    reply.writeString(config);
                    return true;
                }
                // This code lies above the range checked earlier, so it answers with the
                // descriptor without a token check or a writeNoException marker.
                case 0x5f4e5446:
                    reply.writeString(DESCRIPTOR);
                    return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements com.minevel.common.ICoreSdk {

            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                    return DESCRIPTOR;
                }

            @Override
            public void logEvent(String event, String info) throws RemoteException {
                // Both Parcels come from the shared pool and are recycled in finally even when
                // transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(event);
                    _data.writeString(info);
                    // Flag 0 makes a two-way call that blocks until the Stub replies;
                    // readException then rethrows any exception recorded in the reply.
                    mRemote.transact(TRANSACTION_logEvent, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void logEventWithValueToSum(String event, String subParamName, double value, String info) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(event);
                    _data.writeString(subParamName);
                    _data.writeDouble(value);
                    _data.writeString(info);
                    mRemote.transact(TRANSACTION_logEventWithValueToSum, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_flush, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getGeofenceConfig() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getGeofenceConfig, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    void logEvent(String event, String info) throws RemoteException;

    void logEventWithValueToSum(String event, String subParamName, double value, String info) throws RemoteException;

    void flush() throws RemoteException;

    /**
     * No-op implementation; asBinder returns null, so it has no Binder to transact through.
     */
    class Default implements com.minevel.common.ICoreSdk {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void logEvent(String event, String info) throws RemoteException {
        }

        @Override
        public void logEventWithValueToSum(String event, String subParamName, double value, String info) throws RemoteException {
        }

        @Override
        public void flush() throws RemoteException {
        }

        @Override
        public String getGeofenceConfig() throws RemoteException {
            return null;
        }
    }

    String getGeofenceConfig() throws RemoteException;
}
