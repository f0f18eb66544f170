/*
 * Declares a remote panorama API of eleven calls as a Binder contract, with a stub for the serving
 * side and a proxy handed out by asInterface. Each proxy method writes the interface token and its
 * arguments into a pooled parcel and sends it under its own code from 1 to 11. It then checks the
 * reply for a remote exception and reads the result. The stub's onTransact switches on the same
 * code, reads the arguments in the same order, calls the implementation and writes the result
 * back. Views and contexts cross as IObjectWrapper binders; Uri and MotionEvent cross as
 * parcelables behind a presence flag.
 */
package com.huawei.hms.panorama.remote;

import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

/**
 * remote Panorama Api
 *
 */
public interface IRemotePanoramaApi extends IInterface {
    /**
     * getState
     *
     * @return state
     */
    int getState() throws RemoteException;

    /**
     * getView
     *
     * @return iObjectWrapper
     */
    IObjectWrapper getView() throws RemoteException;

    /**
     * loadImage
     *
     * @param uri  uri
     * @param type type
     * @return loadResult
     */
    int loadImage(Uri uri, int type) throws RemoteException;

    /**
     * setMode
     *
     * @param mode mode
     */
    void setMode(int mode) throws RemoteException;

    /**
     * dispatchTouchEvent
     *
     * @param event MotionEvent
     */
    void dispatchTouchEvent(MotionEvent event) throws RemoteException;

    /**
     * getPageCount
     *
     * @return int pageCount
     */
    int getPageCount() throws RemoteException;

    /**
     * getCurrentIndex
     *
     * @return Page Index
     */
    int getCurrentIndex() throws RemoteException;

    /**
     * addEntry
     *
     * @param line     key
     * @param callback value
     * @return int
     */
    int addEntry(String line, String callback) throws RemoteException;

    /**
     * getConfig
     *
     * @param key config
     * @return config
     */
    String getConfig(String key) throws RemoteException;

    /**
     * initialize
     *
     * @param path         appId
     * @param context      context
     * @param packageName  packageName
     * @return initialize state
     */
    int initialize(String path, IObjectWrapper context, String packageName) throws RemoteException;

    /**
     * createView
     *
     * @param contentType contentType
     * @param subTab subTab
     * @return view
     */
    IObjectWrapper createView(String contentType, String subTab) throws RemoteException;

    abstract class RemotePanoramaApiStub extends Binder implements IRemotePanoramaApi {
        /**
         * Does the same lookup as the creator's asInterface. A null binder gives null, a binder in
         * this process yields the implementation directly, and any other binder gets a
         * RemotePanoramaApiProxy.
         */
        public static IRemotePanoramaApi asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
            if (iInterface != null && iInterface instanceof IRemotePanoramaApi) {
                return (IRemotePanoramaApi) iInterface;
            }
            return new RemotePanoramaApiProxy(iBinder);
        }

        /**
         * Each numbered case is the receiving half of the proxy method that sends that code.
         * Changing a code, or an argument's type or position, on one side only makes the stub read
         * the wrong fields. Codes not listed fall through to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) {
            try {
                switch (code) {
                    // Answers the standard descriptor query without checking an interface token.
                    case INTERFACE_TRANSACTION:
                        reply.writeString("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        return true;
                    case 1:
                        // Every case starts by checking the token the proxy wrote with
                        // writeInterfaceToken. A mismatch throws SecurityException before the
                        // implementation runs.
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        final int state = getState();
                        // The no-exception marker goes before the result so that the proxy's
                        // readException consumes it first.
                        reply.writeNoException();
                        reply.writeInt(state);
                        return true;
                    case 2:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        IObjectWrapper wrapper = getView();
                        reply.writeNoException();
                        // A null view is sent as a null binder, which the proxy's asInterface
                        // turns back into null.
                        reply.writeStrongBinder(wrapper != null ? wrapper.asBinder() : null);
                        return true;
                    case 3:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Java evaluates arguments left to right, so the presence flag and the Uri
                        // are read before the type int, matching the proxy's write order. A flag
                        // of 0 gives a null Uri and consumes no Uri bytes. For example,
                        // loadImage(null, 2) arrives as token, 0, 2: the 0 yields null and the
                        // next int, 2, becomes type.
                        final int loadResult = loadImage(parcel.readInt() != 0 ? Uri.CREATOR.createFromParcel(parcel) : null, parcel.readInt());
                        reply.writeNoException();
                        reply.writeInt(loadResult);
                        return true;
                    case 4:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        setMode(parcel.readInt());
                        // Void calls still write the marker, because the proxy always runs
                        // readException on the reply.
                        reply.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Uses the same flag scheme for the MotionEvent: a 0 means null, and
                        // nothing more follows for it in the parcel.
                        dispatchTouchEvent(parcel.readInt() != 0 ? MotionEvent.CREATOR.createFromParcel(parcel) : null);
                        reply.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        final int pageCount = getPageCount();
                        reply.writeNoException();
                        reply.writeInt(pageCount);
                        return true;
                    case 7:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        final int currentIndex = getCurrentIndex();
                        reply.writeNoException();
                        reply.writeInt(currentIndex);
                        return true;
                    case 8:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // The two strings are taken in the order written, so the first becomes
                        // line and the second becomes callback.
                        final int addEntry = addEntry(parcel.readString(), parcel.readString());
                        reply.writeNoException();
                        reply.writeInt(addEntry);
                        return true;
                    case 9:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        final String config = getConfig(parcel.readString());
                        reply.writeNoException();
                        // writeString accepts null, so a null config reaches the caller as null.
                        reply.writeString(config);
                        return true;
                    case 10:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Reads the first string, then the context binder, then the package name,
                        // the order in which the proxy's initialize writes them. A null binder
                        // gives a null context.
                        final int initialize = initialize(parcel.readString(), IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readString());
                        reply.writeNoException();
                        reply.writeInt(initialize);
                        return true;
                    case 11:
                        parcel.enforceInterface("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        IObjectWrapper iObjectWrapper = createView(parcel.readString(), parcel.readString());
                        reply.writeNoException();
                        reply.writeStrongBinder(iObjectWrapper != null ? iObjectWrapper.asBinder() : null);
                        return true;
                    default:
                        return super.onTransact(code, parcel, reply, flags);
                }
            } catch (RemoteException e) {
                // This override declares no checked exception. A RemoteException thrown by the
                // implementation therefore passes through sneakyThrow unchanged and undeclared.
                throw sneakyThrow(e);
            }
        }

        // rethrows the checked exception unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
            throw (T) throwable;
        }

        private static class RemotePanoramaApiProxy implements IRemotePanoramaApi {
            private IBinder iBinder;

            RemotePanoramaApiProxy(IBinder iBinder) {
                this.iBinder = iBinder;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, which lets this proxy be written into another
                // parcel as itself.
                return this.iBinder;
            }

            @Override
            public int getState() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Flags 0 blocks until the remote getState returns. The int read next is
                        // what case 1 wrote after its no-exception marker.
                        iBinder.transact(1, parcel, reply, 0);
                        // Rethrows any exception the remote side recorded in the reply, before a
                        // result is read.
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public IObjectWrapper getView() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        iBinder.transact(2, parcel, reply, 0);
                        reply.readException();
                        // A null binder in the reply gives a null wrapper.
                        return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public int loadImage(Uri uri, int type) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // The leading 1 or 0 tells case 3 whether a Uri follows. For a non-null
                        // Uri the parcel holds the token, 1, the Uri's fields, then type.
                        if (uri != null) {
                            parcel.writeInt(1);
                            uri.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        // Type is written last whether or not a Uri is present, because the stub
                        // reads it after the optional Uri.
                        parcel.writeInt(type);
                        iBinder.transact(3, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void setMode(int mode) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        parcel.writeInt(mode);
                        iBinder.transact(4, parcel, reply, 0);
                        // Nothing is read from the reply beyond the exception check, but a failure
                        // on the remote side still surfaces here.
                        reply.readException();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public void dispatchTouchEvent(MotionEvent event) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Mirrors the flag scheme of loadImage so that case 5 knows whether to
                        // unparcel a MotionEvent.
                        if (event != null) {
                            parcel.writeInt(1);
                            event.writeToParcel(parcel, 0);
                        } else {
                            parcel.writeInt(0);
                        }
                        iBinder.transact(5, parcel, reply, 0);
                        reply.readException();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public int getPageCount() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Code 6 pairs with the case that calls getPageCount and writes its int
                        // back.
                        iBinder.transact(6, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public int getCurrentIndex() {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Code 7 pairs with the case that returns getCurrentIndex.
                        iBinder.transact(7, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public int addEntry(String line, String callback) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Writes line and then callback, the order in which case 8 reads them.
                        parcel.writeString(line);
                        parcel.writeString(callback);
                        iBinder.transact(8, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public String getConfig(String line) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        // Sent under code 9, whose case calls getConfig with this string. A null
                        // string travels as null.
                        parcel.writeString(line);
                        iBinder.transact(9, parcel, reply, 0);
                        reply.readException();
                        return reply.readString();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public int initialize(String appId, IObjectWrapper context, String packageName) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        parcel.writeString(appId);
                        // The context goes as its binder between the two strings, or as a null
                        // binder when context is null.
                        parcel.writeStrongBinder(context != null ? context.asBinder() : null);
                        parcel.writeString(packageName);
                        iBinder.transact(10, parcel, reply, 0);
                        reply.readException();
                        return reply.readInt();
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }

            @Override
            public IObjectWrapper createView(String contentType, String subTab) {
                try {
                    Parcel parcel = Parcel.obtain();
                    Parcel reply = Parcel.obtain();
                    try {
                        parcel.writeInterfaceToken("com.huawei.hms.panorama.aidl.IRemotePanoramaApi");
                        parcel.writeString(contentType);
                        parcel.writeString(subTab);
                        // Code 11 reaches createView on the serving side with both strings in this
                        // order.
                        iBinder.transact(11, parcel, reply, 0);
                        reply.readException();
                        // A null binder in the reply gives a null wrapper instead of a proxy.
                        return IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
                    } finally {
                        reply.recycle();
                        parcel.recycle();
                    }
                } catch (RemoteException e) {
                    // A RemoteException from transact, such as DeadObjectException when the
                    // serving process has died, escapes unchecked even though this method declares
                    // none.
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
