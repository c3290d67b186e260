package com.dorrerio.acm.rest.attachment;

import java.io.Serializable;

/**
 * Id and url of a stored file. Content, information, station and account beans use it for their
 * images.
 */
public class AttachmentBean implements Serializable {
    private static final long serialVersionUID = -2379410528061645937L;
    private Long objectId;
    private String url;

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
