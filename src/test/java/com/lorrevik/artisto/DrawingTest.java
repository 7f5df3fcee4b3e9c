/*
 * Checks the drawing screen that openDrawing opens on circle_square. The tests cover tap fills,
 * undo and the single SavedPicture written when leaving, then dragging and pinching, where the
 * scale never drops below getMinScale. They also cover picking a colour from the circle menu's
 * dots or its ring, and changing the palette without losing the drawing. Pixels are read with
 * AppTest's pixel(), in the picture's own coordinates. A value of 0 there means a spot not yet
 * filled.
 */
package com.lorrevik.artisto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorrevik.artisto.drawing.DrawingView;
import com.lorrevik.artisto.realm.SavedPicture;

import org.junit.Test;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 to 4: choose a palette, colour the picture, save the work. */
public class DrawingTest extends AppTest {

    /**
     * Sends one two-pointer event to the same view that touch() targets: both pointers at height
     * y, pointer 0 at x0 and pointer 1 at x1, with x and y precision 1 and all other flags 0.
     */
    void pinch(int action, float y, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps the default id 0; the second needs a distinct id so the two fingers are
        // told apart.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = y;
        ((View) activity.getDrawingView().getParent()).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void aTapFillsItsAreaUndoRestoresAndLeavingSavesOneWork() {
        DrawingView drawing = openDrawing();
        // A tap on a line does nothing.
        tap(402, 256);
        assertFalse(drawing.isChanged());

        // The fill stops at the circle's outline: the centre turns RED while (100,100), outside
        // it, stays 0.
        tap(256, 256);
        waitFor(() -> pixel(256, 256) == RED);
        assertEquals(0, pixel(100, 100));

        // Undo takes the filled pixel back to 0; a new fill follows so that the later save has
        // something to store.
        findById(R.id.undo).performClick();
        waitFor(() -> pixel(256, 256) == 0);

        tap(256, 256);
        waitFor(() -> pixel(256, 256) == RED);
        activity.onBackPressed();
        waitFor(() -> findText("My works") != null);
        // Two fills and an undo still give exactly one SavedPicture, written when the screen is
        // left.
        assertEquals(1, Realm.getDefaultInstance().where(SavedPicture.class).findAll().size());
        SavedPicture work = Realm.getDefaultInstance().where(SavedPicture.class).findFirst();
        assertEquals("pictures/circle_square.png", work.getOriginalPath());
        Bitmap photo = BitmapFactory.decodeByteArray(work.getPhoto(), 0, work.getPhoto().length);
        assertEquals(RED, photo.getPixel(256, 256));
        // The stored photo shows white where the drawing bitmap was still 0, so the work is stored
        // over a white ground.
        assertEquals(0xFFFFFFFF, photo.getPixel(100, 100));
    }

    @Test
    public void dragPansPinchZoomsNotBelowTheFitAndTapsFollow() {
        DrawingView drawing = openDrawing();
        // Each getter is read again after every gesture, and the starting values are kept to
        // compare against.
        DrawingView.ZoomAndShift zoom = drawing.getZoomAndShift();
        float scale = zoom.getScale(), shiftX = zoom.getShiftX(), shiftY = zoom.getShiftY();

        touch(MotionEvent.ACTION_DOWN, 100, 300);
        touch(MotionEvent.ACTION_MOVE, 150, 320);
        touch(MotionEvent.ACTION_UP, 150, 320);
        // A one-finger drag from (100,300) to (150,320) moves the shift by exactly (50,20), and
        // the scale plays no part in it.
        assertEquals(shiftX + 50, zoom.getShiftX(), 0.01);
        assertEquals(shiftY + 20, zoom.getShiftY(), 0.01);
        // A drag is not treated as a tap, so nothing is filled.
        assertFalse(drawing.isChanged());

        touch(MotionEvent.ACTION_DOWN, 130, 300);
        // Or-ing index 1 into the pointer-index bits marks the second finger's down; the fingers
        // start 100 apart (130 and 230).
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 130, 230);
        pinch(MotionEvent.ACTION_MOVE, 300, 80, 280);
        // The fingers move to 80 and 280, 200 apart, so the scale doubles: it follows the ratio of
        // the finger gaps, 200 / 100.
        assertEquals(scale * 2, zoom.getScale(), 0.01);
        pinch(MotionEvent.ACTION_MOVE, 300, 175, 185);
        // A gap of 10 would shrink the scale far below the fit, so the scale is held at
        // getMinScale instead.
        assertEquals(zoom.getMinScale(), zoom.getScale(), 0.0001);
        pinch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 175, 185);
        touch(MotionEvent.ACTION_UP, 175, 300);

        // onScreen maps through the current image matrix, so after panning and zooming this tap
        // still fills around picture point (100,100) and leaves the centre empty.
        tap(100, 100);
        waitFor(() -> pixel(100, 100) == RED);
        assertEquals(0, pixel(256, 256));
    }

    /**
     * Idles a second before each lookup so that the hint is on screen; findText returns null for a
     * hint not yet shown, and getParent would then throw.
     */
    void dismissHints() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) findText(activity.getString(R.string.hint1)).getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((View) findText(activity.getString(R.string.hint2)).getParent()).performClick();
    }

    @Test
    public void aTouchOnAColourDotOfTheCircleMenuSelectsItForTheNextFill() {
        openDrawing();
        dismissHints();
        // Takes the centre of the third dot in window coordinates and sends the touch through the
        // activity, so the window routes it as a real touch would.
        View dot = findById(R.id.image3);
        int[] at = new int[2];
        dot.getLocationInWindow(at);
        float x = at[0] + dot.getWidth() / 2f, y = at[1] + dot.getHeight() / 2f;
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        int third = 0xFFFFD700;
        // The centre circle takes the selected dot's colour.
        assertEquals(third, ((GradientDrawable) findById(R.id.center).getBackground()).getColor().getDefaultColor());
        ImageView ring = (ImageView) findById(R.id.color_gradient);
        Bitmap ringBitmap = ((BitmapDrawable) ring.getDrawable()).getBitmap();
        // The ring's bottom, mid-stroke, is the sweep's stop of the base colour.
        int bottom = ringBitmap.getPixel(ringBitmap.getWidth() / 2, ringBitmap.getHeight() - 40);
        // The checks allow 2 levels per channel on each of red, green and blue.
        assertEquals(0xFF, Color.red(bottom), 2);
        assertEquals(0xD7, Color.green(bottom), 2);
        assertEquals(0, Color.blue(bottom), 2);
        tap(256, 256);
        // The next fill uses the colour of the dot just selected.
        waitFor(() -> pixel(256, 256) == third);
    }

    @Test
    public void draggingTheRingPicksTheShadeShownAtItsBottom() {
        openDrawing();
        ImageView ring = (ImageView) findById(R.id.color_gradient);
        int w = ring.getWidth(), h = ring.getHeight();
        // From the ring's right to its top: a quarter turn.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w - 40, h / 2f, 0));
        // Dragging from the right side to the top rotates the ring, which changes the shade it
        // offers.
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, w / 2f, 40, 0));
        ring.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, w / 2f, 40, 0));

        // Draws the view itself, so the check sees the ring as it is shown after the drag, rather
        // than the drawable's stored bitmap read at 439.
        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        ring.draw(new Canvas(shown));
        int bottom = shown.getPixel(w / 2, h - 40);
        int picked = ((GradientDrawable) findById(R.id.center).getBackground()).getColor().getDefaultColor();
        // Each channel may differ by up to 8 between the shade shown at the bottom and the picked
        // colour.
        assertEquals(Color.red(bottom), Color.red(picked), 8);
        assertEquals(Color.green(bottom), Color.green(picked), 8);
        assertEquals(Color.blue(bottom), Color.blue(picked), 8);
    }

    @Test
    public void thePaletteChangedFromTheDrawingKeepsTheDrawing() {
        DrawingView drawing = openDrawing();
        dismissHints();

        findById(R.id.palette).performClick();
        // The palette button reopens the chooser, and slot 2 of row 3 picks another catalogue
        // palette.
        row(3).findViewById(R.id.palette_layout2).performClick();
        waitFor(() -> findById(R.id.image1) != null);
        // The chooser returns to the same DrawingView rather than making a new one, and image1 now
        // shows the new palette's first colour.
        assertSame(drawing, activity.getDrawingView());
        GradientDrawable first = (GradientDrawable) findById(R.id.image1).getBackground();
        assertEquals(0xFF8A2BE2, first.getColor().getDefaultColor());

        // Leaving without a fill stores nothing; the hints are not shown again.
        activity.onBackPressed();
        // Nothing was filled, so leaving stores no SavedPicture.
        assertTrue(Realm.getDefaultInstance().where(SavedPicture.class).findAll().isEmpty());
        row(0).findViewById(R.id.palette_layout1).performClick();
        row(3).findViewById(R.id.palette_layout1).performClick();
        // Choosing a picture again makes a new DrawingView; hint1 is not shown on it, even after a
        // second of looper time.
        waitFor(() -> activity.getDrawingView() != drawing && activity.getDrawingView().getParent() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, findText(activity.getString(R.string.hint1)));
    }
}
