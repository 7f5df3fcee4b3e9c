/*
 * Offers the pro upgrade as a dialog screen: the close icon backs out, and the pro button logs an
 * analytics event and starts an in-app purchase through the helper shared as MainActivity.mHelper.
 * The purchase result arrives in mPurchaseFinishedListener, which on success logs the SKU, asks
 * MainActivity to grant premium and backs out of the dialog. The listener uses logger, which is
 * assigned only in onCreateView.
 */
package com.lorrevik.artisto.controllers;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bluelinelabs.conductor.Controller;
import com.facebook.appevents.AppEventsLogger;
import com.lorrevik.artisto.MainActivity;
import com.lorrevik.artisto.R;
import com.lorrevik.artisto.billing.IabHelper;
import com.lorrevik.artisto.billing.IabResult;
import com.lorrevik.artisto.billing.Purchase;

public class PremiumDialogController extends Controller {

    static final int RC_REQUEST = 10001;
    AppEventsLogger logger;

    /**
     * Results that are not a success are only logged, and the dialog stays open.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = (result, purchase) -> {
        Log.d("TAG", "Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isSuccess()) {
            logger.logEvent("Purchase " + purchase.getSku());
            ((MainActivity) getActivity()).requestPremium();
            getActivity().onBackPressed();
        }
    };

    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = inflater.inflate(R.layout.controller_premium, container, false);
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(v -> getActivity().onBackPressed());
        Button proButton = view.findViewById(R.id.pro_version);
        logger = AppEventsLogger.newLogger(getActivity());
        proButton.setOnClickListener(v -> {
            logger.logEvent("PRO version button clicked");
            onPurchaseButtonClicked("pro_version");
        });
        return view;
    }

    public void onPurchaseButtonClicked(String purchaseID) {
        // Without subscription support, only an error is logged and no purchase flow starts.
        if (!MainActivity.mHelper.subscriptionsSupported()) {
            Log.e("TAG", "Subscriptions not supported on your device yet. Sorry!");
        } else {
            Log.d("TAG", "Launching purchase flow.");
            try {
                MainActivity.mHelper.launchPurchaseFlow(getActivity(), purchaseID, "inapp", null, RC_REQUEST, mPurchaseFinishedListener, "");
            } catch (IabHelper.IabAsyncInProgressException e) {
                Log.e("TAG", "Error launching purchase flow. Another async operation in progress.");
            }
        }
    }

}
