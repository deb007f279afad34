// Stand-in for JMessage's UserInfo: an IM user's name, app key, nickname and avatar.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;

public class UserInfo {

	public enum Field {
		nickname
	}

	final String userName;
	final String appKey;
	String nickname = "";
	String avatar;

	UserInfo(String userName, String appKey) {
		this.userName = userName;
		this.appKey = appKey;
	}

	UserInfo copy() {
		UserInfo c = new UserInfo(userName, appKey);
		c.nickname = nickname;
		c.avatar = avatar;
		return c;
	}

	public String getUserName() {
		return userName;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * The bitmap is decoded from bytes held in ImServer, not downloaded as JMessage does.
	 */
	public void getAvatarBitmap(GetAvatarBitmapCallback callback) {
		ImServer.avatarBitmap(userName, callback);
	}
}
