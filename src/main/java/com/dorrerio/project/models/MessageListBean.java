package com.dorrerio.project.models;

import com.dorrerio.acm.rest.content.AccountActionStatics;
import com.dorrerio.acm.rest.content.ActionStatics;
import com.dorrerio.social.SocialBeanInterface;

/**
 * Row of a leaved-message list. createDate stays the server's text and is never parsed here.
 */
public class MessageListBean implements SocialBeanInterface {
    private String objectId;
    private String title;
    private String summary;
    private String createDate;
    private Account author;
    private ActionStatics globalActionStatics;
    private AccountActionStatics selfActionStatics;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Account getAuthor() {
        return author;
    }

    public void setAuthor(Account author) {
        this.author = author;
    }

    /**
     * Both action statics are null when the reply leaves them out, so check before reading counts.
     */
    public ActionStatics getGlobalActionStatics() {
        return globalActionStatics;
    }

    public void setGlobalActionStatics(ActionStatics globalActionStatics) {
        this.globalActionStatics = globalActionStatics;
    }

    public AccountActionStatics getSelfActionStatics() {
        return selfActionStatics;
    }

    public void setSelfActionStatics(AccountActionStatics selfActionStatics) {
        this.selfActionStatics = selfActionStatics;
    }
}
