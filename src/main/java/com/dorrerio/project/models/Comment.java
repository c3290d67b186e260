/*
 * Carries one comment in memory, linking its text to an Account author, the global like totals,
 * the current user's like state and the comment it answers. Nothing is persisted or validated.
 * Every property is a plain field with a matching getter and setter, and any of them may be null.
 */
package com.dorrerio.project.models;

import com.dorrerio.acm.rest.content.AccountActionStatics;
import com.dorrerio.acm.rest.content.ActionStatics;

public class Comment {
    private String objectId;// 标识

    private String content;// 评论内容

    private Account author;// 评论作者

    private ActionStatics globalActionStatics;// 全局赞数量统计

    private AccountActionStatics selfActionStatics;// 当前用户点赞状态

    private MinimumCommentBean replayTo;// 回复哪条评论

    /**
     * Kept as the raw text supplied by the caller; no parsing or formatting happens here.
     */
    private String writeDate;

    /**
     * Same type as replayTo but set separately; the two references are independent and either may
     * be null.
     */
    private MinimumCommentBean commentTo;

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

    public Account getAuthor() {
        return author;
    }

    public void setAuthor(Account author) {
        this.author = author;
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

    public MinimumCommentBean getReplayTo() {
        return replayTo;
    }

    public void setReplayTo(MinimumCommentBean replayTo) {
        this.replayTo = replayTo;
    }

    public String getWriteDate() {
        return writeDate;
    }

    public void setWriteDate(String writeDate) {
        this.writeDate = writeDate;
    }

    public MinimumCommentBean getCommentTo() {
        return commentTo;
    }

    public void setCommentTo(MinimumCommentBean commentTo) {
        this.commentTo = commentTo;
    }
}
