package com.elvodex.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing answers that ResponseHandler hands on, on the thread of the Handler given
 * here. The activity is the screen that the observer serves.
 */
public abstract class PurchaseObserver {
    private final Handler mHandler;

    public PurchaseObserver(Activity activity, Handler handler) {
        mHandler = handler;
    }

    public abstract void onBillingSupported(boolean supported);

    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
            long purchaseTime, String developerPayload);

    public abstract void onRequestPurchaseResponse(InAppBillingService.RequestPurchase request,
            Consts.ResponseCode responseCode);

    public abstract void onRestoreTransactionsResponse(InAppBillingService.RestoreTransactions request,
            Consts.ResponseCode responseCode);

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
