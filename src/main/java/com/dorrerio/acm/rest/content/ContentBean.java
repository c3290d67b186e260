package com.dorrerio.acm.rest.content;

import com.dorrerio.acm.rest.attachment.AttachmentBean;

/**
 * List form of a content item, with its counts.
 */
public class ContentBean extends MinimumContentBean {
    private String summary;
    /**
     * Starts null and stays null unless set, so check it before reading its url.
     */
    private AttachmentBean mainImage;
    /**
     * Kept as a string in whatever format it is set with. Nothing here parses it.
     */
    private String createDate;
    /**
     * Both statistics objects start null. objectId and title come from MinimumContentBean.
     */
    private ActionStatics globalActionStatics;
    private AccountActionStatics selfActionStatics;

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public AttachmentBean getMainImage() {
        return mainImage;
    }

    public void setMainImage(AttachmentBean mainImage) {
        this.mainImage = mainImage;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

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
