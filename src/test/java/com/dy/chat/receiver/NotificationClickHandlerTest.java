/*
 * Checks that tapping the notification for a chat message switches the home screen to the chats
 * tab and opens that chat. The message is sent by member 2 while nobody is logged in, so it
 * reaches member 1 only as an event after member 1 signs in, and that event posts the one
 * notification. Sending the notification's content intent goes through the app's click handler;
 * the test then waits for the tab switch and reads the ChatActivity intent and the unread count.
 */
package com.dy.chat.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dy.activity.express.ExpressAddActivityTest;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.chat.chat.ChatActivity;
import com.dy.chat.guide.ConversationActivity;
import com.dy.chat.guide.ConversationActivityTest;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.im.android.api.JMessageClient;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickHandlerTest {

	@Test
	public void tappingAChatNotificationOpensTheChat() throws Exception {
		Backend.reset();
		// Members 1 and 2 start with no conversations and no notifications, so exactly one
		// notification can appear.
		ConversationActivityTest.clearIm("1", "2");
		ConversationActivityTest.send("2", "1", "请问什么时候方便上门？");
		// The tabs are opened before signing in, so the home screen already exists when the
		// notification is tapped.
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		Members.signIn("1");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification follows an IM event on a background looper, so idleAll runs inside the
		// wait.
		Wait.until(() -> {
			ConversationActivityTest.idleAll();
			return shadowOf(manager).size() == 1;
		});
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		// Sends the pending intent as a tap on the notification would.
		notification.contentIntent.send();
		Wait.until(() -> {
			ConversationActivityTest.idleAll();
			return index.getTabHost().getCurrentTab() == 2;
		});
		assertEquals(ConversationActivity.class, index.getLocalActivityManager().getCurrentActivity().getClass());
		// The chat is started from the application context, so it is read from the application's
		// queue rather than from an activity.
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2", chat.getStringExtra("targetId"));
		// Opening the chat clears member 2's unread message.
		assertEquals(0, JMessageClient.getSingleConversation("2", null).getUnReadMsgCnt());
	}
}
