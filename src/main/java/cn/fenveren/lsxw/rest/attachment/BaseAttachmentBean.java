package cn.fenveren.lsxw.rest.attachment;

import java.io.Serializable;

/**
 * Id and url of an attachment. Its fields match AttachmentBean, but it is a separate type.
 */
public class BaseAttachmentBean implements Serializable {
	/**
	 * Keep this value while changes stay compatible, or stored copies will no longer deserialize.
	 */
	private static final long serialVersionUID = 5419604478317205524L;
	private Long objectId;
	private String url;

	public Long getObjectId() {
		return objectId;
	}

	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
