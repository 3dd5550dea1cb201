/*
 * Part of the Amazon purchasing stand-in (see PurchasingManager): the answer to an item data
 * request, which the stand-in never sends.
 */
package com.amazon.inapp.purchasing;

public class ItemDataResponse {
}
