/*
 * Checks saved works through their preview. saveAndPreview fills circle_square's circle red,
 * leaves the drawing, and opens the saved work from its thumbnail at slot 1 of position 0. It
 * returns the Realm record. The edit, delete and share tests start from that state. Another test
 * binds a PictureViewHolder directly to check that a newer bind wins over a decode still running.
 */
package com.lorrevik.artisto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrevik.artisto.adapters.PictureViewHolder;
import com.lorrevik.artisto.models.Picture;
import com.lorrevik.artisto.realm.SavedPicture;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a saved work's preview, edit, delete and share. */
public class WorksTest extends AppTest {

    /** Saves a work with the circle of circle_square filled red and opens its preview. */
    SavedPicture saveAndPreview() {
        openDrawing();
        tap(256, 256);
        waitFor(() -> pixel(256, 256) == RED);
        activity.onBackPressed();
        // After leaving, the first slot of position 0 shows the saved work's thumbnail; it is
        // decoded later, so the click waits for it.
        waitFor(() -> ((ImageView) row(0).findViewById(R.id.palette1)).getDrawable() != null);
        row(0).findViewById(R.id.palette1).performClick();
        // Exactly one work exists, so findFirst is the one just saved.
        return Realm.getDefaultInstance().where(SavedPicture.class).findFirst();
    }

    @Test
    public void editSavesOverTheSameRecord() {
        String id = saveAndPreview().getId();
        findById(R.id.fab_edit).performClick();
        // Edit reopens the work in a drawing and asks for a palette again; choosing slot 2 keeps
        // the earlier red fill.
        choosePalette(R.id.palette_layout2);
        assertEquals(RED, pixel(256, 256));
        tap(100, 100);
        // The new fill outside the circle takes slot 2's first colour.
        waitFor(() -> pixel(100, 100) == 0xFF8A2BE2);
        activity.onBackPressed();

        assertEquals(1, Realm.getDefaultInstance().where(SavedPicture.class).findAll().size());
        SavedPicture work = Realm.getDefaultInstance().where(SavedPicture.class).findFirst();
        // The record keeps its id and the count stays at one, so the edit overwrites the saved
        // work.
        assertEquals(id, work.getId());
        Bitmap photo = BitmapFactory.decodeByteArray(work.getPhoto(), 0, work.getPhoto().length);
        assertEquals(RED, photo.getPixel(256, 256));
        // The stored photo holds both the old red fill and the new one.
        assertEquals(0xFF8A2BE2, photo.getPixel(100, 100));
    }

    @Test
    public void aRowRecycledToABlankSlotDropsTheEarlierDecode() {
        start();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 PNG, stored under id "work", gives the holder something it could decode for
        // the first bind.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(SavedPicture.class, "work").setPhoto(png.toByteArray());
        realm.commitTransaction();

        ViewGroup list = activity.findViewById(android.R.id.content);
        View row = LayoutInflater.from(activity).inflate(R.layout.item_palette, list, false);
        // The row is added to the content view so it is attached, as a row in a list would be.
        list.addView(row);
        PictureViewHolder holder = new PictureViewHolder(row, activity);
        // The second bind, to a blank Picture, comes right after the first, so the first bind's
        // background decode may still be running.
        holder.setPictures(new Picture("0", null, null, new boolean[]{}, true));
        holder.setPictures(new Picture("1", null, null, new boolean[]{}, true));
        // Waits until no thread runs PictureViewHolder code, then idles so any posted result
        // reaches the view. The second bind's empty image must be what is shown.
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(PictureViewHolder.class.getName())));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.palette1)).getDrawable()).getBitmap());
    }

    @Test
    public void deleteRemovesTheWorkAndItsGroup() {
        saveAndPreview();
        findById(R.id.fab_delete).performClick();
        // The work is gone as soon as delete is clicked.
        assertEquals(0, Realm.getDefaultInstance().where(SavedPicture.class).findAll().size());
        waitFor(() -> findText("Shapes") != null);
        // With no works left, the catalogue shows no "My works" header.
        assertNull(findText(activity.getString(R.string.my_works)));
    }

    @Test
    public void shareSendsTheWatermarkedPng() throws Exception {
        saveAndPreview();
        findById(R.id.fab_share).performClick();
        // Share starts a chooser; the ACTION_SEND intent is nested in its EXTRA_INTENT, and the
        // PNG comes from EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            // The shared PNG keeps the stored photo's white ground and red circle.
            assertEquals(0xFFFFFFFF, shared.getPixel(100, 100));
            assertEquals(RED, shared.getPixel(256, 256));
            // The watermark lies over the bottom of the work.
            assertNotEquals(0xFFFFFFFF, shared.getPixel(256, 470));
        }
    }
}
