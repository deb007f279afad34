/*
 * Opens the chat screen when a JMessage notification is clicked. The constructor registers the
 * instance with JMessageClient, which delivers click events to onEvent. For any event with a
 * message, onEvent first broadcasts indexTab.action asking for tab 2. For single conversations it
 * then resets the unread count and starts ChatActivity with the target id and app key.
 */
package com.dy.chat.receiver;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.dy.chat.chat.ChatActivity;

/**
 * 处理JPush消息通知的点击事件
 */
public class NotificationClickHandler {

	private Context context;

	public NotificationClickHandler(Context context) {
        this.context = context;
		// Registration happens at construction, so events can reach onEvent as soon as the object
		// exists.
		JMessageClient.registerEventReceiver(this);
	}

	public void onEvent(NotificationClickEvent event) {
		if (null == event) {
			return;
		}
		Message message = event.getMessage();
		if (message == null) {
			return;
		}
		// Sent before the conversation type is checked, so group messages switch the tab too.
		Intent tabIntent = new Intent("indexTab.action");
		tabIntent.putExtra("mTabTag", 2);
		context.sendBroadcast(tabIntent);
		Intent notificationIntent;

		// 点击之后 进入聊天界面
		String targetId = message.getTargetID();
		String appKey = message.getFromAppKey();
		ConversationType targetType = message.getTargetType();

		notificationIntent = new Intent(context, ChatActivity.class);

		// Only single conversations open ChatActivity; other types stop after the tab broadcast.
		if (targetType == ConversationType.single) {
			Conversation conversation = JMessageClient.getSingleConversation(targetId, appKey);
			notificationIntent.putExtra("targetId", targetId);
			notificationIntent.putExtra("targetAppKey", appKey);
			conversation.resetUnreadCount();


			notificationIntent.putExtra("fromGroup", false);

			// NEW_TASK lets the activity start from a non-Activity context; CLEAR_TOP reuses an
			// existing chat screen.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(notificationIntent);

		}
	}
}
