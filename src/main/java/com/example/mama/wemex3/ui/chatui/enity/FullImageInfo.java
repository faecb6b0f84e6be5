/*
 * Carries a tapped chat image's on-screen position, its displayed size and its address to the
 * full-screen viewer, which uses the position and size as the starting frame of its zoom
 * animation. Plain fields with getters and setters; the defaults are 0 and null.
 */
package com.example.mama.wemex3.ui.chatui.enity;

/**
 * 点击聊天图片时的缩略图位置、大小和图片地址，粘性事件发给FullImageActivity
 */
public class FullImageInfo {
    /**
     * Screen coordinates of the thumbnail's top-left corner, which the viewer compares with its
     * own getLocationOnScreen result.
     */
    private int locationX;
    private int locationY;
    private int width;
    private int height;
    private String imageUrl;

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
