/*
 * Shows DpImageFragment as the activity's whole screen; the activity has no layout of its own.
 */
package com.torsavex.bf.movie.videos;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.torsavex.bf.movie.videos.fragments.DpImageFragment;

/**
 * Launcher of the video list.
 */
public class VideoSongsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained fragment comes back by itself after a configuration change.
        if (savedInstanceState == null) {
            // android.R.id.content is the window's content root, so the fragment fills the screen.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DpImageFragment()).commit();
        }
    }
}
