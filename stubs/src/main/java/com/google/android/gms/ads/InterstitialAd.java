// Stand-in for Google Mobile Ads' full-screen ad: no ad loads (error 3, no fill) unless a test
// calls setAvailable(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;
    private static boolean sAvailable;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AdListener mListener = new AdListener() {
    };
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    /** For tests only: whether ad requests get filled. */
    public static void setAvailable(boolean available) {
        sAvailable = available;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        boolean fill = sAvailable;
        mHandler.post(() -> {
            if (fill) {
                mLoaded = true;
                mListener.onAdLoaded();
            } else {
                mListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /** Shows the loaded ad; the user closes it right away. */
    public void show() {
        if (mLoaded) {
            mHandler.post(() -> {
                mLoaded = false;
                mListener.onAdClosed();
            });
        }
    }
}
