/*
 * Maps a few known JMessage status codes to string resources and shows the text as a short toast,
 * optionally centred.
 */
package com.dy.chat.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.ixvavo.ituobei.R;

/**
 * 把 JMessage 返回的状态码转成提示
 */
public class ErrorToastHelper {

	/**
	 * @param statusCode JMessage 状态码
	 * @param center 为 true 时提示显示在屏幕中间
	 */
	public static void showError(Context context, int statusCode, boolean center) {
		String msg;
		switch (statusCode) {
		case 801003:
			msg = context.getString(R.string.jmui_server_801003);
			break;
		case 801004:
			msg = context.getString(R.string.jmui_server_801004);
			break;
		case 898001:
			msg = context.getString(R.string.jmui_sdk_http_898001);
			break;
		case 871300:
			msg = context.getString(R.string.jmui_sdk_87x_871300);
			break;
		case 871301:
			msg = context.getString(R.string.jmui_parameter_illegal);
			break;
		default:
			// Any other code gets a generic message formatted with the number itself.
			msg = context.getString(R.string.jmui_error_code, statusCode);
			break;
		}
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		if (center) {
			// Centred with no offset; otherwise the toast keeps its default position.
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}
}
