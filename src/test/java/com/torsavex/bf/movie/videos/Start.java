/*
 * Each test starts AppServer on stubs/data, launches an activity, waits for its list to load and
 * then one more second, draws its window into a bitmap and saves it as a PNG. Native graphics mode
 * makes the drawing produce real pixels, not blanks.
 */
package com.torsavex.bf.movie.videos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.AppServer;

import static com.torsavex.bf.movie.videos.Host.idleUntil;

/**
 * The README's start, kept out of the plain test run by its name: runs a launcher against the
 * stand-in serving stubs/data and writes its window to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void videos() throws Exception {
        show(VideoSongsListActivity.class, "videos");
    }

    @Test
    public void photos() throws Exception {
        show(PhotosActivity.class, "photos");
    }

    private void show(Class<? extends Activity> launcher, String name) throws Exception {
        // The path is relative to the working directory, and the server is started here rather
        // than through Host, so the data folder is never deleted.
        HttpServer server = AppServer.start(new File("stubs/data"));
        // finally frees the port even when a wait fails.
        try {
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            final View loader = activity.findViewById(R.id.pb_loader);
            idleUntil(() -> loader.getVisibility() == View.GONE);
            // A second for Glide to put each photo in its cell.
            long end = System.currentTimeMillis() + 1000;
            // Waiting on the clock still idles the main looper each round, so results that Glide
            // posts get applied.
            idleUntil(() -> System.currentTimeMillis() > end);
            View window = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // FileOutputStream doesn't create folders, so target must already exist.
            File file = new File("target", name + ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Wrote " + file.getAbsolutePath());
        } finally {
            server.stop(0);
        }
    }
}
