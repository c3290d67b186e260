package com.dorrerio.acm.rest.content;

import com.dorrerio.acm.rest.attachment.AttachmentBean;
import java.util.List;

/**
 * One paragraph of a travel strategy.
 */
public class ParagraphBean {
    private String content;
    /**
     * The caller's list is kept, not a copy. Later changes by the caller show here. It may be
     * null.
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
