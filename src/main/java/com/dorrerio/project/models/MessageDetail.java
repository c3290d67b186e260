package com.dorrerio.project.models;

import java.util.List;

/**
 * Detail reply: the list row's fields plus the full content and images. images is null when
 * omitted.
 */
public class MessageDetail extends MessageListBean {
    private String content;
    private List<AppImage> images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AppImage> getImages() {
        return images;
    }

    public void setImages(List<AppImage> images) {
        this.images = images;
    }
}
