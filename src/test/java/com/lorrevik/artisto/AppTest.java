package com.lorrevik.artisto;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreBillingStandIn;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevik.artisto.drawing.DrawingView;
import com.lorrevik.artisto.stubs.ContentServer;
import com.lorrevik.artisto.utils.QueueLinearFloodFiller;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user meets it: content stand-in serving the catalogue, billing stand-in
 * bound, MainActivity launched. Resets what the app's start sets again in the next test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public abstract class AppTest {

    protected PlayStoreBillingStandIn billing;
    protected MainActivity activity;

    @Before
    public void bindBilling() throws Exception {
        ContentServer.start(ContentServer.defaultRoot());
        billing = new PlayStoreBillingStandIn(RuntimeEnvironment.getApplication());
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName("com.android.vending", "BillingService"), billing);
    }

    @After
    public void reset() throws Exception {
        ContentServer.stop();
        InterstitialAd.setAvailable(false);
        MainActivity.isPremium = false;
        MainActivity.mHelper = null;
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Launches MainActivity and waits until the catalogue is shown. */
    protected MainActivity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText("Shapes") != null);
        return activity;
    }

    protected static final int RED = 0xFFFF0000;

    /** Opens circle_square (free) and chooses the catalogue's first palette. */
    protected DrawingView openDrawing() {
        start();
        row(0).findViewById(R.id.palette_layout1).performClick();
        return choosePalette(R.id.palette_layout1);
    }

    /** Chooses a palette of the catalogue's first row in the chooser and waits for a new drawing. */
    protected DrawingView choosePalette(int slot) {
        DrawingView before = activity.getDrawingView();
        waitFor(() -> findText("My palettes") != null && findText("Palettes") != null);
        row(3).findViewById(slot).performClick();
        waitFor(() -> activity.getDrawingView() != before && activity.getDrawingView().getParent() != null);
        return activity.getDrawingView();
    }

    /** Image row of the picture's row y: the picture is centred in the fitted bitmap. */
    protected int offset() {
        return (activity.getDrawingView().getBackgroundBitmap().getHeight() - 512) / 2;
    }

    protected float[] onScreen(int x, int y) {
        float[] point = {x + 0.5f, y + offset() + 0.5f};
        activity.getDrawingView().getImageMatrix().mapPoints(point);
        return point;
    }

    protected int pixel(int x, int y) {
        return activity.getDrawingView().getBackgroundBitmap().getPixel(x, y + offset());
    }

    protected void touch(int action, float x, float y) {
        ((View) activity.getDrawingView().getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The app ignores a tap while an earlier fill's thread still runs, so taps wait for it. */
    protected void tap(int x, int y) {
        waitFor(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(QueueLinearFloodFiller.class.getName())));
        float[] point = onScreen(x, y);
        touch(MotionEvent.ACTION_DOWN, point[0], point[1]);
        touch(MotionEvent.ACTION_UP, point[0], point[1]);
    }

    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            // Picasso's threads wait on the same paused clock, so the clock moves too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    protected View findText(String text) {
        return find(activity.getWindow().getDecorView(), v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    protected View findById(int id) {
        return find(activity.getWindow().getDecorView(), v -> v.getId() == id && v.isShown());
    }

    /** The row view of the shown list at that adapter position (a group header or a row). */
    protected View row(int position) {
        RecyclerView list = (RecyclerView) find(activity.getWindow().getDecorView(), v -> v instanceof RecyclerView && v.isShown());
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View find(View view, java.util.function.Predicate<View> test) {
        if (test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
