// Stand-in for JMessage's Conversation: a single chat of the logged-in user with one other user.
package cn.jpush.im.android.api.model;

import android.text.TextUtils;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
	final String owner;
	final UserInfo target;
	final List<Message> messages = new ArrayList<Message>();
	int unread;
	final long created = System.currentTimeMillis();

	Conversation(String owner, UserInfo target) {
		this.owner = owner;
		this.target = target;
	}

	public static Conversation createSingleConversation(String userName) {
		return ImServer.createSingle(userName);
	}

	/**
	 * The appKey is ignored; the conversation is looked up by user name alone.
	 */
	public static Conversation createSingleConversation(String userName, String appKey) {
		return ImServer.createSingle(userName);
	}

	public String getId() {
		return owner + "_" + target.userName;
	}

	public String getTitle() {
		return TextUtils.isEmpty(target.nickname) ? target.userName : target.nickname;
	}

	public Object getTargetInfo() {
		return target;
	}

	public String getTargetAppKey() {
		return target.appKey;
	}

	public ConversationType getType() {
		return ConversationType.single;
	}

	public Message getLatestMessage() {
		synchronized (ImServer.class) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	public long getLastMsgDate() {
		Message latest = getLatestMessage();
		return latest == null ? created : latest.createTime;
	}

	public int getUnReadMsgCnt() {
		return unread;
	}

	/**
	 * Always true, and it only zeroes the local count with no server call.
	 */
	public boolean resetUnreadCount() {
		unread = 0;
		return true;
	}

	public Message createSendMessage(MessageContent content) {
		return new Message(0, ImServer.user(owner), target, content, System.currentTimeMillis());
	}

	public List<Message> getAllMessage() {
		synchronized (ImServer.class) {
			return new ArrayList<Message>(messages);
		}
	}
}
