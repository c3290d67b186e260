package com.dorrerio.acm.rest.content;

/**
 * Smallest form of a content item: what a comment points at.
 */
public class MinimumContentBean {
    /**
     * A boxed Long that may be null, so check it before unboxing.
     */
    private Long objectId;
    private String title;

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
