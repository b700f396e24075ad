/*
 * Holds the server's URLs, all built on BASE_URL.
 */
package com.torsavex.bf.movie.videos.utility;

public class Constants {
    /**
     * The server's base URL. It points at this machine, where the stand-in in stubs/ listens.
     */
    public static final String BASE_URL = "http://localhost:8765/";
    /**
     * Differs from VIDEO_URL only by the trailing slash: "/videos" is the list, while
     * "/videos/v0.mp4" is one video.
     */
    public static final String MORE_APPS = BASE_URL + "videos";
    /** Holds a space, which PhotosFragment sends as %20. */
    public static final String photo = BASE_URL + "photo list";
    /** A video's id appended to this is the URL the player streams. */
    public static final String VIDEO_URL = BASE_URL + "videos/";
}
