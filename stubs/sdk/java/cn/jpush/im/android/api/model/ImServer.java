// The IM server behind the JMessage stand-in: users, passwords, avatars and every user's conversations, kept in this process.
package cn.jpush.im.android.api.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.api.BasicCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ImServer {
	public static final int USER_NOT_EXIST = 801003;
	public static final int WRONG_PASSWORD = 801004;
	public static final int USER_EXISTS = 898001;
	public static final int NOT_LOGGED_IN = 871300;
	public static final int INVALID_PARAMETER = 871301;
	// 本应用的用户共用一个 appKey
	static final String APP_KEY = "local";

	/**
	 * Accounts, passwords, avatars and conversations live only in these static maps of the running
	 * process, so all of them are gone when it ends, unlike JMessage, whose server keeps them.
	 */
	private static final Map<String, UserInfo> users = new HashMap<String, UserInfo>();
	private static final Map<String, String> passwords = new HashMap<String, String>();
	private static final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	private static final Map<String, List<Conversation>> conversations = new HashMap<String, List<Conversation>>();
	private static final Map<String, List<Message>> waiting = new HashMap<String, List<Message>>();
	private static String me;
	private static int lastId;

	public static String describe(int code) {
		switch (code) {
		case 0: return "Success";
		case USER_NOT_EXIST: return "user not exist";
		case WRONG_PASSWORD: return "invalid password";
		case USER_EXISTS: return "user exist";
		case NOT_LOGGED_IN: return "user not logged in";
		default: return "invalid parameter";
		}
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static void answer(final BasicCallback callback, final int code) {
		if (callback != null) {
			post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(code, describe(code));
				}
			});
		}
	}

	public static synchronized int register(String name, String password) {
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) return INVALID_PARAMETER;
		if (users.containsKey(name)) return USER_EXISTS;
		users.put(name, new UserInfo(name, APP_KEY));
		passwords.put(name, password);
		return 0;
	}

	public static synchronized int login(String name, String password) {
		if (name == null || !users.containsKey(name)) return USER_NOT_EXIST;
		if (!passwords.get(name).equals(password)) return WRONG_PASSWORD;
		me = name;
		return 0;
	}

	public static synchronized void logout() {
		me = null;
	}

	/** 服务器结束当前会话（同一账号在别处登录），返回被踢下线用户的资料 */
	public static synchronized UserInfo endSession() {
		UserInfo info = myInfo();
		me = null;
		return info;
	}

	public static synchronized UserInfo myInfo() {
		return me == null ? null : users.get(me).copy();
	}

	public static synchronized UserInfo user(String name) {
		return name == null ? null : users.get(name);
	}

	public static synchronized int updateNickname(UserInfo info) {
		if (me == null) return NOT_LOGGED_IN;
		if (info == null) return INVALID_PARAMETER;
		users.get(me).nickname = info.nickname;
		return 0;
	}

	public static synchronized int updateAvatar(File file) {
		if (me == null) return NOT_LOGGED_IN;
		byte[] data = read(file);
		if (data == null) return INVALID_PARAMETER;
		avatars.put(me, data);
		users.get(me).avatar = "avatar_" + me + "_" + (++lastId);
		return 0;
	}

	private static byte[] read(File file) {
		if (file == null || !file.isFile()) return null;
		try {
			FileInputStream in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	static void avatarBitmap(final String name, final GetAvatarBitmapCallback callback) {
		post(new Runnable() {
			@Override
			public void run() {
				byte[] data;
				synchronized (ImServer.class) {
					data = avatars.get(name);
				}
				Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				int code = bitmap == null ? INVALID_PARAMETER : 0;
				callback.gotResult(code, describe(code), bitmap);
			}
		});
	}

	private static List<Conversation> list(String owner) {
		List<Conversation> list = conversations.get(owner);
		if (list == null) {
			list = new ArrayList<Conversation>();
			conversations.put(owner, list);
		}
		return list;
	}

	private static Conversation find(String owner, String target) {
		for (Conversation c : list(owner)) {
			if (c.target.userName.equals(target)) return c;
		}
		return null;
	}

	private static Conversation open(String owner, String target) {
		Conversation c = find(owner, target);
		if (c == null) {
			c = new Conversation(owner, users.get(target));
			list(owner).add(c);
		}
		return c;
	}

	public static synchronized List<Conversation> conversationList() {
		return me == null ? new ArrayList<Conversation>() : new ArrayList<Conversation>(list(me));
	}

	public static synchronized Conversation getSingle(String target) {
		return me == null || target == null ? null : find(me, target);
	}

	static synchronized Conversation createSingle(String target) {
		return me == null || !users.containsKey(target) ? null : open(me, target);
	}

	public static synchronized boolean deleteSingle(String target) {
		Conversation c = getSingle(target);
		return c != null && list(me).remove(c);
	}

	/**
	 * 把消息存入双方的会话。接收方此刻在本进程登录时返回接收方的那一份（立即送达），
	 * 否则留到接收方下次登录时送达，返回 null。
	 */
	public static synchronized Message send(Message message) {
		if (me == null || message == null || !me.equals(message.from.userName)) return null;
		String to = message.target.userName;
		long now = System.currentTimeMillis();
		open(me, to).messages.add(new Message(++lastId, message.from, message.target, message.content, now));
		UserInfo sender = users.get(me);
		Message theirs = new Message(++lastId, sender, sender, message.content, now);
		Conversation theirConv = open(to, me);
		theirConv.messages.add(theirs);
		theirConv.unread++;
		// A message reaches its receiver at once only when the receiver is the logged-in user,
		// because the process holds a single login in me; for anyone else it waits in the queue
		// until takeWaiting is called with that name, whereas JMessage delivers right away to a
		// receiver who is online on another device.
		if (to.equals(me)) return theirs;
		List<Message> queue = waiting.get(to);
		if (queue == null) {
			queue = new ArrayList<Message>();
			waiting.put(to, queue);
		}
		queue.add(theirs);
		return null;
	}

	/** 取出等待该用户登录后送达的消息 */
	public static synchronized List<Message> takeWaiting(String name) {
		List<Message> queue = waiting.remove(name);
		return queue == null ? new ArrayList<Message>() : queue;
	}
}
