// Stand-in for the Facebook SDK's start-up: there is nothing to set up without a network.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
