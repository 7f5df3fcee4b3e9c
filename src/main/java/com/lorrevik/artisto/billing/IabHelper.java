/*
 * Wraps the bound billing service. startSetup binds to it and reports through a listener whether
 * in-app purchases work, and only then keeps the service, which every later call needs.
 * launchPurchaseFlow starts the store's buy screen from an activity and remembers its request code
 * and listener. The activity must pass its results to handleActivityResult, which parses the
 * purchase and calls that listener once. ownsSku queries the service's list of owned in-app items.
 * Response 0 means success throughout.
 */
package com.lorrevik.artisto.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the Play Store's in-app billing service (API 3). Ownership is whatever the service
 * reports; purchases are not signature-checked.
 */
public class IabHelper {

    /**
     * BILLING_UNAVAILABLE matches the service's own code, and the negative codes mark failures
     * detected in this class.
     */
    private static final int API_VERSION = 3;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int SEND_INTENT_FAILED = -1004;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Thrown by launchPurchaseFlow while an earlier flow has not yet reached handleActivityResult.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final Context mContext;
    // Set only once the service has said in-app billing is supported.
    private IInAppBillingService mService;
    /**
     * Meaningful only while mService is set, which is why subscriptionsSupported checks both.
     */
    private boolean mSubscriptionsSupported;
    /**
     * handleActivityResult ignores any result that carries a different request code.
     */
    private int mRequestCode;
    /**
     * Non-null while a purchase waits for its result, and it serves as the in-progress flag.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        // Keeping the application context means the helper holds no reference to the activity that
        // created it.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                IInAppBillingService service = IInAppBillingService.Stub.asInterface(binder);
                String packageName = mContext.getPackageName();
                IabResult result;
                try {
                    // A null binder counts as billing unavailable; otherwise the service's in-app
                    // support code becomes the result.
                    int response = service == null ? BILLING_UNAVAILABLE
                            : service.isBillingSupported(API_VERSION, packageName, "inapp");
                    if (response == 0) {
                        // The service is stored only when in-app billing is supported, so after a
                        // failed setup every other method sees null.
                        mSubscriptionsSupported = service.isBillingSupported(API_VERSION, packageName, "subs") == 0;
                        mService = service;
                    }
                    result = new IabResult(response, response == 0 ? "Setup successful." : "In-app billing unavailable.");
                } catch (RemoteException e) {
                    result = new IabResult(REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect, ownsSku returns false and new purchases report billing
                // unavailable until setup runs again.
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // If the bind fails at once, the listener is called synchronously from startSetup.
        if (!mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            listener.onIabSetupFinished(new IabResult(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    public boolean subscriptionsSupported() {
        return mService != null && mSubscriptionsSupported;
    }

    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        // A second call before the first result throws instead of replacing the waiting listener.
        if (mPurchaseListener != null) {
            throw new IabAsyncInProgressException("A purchase flow is already in progress.");
        }
        if (mService == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_UNAVAILABLE, "Billing is not set up."), null);
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
            // A nonzero code ends the flow at once, and the listener receives that code with no
            // purchase.
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != 0) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // These are stored before launching so the result that returns through the activity
            // can be matched to this flow.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        } catch (IntentSender.SendIntentException e) {
            // Cleared so a new flow can start. The RemoteException path needs no clearing because
            // it can only happen before the listener is stored.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(SEND_INTENT_FAILED, "Failed to send intent."), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback so the listener can start another purchase from inside it.
        mPurchaseListener = null;
        // A missing data intent counts as a bad response, and an intent without RESPONSE_CODE
        // reads as 0.
        int response = data == null ? BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        // Success needs RESULT_OK, response 0 and purchase data. Example: RESULT_OK with response
        // 0 but no data falls to the last branch and reports UNKNOWN_PURCHASE_RESPONSE.
        if (resultCode == Activity.RESULT_OK && response == 0 && purchaseData != null) {
            Purchase purchase;
            try {
                purchase = new Purchase(purchaseData);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(BAD_RESPONSE, "Failed to parse purchase data."), null);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(USER_CANCELLED, "User canceled."), null);
        } else {
            // The service's nonzero code is passed on when there is one.
            listener.onIabPurchaseFinished(new IabResult(response != 0 ? response : UNKNOWN_PURCHASE_RESPONSE,
                    "Problem purchasing item."), null);
        }
        return true;
    }

    public boolean ownsSku(String sku) {
        if (mService == null) {
            return false;
        }
        try {
            Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), "inapp", null);
            ArrayList<String> skus = owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // All three conditions must hold; a failed query or a missing list counts as not
            // owned.
            return owned.getInt("RESPONSE_CODE") == 0 && skus != null && skus.contains(sku);
        } catch (RemoteException e) {
            return false;
        }
    }
}
