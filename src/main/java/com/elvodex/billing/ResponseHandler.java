/*
 * Keeps one static observer and turns each billing answer into a Runnable posted on that
 * observer's Handler. The callbacks therefore arrive on the observer's thread rather than the
 * caller's. An answer that arrives while no observer is registered is dropped, except that
 * purchaseResponse still records the purchase state first.
 */
package com.elvodex.billing;

import android.content.Context;

/**
 * Hands the billing service's answers to the registered PurchaseObserver, on the observer's
 * Handler. A purchase state change is stored by InAppUtils before the observer hears of it.
 */
public class ResponseHandler {
    /**
     * Holds one observer at a time; register replaces any earlier one.
     */
    private static PurchaseObserver sPurchaseObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    /**
     * Clears the field whichever observer is passed.
     */
    public static synchronized void unregister(PurchaseObserver observer) {
        sPurchaseObserver = null;
    }

    public static void checkBillingSupportedResponse(final boolean supported) {
        // Read once into a local, so the null check and the posted call use the same observer even
        // if it is unregistered in between.
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(new Runnable() {
                public void run() {
                    observer.onBillingSupported(supported);
                }
            });
        }
    }

    public static void responseCodeReceived(final InAppBillingService.RequestPurchase request,
            final Consts.ResponseCode responseCode) {
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(new Runnable() {
                public void run() {
                    observer.onRequestPurchaseResponse(request, responseCode);
                }
            });
        }
    }

    public static void responseCodeReceived(final InAppBillingService.RestoreTransactions request,
            final Consts.ResponseCode responseCode) {
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(new Runnable() {
                public void run() {
                    observer.onRestoreTransactionsResponse(request, responseCode);
                }
            });
        }
    }

    public static void purchaseResponse(Context context, final Consts.PurchaseState purchaseState,
            final String productId, String orderId, final long purchaseTime, final String developerPayload) {
        // Stored on the caller's thread before posting, so the stored state is already current
        // when the observer's callback runs.
        InAppUtils.updateInAppPrefs(context, purchaseState, productId, orderId, purchaseTime, developerPayload);
        final PurchaseObserver observer = sPurchaseObserver;
        if (observer != null) {
            observer.post(new Runnable() {
                public void run() {
                    // The quantity is always reported as 1.
                    observer.onPurchaseStateChange(purchaseState, productId, 1, purchaseTime, developerPayload);
                }
            });
        }
    }
}
