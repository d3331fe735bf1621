/*
 * Defines a two-call binder interface for reading the battery percent and cancelling the status
 * notification. Stub is extended by the service; onTransact decodes incoming transaction codes and
 * calls its getPercent or stopNotification. Clients call asInterface: in the same process it
 * returns the Stub itself, and across processes it returns a Proxy that writes requests to Parcels
 * and reads replies. If the remote side returns false from transact, the Proxy falls back to an
 * implementation registered with setDefaultImpl, such as Default.
 */
package com.lanrorix.bestbatterysaver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBattery extends IInterface {
    /**
     * Default implementation for IBattery.
     */
    public static class Default implements IBattery {
        /**
         * getPercent returns 0 and stopNotification does nothing, so a registered fallback reports
         * an empty battery and has no side effects.
         */
        @Override
        public int getPercent() throws RemoteException {
            return 0;
        }

        @Override
        public void stopNotification() throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends Binder implements IBattery {
        /**
         * Both sides write and check this token: the Proxy writes it with writeInterfaceToken, and
         * enforceInterface in onTransact rejects data without it.
         */
        private static final String DESCRIPTOR = "com.lanrorix.bestbatterysaver.IBattery";

        /**
         * Construct the stub and attach it to the interface.
         */
        public Stub() {
            // attachInterface makes queryLocalInterface return this object, which is what lets
            // asInterface skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.lanrorix.bestbatterysaver.IBattery interface,
         * generating a proxy if needed.
         */
        public static IBattery asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result that is an IBattery means the binder lives in this process, so
            // calls go straight to it without Parcels.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBattery))) {
                return ((IBattery) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Only the first non-null implementation is kept; later calls, or a null argument, return
         * false and change nothing.
         */
        public static boolean setDefaultImpl(IBattery impl) {
            if (Proxy.sDefaultImpl == null && impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static IBattery getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // The reply order here, writeNoException and then writeInt, must match the Proxy's
                // readException and then readInt.
                case TRANSACTION_getPercent: {
                    data.enforceInterface(descriptor);
                    int _result = this.getPercent();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_stopNotification: {
                    data.enforceInterface(descriptor);
                    this.stopNotification();
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder's own handling, which returns false for codes it does
                // not know.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IBattery {
            /**
             * sDefaultImpl is static and shared by all Proxy instances, so one registration covers
             * every remote connection.
             */
            public static IBattery sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getPercent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking call that waits for the reply Parcel to be
                    // filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getPercent, _data, _reply, 0);
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a default is registered, is the call sent to it.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getPercent();
                    }
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void stopNotification() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopNotification, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopNotification();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, and the Proxy and
         * onTransact must use the same numbers.
         */
        static final int TRANSACTION_getPercent = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopNotification = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public int getPercent() throws RemoteException;

    public void stopNotification() throws RemoteException;
}
