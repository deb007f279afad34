package com.dy.chat.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.dy.chat.tools.ErrorToastHelper;
import com.dy.chat.tools.EventTypes;
import com.dy.chat.dialog.LoadingDialogHelper;
import com.dy.chat.chat.ChatActivity;
import com.dy.help.HelpWebActivity;
import com.framework.base.IApp;
import com.framework.base.LogoutActivity;
import com.framework.error.ErrorLogger;
import com.framework.config.DeviceInfo;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConversationActivity extends LogoutActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private static List<Conversation> conversations = new ArrayList<Conversation>();
	private ListView listView;
	public static TextView emptyView;
	private ConversationAdapter adapter;
	private static final int MSG_UPDATE_CONVERSATION = 12288;
	private int screenWidth;
	private HandlerThread handlerThread;
	private ConversationHandler messageHandler;
	private static Activity currentActivity;
	private LinearLayout errorHeadView;
	private NetworkStateReceiver networkReceiver;
	private Dialog deleteDialog;
	private TextView sysMsgView;
	private String sysMsgUrl = "";
	private String sysMsgTitle = "";
	private boolean sysMsgShown = true;
	private boolean setupPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_activity);
		
		// 登录刷新
		IntentFilter mineRefreshFilter = new IntentFilter("mineRefresh.action");
		registerReceiver(mineRefreshReceiver, mineRefreshFilter);
		IntentFilter createMsgFilter = new IntentFilter("createMsg.action");
		registerReceiver(createMsgReceiver, createMsgFilter);

		EventBus.getDefault().register(this);
		currentActivity = ConversationActivity.this;

		// 读取系统消息
		loadSysMsg();

		sysMsgView = (TextView) findViewById(R.id.sys_msg);
		sysMsgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConversationActivity.this,HelpWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", sysMsgUrl);
				bundle.putString("tip", sysMsgTitle);
				intent.putExtras(bundle);
				startActivity(intent);
				sysMsgView.setVisibility(View.GONE);
				sysMsgShown = false;
			}
		});
		
		// Initialize
		emptyView = (TextView) findViewById(R.id.nomsg);

		setupViews();

	}

	// 设置控件
	private void setupViews() {

		if (IApp.getInstance().isLogin()) {
			listView = (ListView) findViewById(R.id.conv_list_view);

			// 设置标题
			((Button) findViewById(R.id.function)).setText("+");
			findViewById(R.id.top_bar_back_lay)
					.setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.currentmenu))
					.setText(R.string.chat);

			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			errorHeadView = (LinearLayout) inflater.inflate(
					R.layout.chat_error_head, listView, false);

			listView.addHeaderView(errorHeadView);

			handlerThread = new HandlerThread("Work on MainActivity");
			handlerThread.start();
			messageHandler = new ConversationHandler(handlerThread.getLooper());

			// initialize view
			screenWidth = DeviceInfo.screenWidth;
			// load data
			loadConversations();
			// view listener
			listView.setOnItemClickListener(this);
			listView.setOnItemLongClickListener(this);

			// check network state
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if (activeNetwork == null) {
				errorHeadView.findViewById(R.id.chat_error_head)
						.setVisibility(View.VISIBLE);
			} else {
				errorHeadView.findViewById(R.id.chat_error_head)
						.setVisibility(View.GONE);
			}

			registerNetworkReceiver();
			
			setupPending = false;
		}
	}

	// 加载会话数据
	private void loadConversations() {
		conversations = JMessageClient.getConversationList();
		if (conversations.size() > 1) {
			ConversationComparator comparator = new ConversationComparator();
			Collections.sort(conversations, comparator);
		}
		adapter = new ConversationAdapter(this,
				conversations);
		listView.setAdapter(adapter);
	}

	// 关闭输入框
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getWindow().getAttributes().softInputMode != LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 点击子项进入对话界面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		if (position > 0) {
			Conversation conv = conversations.get(position - 1);
			if (conv != null) {
				if(conv.getType() != ConversationType.group){
					intent.putExtra("targetId",
							((UserInfo) conv.getTargetInfo()).getUserName());
					intent.putExtra("targetAppKey",
							conv.getTargetAppKey());
					intent.putExtra("draft", adapter.getDraft(conv.getId()));
				}
				intent.setClass(ConversationActivity.this,
						ChatActivity.class);
				startActivity(intent);
			}
		}
	}

	// 长按子项弹出删除对话框
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		if (position > 0) {
			final Conversation conv = conversations.get(position - 1);
			if (conv != null) {
				View.OnClickListener listener = new View.OnClickListener() {
					// delete the conversation
					@Override
					public void onClick(View v) {
						if (v.getId() == R.id.jmui_delete_conv_ll) {
							if(conv.getType() != ConversationType.group){
								JMessageClient.deleteSingleConversation(
										((UserInfo) conv.getTargetInfo()).getUserName(),
										conv.getTargetAppKey());
							}
							conversations.remove(position - 1);
							adapter.notifyDataSetChanged();
							deleteDialog.dismiss();
							//有可能删除的是未读的消息
							updateUnreadTip();
						}
						if (v.getId() == R.id.jmui_delete_conv_ll_no) {
							deleteDialog.dismiss();
						}
					}
				};
				// show the dialog
				deleteDialog = LoadingDialogHelper.createDeleteDialog(this, conv.getTitle(), listener);
				deleteDialog.show();
				deleteDialog.getWindow().setLayout((int) (0.8 * screenWidth),
						LayoutParams.WRAP_CONTENT);
			}
		}
		return true;
	}

	// 加载系统消息
	private void loadSysMsg() {
		try {
			DataObject param = new DataObject();
			RequestManager.getInstance().request(this, new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					DataArray items = data.getArray("vds");
					if (items != null && items.size() > 0) {
						sysMsgView.setVisibility(View.VISIBLE);
						sysMsgUrl = items.getString(0, "msgurl");
						sysMsgTitle = items.getString(0, "msgtitle");
						sysMsgView.setText(sysMsgTitle);
					} else {
						sysMsgView.setVisibility(View.GONE);

					}
				}
			}, param, "systemController", "getSysMsg", true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	// 注册网络接收器
	private void registerNetworkReceiver() {
		networkReceiver = new NetworkStateReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, intentFilter);
	}

	// 监听网络
	private class NetworkStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null
					|| !intent.getAction().equals(
							ConnectivityManager.CONNECTIVITY_ACTION)) {
				return;
			}
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
			if (activeNetwork == null) {
				errorHeadView.findViewById(R.id.chat_error_head)
						.setVisibility(View.VISIBLE);
			} else {
				errorHeadView.findViewById(R.id.chat_error_head).setVisibility(
						View.GONE);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class ConversationHandler extends Handler {
		public ConversationHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_UPDATE_CONVERSATION:
				final Conversation conv = (Conversation) msg.obj;
				// The adapter's list is changed on the UI thread, where the list reads it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						adapter.moveToTop(conv);
					}
				});
				break;
			}
		}
	}

	// 接收聊天消息
	public void onEvent(MessageEvent event) {
		Message msg = event
				.getMessage();
		if (msg.getTargetType() == ConversationType.single) {
			final UserInfo userInfo = (UserInfo) msg.getTargetInfo();
			final String username = userInfo.getUserName();
			Conversation conv = JMessageClient.getSingleConversation(username,
					userInfo.getAppKey());
			if (conv != null) {
				// refresh head
				ConversationActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						String appkey = userInfo.getAppKey();
						JMessageClient.getUserInfo(username, appkey,
								new GetUserInfoCallback() {

									@Override
									public void gotResult(int status,
											String desc, UserInfo userInfo) {
										if (status == 0) {
											adapter.notifyDataSetChanged();
										}
									}
								});
						if (!TextUtils.isEmpty(userInfo.getAvatar())) {
							userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {

								@Override
								public void gotResult(int status, String desc,
										Bitmap bitmap) {
									if (status == 0) {
										adapter.notifyDataSetChanged();
									} else {
										ErrorToastHelper.showError(
												ConversationActivity.this,
												status, false);
									}
								}
							});
						}
					}
				});

				// refresh UI
				android.os.Message message = messageHandler.obtainMessage(
						MSG_UPDATE_CONVERSATION, conv);
				messageHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 刷新消息
	 */
	public void onEventMainThread(EventTypes.ConversationUpdateEvent event) {
		Conversation newConv = JMessageClient.getSingleConversation(
				event.getUsername(), event.getAppKey());
		if (newConv != null) {
			adapter.addConversation(newConv);
		}
	}

	// 刷新草稿
	public void onEventMainThread(EventTypes.ConversationDraftEvent event) {
		String draft = event.getDraft();
		String targetId = event.getTargetId();
		String targetAppKey = event.getTargetAppKey();
		Conversation conv;
		if(targetId != null ){
			conv = JMessageClient.getSingleConversation(targetId, targetAppKey);
		}else{
			conv = JMessageClient.getGroupConversation(event.getGroupId());
		}

		if (!TextUtils.isEmpty(draft)) {
			adapter.putDraft(conv.getId(), draft);
			adapter.moveToTop(conv);
		} else {
			adapter.removeDraft(conv.getId());
		}
	}

	// 刷新未读消息
	public static void updateUnreadTip() {
		boolean isAllRead = true;
		for (Conversation conv : conversations) {
			if (conv.getUnReadMsgCnt() != 0) {
				isAllRead = false;
			}
		}
		if (isAllRead) {
			Intent isNewsIntent = new Intent("isNewsTip.action");
			isNewsIntent.putExtra("mTabTag", 2);
			isNewsIntent.putExtra("mVisibility", View.GONE);
			currentActivity.sendBroadcast(isNewsIntent);
			IApp.getInstance().setTabRed2(false);
		}
	}

	// 刷新监听
	BroadcastReceiver mineRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (IApp.getInstance().isLogin() && setupPending) {
				setupViews();
			}
		}

	};
	
	// 发送消息监听
	BroadcastReceiver createMsgReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String memberId = intent.getStringExtra("memberid");
			String msg = intent.getStringExtra("msg");
			if (IApp.getInstance().isLogin() && !setupPending) {
				sendTextToMember(memberId, msg);
			}else if (IApp.getInstance().isLogin() && setupPending) {
				setupViews();
				sendTextToMember(memberId, msg);
			}
		}

	};
	
	@Override
	public void onResume() {
		if (sysMsgShown) {
			loadSysMsg();
		}
		if (IApp.getInstance().isLogin()) {
			conversations = JMessageClient.getConversationList();
			if (conversations.size() > 1) {
				ConversationComparator comparator = new ConversationComparator();
				Collections.sort(conversations, comparator);
			}
			adapter = new ConversationAdapter(ConversationActivity.this, conversations);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	// 发送消息给指定会员
	private void sendTextToMember(final String memberId, final String msg) {
		if (TextUtils.isEmpty(memberId)) {
			ErrorToastHelper.showError(this, 801001, true);
			return;
		}
		
		JMessageClient.getUserInfo(memberId, new GetUserInfoCallback() {
			@Override
			public void gotResult(int code, String desc, UserInfo userInfo) {
				if(code == 0) {
	
					Conversation conv = Conversation.createSingleConversation(memberId);
					if (!TextUtils.isEmpty(userInfo.getAvatar())) {
						userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
							@Override
							public void gotResult(int status, String desc, Bitmap bitmap) {
								if (status == 0) {
									adapter.notifyDataSetChanged();
								} else {
									ErrorToastHelper.showError(ConversationActivity.this, status, false);
								}
							}
						});
					}
					adapter.addConversation(conv);
					
					String appkey = JMessageClient.getMyInfo().getAppKey();
					Conversation sendConv = Conversation.createSingleConversation(memberId, appkey);
					Message message = sendConv.createSendMessage(new TextContent(msg));
					JMessageClient.sendMessage(message);
					
				} else {
					ErrorToastHelper.showError(ConversationActivity.this, code, true);
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// stop the network receiver
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		// clear pending messages
		if (messageHandler != null) {
			messageHandler.removeCallbacksAndMessages(null);
		}
		// stop the handler thread
		if (handlerThread != null) {
			handlerThread.getLooper().quit();
		}
		
		if(mineRefreshReceiver != null){
			unregisterReceiver(mineRefreshReceiver);
		}
		
		if(createMsgReceiver != null){
			unregisterReceiver(createMsgReceiver);
		}		
		super.onDestroy();
	}

	public void resortList() {
		adapter.sortConversations();
	}

}
