/*
 * Checks the grid adapter over the catalogue palettes stored in Realm after start(). The palettes
 * fill two rows, and the last row is only partly filled. The empty slot of the second row gets a
 * BitmapDrawable whose bitmap is null. A Palette built from null fields must survive a parcel
 * round trip.
 */
package com.lorrevik.artisto;

import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorrevik.artisto.adapters.PaletteListAdapter;
import com.lorrevik.artisto.models.Configuration;
import com.lorrevik.artisto.models.Palette;

import org.junit.Test;

import java.util.ArrayList;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Job 10: the deprecated grid still shows every palette, a last partial row included. */
public class PaletteListAdapterTest extends AppTest {

    @Test
    public void theLastPartialRowIsShown() {
        start();
        // The palettes are copied out of the Realm list into an ArrayList before they are handed
        // to the adapter.
        PaletteListAdapter adapter = new PaletteListAdapter(activity,
                new ArrayList<>(Realm.getDefaultInstance().where(Configuration.class).findFirst().getPalettes()));
        assertEquals(2, adapter.getItemCount());
        // The FrameLayout is only a parent for inflating the row; the view type passed is 0.
        PaletteListAdapter.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        // Position 1 is the last, partial row.
        adapter.onBindViewHolder(holder, 1);
        assertNotNull(((ImageView) holder.mLayout.findViewById(R.id.palette1)).getDrawable());
        // The empty second slot must hold a BitmapDrawable with a null bitmap: a missing drawable
        // would throw on getBitmap, and a drawable of another type would throw on the cast.
        assertNull(((BitmapDrawable) ((ImageView) holder.mLayout.findViewById(R.id.palette2)).getDrawable()).getBitmap());
    }

    @Test
    public void aParcelledRowReadsBackAsAPalette() {
        Parcel parcel = Parcel.obtain();
        // A Palette with every field null must still write to and read back from a parcel.
        parcel.writeParcelable(new Palette(null, null, null), 0);
        parcel.setDataPosition(0);
        Palette row = parcel.readParcelable(Palette.class.getClassLoader());
        assertNotNull(row);
    }
}
