/*
 * Runs the lite settings activity and the billing client under Robolectric, with either nothing
 * registered for the billing intent or MarketBillingService bound to it. The tests check the
 * buttons, the store's answers and the unbinding. Answers travel through ResponseHandler to a
 * RecordingObserver whose Handler is on the main looper, so each test idles that looper before
 * reading them.
 */
package com.elvodex.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.MarketBillingService;
import com.elvodex.livewallpaper.africansunset.FlurryLog;
import com.elvodex.livewallpaper.africansunset.R;
import com.elvodex.livewallpaper.africansunset.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The lite settings screen and the billing client, against no store and against the unpaid stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Uses the same action and package that runRequest binds with, so the registration below
     * matches its bindService call.
     */
    static final Intent MARKET = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION).setPackage(Consts.MARKET_PACKAGE_NAME);

    /**
     * Makes bindService for MARKET connect to the binder of a MarketBillingService that
     * Robolectric creates.
     */
    static void bindUnpaidStore() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(MARKET,
                new ComponentName(RuntimeEnvironment.getApplication(), MarketBillingService.class),
                Robolectric.setupService(MarketBillingService.class).onBind(MARKET));
    }

    static void idle() {
        // Runs every task posted to the main looper, including connection callbacks and observer
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records every answer that reaches it. */
    static class RecordingObserver extends PurchaseObserver {
        final List<String> answers = new ArrayList<String>();

        RecordingObserver() {
            // The activity is passed as null, since PurchaseObserver's constructor keeps only the
            // Handler.
            super(null, new Handler(Looper.getMainLooper()));
        }

        public void onBillingSupported(boolean supported) {
            answers.add("supported " + supported);
        }

        public void onPurchaseStateChange(Consts.PurchaseState state, String itemId, int quantity, long time, String payload) {
            answers.add(state + " " + itemId);
        }

        public void onRequestPurchaseResponse(InAppBillingService.RequestPurchase request, Consts.ResponseCode code) {
            answers.add("purchase " + request.mProductId + " " + code);
        }

        public void onRestoreTransactionsResponse(InAppBillingService.RestoreTransactions request, Consts.ResponseCode code) {
            answers.add("restore " + code);
        }
    }

    @Test
    public void withoutAStoreTheButtonsOpenTheMarketTheLinksAndClose() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        idle();
        // With no store, the activity finishes itself right after setup, though its views still
        // answer the clicks below.
        assertTrue("the full build has no lite settings", activity.isFinishing());

        activity.findViewById(R.id.button_full_version).performClick();
        // The full-version button opens the market details page of this package.
        assertEquals("market://details?id=com.elvodex.livewallpaper.africansunset",
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.button_more_wallpapers).performClick();
        assertEquals(activity.getString(R.string.get_more_live_wallpapers_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.button_close).performClick();
        // Close records its analytics event with the "mk" SKU.
        assertTrue(FlurryLog.logged("btn_close_lite_settings_pressed", "sku=mk"));

        controller.destroy();
        // Destroying the activity unbinds exactly one connection.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void withTheUnpaidStoreBillingIsSupportedButNothingIsBought() {
        bindUnpaidStore();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = controller.get();
        idle();
        // With the service bound, the full-version button stays enabled.
        assertTrue(activity.findViewById(R.id.button_full_version).isEnabled());

        activity.findViewById(R.id.button_full_version).performClick();
        idle();
        // No activity is started, because the purchase request goes to the service, and no upgrade
        // is recorded.
        assertNull("the purchase is asked of the store, not the market page", shadowOf(activity).getNextStartedActivity());
        assertFalse(InAppUtils.verifiedAppUpgrade(activity));
        controller.destroy();
    }

    @Test
    public void billingClientAnswersThroughTheRegisteredObserver() {
        bindUnpaidStore();
        RecordingObserver observer = new RecordingObserver();
        ResponseHandler.register(observer);
        InAppBillingService billing = new InAppBillingService();
        billing.setContext(RuntimeEnvironment.getApplication());
        // The first request binds and is queued. Its answer arrives only after idling delivers the
        // connection and runs the posted callback.
        assertTrue(billing.checkBillingSupported());
        idle();
        assertTrue(billing.requestPurchase(Consts.INAPP_ITEM_UPGRADE, null));
        // Now that the client is connected, both requests are sent at once, and the three answers
        // arrive in the order sent.
        assertTrue(billing.restoreTransactions());
        idle();
        assertEquals("[supported true, purchase upgrade_pro RESULT_OK, restore RESULT_OK]", observer.answers.toString());
        billing.unbind();
        ResponseHandler.unregister(observer);
    }

    @Test
    public void billingClientFailsWhenTheStoreGivesNoServiceOrCantBeBound() {
        RecordingObserver observer = new RecordingObserver();
        ResponseHandler.register(observer);
        InAppBillingService billing = new InAppBillingService();
        billing.setContext(RuntimeEnvironment.getApplication());
        // With nothing registered for the intent, the bind succeeds but the connection carries no
        // binder, so the queued check is answered as unsupported.
        assertTrue(billing.checkBillingSupported());
        idle();
        assertEquals("[supported false]", observer.answers.toString());
        // Connected without a service, runRequest fails at once.
        assertFalse(billing.restoreTransactions());
        billing.unbind();

        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Consts.MARKET_BILLING_SERVICE_ACTION);
        // With the action unbindable, bindService returns false and the request fails without
        // being queued.
        assertFalse(billing.checkBillingSupported());
        ResponseHandler.unregister(observer);
    }
}
