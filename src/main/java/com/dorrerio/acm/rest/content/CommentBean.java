/*
 * Comment record that extends the minimal comment with global and per-account counters, the
 * comment it replies to, the content it comments on and a write date. The reply target is only a
 * MinimumCommentBean, so this object nests one level of reply and no further.
 */
package com.dorrerio.acm.rest.content;

public class CommentBean extends MinimumCommentBean {
    private ActionStatics globalActionStatics;
    private AccountActionStatics selfActionStatics;
    private MinimumCommentBean replayTo;
    private MinimumContentBean commentTo;
    /**
     * The date is kept as text, so its format is whatever the producer writes; nothing here parses
     * or checks it.
     */
    private String writeDate;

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

    public MinimumCommentBean getReplayTo() {
        return replayTo;
    }

    public void setReplayTo(MinimumCommentBean replayTo) {
        this.replayTo = replayTo;
    }

    public MinimumContentBean getCommentTo() {
        return commentTo;
    }

    public void setCommentTo(MinimumContentBean commentTo) {
        this.commentTo = commentTo;
    }

    public String getWriteDate() {
        return writeDate;
    }

    public void setWriteDate(String writeDate) {
        this.writeDate = writeDate;
    }
}
