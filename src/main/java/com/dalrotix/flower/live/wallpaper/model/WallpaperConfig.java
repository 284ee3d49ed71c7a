package com.dalrotix.flower.live.wallpaper.model;

/**
 * One drawer row: its label and, as its index, the drawable id of its icon.
 */
public class WallpaperConfig {
    private String text;
    private int index;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
