/*
 * Checks that palettes made in the chooser are saved, listed and used. openChooser opens the
 * chooser from the first picture, and adapter position 1 is the My palettes row, whose first slot
 * is the add tile. The first test picks two colours in the editor and checks the five colour
 * strings stored in Realm. It then opens a drawing with the new palette, which sits in the second
 * slot. The second test saves one palette and shows that the add tile then leads to the premium
 * screen instead of a second palette.
 */
package com.lorrevik.artisto;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.jrummyapps.android.colorpicker.ColorPickerView;
import com.lorrevik.artisto.models.Color;
import com.lorrevik.artisto.models.SavedPalette;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 6: create a palette from the chooser's add tile. */
public class CreatePaletteTest extends AppTest {

    /**
     * Clicks circle_square, the first slot of position 0, and waits for the "My palettes" header
     * before any row of the chooser is used.
     */
    void openChooser() {
        start();
        row(0).findViewById(R.id.palette_layout1).performClick();
        waitFor(() -> findText("My palettes") != null);
    }

    @Test
    public void aPaletteOfRepeatedAndCatalogueColoursIsSavedListedAndColours() {
        openChooser();
        row(1).findViewById(R.id.palette_layout1).performClick();
        ColorPickerView picker = (ColorPickerView) findById(R.id.cpv_color_picker_view);
        // The first slot takes a colour that the catalogue has, the second a new one; the rest
        // stay white.
        picker.setColor(0xFFFFD700, true);
        // Selecting the second colour slot makes the next setColor apply there instead of the
        // first.
        findById(R.id.paletteColor2).performClick();
        picker.setColor(0xFF123456, true);
        findById(R.id.done).performClick();

        waitFor(() -> findText("My palettes") != null);
        List<String> colors = new ArrayList<>();
        // Colours are stored as "#RRGGBB" strings without alpha, so 0xFFFFD700 is stored as
        // "#FFD700"; the three slots left untouched are stored as "#FFFFFF".
        for (Color color : Realm.getDefaultInstance().where(SavedPalette.class).findFirst().getColors()) {
            colors.add(color.getColor());
        }
        assertEquals(Arrays.asList("#FFD700", "#123456", "#FFFFFF", "#FFFFFF", "#FFFFFF"), colors);

        // Once saved, the palette fills slot 2 of row(1) while slot 1 stays the add tile; clicking
        // it goes straight to the drawing.
        row(1).findViewById(R.id.palette_layout2).performClick();
        waitFor(() -> activity.getDrawingView() != null && activity.getDrawingView().getParent() != null);
        // image1's background shows the palette's first colour, which is the one set in the first
        // slot.
        assertEquals(0xFFFFD700, ((GradientDrawable) findById(R.id.image1).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void aSecondPaletteOfANonPremiumUserOpensPremium() {
        openChooser();
        row(1).findViewById(R.id.palette_layout1).performClick();
        // A palette saved with no colours picked is enough to use up the one palette a non-premium
        // user gets.
        findById(R.id.done).performClick();
        waitFor(() -> findText("My palettes") != null);

        View add = row(1);
        assertEquals(View.VISIBLE, add.findViewById(R.id.premium1).getVisibility());
        add.findViewById(R.id.palette_layout1).performClick();
        // The premium screen is shown rather than the editor, and the Realm count shows that the
        // click stored nothing.
        assertNotNull(findById(R.id.pro_version));
        assertEquals(1, Realm.getDefaultInstance().where(SavedPalette.class).findAll().size());
    }
}
