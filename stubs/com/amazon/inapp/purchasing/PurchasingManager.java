/*
 * Stand-in for the Amazon in-app purchasing client; the Amazon store is not to be had here. It
 * answers unpaid, on the main thread, to the registered observer: the SDK is available in sandbox
 * mode, every purchase request fails and every purchase updates request finds no receipts.
 */
package com.amazon.inapp.purchasing;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public final class PurchasingManager {
    private static BasePurchasingObserver observer;

    public static void registerObserver(final BasePurchasingObserver purchasingObserver) {
        observer = purchasingObserver;
        post(new Runnable() {
            public void run() {
                purchasingObserver.onSdkAvailable(true);
            }
        });
    }

    public static void initiatePurchaseRequest(String sku) {
        post(new Runnable() {
            public void run() {
                observer.onPurchaseResponse(new PurchaseResponse(null,
                        PurchaseResponse.PurchaseRequestStatus.FAILED));
            }
        });
    }

    public static void initiatePurchaseUpdatesRequest(final Offset offset) {
        post(new Runnable() {
            public void run() {
                observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                        PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.SUCCESSFUL, Collections.<Receipt>emptySet(), Collections.<String>emptySet(), offset, false));
            }
        });
    }

    private static void post(Runnable runnable) {
        if (observer != null) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
