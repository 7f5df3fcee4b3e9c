/*
 * Checks that a paid picture or palette is unlocked by watching an ad. InterstitialAd.setAvailable
 * decides whether an ad can be shown, and AppTest's @After resets it to false. Unlocked items are
 * kept in Realm as OpenPicture and OpenPalette records, keyed by the picture's path or by the
 * palette's id. The tests check that only the item that was watched for becomes free.
 */
package com.lorrevik.artisto;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.lorrevik.artisto.models.OpenPalette;
import com.lorrevik.artisto.models.OpenPicture;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;

/** Job 7: a paid item is got by watching an ad. */
public class LockedItemsTest extends AppTest {

    @Test
    public void withNoAdThePictureStaysLocked() {
        start();
        // Slot 2 of position 0 is target, a paid picture, so the click opens the screen that
        // offers watch_ad.
        row(0).findViewById(R.id.palette_layout2).performClick();
        findById(R.id.watch_ad).performClick();
        // With no ad available the app shows the no_ad toast and stores no OpenPicture.
        assertEquals(activity.getString(R.string.no_ad), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Realm.getDefaultInstance().where(OpenPicture.class).findAll().size());
    }

    @Test
    public void watchingAnAdUnlocksThatPictureOnly() {
        InterstitialAd.setAvailable(true);
        start();
        row(0).findViewById(R.id.palette_layout2).performClick();
        // The watch_ad button is waited for this time; the ad is available, and the unlock then
        // goes on to the palette chooser.
        waitFor(() -> findById(R.id.watch_ad) != null);
        findById(R.id.watch_ad).performClick();
        waitFor(() -> findText("My palettes") != null);
        // The unlock is stored under the picture's path.
        assertEquals("pictures/target.png", Realm.getDefaultInstance().where(OpenPicture.class).findFirst().getId());

        activity.onBackPressed();
        waitFor(() -> findText("Shapes") != null);
        // Back on the catalogue, target's badge is gone, but the second picture of the next row
        // keeps its badge.
        assertEquals(View.GONE, row(0).findViewById(R.id.premium2).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.premium2).getVisibility());
    }

    @Test
    public void watchingAnAdUnlocksAPaletteAndColoursWithIt() {
        InterstitialAd.setAvailable(true);
        start();
        row(0).findViewById(R.id.palette_layout1).performClick();
        waitFor(() -> findText("My palettes") != null);
        // Slot 3 of the chooser's catalogue row is paid, so it asks for an ad before colouring.
        row(3).findViewById(R.id.palette_layout3).performClick();
        waitFor(() -> findById(R.id.watch_ad) != null);
        findById(R.id.watch_ad).performClick();
        waitFor(() -> activity.getDrawingView() != null && activity.getDrawingView().getParent() != null);
        // After the ad the drawing opens at once with that palette, recorded under the id
        // "palette3".
        assertEquals("palette3", Realm.getDefaultInstance().where(OpenPalette.class).findFirst().getId());
        assertEquals(0xFFDC143C, ((GradientDrawable) findById(R.id.image1).getBackground()).getColor().getDefaultColor());
    }
}
