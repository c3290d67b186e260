/*
 * Data holder for one comment in a list response. It adds a title, an author with head image, a
 * like count and a liked flag for the viewer to the inherited comment fields.
 */
package cn.fenveren.lsxw.rest.news;

import cn.fenveren.lsxw.rest.profile.AuthorBean;

public class CommentListBean extends BaseCommentBean {

	private static final long serialVersionUID = -7526610998538915515L;
	private String CommentObjectTitle;//评论对象标题
    private AuthorBean author;//作者
    private long praisedTotal;//赞数
    private boolean hasPraised;//是否点过赞

	public AuthorBean getAuthor() {
		return author;
	}

	public void setAuthor(AuthorBean author) {
		this.author = author;
	}

	public long getPraisedTotal() {
		return praisedTotal;
	}

	public void setPraisedTotal(long praisedTotal) {
		this.praisedTotal = praisedTotal;
	}

	public boolean isHasPraised() {
		return hasPraised;
	}

	public void setHasPraised(boolean hasPraised) {
		this.hasPraised = hasPraised;
	}

	public String getCommentObjectTitle() {
		return CommentObjectTitle;
	}

	/**
	 * The field name starts upper-case and the parameter lower-case, so the bare assignment writes
	 * the field without needing this.
	 */
	public void setCommentObjectTitle(String commentObjectTitle) {
		CommentObjectTitle = commentObjectTitle;
	}
}
