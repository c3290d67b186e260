package com.dorrerio.project.models;

/**
 * Upload body of a new leaved message.
 */
public class MessageBean {
    /**
     * Gson leaves null fields out by default, so unset fields are not sent.
     */
    private String title;
    private String content;
    private String categoryId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
