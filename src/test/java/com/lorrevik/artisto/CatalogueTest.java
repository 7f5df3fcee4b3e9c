/*
 * Checks the catalogue screen that AppTest's start() opens. One test checks the categories, the
 * premium badges on each picture and the icons that load later. It then checks that the stored
 * catalogue still shows after the content server stops. Other tests check a Picture parcel round
 * trip, a missing icon that is replaced by the no_internet drawable, and names shown in the
 * Russian locale. The last two build their activity directly rather than through start(), because
 * start() waits for the English "Shapes" text or for the default content.
 */
package com.lorrevik.artisto;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import com.lorrevik.artisto.models.Picture;
import com.lorrevik.artisto.stubs.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 1: the start fetches the catalogue, stores it and shows it. */
public class CatalogueTest extends AppTest {

    @Test
    public void startShowsCategoriesWithIconsAndBadges() {
        start();
        assertNotNull(findText("Buildings"));
        // Position 0 is the row whose first slot is circle_square and whose second is target, the
        // same slots AppTest's openDrawing clicks.
        View shapes = row(0);
        // circle_square is free, target is paid.
        assertEquals(View.GONE, shapes.findViewById(R.id.premium1).getVisibility());
        assertEquals(View.VISIBLE, shapes.findViewById(R.id.premium2).getVisibility());
        // Icons and thumbnails load asynchronously, so both are polled through waitFor, which also
        // advances the main looper between checks.
        waitFor(() -> ((ImageView) row(0).findViewById(R.id.icon)).getDrawable() != null
                && ((ImageView) row(0).findViewById(R.id.palette1)).getDrawable() != null);

        // Offline, the stored catalogue shows.
        ContentServer.stop();
        // A second activity is built on the same application; with the server stopped, "Shapes"
        // can only come from what the first start stored.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText("Shapes") != null);
    }

    @Test
    public void aParcelledRowKeepsItsFreeFlags() {
        // The three free flags mix true and false, so a round trip that dropped or reordered them
        // would fail the array check.
        Picture picture = new Picture("shapes/a.png", "shapes/b.png", null, new boolean[]{true, false, true}, false);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(picture, 0);
        // The read must start from the beginning; after the write the position sits at the end of
        // the data.
        parcel.setDataPosition(0);
        Picture row = parcel.readParcelable(Picture.class.getClassLoader());
        assertArrayEquals(picture.isFree(), row.isFree());
        assertEquals(picture.hashCode(), row.hashCode());
    }

    @Test
    public void anIconTheServerLacksShowsNoInternet() throws Exception {
        // Works on a copy of the default content tree, so one file can be deleted without touching
        // the root the other tests serve.
        Path root = Files.createTempDirectory("content");
        Path catalogue = ContentServer.defaultRoot().toPath();
        try (Stream<Path> files = Files.walk(catalogue)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = root.resolve(catalogue.relativize(file).toString());
                // Files.walk lists a directory before its contents, so each directory is created
                // before any file is copied into it.
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        // Only target's icon goes missing; the rest of the catalogue still loads, so start() can
        // still find "Shapes".
        Files.delete(root.resolve("images.example/pictures/target-icon.png"));
        ContentServer.start(root.toFile());
        start();
        ImageView target = row(0).findViewById(R.id.palette2);
        // The first wait guards the cast in the second; the second then compares the shown bitmap
        // with the decoded no_internet resource.
        waitFor(() -> target.getDrawable() instanceof BitmapDrawable);
        waitFor(() -> ((BitmapDrawable) target.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.no_internet)));
    }

    @Test
    @Config(qualifiers = "ru-w360dp-h1000dp")
    public void russianLocaleShowsRussianNames() {
        // start() is not used because it waits for the English "Shapes" and would time out under
        // the "ru" qualifier.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> findText("Фигуры") != null);
    }
}
