package com.dorrerio.acm.rest.content;

import com.dorrerio.acm.rest.attachment.AttachmentBean;
import java.util.List;

/**
 * Detail form of a content item: the full text and its images.
 */
public class ContentDetails extends ContentBean {
    private String content;
    /**
     * Stored as passed, not copied, and may be null. It is separate from the inherited mainImage.
     */
    private List<AttachmentBean> images;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AttachmentBean> getImages() {
        return images;
    }

    public void setImages(List<AttachmentBean> images) {
        this.images = images;
    }
}
