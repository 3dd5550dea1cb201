/*
 * Part of the Amazon purchasing stand-in (see PurchasingManager): one purchased item.
 */
package com.amazon.inapp.purchasing;

public class Receipt {
    public enum ItemType {
        ENTITLED
    }

    private final String sku;
    private final ItemType itemType;

    public Receipt(String sku, ItemType itemType) {
        this.sku = sku;
        this.itemType = itemType;
    }

    public String getSku() {
        return sku;
    }

    public ItemType getItemType() {
        return itemType;
    }
}
