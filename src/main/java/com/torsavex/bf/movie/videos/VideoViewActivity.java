/*
 * Builds the stream URL from the video's id and starts playing it in the layout's VideoView.
 */
package com.torsavex.bf.movie.videos;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import com.torsavex.bf.movie.videos.utility.Constants;

/**
 * Plays the video whose id comes in the "video_id" extra, streamed from the server.
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView videoView = findViewById(R.id.videoview);
        // An id of "v1.mp4" gives BASE_URL + "videos/v1.mp4"; the id is appended as it is, with no
        // encoding.
        videoView.setVideoURI(Uri.parse(Constants.VIDEO_URL + getIntent().getStringExtra("video_id")));
        // When start is called before the stream is prepared, VideoView waits until it is prepared
        // and then plays, so no prepared listener is needed.
        videoView.start();
    }
}
