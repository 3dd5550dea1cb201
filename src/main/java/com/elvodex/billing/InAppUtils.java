package com.elvodex.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class InAppUtils {
    private static final String LOGTAG = "InAppUtils";

    /**
     * Mirrors a billing purchase state into preferences: REFUNDED or CANCELED removes both
     * entries, PURCHASED writes a fresh pair, and any other state leaves the file unchanged.
     */
    static void updateInAppPrefs(Context context, Consts.PurchaseState purchaseState,
            String productId, String orderId, long purchaseTime,
            String developerPayload) {
        SharedPreferences prefs = getInAppPrefs(context);
        SharedPreferences.Editor ed = prefs.edit();

        // Remove the stored purchase when it was refunded or canceled
        if (purchaseState == Consts.PurchaseState.REFUNDED
                || purchaseState == Consts.PurchaseState.CANCELED) {
            ed.remove("key_com.elvodex.livewallpaper.africansunset."
                    + productId);
            ed.remove("check_com.elvodex.livewallpaper.africansunset."
                    + productId);
            ed.commit();
        }
        // Save purchases to preferences
        else if (purchaseState == Consts.PurchaseState.PURCHASED) {
            AESObfuscator obfuscator = getObfuscator(context);
            // A new UUID per purchase means a repeated PURCHASED event replaces the existing pair
            // instead of adding another.
            String uid = UUID.randomUUID().toString();
            ed.putString("key_com.elvodex.livewallpaper.africansunset."
                    + productId, uid);
            String obfu = obfuscator.obfuscate(uid);
            ed.putString("check_com.elvodex.livewallpaper.africansunset."
                    + productId, obfu);
            ed.commit();
        }
    }

    public static void saveTestPurchase(Context context, String productId) {
    }

    public static SharedPreferences getInAppPrefs(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        return context.getSharedPreferences("in_app_purchases", 0);
    }

    public static boolean verifiedAppUpgrade(Context context) {
        return verifyPref(context, Consts.INAPP_ITEM_UPGRADE);
    }

    private static boolean verifyPref(Context context, String item) {
        boolean purchased = false;
        SharedPreferences prefs = getInAppPrefs(context);
        String itemKey = prefs.getString(
                "key_com.elvodex.livewallpaper.africansunset." + item, "");
        String itemCheckKey = prefs.getString(
                "check_com.elvodex.livewallpaper.africansunset." + item, "");

        if (!itemKey.equals("") && !itemCheckKey.equals("")) {
            try {
                purchased = itemKey.equals(getObfuscator(context).unobfuscate(
                        itemCheckKey));
            } catch (ValidationException e1) {
                try {
                    AESObfuscator.reset();
                    purchased = itemKey.equals(getObfuscator(context)
                            .unobfuscate(itemCheckKey));
                } catch (Exception e2) {
                }
            } catch (Exception e) {
            }
        }
        return purchased;
    }

    /**
     * Stores a new random {@link UUID} and its obfuscated check value for the
     * given SKU
     * 
     * @param context
     *            {@link Context}
     * @param productId
     *            The product ID, ex. INAPP_ITEM_UPGRADE
     */
    public static void updateAzInAppPrefs(Context context, String productId) {
        SharedPreferences prefs = getInAppPrefs(context);
        SharedPreferences.Editor ed = prefs.edit();
        AESObfuscator obfuscator = getObfuscator(context);
        String uid = UUID.randomUUID().toString();
        ed.putString("key_com.elvodex.livewallpaper.africansunset."
                + productId, uid);
        String obfu = obfuscator.obfuscate(uid);
        ed.putString("check_com.elvodex.livewallpaper.africansunset."
                + productId, obfu);
        // commit writes synchronously, so verifyPref sees the new pair as soon as this returns.
        ed.commit();
    }

    /**
     * Removes the stored purchase for the given SKU
     * 
     * @param context
     *            {@link Context}
     * @param productId
     *            The product ID, ex. INAPP_ITEM_UPGRADE
     */
    public static void removeAzInAppPrefs(Context context, String productId) {
        SharedPreferences prefs = getInAppPrefs(context);
        SharedPreferences.Editor ed = prefs.edit();

        ed.remove("key_com.elvodex.livewallpaper.africansunset." + productId);
        ed.remove("check_com.elvodex.livewallpaper.africansunset."
                + productId);
        ed.commit();
    }

    private static AESObfuscator getObfuscator(Context context) {
        AESObfuscator obfuscator = null;
        if (AESObfuscator.isReady()) {
            obfuscator = new AESObfuscator("", "");
        } else {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = "";
            // A missing TelephonyManager and a null device ID both fall back to the same constant.
            if (tm == null || tm.getDeviceId() == null) {
                deviceId = "nodeviceid758gab70as14h8sd8f9sf";
            } else {
                deviceId = tm.getDeviceId();
            }

            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "noandroidid0239547sbqeif12357a";
            }

            String obInfo = deviceId + androidId;
            obfuscator = new AESObfuscator(context.getPackageName(),
                    obInfo);
        }
        return obfuscator;
    }

}
