package cn.fenveren.lsxw.rest.news;

import java.io.Serializable;

/**
 * A comment's id and text. createDate is plain text, and nothing here parses or checks its format.
 */
public class BaseCommentBean implements Serializable {
	/**
	 * Keep this value while changes stay compatible, or stored copies will no longer deserialize.
	 */
	private static final long serialVersionUID = 1693826520714357408L;
	private Long objectId;
	private String content;
	private String createDate;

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

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
