/*
 * Has only getters: Gson fills both fields by name, as from {"videoId":"v0.mp4","title":"v0"}.
 */
package com.torsavex.bf.movie.videos.models;

/**
 * One video of the list: the id the player takes and the title its row shows.
 */
public class VideoDetail {
    private String videoId;
    private String title;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }
}
