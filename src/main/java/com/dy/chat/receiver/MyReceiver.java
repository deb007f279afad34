/*
 * Handles JPush broadcasts in two passes over the same intent. First, if the extras hold the
 * custom JSON extra, its fields are copied into a map and the push is recorded in the app-wide
 * notification list on IApp. Then, when the action is a notification open, every record with the
 * same message id is looked up and an activity is started according to its stored type. Type "6"
 * opens a help web page. Other types open order, express, certification or balance screens for a
 * logged-in user, or the login screen otherwise.
 */
package com.dy.chat.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.express.MyExpActivity;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.mine.MyBalanceActivity;
import com.dy.activity.order.MyJoinActivity;
import com.dy.activity.order.MyOutActivity;
import com.dy.help.HelpWebActivity;
import com.framework.base.IApp;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "tb_JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Only the custom-extra key is acted on; every other key in the bundle is ignored.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				try {
					Map<String, String> extras = new HashMap<String, String>();
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> keys = json.keys();
					// An empty JSON object records nothing and moves to the next key.
					if (keys.hasNext()) {
						while(keys.hasNext()) {
							String jsonKey = keys.next();
							// Each value must be a JSON string; any other type fails this cast
							// with ClassCastException, which the catch below does not handle.
							extras.put(jsonKey,
									(String) json.get(jsonKey));
						}
					} else {
						continue;
					}

					String msgType = bundle.getString(JPushInterface.EXTRA_MESSAGE, "");
					String pushId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
					// The message text carries the type ("" when a notification has none). Records
					// are [pushId, type, page, url, tip], as the click branch below reads them: type
					// "6" fills url and tip, other types fill page.
					if (msgType.equals("6")){
						//帮助通知,记录二个参数
						String url = extras.get("url");
						String helpTip = extras.get("tip");
						IApp.getInstance().addNotification(pushId, msgType, "", url, helpTip);
					}else{
						//普通通知,记录一个参数
						String page = extras.get("page");
						IApp.getInstance().addNotification(pushId, msgType, page, "", "");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			}
		}
		// Runs on every broadcast after the recording pass, but acts only on the
		// notification-opened action.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//对点击做处理，跳转
			String pushId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			List<String[]> notifications = IApp.getInstance().getNotifications();
			// Every record whose first element equals the message id is handled, not just the
			// first.
			for (int i = 0; i < notifications.size(); i++){
				String[] notification = notifications.get(i);
				if (pushId.equals(notification[0])){
					// The help page opens without checking login.
					if (notification[1].equals("6")){
						Intent target = new Intent(context,HelpWebActivity.class);
						Bundle targetExtras = new Bundle();
						targetExtras.putString("url", notification[3]);
						targetExtras.putString("tip", notification[4]);
						target.putExtras(targetExtras);
						// NEW_TASK is needed to start an activity from a receiver's context;
						// CLEAR_TOP reuses an existing instance and clears activities above it.
						target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(target);
					}else{
						// A logged-out user is sent to login for any type other than "6",
						// including "5". When logged in, "5" and any unlisted type open nothing.
						if (IApp.getInstance().isLogin()){
							Intent target = new Intent();
							Bundle targetExtras = new Bundle();
							if (notification[1].equals("0")) {
								target.setClass(context,MyOutActivity.class);
								targetExtras.putString("page", notification[2]);
								target.putExtras(targetExtras);
								target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(target);									
							}else if (notification[1].equals("1")) {
								target.setClass(context,MyJoinActivity.class);
								targetExtras.putString("page", notification[2]);
								target.putExtras(targetExtras);
								target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(target);
							}else if (notification[1].equals("2")) {
								target.setClass(context,MyExpActivity.class);
								targetExtras.putString("page", notification[2]);
								target.putExtras(targetExtras);
								target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(target);
							}else if (notification[1].equals("3")){
								// Types "3" and "4" pass no page extra, unlike "0" to "2".
								target.setClass(context,CertifiedTip.class);
								target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(target);								
							}else if (notification[1].equals("4")){
								target.setClass(context,MyBalanceActivity.class);
								target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(target);								
							}else if (notification[1].equals("5")){
								//类型5不做跳转
							}
						}else{
							Intent target = new Intent(context,LoginActivity.class);
							target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(target);
						}
					}
				}
			}
		}
	}
}
