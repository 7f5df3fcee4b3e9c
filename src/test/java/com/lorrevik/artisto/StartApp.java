package com.lorrevik.artisto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the app as a user meets it, its first screen written to
 * target/first-screen.png. Run with mvn -B test -Dtest=StartApp.
 */
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTest {

    @Test
    public void firstScreen() throws Exception {
        start();
        waitFor(() -> ((ImageView) row(1).findViewById(R.id.icon)).getDrawable() != null
                && ((ImageView) row(1).findViewById(R.id.palette2)).getDrawable() != null);
        // Lets Picasso's fade-in end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/first-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
