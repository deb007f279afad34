/*
 * Robolectric tests of the chats tab, which drive it through the real tab host, the IM client and
 * the chat screen it opens. Each test starts from a reset backend and an IM server where members
 * 1, 2 and 3 have no conversations, so unread counts and list sizes are exact. The static helpers
 * clearIm, idleAll and send are also used by other tests: send writes as another member while
 * nobody is logged in, and idleAll must run inside waits because IM events arrive on a background
 * looper that Wait.until alone never idles.
 */
package com.dy.chat.guide;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.activity.express.ExpressAddActivityTest;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.activity.mine.SettingActivity;
import com.dy.chat.chat.ChatActivity;
import com.dy.help.HelpWebActivity;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;
import server.Backend;

import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

	/**
	 * Runs before each test; the backend reset must come first because clearIm reads each member's
	 * IM password from the backend's store.
	 */
	@Before
	public void setUp() throws Exception {
		Backend.reset();
		clearIm("1", "2", "3");
	}

	/** The IM server keeps conversations across tests: each member starts here with none and nothing waiting. */
	public static void clearIm(String... members) throws Exception {
		// Each member is logged in on its own, because the conversation list that is read and
		// emptied belongs to whoever is logged in at that moment.
		for (String member : members) {
			Members.ensureImAccount(member);
			JMessageClient.login(member, Backend.store().find("members", "memberid", member).getString("jimpsw"), null);
			// Lets the events the login raises run before the list is read, so a conversation
			// still arriving is not missed.
			idleAll();
			for (Conversation conv : JMessageClient.getConversationList()) {
				// Deletes each conversation by the other member's user name, the key a single
				// conversation is held under.
				JMessageClient.deleteSingleConversation(((UserInfo) conv.getTargetInfo()).getUserName(), null);
			}
			// Logging out after every member leaves each test to start with no one logged in to
			// IM.
			JMessageClient.logout();
		}
		((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	/** Runs the main looper and the background ones (the IM events come from one). */
	public static void idleAll() {
		// Idles every looper Robolectric knows, the background ones included, which a plain
		// main-looper idle would skip.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
	}

	/** A text message as the other member's IM client sends it (the member is not logged in here). */
	public static void send(String from, String to, String text) throws Exception {
		// The sender logs in with the password kept in the store, the same one the seeded account
		// was registered with.
		JMessageClient.login(from, Backend.store().find("members", "memberid", from).getString("jimpsw"), null);
		JMessageClient.sendMessage(Conversation.createSingleConversation(to).createSendMessage(new TextContent(text)));
		JMessageClient.logout();
		// The short pause keeps two sends in a row apart in time; the second test relies on the
		// later sender's conversation coming first.
		Thread.sleep(5);
	}

	@Test
	public void chatsWithAnotherMember() throws Exception {
		// Member 1 signs in first, so the chats tab opens on that member's empty conversation
		// list.
		Members.signIn("1");
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		index.getTabHost().setCurrentTab(2);
		// The tab's activity comes from the tab host's activity manager, which keeps it alive
		// while other tabs are shown.
		final ConversationActivity chats = (ConversationActivity) index.getLocalActivityManager().getCurrentActivity();

		// the system notice bar opens its page
		final TextView notice = (TextView) chats.findViewById(R.id.sys_msg);
		// The notice bar is filled once a request returns, so the test waits for it to show.
		Wait.until(() -> notice.getVisibility() == View.VISIBLE);
		assertEquals("系统通知：平台服务费调整说明", notice.getText().toString());
		notice.performClick();
		Intent page = shadowOf(chats).getNextStartedActivity();
		assertEquals(HelpWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://www.appsite.example/notice/1.html", page.getStringExtra("url"));

		// the greeting after choosing a bidder is sent from here
		index.sendBroadcast(new Intent("createMsg.action").putExtra("memberid", "2").putExtra("msg", "你好，你的竞标已被选中"));
		final ListView list = (ListView) chats.findViewById(R.id.conv_list_view);
		Wait.until(() -> list.getAdapter().getCount() == 2); // the network header and one conversation
		// Position 0 is the network header, so the first conversation is at position 1.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("你好，你的竞标已被选中", text(row, R.id.chat_preview));
		// The click only records the intent to start ChatActivity; the next line builds that
		// screen from it.
		list.performItemClick(row, 1, 1);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(chats).getNextStartedActivity()).setup().get();
		ListView messages = (ListView) chat.findViewById(R.id.jmui_chat_list);
		// The one message is the greeting sent through the broadcast.
		assertEquals(1, messages.getAdapter().getCount());
		((EditText) chat.findViewById(R.id.jmui_chat_input_et)).setText("明天上午九点可以吗？");
		chat.findViewById(R.id.jmui_send_msg_btn).performClick();
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals("明天上午九点可以吗？", text(messages.getAdapter().getView(1, null, messages), R.id.jmui_msg_content));

		// member 1 logs out; member 2 logs in: both messages wait there, unread, and the chat tab shows its badge
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.exit).performClick();
		// Member 2 signs in through the login screen; the tab host and its chats activity stay
		// from member 1's session.
		Members.signIn("2");
		final View badge = index.getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.news);
		// idleAll runs inside the wait, since the messages reach member 2 as IM events on a
		// background looper.
		Wait.until(() -> {
			idleAll();
			return badge.getVisibility() == View.VISIBLE;
		});
		// The badge is checked before switching tabs, so it is shown while another tab is in
		// front.
		index.getTabHost().setCurrentTab(2);
		// The same ListView is read again because the tab host keeps its chats activity rather
		// than building a new one.
		row = list.getAdapter().getView(1, null, list);
		assertEquals("明天上午九点可以吗？", text(row, R.id.chat_preview));
		// Both messages member 1 sent are still unread, so the count shows 2.
		assertEquals("2", text(row, R.id.chat_num));
		list.performItemClick(row, 1, 1);
		chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(chats).getNextStartedActivity()).setup().get();
		messages = (ListView) chat.findViewById(R.id.jmui_chat_list);
		assertEquals(2, messages.getAdapter().getCount());
		assertEquals("你好，你的竞标已被选中", text(messages.getAdapter().getView(0, null, messages), R.id.jmui_msg_content));
		// Opening the chat marks the conversation read, so its unread count drops to 0.
		assertEquals(0, JMessageClient.getSingleConversation("1", null).getUnReadMsgCnt());
	}

	@Test
	public void newMessagesUnreadCountsAndDelete() throws Exception {
		Members.signIn("1");
		// The controller is kept so the home screen can be paused and resumed later, which the tab
		// host passes on to the chats tab.
		ActivityController<IndexTableActivity> home = Robolectric.buildActivity(IndexTableActivity.class, MainActivityTest.tabsIntent("赤峰", "0476")).setup();
		IndexTableActivity index = home.get();
		index.getTabHost().setCurrentTab(2);
		ConversationActivity chats = (ConversationActivity) index.getLocalActivityManager().getCurrentActivity();
		final ListView list = (ListView) chats.findViewById(R.id.conv_list_view);
		// With no conversations left by clearIm, the empty-list view is shown.
		assertEquals(View.VISIBLE, chats.findViewById(R.id.nomsg).getVisibility());

		// while member 1 is away two members write; on login the messages arrive as events: list and badge update
		Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.exit).performClick();
		send("2", "1", "我是小李，想问下明天有空吗");
		send("3", "1", "师傅您好");
		Members.signIn("1");
		final View badge = index.getTabHost().getTabWidget().getChildAt(2).findViewById(R.id.news);
		Wait.until(() -> {
			idleAll();
			// Advancing the main clock by 300 ms lets delayed posts run, which idle alone would
			// leave waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
			// A count of 3 is the header and the two new conversations.
			return list.getAdapter().getCount() == 3 && badge.getVisibility() == View.VISIBLE;
		});

		// newest first, one unread each; reading one clears its count
		index.getTabHost().setCurrentTab(2);
		// Newest first: member 3 wrote last, so that conversation is at position 1 and member 2's
		// at position 2.
		assertEquals("师傅您好", text(list.getAdapter().getView(1, null, list), R.id.chat_preview));
		assertEquals("1", text(list.getAdapter().getView(2, null, list), R.id.chat_num));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// The chat screen is opened and closed at once, which is enough to mark its messages read.
		Robolectric.buildActivity(ChatActivity.class, shadowOf(chats).getNextStartedActivity()).setup().destroy();
		// Pausing and resuming the home screen makes the chats tab reload its list with the new
		// counts.
		home.pause().resume();
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.chat_num).getVisibility());

		// a long press deletes; the badge goes only when nothing unread is left
		deleteRow(list, 1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, badge.getVisibility());
		deleteRow(list, 1);
		assertEquals(View.GONE, badge.getVisibility());
		// The deletes also empty the IM client's own list, not just the adapter.
		assertEquals(0, JMessageClient.getConversationList().size());
	}

	/**
	 * The long-press listener is called directly; the delete option in the dialog it opens is then
	 * clicked, and the main looper idled so the list updates.
	 */
	private static void deleteRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.jmui_delete_conv_ll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
