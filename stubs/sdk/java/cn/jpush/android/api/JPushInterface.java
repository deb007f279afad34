// Stand-in for JPush's JPushInterface: keeps the alias, answers a registration id, and names the push broadcast's actions and extras.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;

public class JPushInterface {
	// 推送以广播送达 MyReceiver：这些是它的 action 和 extra 键
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";

	private static String alias = "";

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Here the callback always gets code 0 on the main looper, while the real JPush
				// reports the result from its server, which can be an error code.
				callback.gotResult(0, newAlias, null);
			}
		});
	}

	/** 当前别名（供测试查看；JPush 本身没有读取别名的方法） */
	public static String getAlias() {
		return alias;
	}

	/** 每次安装一个固定的注册 id */
	public static String getRegistrationID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("jpush_stub", Context.MODE_PRIVATE);
		String id = prefs.getString("registration_id", null);
		if (id == null) {
			id = Long.toHexString(new Random().nextLong() & Long.MAX_VALUE);
			prefs.edit().putString("registration_id", id).commit();
		}
		return id;
	}
}
