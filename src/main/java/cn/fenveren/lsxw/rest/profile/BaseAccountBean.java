package cn.fenveren.lsxw.rest.profile;

import java.io.Serializable;

/**
 * Account id, login name and display name. It shares its name with the security package's
 * BaseAccountBean, but that one also carries a head image.
 */
public class BaseAccountBean implements Serializable {
	private static final long serialVersionUID = -8946733618540946286L;
	private Long objectId;
	private String username;
	private String nickname;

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
}
