/*
 * Splits IMdmService into two sides. The server side unpacks a getUsage transaction and calls the
 * subclass, while Proxy packs the call for a remote binder, and asInterface picks between them.
 * Both sides write and read the same order: interface token, then an exception slot, a presence
 * flag and the Usager parcel.
 */
package com.telsario.lvpn.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.telsario.lvpn.entities.Usager;

/**
 * The binder side of IMdmService, as AIDL would generate it.
 */
public abstract class MdmServiceStub extends Binder implements IMdmService {
    static final String DESCRIPTOR = "com.telsario.lvpn.core.IMdmService";
    static final int TRANSACTION_GET_USAGE = IBinder.FIRST_CALL_TRANSACTION;

    public MdmServiceStub() {
        // Registering this under DESCRIPTOR lets queryLocalInterface return it in the same
        // process, so no parcel is made.
        attachInterface(this, DESCRIPTOR);
    }

    // The local implementation in the same process, else a proxy that transacts.
    public static IMdmService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof IMdmService) {
            return (IMdmService) local;
        }
        return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != TRANSACTION_GET_USAGE) {
            // Other codes go to Binder, which answers its own system transactions.
            return super.onTransact(code, data, reply, flags);
        }
        // Throws if the caller's token is not DESCRIPTOR.
        data.enforceInterface(DESCRIPTOR);
        Usager usage = getUsage();
        reply.writeNoException();
        // A 1 means a Usager follows and a 0 means null; the proxy reads this flag first.
        reply.writeInt(usage == null ? 0 : 1);
        if (usage != null) {
            usage.writeToParcel(reply, 0);
        }
        return true;
    }

    static class Proxy implements IMdmService {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public Usager getUsage() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_GET_USAGE, data, reply, 0);
                reply.readException();
                return reply.readInt() == 0 ? null : (Usager) Usager.CREATOR.createFromParcel(reply);
            } finally {
                // Recycled in finally so the parcels go back to the pool even when transact
                // throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
