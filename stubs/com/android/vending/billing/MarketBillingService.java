/*
 * Stand-in for the Android Market billing service; the store is not to be had here. It answers
 * unpaid: billing is supported, a purchase request is taken but no purchase ever completes, and a
 * restore finds no purchases. No manifest declares it, so only a test binds it.
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.elvodex.billing.Consts;

import java.util.ArrayList;

public class MarketBillingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new IMarketBillingService.Stub() {
            @Override
            public Bundle sendBillingRequest(Bundle request) {
                String method = request.getString(Consts.BILLING_REQUEST_METHOD);
                Bundle response = new Bundle();
                Consts.ResponseCode code = Consts.ResponseCode.RESULT_OK;
                if (Consts.RESTORE_TRANSACTIONS.equals(method)) {
                    response.putParcelableArrayList(Consts.BILLING_RESPONSE_PURCHASES, new ArrayList<Bundle>());
                } else if (!Consts.CHECK_BILLING_SUPPORTED.equals(method) && !Consts.REQUEST_PURCHASE.equals(method)) {
                    code = Consts.ResponseCode.RESULT_DEVELOPER_ERROR;
                }
                response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, code.ordinal());
                return response;
            }
        };
    }
}
