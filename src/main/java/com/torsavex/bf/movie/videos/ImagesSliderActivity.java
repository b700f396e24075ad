/*
 * Pages sideways through a list of photos taken from the starting Intent, and acts on the photo at
 * a given page. The list is read once in onCreate and then shared by the pager adapter and by
 * setShare, setSave and setWall, which all index it by page position. Each page is a fresh
 * PlaceHolderFragment given its URL and position. Sharing sends the URL as text, while saving and
 * setting the wallpaper go through download, which fetches on a new thread and reports by Toast on
 * the main thread.
 */
package com.torsavex.bf.movie.videos;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.torsavex.bf.movie.videos.fragments.PlaceHolderFragment;
import com.torsavex.bf.movie.videos.models.Images;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

/**
 * Pages through the photos that PhotosFragment passes in "list", opened at "position".
 */
public class ImagesSliderActivity extends AppCompatActivity {
    private List<Images> listImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_slider);
        // Must be set before setAdapter, because the pager asks getCount at once; the Intent has
        // to carry a "list" extra holding a serializable List of Images.
        listImages = (List<Images>) getIntent().getSerializableExtra("list");
        ViewPager pager = findViewById(R.id.pager);
        // A state pager adapter keeps only the pages near the current one and saves the state of
        // the rest, so a long list doesn't hold every page in memory.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PlaceHolderFragment placeHolderFragment = new PlaceHolderFragment(ImagesSliderActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("url", listImages.get(position).getScreenshot());
                bundle.putInt("position", position);
                // Arguments are kept in the fragment's saved state, so a page rebuilt after
                // recreation still knows its URL and position.
                placeHolderFragment.setArguments(bundle);
                return placeHolderFragment;
            }

            @Override
            public int getCount() {
                return listImages.size();
            }
        });
        // Set after the adapter so the pager has a count to check against; ViewPager clamps a
        // position out of range, and a missing extra opens the first page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    public void setShare(int pos) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Only the photo's URL is shared, as plain text, not the image bytes.
        intent.putExtra(Intent.EXTRA_TEXT, listImages.get(pos).getScreenshot());
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void setSave(int pos) {
        download(pos, false);
    }

    public void setWall(int pos) {
        download(pos, true);
    }

    /*fetches the photo off the main thread, then saves it or sets it as wallpaper, and says so*/
    private void download(final int pos, final boolean wallpaper) {
        // Read on the calling thread, before the worker thread starts.
        final String url = listImages.get(pos).getScreenshot();
        // Network reads can't run on the main thread, so both the fetch and the writing happen on
        // this new thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String message;
                // try-with-resources closes the download stream in both branches, including when
                // writing fails.
                try (InputStream in = new URL(url).openStream()) {
                    if (wallpaper) {
                        WallpaperManager.getInstance(ImagesSliderActivity.this).setStream(in);
                        message = getString(R.string.wallpaper_set);
                    } else {
                        // The file is named after the URL's last path segment, so
                        // ".../photos/p3.png" becomes p3.png in the app's own Pictures folder;
                        // saving the same photo again overwrites it.
                        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), Uri.parse(url).getLastPathSegment());
                        try (OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            // read returns -1 at the end of the stream, and each write is bounded
                            // by n rather than the buffer size, so a short last chunk is copied
                            // exactly.
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                            }
                        }
                        message = getString(R.string.saved, file.getPath());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    message = getString(R.string.err_somethingwentwrong);
                }
                // The anonymous Runnable needs an effectively final copy of message.
                final String text = message;
                // Toasts must be shown from the main thread, so the result is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ImagesSliderActivity.this, text, Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).start();
    }

}
