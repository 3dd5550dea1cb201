/*
 * Part of the Amazon purchasing stand-in (see PurchasingManager): the answer to a purchase request.
 */
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
    public enum PurchaseRequestStatus {
        SUCCESSFUL,
        FAILED
    }

    private final Receipt receipt;
    private final PurchaseRequestStatus status;

    public PurchaseResponse(Receipt receipt, PurchaseRequestStatus status) {
        this.receipt = receipt;
        this.status = status;
    }

    public PurchaseRequestStatus getPurchaseRequestStatus() {
        return status;
    }

    public Receipt getReceipt() {
        return receipt;
    }
}
