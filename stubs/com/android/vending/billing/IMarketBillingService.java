/*
 * Stand-in for the interface of the Android Market billing service, which is not to be had here.
 * It works in this process only: asInterface hands back the local object behind the binder, so no
 * request is marshalled.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMarketBillingService extends IInterface {

    Bundle sendBillingRequest(Bundle request) throws RemoteException;

    abstract class Stub extends Binder implements IMarketBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMarketBillingService asInterface(IBinder binder) {
            return binder == null ? null : (IMarketBillingService) binder.queryLocalInterface(DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }
    }
}
