package com.dorrerio.acm.rest.security;

import com.dorrerio.acm.rest.attachment.AttachmentBean;

/**
 * What every view of an account shows: its id, names and head image.
 */
public class BaseAccountBean {
	/**
	 * Unlike the cn package type of the same name, this one adds headImage. The imports decide
	 * which is used.
	 */
	private Long objectId;
	private String username;
	private String nickname;
	/**
	 * Starts null, so check it before reading its url.
	 */
	private AttachmentBean headImage;

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public AttachmentBean getHeadImage() {
		return headImage;
	}

	public void setHeadImage(AttachmentBean headImage) {
		this.headImage = headImage;
	}
}
