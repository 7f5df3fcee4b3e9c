// Stand-in for the Play Store's billing service and its purchase screen: nothing is owned and
// nothing gets bought unless a test calls setOwned for that sku.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlayStoreBillingStandIn extends IInAppBillingService.Stub {

    private final Context mContext;
    private final Map<String, String> mOwned = new HashMap<>();

    public PlayStoreBillingStandIn(Context context) {
        mContext = context;
    }

    /** For tests only: the user has paid for the sku. */
    public void setOwned(String sku) {
        try {
            mOwned.put(sku, new JSONObject()
                    .put("packageName", mContext.getPackageName())
                    .put("productId", sku)
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending")
                .putExtra("sku", sku);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(mOwned.keySet()));
        return bundle;
    }

    /** The purchase screen's result code for the intent started from BUY_INTENT. */
    public int purchaseResultCode(Intent buyIntent) {
        return mOwned.containsKey(buyIntent.getStringExtra("sku")) ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /** The purchase screen's result data for the intent started from BUY_INTENT. */
    public Intent purchaseResult(Intent buyIntent) {
        String purchase = mOwned.get(buyIntent.getStringExtra("sku"));
        if (purchase == null) {
            return new Intent().putExtra("RESPONSE_CODE", 1);
        }
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase);
    }
}
