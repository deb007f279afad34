// Stand-in for JMessage's Message: one single-chat message as one side of the conversation sees it.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;

public class Message {
	final int id;
	final UserInfo from;
	final UserInfo target;
	final MessageContent content;
	final long createTime;

	Message(int id, UserInfo from, UserInfo target, MessageContent content, long createTime) {
		this.id = id;
		this.from = from;
		this.target = target;
		this.content = content;
		this.createTime = createTime;
	}

	public String getTargetID() {
		return target.userName;
	}

	public String getFromAppKey() {
		return from.appKey;
	}

	public ConversationType getTargetType() {
		return ConversationType.single;
	}

	public Object getTargetInfo() {
		return target;
	}

	public long getCreateTime() {
		return createTime;
	}

	public ContentType getContentType() {
		return content.getContentType();
	}

	public MessageContent getContent() {
		return content;
	}

	/**
	 * Worked out from whoever is logged in now, so with nobody logged in every message reads as
	 * received; JMessage fixes each message's direction when it is sent or received.
	 */
	public MessageDirect getDirect() {
		UserInfo me = ImServer.myInfo();
		return me != null && me.userName.equals(from.userName) ? MessageDirect.send : MessageDirect.receive;
	}
}
