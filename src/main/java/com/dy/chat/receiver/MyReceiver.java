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
		// Only the EXTRA_EXTRA key is handled. The loop just looks for it among the extras.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				try {
					Map<String, String> builder = new HashMap<String, String>();
					JSONObject json = new JSONObject(
							bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					// An empty JSON object records nothing for this push.
					if (it.hasNext()) {
						while(it.hasNext()) {
							String myKey = String.valueOf(it.next());
							// Every value is cast to String, so the extra must hold string values
							// only.
							builder.put(myKey,
									(String) json.get(myKey));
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
						String url = (String) builder.get("url");
						String help_tip = (String) builder.get("tip");
						IApp.getInstance().addNotification(pushId, msgType, "", url, help_tip);
					}else{
						//普通通知,记录一个参数
						String page = (String) builder.get("page");
						IApp.getInstance().addNotification(pushId, msgType, page, "", "");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}
			}
		}
		// Recording runs first, so a push that is opened in the same broadcast is already in the
		// list.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//对点击做处理，跳转
			String pushId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			List<String[]> notifications = IApp.getInstance().getNotifications();
			// There is no break, so every record with this push id triggers its own start.
			for (int i = 0; i < notifications.size(); i++){
				String[] notification = notifications.get(i);
				if (pushId.equals(notification[0])){
					if (notification[1].equals("6")){
						Intent intent2 = new Intent(context,HelpWebActivity.class);
						Bundle bundle2 = new Bundle();
						bundle2.putString("url", notification[3]);
						bundle2.putString("tip", notification[4]);
						intent2.putExtras(bundle2);
						// NEW_TASK is required to start an activity from a receiver's non-Activity
						// context.
						intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent2);
					}else{
						// Types other than "6" need a session. Without one, the login screen opens
						// instead.
						if (IApp.getInstance().isLogin()){
							Intent intent2 = new Intent();
							Bundle bundle2 = new Bundle();
							if (notification[1].equals("0")) {
								intent2.setClass(context,MyOutActivity.class);
								bundle2.putString("page", notification[2]);
								intent2.putExtras(bundle2);
								intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);									
							}else if (notification[1].equals("1")) {
								intent2.setClass(context,MyJoinActivity.class);
								bundle2.putString("page", notification[2]);
								intent2.putExtras(bundle2);
								intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);
							}else if (notification[1].equals("2")) {
								intent2.setClass(context,MyExpActivity.class);
								bundle2.putString("page", notification[2]);
								intent2.putExtras(bundle2);
								intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);
							}else if (notification[1].equals("3")){
								intent2.setClass(context,CertifiedTip.class);
								intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);								
							}else if (notification[1].equals("4")){
								intent2.setClass(context,MyBalanceActivity.class);
								intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent2);								
							}else if (notification[1].equals("5")){
								//类型5不做跳转
							}
						}else{
							Intent intent2 = new Intent(context,LoginActivity.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
						}
					}
				}
			}
		}
	}
}
