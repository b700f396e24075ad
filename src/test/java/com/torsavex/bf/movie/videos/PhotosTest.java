/*
 * Robolectric tests of the photo grid and the slider, run against AppServer serving ten generated
 * PNGs. openGrid waits for the grid's loader to go away. openSlider taps a cell, takes the Intent
 * this starts, builds the slider from it by hand and waits for the current page to be ready. url
 * and photo map a grid position back to its file, because the grid's order is shuffled.
 */
package com.torsavex.bf.movie.videos;

import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.torsavex.bf.movie.videos.fragments.PhotosFragment;
import com.torsavex.bf.movie.videos.models.Images;
import com.torsavex.bf.movie.videos.utility.Constants;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import static com.torsavex.bf.movie.videos.Host.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * A new Host for each test gives each test its own folder and server.
     */
    @Rule
    public Host data = new Host();
    private File photos;
    private GridView grid;
    private ImagesSliderActivity slider;
    private View page;

    @Before
    public void makePhotos() throws Exception {
        photos = data.newFolder("photos");
        for (int i = 0; i < 10; i++) {
            // The widths run from 20 for p0 to 29 for p9, so each photo can be told apart by width
            // alone; p3 is 23 wide.
            ImageIO.write(new BufferedImage(20 + i, 30, BufferedImage.TYPE_INT_RGB), "png", new File(photos, "p" + i + ".png"));
        }
    }

    private PhotosActivity openGrid() throws Exception {
        PhotosActivity activity = Robolectric.buildActivity(PhotosActivity.class).setup().get();
        final View loader = activity.findViewById(R.id.pb_loader);
        // The loader turning GONE marks the end of the grid's request.
        idleUntil(() -> loader.getVisibility() == View.GONE);
        grid = activity.findViewById(R.id.gvDpImage);
        return activity;
    }

    /*taps the fourth photo of the grid, opens the slider it starts and waits for that page's image*/
    private Intent openSlider(boolean turned) throws Exception {
        PhotosActivity activity = openGrid();
        // No view, position 3 and id 3: the fourth cell.
        grid.performItemClick(null, 3, 3);
        // Takes the Intent without launching anything; the slider is then built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<ImagesSliderActivity> controller = Robolectric.buildActivity(ImagesSliderActivity.class, intent).setup();
        // Turned, the slider restores its pages.
        slider = (turned ? controller.recreate() : controller).get();
        ViewPager pager = slider.findViewById(R.id.pager);
        // instantiateItem returns the fragment the pager already holds for that position, so this
        // is the view on screen.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        page = fragment.getView();
        // The share button turning visible marks the page as ready.
        idleUntil(() -> page.findViewById(R.id.abtnshare).getVisibility() == View.VISIBLE);
        return intent;
    }

    private String url(int position) {
        // The grid's items are Images, so the URL comes from the adapter in the grid's current
        // order.
        return ((Images) grid.getAdapter().getItem(position)).getScreenshot();
    }

    /*the stand-in's file behind the photo at that position*/
    private File photo(int position) {
        // A URL ending in "/photos/p7.png" gives photos/p7.png in this test's folder.
        return new File(photos, Uri.parse(url(position)).getLastPathSegment());
    }

    @Test
    public void gridShowsEveryPhotoShuffledInTwoColumns() throws Exception {
        PhotosActivity activity = openGrid();
        assertEquals(2, grid.getNumColumns());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            shown.add(url(i));
        }
        List<String> served = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // AppServer builds the URLs from the request's Host header, which here is BASE_URL's
            // host and port, so they match this prefix.
            served.add(Constants.BASE_URL + "photos/p" + i + ".png");
        }
        // The grid shows the photos in a different order from the server's sorted listing.
        assertNotEquals(served, shown);
        Collections.sort(shown);
        // After sorting the two lists are equal, so no photo is lost or doubled; single-digit
        // names sort the same as their numbers.
        assertEquals(served, shown);

        PhotosFragment fragment = (PhotosFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // An answer with success 0, given by hand with the URL as the request carries it, leaves
        // the grid at 10 entries.
        fragment.onHttpGetResponse(new JSONObject("{\"success\":0,\"final\":[\"x\"]}"), Constants.photo.replace(" ", "%20"));
        assertEquals(10, grid.getCount());
    }

    @Test
    public void tappingAPhotoOpensTheSliderOnItWithShareAndSave() throws Exception {
        Intent intent = openSlider(true);
        assertEquals(3, intent.getIntExtra("position", -1));
        // The Intent carries the grid's own list, in grid order.
        assertEquals(url(3), ((List<Images>) intent.getSerializableExtra("list")).get(3).getScreenshot());
        // Still on page 3 after the recreation in openSlider.
        assertEquals(3, ((ViewPager) slider.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, page.findViewById(R.id.abtnsave).getVisibility());
        // The wallpaper button is hidden on the page, so
        // setWallpaperHandsThePhotoToTheWallpaperManager calls setWall directly.
        assertEquals(View.GONE, page.findViewById(R.id.abtnsetwallpaper).getVisibility());
    }

    @Test
    public void shareOffersThePhotoInAChooser() throws Exception {
        openSlider(false);
        page.findViewById(R.id.abtnshare).performClick();
        Intent chooser = shadowOf(slider).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send Intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(url(3), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveWritesThePhotoIntoThePicturesFolder() throws Exception {
        openSlider(false);
        page.findViewById(R.id.abtnsave).performClick();
        // The toast comes only once the download thread has finished and posted it.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Where ImagesSliderActivity should have written the file: the app's Pictures folder,
        // under the photo's file name.
        File saved = new File(slider.getExternalFilesDir(Environment.DIRECTORY_PICTURES), photo(3).getName());
        assertEquals(slider.getString(R.string.saved, saved.getPath()), ShadowToast.getTextOfLatestToast());
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(photo(3).toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void setWallpaperHandsThePhotoToTheWallpaperManager() throws Exception {
        openSlider(false);
        slider.setWall(3);
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(slider.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast());
        // The widths differ for each of the ten files, so a width of 23 shows that the system
        // wallpaper was made from p3.
        assertEquals(ImageIO.read(photo(3)).getWidth(), shadowOf(WallpaperManager.getInstance(slider)).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
    }
}
