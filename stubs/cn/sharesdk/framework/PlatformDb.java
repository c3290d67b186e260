// Stand-in for ShareSDK: the signed-in user's profile on a platform, filled by Platform.showUser.
package cn.sharesdk.framework;

public class PlatformDb {
	private String userId;
	private String userName;
	private String userGender;
	private String userIcon;
	private String platformName;

	void set(String userId, String userName, String userGender, String userIcon, String platformName) {
		this.userId = userId;
		this.userName = userName;
		this.userGender = userGender;
		this.userIcon = userIcon;
		this.platformName = platformName;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserGender() {
		return userGender;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getPlatformNname() {
		return platformName;
	}
}
