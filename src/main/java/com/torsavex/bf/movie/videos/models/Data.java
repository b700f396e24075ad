/*
 * Gson fills videoDetail from the JSON key of the same name, as in {"videoDetail":[...]}.
 */
package com.torsavex.bf.movie.videos.models;

import java.util.List;

/**
 * The video list answer of Constants.MORE_APPS, as Gson reads it.
 */
public class Data {
    private List<VideoDetail> videoDetail;

    public List<VideoDetail> getVideoDetail() {
        return videoDetail;
    }
}
