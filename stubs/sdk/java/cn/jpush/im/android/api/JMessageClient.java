// Stand-in for JMessage's JMessageClient: the IM client; its server is ImServer in this process, its events go out on an EventBus of its own.
package cn.jpush.im.android.api;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
	private static final String ACTION_CLICK = "cn.jpush.im.android.NOTIFICATION_CLICK";
	private static Context context;
	private static int notificationMode = 1;
	// 应用自己也用 EventBus.getDefault()，同一个对象不能在同一个 EventBus 上注册两次，所以用单独的一个
	private static EventBus bus = new EventBus();
	private static Handler worker;
	private static final Map<Integer, Message> notified = new HashMap<Integer, Message>();
	private static int lastNotification;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		bus = new EventBus();
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				Message message = notified.remove(intent.getIntExtra("id", 0));
				if (message != null) {
					postEvent(new NotificationClickEvent(message));
				}
			}
		}, new IntentFilter(ACTION_CLICK));
	}

	public static void setNotificationMode(int mode) {
		notificationMode = mode;
	}

	public static void registerEventReceiver(Object receiver) {
		bus.register(receiver);
	}

	public static void unRegisterEventReceiver(Object receiver) {
		bus.unregister(receiver);
	}

	public static void register(String userName, String password, BasicCallback callback) {
		ImServer.answer(callback, ImServer.register(userName, password));
	}

	public static void login(final String userName, String password, BasicCallback callback) {
		int code = ImServer.login(userName, password);
		ImServer.answer(callback, code);
		if (code == 0) {
			// 离线期间收到的消息在登录回调之后送达
			ImServer.post(new Runnable() {
				@Override
				public void run() {
					for (Message message : ImServer.takeWaiting(userName)) {
						deliver(message);
					}
				}
			});
		}
	}

	public static void logout() {
		ImServer.logout();
	}

	public static UserInfo getMyInfo() {
		return ImServer.myInfo();
	}

	/**
	 * The field argument is ignored and only the nickname is ever copied, whereas JMessage updates
	 * whichever field is named.
	 */
	public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
		ImServer.answer(callback, ImServer.updateNickname(info));
	}

	public static void updateUserAvatar(File avatar, BasicCallback callback) {
		ImServer.answer(callback, ImServer.updateAvatar(avatar));
	}

	public static List<Conversation> getConversationList() {
		return ImServer.conversationList();
	}

	/**
	 * The appKey is ignored because every user here shares one app key; JMessage uses it to pick
	 * the target user's app.
	 */
	public static Conversation getSingleConversation(String userName, String appKey) {
		return ImServer.getSingle(userName);
	}

	/** 本替身没有群聊 */
	public static Conversation getGroupConversation(long groupId) {
		return null;
	}

	public static boolean deleteSingleConversation(String userName, String appKey) {
		return ImServer.deleteSingle(userName);
	}

	public static void getUserInfo(String userName, GetUserInfoCallback callback) {
		getUserInfo(userName, null, callback);
	}

	/**
	 * The appKey is ignored here as well, and the answer always arrives on the main thread.
	 */
	public static void getUserInfo(String userName, String appKey, final GetUserInfoCallback callback) {
		final UserInfo info = ImServer.user(userName);
		ImServer.post(new Runnable() {
			@Override
			public void run() {
				int code = info == null ? ImServer.USER_NOT_EXIST : 0;
				callback.gotResult(code, ImServer.describe(code), info);
			}
		});
	}

	public static void sendMessage(Message message) {
		Message arrived = ImServer.send(message);
		if (arrived != null) {
			deliver(arrived);
		}
	}

	/** 仅供测试：服务器结束本次会话，如同该账号在另一台设备登录 */
	public static void simulateLoginElsewhere() {
		UserInfo info = ImServer.endSession();
		if (info != null) {
			postEvent(new LoginStateChangeEvent(LoginStateChangeEvent.Reason.user_logout, info));
		}
	}

	private static void deliver(Message message) {
		if (context != null && notificationMode != 0) {
			showNotification(message);
		}
		postEvent(new MessageEvent(message));
	}

	private static void showNotification(Message message) {
		int id = ++lastNotification;
		notified.put(id, message);
		UserInfo from = (UserInfo) message.getTargetInfo();
		String title = TextUtils.isEmpty(from.getNickname()) ? from.getUserName() : from.getNickname();
		String text = message.getContent() instanceof TextContent ? ((TextContent) message.getContent()).getText() : "";
		Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName()).putExtra("id", id);
		PendingIntent pending = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(title).setContentText(text).setAutoCancel(true).setContentIntent(pending).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	/** 事件从后台线程发出：onEvent 在后台线程执行，onEventMainThread 由 EventBus 转到主线程 */
	private static synchronized void postEvent(final Object event) {
		final EventBus target = bus;
		Runnable post = new Runnable() {
			@Override
			public void run() {
				target.post(event);
			}
		};
		if (worker == null || !worker.post(post)) {
			HandlerThread thread = new HandlerThread("JMessage");
			thread.start();
			worker = new Handler(thread.getLooper());
			worker.post(post);
		}
	}
}
