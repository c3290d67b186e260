/*
 * Holds one comment as plain fields: its id, text, creation time, like count, poster, whether the
 * current user liked it, and the comment it hangs under. Comments chain through parent_comment, so
 * a reply thread is walked by following that field until it is null.
 */
package com.dorrerio.project.models;

/**
 * 评论
 */
public class CommentInfo {
    /**
     * 评论主键
     */
    private String id;
    /**
     * 评论内容
     */
    private String comment_text;

    /**
     * 评论创建时间
     */
    private String create_time;

    /**
     * 点赞数
     */
    private String comment_up_count;

    /**
     * 评论用户
     */
    private User user;

    /**
     * 是否点赞了
     */
    private boolean isUped;

    /**
     * 父评论
     */
    private CommentInfo parent_comment;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * The count is a String, so callers must parse it before doing arithmetic and must handle null
     * or non-numeric values.
     */
    public String getComment_up_count() {
        return comment_up_count;
    }

    public void setComment_up_count(String comment_up_count) {
        this.comment_up_count = comment_up_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_text() {
        return comment_text;
    }

    public void setComment_text(String comment_text) {
        this.comment_text = comment_text;
    }

    public CommentInfo getParent_comment() {
        return parent_comment;
    }

    public void setParent_comment(CommentInfo parent_comment) {
        this.parent_comment = parent_comment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors drop the is prefix, so as a bean property the flag is named uped; it defaults
     * to false.
     */
    public boolean isUped() {
        return isUped;
    }

    public void setUped(boolean uped) {
        isUped = uped;
    }
}
