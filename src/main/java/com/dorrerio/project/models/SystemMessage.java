package com.dorrerio.project.models;

/**
 * A system notice. createDate stays the server's text and is never parsed here.
 */
public class SystemMessage {
    private String objectId;
    private String content;
    private String createDate;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
