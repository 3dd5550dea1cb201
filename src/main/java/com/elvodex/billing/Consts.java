package com.elvodex.billing;

/**
 * Names and codes of the billing protocol that InAppBillingService speaks with the store.
 */
public class Consts {
    /** The product id of the upgrade to the full version. */
    public static final String INAPP_ITEM_UPGRADE = "upgrade_pro";

    public static final String MARKET_BILLING_SERVICE_ACTION = "com.android.vending.billing.MarketBillingService.BIND";
    public static final String MARKET_PACKAGE_NAME = "com.android.vending";

    // Requests
    public static final String CHECK_BILLING_SUPPORTED = "CHECK_BILLING_SUPPORTED";
    public static final String REQUEST_PURCHASE = "REQUEST_PURCHASE";
    public static final String RESTORE_TRANSACTIONS = "RESTORE_TRANSACTIONS";

    // Keys of a request
    public static final String BILLING_REQUEST_METHOD = "BILLING_REQUEST";
    public static final String BILLING_REQUEST_API_VERSION = "API_VERSION";
    public static final String BILLING_REQUEST_PACKAGE_NAME = "PACKAGE_NAME";
    public static final String BILLING_REQUEST_ITEM_ID = "ITEM_ID";
    public static final String BILLING_REQUEST_DEVELOPER_PAYLOAD = "DEVELOPER_PAYLOAD";

    // Keys of a response, and of each purchase that a restore lists
    public static final String BILLING_RESPONSE_RESPONSE_CODE = "RESPONSE_CODE";
    public static final String BILLING_RESPONSE_PURCHASES = "PURCHASES";
    public static final String PURCHASE_PRODUCT_ID = "productId";
    public static final String PURCHASE_ORDER_ID = "orderId";
    public static final String PURCHASE_TIME = "purchaseTime";
    public static final String PURCHASE_STATE = "purchaseState";
    public static final String PURCHASE_DEVELOPER_PAYLOAD = "developerPayload";

    /** A response's code is the ordinal of one of these; an unknown code is RESULT_ERROR. */
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;

        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = values();
            return index < 0 || index >= values.length ? RESULT_ERROR : values[index];
        }
    }

    /** A purchase's state is the ordinal of one of these. */
    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;

        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = values();
            return index < 0 || index >= values.length ? CANCELED : values[index];
        }
    }
}
