/*
 * Parses the purchase JSON and keeps the raw text for toString. A missing productId throws
 * JSONException, while orderId and purchaseToken become empty strings when absent.
 */
package com.lorrevik.artisto.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String mOriginalJson;
    private final String mSku;
    private final String mOrderId;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOriginalJson = jsonPurchaseInfo;
        mSku = o.getString("productId");
        mOrderId = o.optString("orderId");
        mToken = o.optString("purchaseToken");
    }

    public String getSku() {
        return mSku;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getToken() {
        return mToken;
    }

    @Override
    public String toString() {
        return "Purchase: " + mOriginalJson;
    }
}
