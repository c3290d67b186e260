package com.dorrerio.acm.rest.profile;

import com.dorrerio.acm.rest.security.BaseAccountBean;
import java.io.Serializable;

public class PrivateMessageBean implements Serializable {
	private static final long serialVersionUID = 3021581939436431870L;
	private Long objectId;
	private String content;
	/**
	 * Plain text. Nothing here parses or checks its format.
	 */
	private String createDate;
	/**
	 * Sender and recipient use the security package's BaseAccountBean. Either may be null until
	 * set.
	 */
	private BaseAccountBean from;
	private BaseAccountBean to;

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

	public BaseAccountBean getFrom() {
		return from;
	}

	public void setFrom(BaseAccountBean from) {
		this.from = from;
	}

	public BaseAccountBean getTo() {
		return to;
	}

	public void setTo(BaseAccountBean to) {
		this.to = to;
	}
}
