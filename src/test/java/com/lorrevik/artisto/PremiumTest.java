/*
 * Checks premium bought through Play billing. buy() takes the purchase screen the app starts for a
 * result and feeds back the billing object's answer. Whether the purchase is paid depends only on
 * setOwned. MainActivity.isPremium is a static flag, reset by AppTest's @After, and its value
 * decides whether badges and the premium button show. Owning "pro_version" before start must also
 * restore premium.
 */
package com.lorrevik.artisto;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: premium through Play billing. */
public class PremiumTest extends AppTest {

    /** Buys "pro_version" from the premium screen; the billing stand-in answers as the Play Store's purchase screen. */
    void buy() {
        findById(R.id.premium).performClick();
        findById(R.id.pro_version).performClick();
        // The purchase screen is never really shown; the intent the app started for a result is
        // taken instead. Its result code and data come from the billing object and go back through
        // receiveResult, as if the screen had answered.
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(screen.intent, billing.purchaseResultCode(screen.intent), billing.purchaseResult(screen.intent));
    }

    @Test
    public void anUnpaidPurchaseChangesNothingAndCloseReturns() {
        start();
        buy();
        // Without setOwned the purchase is not paid, so premium stays off.
        assertFalse(MainActivity.isPremium);
        findById(R.id.close).performClick();
        assertNotNull(findById(R.id.premium));
        // After close, the premium button and target's badge are both still there.
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.premium2).getVisibility());
    }

    @Test
    public void aPaidPurchaseMakesTheAppPremium() {
        start();
        billing.setOwned("pro_version");
        buy();
        assertTrue(MainActivity.isPremium);
        waitFor(() -> findText("Shapes") != null);
        // Once premium, the premium button is removed and the badge is hidden; the paid picture
        // then opens the chooser with no ad.
        assertNull(findById(R.id.premium));
        assertEquals(View.GONE, row(0).findViewById(R.id.premium2).getVisibility());
        row(0).findViewById(R.id.palette_layout2).performClick();
        waitFor(() -> findText("My palettes") != null);
    }

    @Test
    public void premiumIsRestoredAtStart() {
        billing.setOwned("pro_version");
        start();
        // start() only waits for "Shapes", so isPremium is polled until the start-up ownership
        // check has set it and removed the button.
        waitFor(() -> MainActivity.isPremium && findById(R.id.premium) == null);
    }
}
