/*
 * Holds one photo's URL; being Serializable lets a whole list of them go into an Intent extra for
 * the slider.
 */
package com.torsavex.bf.movie.videos.models;

import java.io.Serializable;

/**
 * One photo of the grid; the whole list travels to the slider inside an Intent.
 */
public class Images implements Serializable {
    private String screenshot;

    public String getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }
}
