/*
 * Defines a Binder contract with one call. The call takes a wrapped context and hands back an
 * IRemotePanoramaApi. The file supplies both ends of it: a stub that the serving side extends and
 * a proxy that callers use. A client gets an IRemoteCreator from asInterface and calls create. The
 * proxy marshals the context binder under transaction code 1. The stub's onTransact unmarshals it,
 * calls the real create and writes the returned API's binder back. Both ends must agree on the
 * descriptor string, the code and the order of parcel writes and reads.
 */
package com.huawei.hms.panorama.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

public interface IRemoteCreator extends IInterface {
    /**
     * create
     *
     * @param context context
     * @return IRemotePanoramaApi
     */
    IRemotePanoramaApi create(IObjectWrapper context) throws RemoteException;

    abstract class RemoteCreatorStub extends Binder implements IRemoteCreator {
        /**
         * Returns null for a null binder. When the binder lives in this process,
         * queryLocalInterface yields the implementation itself and calls reach it directly. Any
         * other binder is wrapped in a proxy that sends parcels.
         */
        public static IRemoteCreator asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.huawei.hms.panorama.aidl.IRemoteCreator");
            if (iInterface != null && iInterface instanceof IRemoteCreator) {
                return (IRemoteCreator) iInterface;
            }
            return new RemoteCreatorProxy(iBinder);
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) {
            try {
                switch (code) {
                    case INTERFACE_TRANSACTION:
                        reply.writeString("com.huawei.hms.panorama.aidl.IRemoteCreator");
                        return true;
                    case 1:
                        // Throws SecurityException unless the caller wrote the matching interface
                        // token first, as the proxy's create does.
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemoteCreator");
                        IRemotePanoramaApi api = create(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                        // The no-exception marker must precede the result binder, because the
                        // proxy calls readException before it reads the binder.
                        reply.writeNoException();
                        reply.writeStrongBinder(api != null ? api.asBinder() : null);
                        return true;
                    default:
                        return super.onTransact(code, parcel, reply, flags);
                }
            } catch (RemoteException e) {
                throw sneakyThrow(e);
            }
        }

        // rethrows the checked exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        private static class RemoteCreatorProxy implements IRemoteCreator {
            private IBinder iBinder;

            RemoteCreatorProxy(IBinder iBinder) {
                this.iBinder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.iBinder;
            }

            @Override
            public IRemotePanoramaApi create(IObjectWrapper context) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemoteCreator");
                        parcel.writeStrongBinder(context != null ? context.asBinder() : null);
                        // Flags 0 makes this a blocking call that returns once the remote create
                        // has written its reply.
                        this.iBinder.transact(1, parcel, reply, 0);
                        reply.readException();
                        return IRemotePanoramaApi.RemotePanoramaApiStub.asInterface(reply.readStrongBinder());
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            // rethrows the checked exception unchanged without declaring it
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
                throw (T) throwable;
            }
        }
    }
}
