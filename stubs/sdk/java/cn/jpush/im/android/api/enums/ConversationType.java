// Stand-in for JMessage's ConversationType: single or group chat.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
	single, group
}
