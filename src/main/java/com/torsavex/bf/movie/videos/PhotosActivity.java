/*
 * Shows PhotosFragment as the whole screen, with the argument "intent" set to "photos", and keeps
 * the newest instance of this activity in a static field.
 */
package com.torsavex.bf.movie.videos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torsavex.bf.movie.videos.fragments.PhotosFragment;

/**
 * Launcher of the photo grid.
 */
public class PhotosActivity extends AppCompatActivity {
    /**
     * Reassigned to this in every onCreate, so after a recreation it names the new instance.
     */
    public static PhotosActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        // On recreation the fragment manager restores the fragment by itself; adding another one
        // here would stack two.
        if (savedInstanceState == null) {
            PhotosFragment photosFragment = new PhotosFragment();
            Bundle bundle = new Bundle();
            bundle.putString("intent", "photos");
            photosFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, photosFragment).commit();
        }
    }
}
