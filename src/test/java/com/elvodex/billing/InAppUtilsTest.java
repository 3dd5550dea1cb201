package com.elvodex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stored record of the upgrade, and its check. */
@RunWith(RobolectricTestRunner.class)
public class InAppUtilsTest {

    final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preference key under which the upgrade item's check string is stored.
     */
    final String checkKey = "check_com.elvodex.livewallpaper.africansunset." + Consts.INAPP_ITEM_UPGRADE;

    @Test
    public void upgradeIsVerifiedOnlyWhileItsRecordStands() {
        assertFalse(InAppUtils.verifiedAppUpgrade(context));
        InAppUtils.updateAzInAppPrefs(context, Consts.INAPP_ITEM_UPGRADE);
        assertTrue(InAppUtils.verifiedAppUpgrade(context));
        InAppUtils.removeAzInAppPrefs(context, Consts.INAPP_ITEM_UPGRADE);
        assertFalse(InAppUtils.verifiedAppUpgrade(context));
    }

    @Test
    public void aTamperedCheckIsRefused() {
        InAppUtils.updateAzInAppPrefs(context, Consts.INAPP_ITEM_UPGRADE);
        SharedPreferences prefs = InAppUtils.getInAppPrefs(context);
        String check = prefs.getString(checkKey, "");
        String forged = new AESObfuscator("", "").obfuscate("someone-elses-id");
        prefs.edit().putString(checkKey, forged).commit();
        assertFalse(InAppUtils.verifiedAppUpgrade(context));
        // Changes the first Base64 character, which lies in the IV. Under CBC this alters the
        // first decrypted block, so the header no longer matches.
        String tampered = (check.charAt(0) == 'A' ? "B" : "A") + check.substring(1);
        prefs.edit().putString(checkKey, tampered).commit();
        assertFalse(InAppUtils.verifiedAppUpgrade(context));
        // Text that is not an encoded IV and ciphertext is refused as well.
        prefs.edit().putString(checkKey, "not a check").commit();
        assertFalse(InAppUtils.verifiedAppUpgrade(context));
    }

    @Test
    public void obfuscatorReadsBackOnlyWhatItsKeyMade() throws Exception {
        // Clears any key left by earlier tests, so the key here is derived from the pair below.
        AESObfuscator.reset();
        AESObfuscator obfuscator = new AESObfuscator("com.example", "device-one");
        assertTrue(AESObfuscator.isReady());
        assertEquals("value", obfuscator.unobfuscate(obfuscator.obfuscate("value")));
        String made = obfuscator.obfuscate("value");
        AESObfuscator.reset();
        try {
            // The same package with another device gives a different key, so reading fails with
            // ValidationException.
            new AESObfuscator("com.example", "device-two").unobfuscate(made);
            throw new AssertionError("another key read it");
        } catch (ValidationException expected) {
        }
        // Leaves no key from this test for later tests.
        AESObfuscator.reset();
    }

    @Test
    public void purchaseStateChangesAreStoredThenReachTheObserver() {
        SettingsActivityTest.RecordingObserver observer = new SettingsActivityTest.RecordingObserver();
        ResponseHandler.register(observer);
        ResponseHandler.purchaseResponse(context, Consts.PurchaseState.PURCHASED, Consts.INAPP_ITEM_UPGRADE, "order", 1L, null);
        // Verified at once, because the state is stored before posting. The observer's entries
        // appear only after the main looper is idled, in order.
        assertTrue(InAppUtils.verifiedAppUpgrade(context));
        ResponseHandler.purchaseResponse(context, Consts.PurchaseState.REFUNDED, Consts.INAPP_ITEM_UPGRADE, "order", 2L, null);
        assertFalse(InAppUtils.verifiedAppUpgrade(context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[PURCHASED upgrade_pro, REFUNDED upgrade_pro]", observer.answers.toString());
        ResponseHandler.unregister(observer);
    }
}
