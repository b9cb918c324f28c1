/*
 * Declares the single call that returns the usage, whether across processes or within one.
 */
package com.telsario.lvpn.core;

import android.os.IInterface;
import android.os.RemoteException;

import com.telsario.lvpn.entities.Usager;

/**
 * The metering service's binding, in AIDL's shape.
 */
public interface IMdmService extends IInterface {
    Usager getUsage() throws RemoteException;
}
