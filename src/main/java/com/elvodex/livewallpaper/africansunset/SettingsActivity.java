/*
 * Runs the lite build's settings screen, which offers an upgrade button, a link to more wallpapers
 * and a close button. The Prefs build checks choose how an upgrade is bought: through
 * InAppBillingService with InAppPurchaseObserver callbacks for Mk builds, through the Amazon
 * PurchasingManager with AmazonPurchaseObserver for Az builds, or by opening a store page
 * otherwise. onCreate builds the handler, observer and billing service, and onDestroy tears them
 * down under the same check. A purchase confirmed on either path ends in handleInAppItemPurchase.
 * That method refreshes the button, opens the full settings screen for the upgrade item and
 * finishes the activity.
 */
package com.elvodex.livewallpaper.africansunset;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.elvodex.billing.Consts;
import com.elvodex.billing.InAppBillingService;
import com.elvodex.billing.InAppUtils;
import com.elvodex.billing.PurchaseObserver;
import com.elvodex.billing.ResponseHandler;
import com.elvodex.livewallpaper.tools.FlurryUtils;
import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends Activity {

    private static final String LOGTAG = "SettingsActivity";
    /**
     * Milliseconds to wait after a purchase request is accepted before forcing a restore of
     * transactions; 10 * 1000 gives 10 seconds.
     */
    private static final int PURCHASE_STATE_CHANGED_TIMEOUT_MILLIS = 10 * 1000;

    /**
     * Outer-instance reference for the anonymous listeners and inner observers, where a plain this
     * would mean the inner object.
     */
    Activity thisActivity = this;
    private Button buttonFullVersion;
    private Button buttonMoreWallpapers;
    private Button buttonClose;
    private Handler mHandler = null;
    private InAppPurchaseObserver mInAppPurchaseObserver = null;
    private InAppBillingService mBillingService = null;
    /**
     * Becomes true only when InAppPurchaseObserver.onBillingSupported reports support, so a click
     * before that callback goes to the store page instead of the billing service.
     */
    private boolean isBillingSupported = false;

    /**
     * Store URL prefix from resources; openSkuMarketToPro appends the package name to it.
     */
    private String skuMarketPrefix;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Only the lite build needs this screen; any other build calls finish().
        if (!Prefs.isLite(this)) {
            finish();
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.settings_activity_layout);

        String skuName = getString(R.string.sku_name);
        skuMarketPrefix = getString(R.string.sku_market_prefix);

        // The handler, observer and service must exist before any click or billing callback. The
        // observer is registered with ResponseHandler so that service replies reach it.
        if (Prefs.isMkSku(this)) {
            mHandler = new Handler();
            mInAppPurchaseObserver = new InAppPurchaseObserver(mHandler);
            createService();
            ResponseHandler.register(mInAppPurchaseObserver);
            if (mBillingService.checkBillingSupported() == false) {
                isBillingSupported = false;
            }
        }

        buttonFullVersion = (Button) findViewById(R.id.button_full_version);

        // With sku_name "ns" or an empty market prefix there is no upgrade path, so the button is
        // hidden.
        if(skuName.equals("ns") || skuMarketPrefix.equals("")) {
            buttonFullVersion.setVisibility(View.GONE);
        }

        buttonMoreWallpapers = (Button) findViewById(R.id.button_more_wallpapers);
        buttonClose = (Button) findViewById(R.id.button_close);

        buttonFullVersion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_get_full_version_pressed");
                handleButtonFullVersionClick();
            }
        });

        buttonMoreWallpapers.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_get_more_live_wallpapers_pressed");
                String uri = getApplicationContext().getResources().getString(
                        R.string.get_more_live_wallpapers_url);
                // Opens the URL from resources in whichever app handles ACTION_VIEW, then closes
                // this screen.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(uri));
                thisActivity.startActivity(i);
                thisActivity.finish();
            }
        });

        buttonClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FlurryUtils.logEvent("btn_close_lite_settings_pressed");
                thisActivity.finish();
            }
        });
    }

    /**
     * Mk builds with confirmed billing ask the billing service and fall back to the store page
     * when requestPurchase returns false. Az builds start an Amazon purchase whose result arrives
     * in AmazonPurchaseObserver.onPurchaseResponse. Every other case opens the store page.
     */
    private void handleButtonFullVersionClick() {
        String itemId = Consts.INAPP_ITEM_UPGRADE;
        if (Prefs.isMkSku(this) && isBillingSupported) {
            if (mBillingService.requestPurchase(itemId, null) == false) {
                openSkuMarketToPro();
            }
        } else if (Prefs.isAzSku(this)) {
            PurchasingManager.initiatePurchaseRequest(itemId);
        } else {
            openSkuMarketToPro();
        }
    }

    private void testInAppPurchase(String itemId) {
    }

    /**
     * Builds the store link from a fixed redirect URL for Vz builds, or from skuMarketPrefix plus
     * the package name otherwise, then opens it and finishes.
     */
    private void openSkuMarketToPro() {
        String uri = "";
        if(Prefs.isVzSku(this)) {
          uri = "http://tools.example/tools/vz_id_map.php?rd=true&package_name=com.elvodex.livewallpaper.africansunset";
        } else {
          uri = skuMarketPrefix + "com.elvodex.livewallpaper.africansunset";
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(uri));
        thisActivity.startActivity(i);
        thisActivity.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryUtils.onStartSession(this);
        // Mk builds refresh the button each time the screen starts, since a purchase may have been
        // recorded meanwhile. Az builds register a new Amazon observer on every start.
        if (Prefs.isMkSku(this)) {
            handleFullVersionButtonState();
        } else if (Prefs.isAzSku(this)) {
            PurchasingManager.registerObserver(new AmazonPurchaseObserver());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryUtils.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same isMkSku check as onCreate, so mHandler is non-null here. The pending timeout is
        // removed before the handler is dropped, so it cannot later call restoreTransactions on
        // the nulled service.
        if (Prefs.isMkSku(this)) {
            removeService();
            ResponseHandler.unregister(mInAppPurchaseObserver);
            mInAppPurchaseObserver = null;
            mHandler.removeCallbacks(mPurchaseStateChangedTimeoutRunnable);
            mHandler = null;
        }
    }

    /**
     * Creates the service once; later calls keep the existing instance.
     */
    private void createService() {
        if (mBillingService == null) {
            mBillingService = new InAppBillingService();
            mBillingService.setContext(this);
        }
    }

    private void removeService() {
        if (mBillingService != null) {
            mBillingService.unbind();
            mBillingService = null;
        }
    }

    /**
     * Common end point for both billing paths. For the upgrade item, LW builds open the Prefs
     * activity and SS builds load packageName + ".ProjectPrefs" by name. The activity finishes for
     * every item id, upgrade or not.
     */
    private void handleInAppItemPurchase(String itemId) {
        handleFullVersionButtonState();
        if (itemId.equals(Consts.INAPP_ITEM_UPGRADE)) {
            Toast.makeText(this, "App has been upgraded!", Toast.LENGTH_LONG).show();
            if (Prefs.IS_LW) {
                startActivity(new Intent(this, Prefs.class));
            } else if (Prefs.IS_SS) {
                try {
                    startActivity(new Intent(this,
                            Class.forName(getPackageName() + ".ProjectPrefs")));
                } catch (ClassNotFoundException e) {
                    Log.e(LOGTAG, "error finding upgraded settings for screensaver", e);
                }
            } else {
                Log.e(LOGTAG, "error finding upgraded settings");
            }
        }
        finish();
    }

    /**
     * The button stays clickable only while InAppUtils.verifiedAppUpgrade reports no upgrade.
     */
    private void handleFullVersionButtonState() {
        buttonFullVersion.setEnabled(!InAppUtils.verifiedAppUpgrade(this));
    }

    /**
     * Asks the service to replay earlier purchases. They return through onPurchaseStateChange, so
     * an upgrade bought before is applied here as well.
     */
    private void restoreInAppPrefs() {
        mBillingService.restoreTransactions();
        Log.i(LOGTAG, "Checking for previously purchased content...");
        Toast.makeText(this, "Checking for previously purchased content...", Toast.LENGTH_LONG)
                .show();
    }

    /**
     * Receives billing service replies routed through ResponseHandler; it is built with mHandler,
     * and the timeout runnable is posted on that same handler.
     */
    private class InAppPurchaseObserver extends PurchaseObserver {

        public InAppPurchaseObserver(Handler handler) {
            super(thisActivity, handler);
        }

        @Override
        public void onBillingSupported(boolean supported) {
            if (supported) {
                restoreInAppPrefs();
                isBillingSupported = true;
            } else {
                isBillingSupported = false;
            }
        }

        @Override
        public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, int quantity,
                long purchaseTime, String developerPayload) {
            // A state change means the service has answered, so the pending restore timeout is
            // cancelled before the button and purchase are handled.
            mHandler.removeCallbacks(mPurchaseStateChangedTimeoutRunnable);
            handleFullVersionButtonState();
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
                handleInAppItemPurchase(itemId);
            }
        }

        /**
         * Called with the response code for a purchase request. Purchase state changes
         * arrive in onPurchaseStateChange().
         */
        @Override
        public void onRequestPurchaseResponse(InAppBillingService.RequestPurchase request,
                Consts.ResponseCode responseCode) {
            // An accepted request re-arms the timeout; removing first keeps a single timer, so two
            // quick requests leave one timer ending 10 s after the second.
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                mHandler.removeCallbacks(mPurchaseStateChangedTimeoutRunnable);
                mHandler.postDelayed(mPurchaseStateChangedTimeoutRunnable,
                        PURCHASE_STATE_CHANGED_TIMEOUT_MILLIS);
            } else if (responseCode == Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE) {
                Toast.makeText(SettingsActivity.this, "No network connection", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        public void onRestoreTransactionsResponse(InAppBillingService.RestoreTransactions request,
                Consts.ResponseCode responseCode) {
            if (responseCode == Consts.ResponseCode.RESULT_OK) {
                // A restore is already running, so the forced restore from the timeout is no
                // longer needed.
                mHandler.removeCallbacks(mPurchaseStateChangedTimeoutRunnable);
            } else if (responseCode == Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE) {
                Toast.makeText(SettingsActivity.this, "No network connection", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Fires 10 s after an accepted purchase request when no state change has arrived, and forces a
     * restore so that the purchase still reaches onPurchaseStateChange.
     */
    private Runnable mPurchaseStateChangedTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i(LOGTAG, "timeout waiting for purchase state change");
            Log.i(LOGTAG, "Forcing a check for purchased content...");
            mBillingService.restoreTransactions();
        }
    };

    private class AmazonPurchaseObserver extends BasePurchasingObserver {

        private static final String OFFSET = "offset";

        public AmazonPurchaseObserver() {
            super(thisActivity);
        }

        @Override
        public void onSdkAvailable(final boolean isSandboxMode) {
            // Get latest updates
            final SharedPreferences prefs = InAppUtils.getInAppPrefs(CustomApplication.getContext());
            // Resumes purchase updates from the offset saved by the last successful batch, or from
            // the beginning when none is stored.
            PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(prefs.getString(
                    OFFSET, Offset.BEGINNING.toString())));
        }

        @Override
        public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
            // Receipts are processed on a background thread because processing writes preferences.
            new PurchaseUpdatesAsyncTask().execute(purchaseUpdatesResponse);
        }

        @Override
        public void onItemDataResponse(ItemDataResponse itemDataResponse) {
            return;
        }

        @Override
        public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
            // Only a SUCCESSFUL status records the SKU and applies it; any other status changes
            // nothing.
            PurchaseResponse.PurchaseRequestStatus purchaseStatus =
                    purchaseResponse.getPurchaseRequestStatus();

            switch (purchaseStatus) {
                case SUCCESSFUL:
                    String sku = purchaseResponse.getReceipt().getSku();
                    InAppUtils.updateAzInAppPrefs(thisActivity, sku);
                    handleInAppItemPurchase(sku);
                    break;
                default:
                    break;
            }
        }

        /**
         * Each task keeps its own skuList, filled in doInBackground and read in onPostExecute on
         * the main thread, where UI calls are allowed.
         */
        private class PurchaseUpdatesAsyncTask
                extends
                AsyncTask<PurchaseUpdatesResponse, Void, Boolean> {

            private List<String> skuList = new ArrayList<String>();

            @Override
            protected Boolean doInBackground(PurchaseUpdatesResponse... params) {
                PurchaseUpdatesResponse purchaseUpdatesResponse = params[0];
                final SharedPreferences inAppPrefs = InAppUtils.getInAppPrefs(CustomApplication.getContext());
                final SharedPreferences.Editor prefsEditor = inAppPrefs.edit();

                // Revoke skus
                for (String sku : purchaseUpdatesResponse.getRevokedSkus()) {
                    // Revoked SKUs are removed whatever the request status turns out to be.
                    InAppUtils.removeAzInAppPrefs(thisActivity, sku);
                }

                // Handle purchase updates
                switch (purchaseUpdatesResponse.getPurchaseUpdatesRequestStatus()) {
                    case SUCCESSFUL:
                        // Update Features
                        for (Receipt r : purchaseUpdatesResponse.getReceipts()) {
                            final String sku = r.getSku();
                            switch (r.getItemType()) {
                                // Only entitled receipts are recorded and collected; other item
                                // types are only passed to printReceipt.
                                case ENTITLED:
                                    InAppUtils.updateAzInAppPrefs(thisActivity, sku);
                                    skuList.add(sku);
                                    break;
                                default:
                                    break;
                            }
                            printReceipt(r);
                        }
                        // Saving the offset lets the next onSdkAvailable continue after this batch
                        // instead of starting over from the beginning.
                        Offset newOffset = purchaseUpdatesResponse.getOffset();
                        prefsEditor.putString(OFFSET, newOffset.toString());
                        prefsEditor.commit();
                        // Call next request because there are more items
                        if (purchaseUpdatesResponse.isMore()) {
                            PurchasingManager.initiatePurchaseUpdatesRequest(newOffset);
                        }
                        return true;
                    case FAILED:
                        return false;
                    default:
                        return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean success) {
                super.onPostExecute(success);
                // On success each entitled SKU is applied in turn, and each call refreshes the
                // button and finishes the activity.
                if (success) {
                    for (String sku : skuList) {
                        handleInAppItemPurchase(sku);
                    }
                }
            }

        }
    }

    private void printReceipt(Receipt r) {
    }
}
