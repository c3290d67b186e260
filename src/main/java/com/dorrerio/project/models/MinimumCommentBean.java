package com.dorrerio.project.models;

/**
 * The comment replied to (content) or the item commented on (title).
 */
public class MinimumCommentBean {
    private String objectId;
    private String content;
    private String title;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Either field may be null, depending on which of the two this object stands for.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
