package com.dorrerio.acm.rest.content;

import com.dorrerio.acm.rest.security.BaseAccountBean;

/**
 * Smallest form of a comment: what a reply points at.
 */
public class MinimumCommentBean {
    private Long objectId;
    private String content;
    /**
     * The security package's BaseAccountBean, so it carries a head image. Null until set.
     */
    private BaseAccountBean author;

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public BaseAccountBean getAuthor() {
        return author;
    }

    public void setAuthor(BaseAccountBean author) {
        this.author = author;
    }
}
