/*
 * A request object carries its method name and parameters. runRequest either sends it at once
 * through the bound IMarketBillingService, or binds and parks it in a FIFO queue that
 * onServiceConnected drains. run packs the request bundle, reads the response code and hands both
 * to the subclass, which forwards them to ResponseHandler. The context must be set before any
 * request, and unbind clears the binding, the service and the queue together.
 */
package com.elvodex.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * The client of the store's billing service, which it binds by intent. A request is sent at once
 * while the service is bound, or queued until the binding connects; it returns false when the store
 * can't be bound or has given no service. Each answer goes to ResponseHandler.
 */
public class InAppBillingService implements ServiceConnection {

    private Context mContext;
    /**
     * Null before a connection, after a disconnect or unbind, when the connection brought no
     * binder, and after a RemoteException.
     */
    private IMarketBillingService mService;
    /**
     * True from an accepted bindService until unbind. A disconnect leaves it set, so later
     * requests queue and wait for the binding to reconnect rather than binding a second time.
     */
    private boolean mBound;
    /**
     * Set on connection even when no service came with it. With mService null, this makes
     * runRequest fail at once instead of queueing for a connection that has already happened.
     */
    private boolean mConnected;
    private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();

    public void setContext(Context context) {
        mContext = context;
    }

    abstract class BillingRequest {
        private final String mMethod;

        BillingRequest(String method) {
            mMethod = method;
        }

        /**
         * Returns true when the request was sent or queued, and false when this binding cannot
         * answer it. A live service runs the request at once, a connection without a service
         * fails, and otherwise the request binds if needed and queues.
         */
        boolean runRequest() {
            if (mService != null) {
                run();
                return true;
            }
            if (mConnected) {
                return false;
            }
            if (!mBound) {
                Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE_NAME);
                mBound = mContext.bindService(intent, InAppBillingService.this, Context.BIND_AUTO_CREATE);
                if (!mBound) {
                    return false;
                }
            }
            // Queued requests run in arrival order once the connection comes.
            mPendingRequests.add(this);
            return true;
        }

        /** Sends the request; without a service it is answered RESULT_SERVICE_UNAVAILABLE. */
        void run() {
            Bundle request = new Bundle();
            request.putString(Consts.BILLING_REQUEST_METHOD, mMethod);
            // Every request is sent as API version 1 and names this app's package.
            request.putInt(Consts.BILLING_REQUEST_API_VERSION, 1);
            request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
            addParams(request);
            Bundle response = null;
            if (mService != null) {
                try {
                    response = mService.sendBillingRequest(request);
                } catch (RemoteException e) {
                    // Dropping the service makes this request answer RESULT_SERVICE_UNAVAILABLE.
                    // Later requests then fail in runRequest until a new connection arrives.
                    mService = null;
                }
            }
            // The code is an ordinal of ResponseCode: 0 reads as RESULT_OK, and an out-of-range
            // value such as 9 reads as RESULT_ERROR.
            responseCodeReceived(response == null ? Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE
                    : Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE)), response);
        }

        void addParams(Bundle request) {
        }

        abstract void responseCodeReceived(Consts.ResponseCode responseCode, Bundle response);
    }

    class CheckBillingSupported extends BillingRequest {
        CheckBillingSupported() {
            super(Consts.CHECK_BILLING_SUPPORTED);
        }

        @Override
        void responseCodeReceived(Consts.ResponseCode responseCode, Bundle response) {
            ResponseHandler.checkBillingSupportedResponse(responseCode == Consts.ResponseCode.RESULT_OK);
        }
    }

    public class RequestPurchase extends BillingRequest {
        public final String mProductId;
        public final String mDeveloperPayload;

        RequestPurchase(String productId, String developerPayload) {
            super(Consts.REQUEST_PURCHASE);
            mProductId = productId;
            mDeveloperPayload = developerPayload;
        }

        @Override
        void addParams(Bundle request) {
            request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
            request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
        }

        @Override
        void responseCodeReceived(Consts.ResponseCode responseCode, Bundle response) {
            ResponseHandler.responseCodeReceived(this, responseCode);
        }
    }

    /** Asks for every purchase made with this account; each one found is a purchase state change. */
    public class RestoreTransactions extends BillingRequest {
        RestoreTransactions() {
            super(Consts.RESTORE_TRANSACTIONS);
        }

        @Override
        void responseCodeReceived(Consts.ResponseCode responseCode, Bundle response) {
            ResponseHandler.responseCodeReceived(this, responseCode);
            // The purchase list is read only when there is a response. Each entry's state goes
            // through PurchaseState.valueOf, so an unknown state counts as CANCELED.
            ArrayList<Bundle> purchases = response == null ? null
                    : response.<Bundle>getParcelableArrayList(Consts.BILLING_RESPONSE_PURCHASES);
            if (purchases != null) {
                for (Bundle purchase : purchases) {
                    ResponseHandler.purchaseResponse(mContext,
                            Consts.PurchaseState.valueOf(purchase.getInt(Consts.PURCHASE_STATE)),
                            purchase.getString(Consts.PURCHASE_PRODUCT_ID), purchase.getString(Consts.PURCHASE_ORDER_ID),
                            purchase.getLong(Consts.PURCHASE_TIME), purchase.getString(Consts.PURCHASE_DEVELOPER_PAYLOAD));
                }
            }
        }
    }

    public boolean checkBillingSupported() {
        return new CheckBillingSupported().runRequest();
    }

    public boolean requestPurchase(String productId, String developerPayload) {
        return new RequestPurchase(productId, developerPayload).runRequest();
    }

    public boolean restoreTransactions() {
        return new RestoreTransactions().runRequest();
    }

    /**
     * Requests still queued are dropped without an answer. A later request binds again.
     */
    public void unbind() {
        if (mBound) {
            mContext.unbindService(this);
            mBound = false;
        }
        mService = null;
        mConnected = false;
        mPendingRequests.clear();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mConnected = true;
        mService = IMarketBillingService.Stub.asInterface(service);
        // Queued requests are sent with the new service, or answered RESULT_SERVICE_UNAVAILABLE if
        // the binder gave none.
        while (!mPendingRequests.isEmpty()) {
            mPendingRequests.removeFirst().run();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
        mConnected = false;
    }
}
