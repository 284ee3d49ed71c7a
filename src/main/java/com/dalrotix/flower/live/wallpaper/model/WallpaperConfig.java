package com.dalrotix.flower.live.wallpaper.model;

/**
 * One drawer row: its label and the drawable id of its icon.
 */
public class WallpaperConfig {
    private String text;
    private int icon;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
