package com.dorrerio.project.models;

/**
 * One paragraph of a travel plan.
 */
public class ParagraghBean {
    private String content;
    /**
     * Null until set. Gson then leaves the images key out of the upload.
     */
    private AppImage[] images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public AppImage[] getImages() {
        return images;
    }

    public void setImages(AppImage[] images) {
        this.images = images;
    }
}
