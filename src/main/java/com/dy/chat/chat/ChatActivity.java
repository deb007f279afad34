/*
 * Opens the single conversation named by the extras, creating it if the messaging client has none,
 * and shows its messages in a list with two layouts. Sending appends the new message to the local
 * list next to the client send. Messages arriving through EventBus are appended only when they
 * come from this conversation's target user. The draft from the extras goes into the input, and
 * whatever is left there is posted back as a draft event on destroy.
 */
package com.dy.chat.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.dy.chat.tools.EventTypes;
import com.framework.base.LogoutActivity;
import com.ixvavo.ituobei.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面：extra "targetId"（对方用户名）、"targetAppKey"、"draft"（草稿）。
 * 显示会话消息、发送文字；打开期间收到的对方消息即时显示；离开时把草稿交给会话列表。
 */
public class ChatActivity extends LogoutActivity {

	private String targetId;
	private String targetAppKey;
	private Conversation conversation;
	/**
	 * Local copy of the conversation's messages; sends and matching incoming messages are
	 * appended, and the list shows exactly this.
	 */
	private List<Message> messages = new ArrayList<Message>();
	private MessageAdapter adapter;
	private ListView listView;
	private EditText inputEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmui_activity_chat);

		targetId = getIntent().getStringExtra("targetId");
		targetAppKey = getIntent().getStringExtra("targetAppKey");
		conversation = JMessageClient.getSingleConversation(targetId, targetAppKey);
		// If creation also fails, the screen closes before any view is set up, and later code
		// checks conversation for null.
		if (conversation == null) {
			conversation = Conversation.createSingleConversation(targetId, targetAppKey);
			if (conversation == null) {
				finish();
				return;
			}
			// 新建的会话加入会话列表
			EventBus.getDefault().post(new EventTypes.ConversationUpdateEvent(targetId, targetAppKey));
		}

		((TextView) findViewById(R.id.currentmenu)).setText(conversation.getTitle());
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Snapshot of the stored history; later changes arrive only through sendText and
		// onEventMainThread.
		messages.addAll(conversation.getAllMessage());
		// Opening the chat marks its messages as read.
		conversation.resetUnreadCount();
		listView = (ListView) findViewById(R.id.jmui_chat_list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);

		inputEdit = (EditText) findViewById(R.id.jmui_chat_input_et);
		String draft = getIntent().getStringExtra("draft");
		if (!TextUtils.isEmpty(draft)) {
			inputEdit.setText(draft);
			// Puts the cursor at the end of the restored draft.
			inputEdit.setSelection(draft.length());
		}
		findViewById(R.id.jmui_send_msg_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendText();
			}
		});
	}

	// 发送文字消息
	private void sendText() {
		String text = inputEdit.getText().toString();
		// Whitespace-only input sends nothing, but non-empty text is sent untrimmed.
		if (TextUtils.isEmpty(text.trim())) {
			return;
		}
		Message message = conversation.createSendMessage(new TextContent(text));
		JMessageClient.sendMessage(message);
		// The list is updated right after the send call, without waiting for a send result.
		messages.add(message);
		adapter.notifyDataSetChanged();
		inputEdit.setText("");
	}

	// 接收消息：只显示本会话对方发来的
	public void onEventMainThread(MessageEvent event) {
		Message message = event.getMessage();
		// The type check comes first, so the cast to UserInfo is reached only for single chats.
		// The conversation check covers a screen that closed during onCreate.
		if (conversation != null && message.getTargetType() == ConversationType.single
				&& targetId.equals(((UserInfo) message.getTargetInfo()).getUserName())) {
			messages.add(message);
			adapter.notifyDataSetChanged();
			// Keeps the unread count at zero while the chat is open.
			conversation.resetUnreadCount();
		}
	}

	@Override
	protected void onDestroy() {
		// 离开时把草稿交给会话列表（空草稿即清除）；已退出登录时会话已不可取，不再通知
		if (conversation != null && JMessageClient.getMyInfo() != null) {
			// The conversation check also guards inputEdit, which is never set when onCreate
			// closed early.
			EventBus.getDefault().post(new EventTypes.ConversationDraftEvent(
					targetId, targetAppKey, inputEdit.getText().toString()));
		}
		super.onDestroy();
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 uses the send layout and 1 the receive layout. Two types keep a recycled view
			// from being bound with the other side's layout.
			return messages.get(position).getDirect() == MessageDirect.send ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Message message = messages.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(
						getItemViewType(position) == 0 ? R.layout.jmui_chat_item_send_text
								: R.layout.jmui_chat_item_receive_text, parent, false);
			}
			TextView content = (TextView) convertView.findViewById(R.id.jmui_msg_content);
			if (message.getContent() instanceof TextContent) {
				content.setText(((TextContent) message.getContent()).getText());
			} else {
				// Any content that is not text shows a fixed placeholder.
				content.setText(R.string.type_custom);
			}
			return convertView;
		}
	}
}
