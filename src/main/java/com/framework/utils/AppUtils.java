/*
 * Static helpers for an Android app: a loading overlay and an empty-list overlay added on top of
 * an activity's content, several custom dialogs, forced sign-out handling, list height fixing,
 * random strings, relative time text, version lookup, a share sheet and a great-circle distance.
 * The overlays share static fields: showLoading records the measured title height in layoutHeight,
 * and showNoMessageView later reads it to place its own layer. Every dialog follows the same
 * pattern: create, show, set the custom layout, then wire its buttons. The three account handlers
 * run the same sign-out steps and end in showTipOnMainThread, which posts showTipDialog to the UI
 * thread.
 */
package com.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.dy.callback.ThrowingRunnable;
import com.dy.chat.pic.ChatPicCache;
import com.framework.base.IApp;
import com.framework.config.DeviceInfo;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.ixvavo.ituobei.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

@SuppressWarnings({ "unused", "deprecation" })
public class AppUtils {

	// The most recent loading overlay. It is kept statically so that hideLoading can reach it
	// without a reference from the caller.
	public static FrameLayout loadingLayer;
	// The most recent empty-list overlay, read by hideNoMessageView. It stays null until
	// showNoMessageView succeeds once.
	public static FrameLayout emptyLayer;
	// The measured height of the title layout from the last showLoading call that had a non-null
	// perLayout. A later call with null reuses this value, and showNoMessageView uses it as its
	// top offset.
	public static int layoutHeight = 0;
	// The last status bar height read by showLoading or initTitleBar.
	public static int statusBarHeight = 0;

	/** 加载时展示动画 */
	public static void showLoading(Context context, RelativeLayout perLayout) {
		// Any failure, such as a WebView that cannot be created, is logged and no overlay is
		// added.
		try {
			// Only one overlay is kept, so an earlier one is hidden before it is replaced.
			hideLoading();
			WebView webView = new WebView(context);
			webView.loadUrl("file:///android_asset/html/loading.html");
			// The animation view is 200dp tall and sits 200dp below the top of the overlay.
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dipToPx(context, 200.0F));
			imageParams.topMargin = dipToPx(context, 200.0F);
			webView.setLayoutParams(imageParams);
			loadingLayer = new FrameLayout(context);
			if (perLayout != null) {
				// The layout is measured with unspecified constraints in both directions, so its
				// natural height is known even before it has been laid out.
				perLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				layoutHeight = perLayout.getMeasuredHeight();
			}
			statusBarHeight = getStatusBarHeight(context);
			int topHeight = layoutHeight + statusBarHeight;
			// The overlay fills the screen below the title and status bar. For example, with
			// realHeight 1920, layoutHeight 144 and statusBarHeight 72, it is 1704 px tall with a
			// top margin of 216.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceInfo.realWidth, DeviceInfo.realHeight - layoutHeight - statusBarHeight);
			layoutParams.topMargin = topHeight;
			loadingLayer.addView(webView);
			loadingLayer.setBackgroundColor(Resources.getSystem().getColor(android.R.color.white));
			// The layer is attached only to an Activity context. With any other context it is
			// built but never shown.
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				activity.addContentView(loadingLayer, layoutParams);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/** 隐藏 */
	public static void hideLoading() {
		try {
			if (loadingLayer != null) {
				// The layer is only made GONE and stays in the activity's view tree. showLoading
				// then creates a new one and adds it as well.
				loadingLayer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/** 获得状态栏的高度 */
	public static int getStatusBarHeight(Context context) {
		// The status bar height is looked up by name in the platform's dimension resources. If no
		// such resource exists, 0 is returned, and callers then apply no offset.
		int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
	}

	/** 给titleBar设置统一样式：透明状态栏下，标题栏下移一个状态栏的高度 */
	public static void initTitleBar(Activity activity, RelativeLayout titleBar) {
		// The height is re-read on every call and stored in the shared static field.
		statusBarHeight = getStatusBarHeight(activity);
		// 已下移过（同一标题栏可被多个页面设置）时不再重复
		if (titleBar == null || titleBar.getPaddingTop() >= statusBarHeight) {
			return;
		}
		ViewGroup.LayoutParams params = titleBar.getLayoutParams();
		// Only a fixed positive height grows by the status bar height. WRAP_CONTENT and
		// MATCH_PARENT are negative constants and are left as they are. For example, a 144 px bar
		// with a 72 px status bar becomes 216 px with top padding 72.
		if (params != null && params.height > 0) {
			params.height += statusBarHeight;
			titleBar.setLayoutParams(params);
		}
		// Adding the height to the padding keeps the bar's content below the status bar. The guard
		// above stops a second call from adding it again.
		titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
	}

	/** 无网络连接时展示网络错误 */
	public static void showNetworkErrorDialog(final Context context) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the content AlertDialog installs when it is shown. Every dialog in this
		// class keeps this order.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.show_network_error);
		dialog.getWindow().findViewById(R.id.sne_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.getWindow().findViewById(R.id.sne_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = null;
				// On API levels above 10 the wireless settings screen is opened through the public
				// action. Older levels address the settings activity by its explicit class name.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
					intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				} else {
					intent = new Intent();
					intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
				}
				// Calling startActivity with a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
				// which this intent does not set.
				context.startActivity(intent);
			}

		});
	}

	/** 服务器错误时显示重试对话框 */
	public static void showServiceErrorDialog(final Context context, final DataCallback callback, final DataObject data, final String serviceController, final String serviceMethod, final boolean showLoading,
			final boolean reconn) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.show_service_error);
		dialog.getWindow().findViewById(R.id.sse_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				RequestManager requestManager = RequestManager.getInstance();
				try {
					// Retry repeats the same request with exactly the arguments of the failed
					// call. An ApiException from it is logged and no new dialog is shown.
					requestManager.request(context, callback, data, serviceController, serviceMethod, showLoading, reconn);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}

		});
	}

	/** 无消息时展示 */
	public static void showNoMessageView(Context context) {
		try {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(R.drawable.nomessage);
			// The image is 200dp tall and placed 140dp below the top of the empty layer.
			FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dipToPx(context, 200.0F));
			imageParams.topMargin = dipToPx(context, 140.0F);
			imageView.setLayoutParams(imageParams);
			emptyLayer = new FrameLayout(context);
			// The layer is offset only by layoutHeight from the last showLoading, not by the
			// status bar height. It is 0 if showLoading has never measured a layout.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceInfo.realWidth, DeviceInfo.realHeight - layoutHeight);
			layoutParams.topMargin = layoutHeight;
			emptyLayer.addView(imageView);
			emptyLayer.setBackgroundColor(Resources.getSystem().getColor(android.R.color.white));
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				activity.addContentView(emptyLayer, layoutParams);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/** 隐藏 */
	public static void hideNoMessageView(Context context) {
		try {
			// If showNoMessageView never ran, emptyLayer is null. The resulting exception is
			// caught and logged.
			emptyLayer.setVisibility(View.GONE);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/** 检查微信是否安装 */
	public static boolean isWeChatInstalled(Context context) {
		boolean isInstalled = false;
		PackageManager packageManager = context.getPackageManager();
		// Flag 0 asks for basic package info only. The list is then scanned in a straight line for
		// one fixed package name.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if (pn.equals("com.tencent.mm")) {
					isInstalled = true;
					break;
				}
			}
		}
		return isInstalled;
	}

	/** 依赖像素换成像素 */
	public static int dipToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. For example, 200dp at
		// density 3.0 gives 600, and 1dp at density 1.5 gives 2.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 获得屏幕宽
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display.getWidth is deprecated, which is covered by the class-level suppression. It
		// returns the current width in pixels.
		return wm.getDefaultDisplay().getWidth();// 手机屏幕的宽度
	}

	/**
	 * 获得屏幕高
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();// 手机屏幕的高度
	}

	/** 返回图标 */
	public static int getBackIconResId(String color) {
		// The result does not depend on color. A null color still throws from equals.
		int res = R.drawable.back;
		// 目前所有颜色都使用同一个图标
		if (color.equals("0")) {
		}
		return res;
	}

	/** 设置列表的实际高度 */
	public static void fixListViewHeight(ListView listView) {
		// 如果没有设置数据适配器，则ListView没有子项，返回。
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// Without an adapter the current height is kept.
			return;
		}
		int totalHeight = 0;
		for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
			// listAdapter.getCount()返回数据项的数目
			View listViewItem = listAdapter.getView(index, null, listView);
			if (listViewItem != null) {
				// 计算子项View 的宽高
				listViewItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listViewItem.getMeasuredHeight();
			}
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// There is one divider between each pair of rows. For example, 5 rows of 100 px with 2 px
		// dividers give 500 + 2 * 4 = 508 px. This assumes the list already has layout params.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/** 产生token */
	public static String generateToken() {
		String result = "";
		// A lookup table of 62 entries, indexed by values reduced modulo 62 below.
		String[] strs = { "", "", "0", "", "", "", "", "1", "", "", "", "", "2", "", "", "", "", "3", "", "", "", "", "4", "", "", "", "", "5", "", "", "", "", "6", "", "", "", "", "7", "", "", "",
				"", "8", "", "", "", "", "9", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
		// The formatted current time goes in the middle of the token, between the first 16 and the
		// last 11 table picks.
		String time = new SimpleDateFormat("", Locale.getDefault()).format(new Date());
		StringBuffer sb = new StringBuffer();
		String str = UUID.randomUUID().toString().replace("-", "");
		for (int i = 0; i < 8; i++) {
			// Each of 8 groups of 4 hex digits from a fresh UUID, read as a number from 0 to
			// 65535, is reduced modulo 62 to pick a table entry. For example, "ffff" is 65535, and
			// 65535 % 62 = 1.
			int index = Integer.parseInt(str.substring(i * 4, i * 4 + 4), 16) % 62;
			sb.append(strs[index]);
		}
		// A second UUID supplies the next 8 picks, for 16 in all in sb.
		str = UUID.randomUUID().toString().replace("-", "");
		for (int i = 0; i < 8; i++) {
			int index = Integer.parseInt(str.substring(i * 4, i * 4 + 4), 16) % 62;
			sb.append(strs[index]);
		}
		StringBuffer sbs = new StringBuffer();
		// The suffix takes 8 picks from a third UUID and 3 from a fourth, giving 11 entries.
		str = UUID.randomUUID().toString().replace("-", "");
		for (int i = 0; i < 8; i++) {
			int index = Integer.parseInt(str.substring(i * 4, i * 4 + 4), 16) % 62;
			sbs.append(strs[index]);
		}
		str = UUID.randomUUID().toString().replace("-", "");
		for (int i = 0; i < 3; i++) {
			int index = Integer.parseInt(str.substring(i * 4, i * 4 + 4), 16) % 62;
			sbs.append(strs[index]);
		}
		// The token is laid out as the 16 prefix picks, then the time text, then the 11 suffix
		// picks.
		result = sb.toString() + time + sbs.toString();
		return result;
	}

	/** 混合字符串 */
	public static String randomString(int len) {
		String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new Random();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++) {
			// nextInt(62) covers every index of the 62-character alphabet. A len of 0 or less
			// returns an empty string.
			int number = random.nextInt(62);
			sb.append(str.charAt(number));
		}
		return sb.toString();
	}

	/** 当前用户被威胁 */
	public static void handleAccountThreaten(final Context context) {
		// Sign-out order: chat logout, chat image cache, push alias, analytics profile, then the
		// stored login info.
		JMessageClient.logout();
		ChatPicCache.getInstance().clear();
		// The alias is set to an empty string and the result is ignored.
		JPushInterface.setAlias(context, "", new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				// 无需处理回调结果
			}
		});
		com.umeng.analytics.MobclickAgent.onProfileSignOff();
		IApp.getInstance().clearLoginInfo();
		// 广播跳转语句
		Intent skipIntent = new Intent("indexTab.action");
		// The broadcasts ask listeners to switch to tab 0 and to hide the new-message tip on tab
		// 2. Only receivers registered for these action strings react.
		skipIntent.putExtra("mTabTag", 0);
		context.sendBroadcast(skipIntent);
		Intent isNewsTip = new Intent("isNewsTip.action");
		isNewsTip.putExtra("mTabTag", 2);
		isNewsTip.putExtra("mVisibility", View.GONE);
		context.sendBroadcast(isNewsTip);
		// The tip is posted rather than shown here, because this handler can run on a request
		// thread. The same holds for handleAccountLocked and handleAppLock.
		showTipOnMainThread(context, R.string.account_threaten, R.color.font_grey_1);

	}

	/** 当前用户被锁定 */
	public static void handleAccountLocked(final Context context) {
		// Same sign-out sequence as handleAccountThreaten. Only the message resource passed to the
		// tip differs.
		JMessageClient.logout();
		ChatPicCache.getInstance().clear();
		JPushInterface.setAlias(context, "", new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				// 无需处理回调结果
			}
		});
		com.umeng.analytics.MobclickAgent.onProfileSignOff();
		IApp.getInstance().clearLoginInfo();
		// 广播跳转语句
		Intent skipIntent = new Intent("indexTab.action");
		skipIntent.putExtra("mTabTag", 0);
		context.sendBroadcast(skipIntent);
		Intent isNewsTip = new Intent("isNewsTip.action");
		isNewsTip.putExtra("mTabTag", 2);
		isNewsTip.putExtra("mVisibility", View.GONE);
		context.sendBroadcast(isNewsTip);
		showTipOnMainThread(context, R.string.account_locked, R.color.font_grey_1);

	}

	/** 当前应用被锁定 */
	public static void handleAppLock(final Context context) {
		// Same sign-out sequence again, but the tip uses a different string and the font_red_0
		// color.
		JMessageClient.logout();
		ChatPicCache.getInstance().clear();
		JPushInterface.setAlias(context, "", new TagAliasCallback() {

			@Override
			public void gotResult(int responseCode, String alias, Set<String> tags) {
				// 无需处理回调结果
			}
		});
		com.umeng.analytics.MobclickAgent.onProfileSignOff();
		IApp.getInstance().clearLoginInfo();
		// 广播跳转语句
		Intent skipIntent = new Intent("indexTab.action");
		skipIntent.putExtra("mTabTag", 0);
		context.sendBroadcast(skipIntent);
		Intent isNewsTip = new Intent("isNewsTip.action");
		isNewsTip.putExtra("mTabTag", 2);
		isNewsTip.putExtra("mVisibility", View.GONE);
		context.sendBroadcast(isNewsTip);
		showTipOnMainThread(context, R.string.applock, R.color.font_red_0);

	}

	/** 提示在主线程显示，请求线程不被占住 */
	private static void showTipOnMainThread(final Context context, final int msgId, final int color) {
		// A Handler bound to the main looper runs the Runnable on the UI thread, whichever thread
		// calls this method.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				AppUtils.showTipDialog(context, context.getString(msgId), color);
			}
		});
	}

	/** 提示窗口 */
	public static void showTipDialog(final Context context, String msg, int color) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.show_tip_dialog);
		TextView log = (TextView) w.findViewById(R.id.tip_log);
		// color is a color resource id, resolved here, not an ARGB value.
		log.setTextColor(context.getResources().getColor(color));
		log.setText(msg);
		dialog.getWindow().findViewById(R.id.tip_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 确认提示窗口 */
	public static void showConfirmDialog(Context context, String msg, boolean cancelable, final ThrowingRunnable runnable) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.show_is_dialog);
		TextView log = (TextView) w.findViewById(R.id.is_log);
		log.setText(msg);
		// cancelable controls whether back and outside touches can close the dialog without either
		// button.
		dialog.setCancelable(cancelable);
		dialog.getWindow().findViewById(R.id.is_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the action runs. Any exception from the action
				// only has its stack trace printed, so the caller is not told of it.
				dialog.dismiss();
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.getWindow().findViewById(R.id.is_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/** 可设置文字颜色的确认提示窗口 */
	public static void showColoredConfirmDialog(final Context context, String msg, int color, boolean cancelable, final ThrowingRunnable runnable) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.show_is_dialog);
		TextView log = (TextView) w.findViewById(R.id.is_log);
		// color is a color resource id, resolved through the context's resources.
		log.setTextColor(context.getResources().getColor(color));
		log.setText(msg);
		dialog.setCancelable(cancelable);
		dialog.getWindow().findViewById(R.id.is_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.getWindow().findViewById(R.id.is_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/** 带标题的确认提示窗口 */
	public static void showTwoLineDialog(Context context, String tip, String msg, int visibility, boolean cancelable, final ThrowingRunnable runnable) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.show_is_dialog);
		TextView center = (TextView) w.findViewById(R.id.is_tip);
		TextView log = (TextView) w.findViewById(R.id.is_log);
		center.setText(tip);
		log.setText(msg);
		dialog.setCancelable(cancelable);
		// visibility is applied to the cancel button. For example, View.GONE leaves only the
		// confirm button.
		dialog.getWindow().findViewById(R.id.is_cancel).setVisibility(visibility);
		dialog.getWindow().findViewById(R.id.is_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.getWindow().findViewById(R.id.is_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	// Same as showTwoLineDialog, except the confirm button's label is replaced by buttonText.
	public static void showTwoLineDialogWithButton(Context context, String tip, String msg, int visibility, boolean cancelable, final ThrowingRunnable runnable, String buttonText) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.show_is_dialog);
		TextView center = (TextView) w.findViewById(R.id.is_tip);
		TextView log = (TextView) w.findViewById(R.id.is_log);
		center.setText(tip);
		log.setText(msg);
		dialog.setCancelable(cancelable);
		dialog.getWindow().findViewById(R.id.is_cancel).setVisibility(visibility);
		Button btn = (Button) w.findViewById(R.id.is_confirm);
		// The label is set on the same view that gets the click listener below.
		btn.setText(buttonText);
		dialog.getWindow().findViewById(R.id.is_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.getWindow().findViewById(R.id.is_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	/** 标题和内容可设置颜色的确认提示窗口 */
	public static void showFullDialog(Context context, String tip, int tipColor, String msg, int msgColor, int visibility, boolean cancelable, final ThrowingRunnable runnable) {
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window w = dialog.getWindow();
		w.setContentView(R.layout.show_is_dialog);
		TextView center = (TextView) w.findViewById(R.id.is_tip);
		TextView log = (TextView) w.findViewById(R.id.is_log);
		center.setText(tip);
		// Both tipColor and msgColor are color resource ids.
		center.setTextColor(context.getResources().getColor(tipColor));
		log.setText(msg);
		log.setTextColor(context.getResources().getColor(msgColor));
		dialog.setCancelable(cancelable);
		dialog.getWindow().findViewById(R.id.is_cancel).setVisibility(visibility);
		dialog.getWindow().findViewById(R.id.is_confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		dialog.getWindow().findViewById(R.id.is_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(String dateTime) throws ParseException {
		String result = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat sdf2 = new SimpleDateFormat("");
		long time = sdf.parse(dateTime).getTime();
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		// This is the number of seconds since local midnight. It marks where "today" starts,
		// counted backward from now.
		int countOfSecond = hour * 3600 + min * 60 + second;
		long now = c.getTimeInMillis();
		long divideValue = now - time;
		// At most 86,399,000, so the int product fits before widening. twoDayMill is likewise
		// 172,800,000, within int range.
		long todayMill = countOfSecond * 1000;
		long oneDayMill = 24 * 3600 * 1000;
		long twoDayMill = 2 * 24 * 3600 * 1000;
		// Elapsed time shorter than the time since midnight means the timestamp is today. For
		// example, at 10:00:00 todayMill is 36,000,000, and 09:30:00 today gives 1,800,000, so
		// this branch is taken.
		if (divideValue < todayMill) {
			long elapsedSeconds = (now - time) / 1000;
			long elapsedMinutes = 0;
			long elapsedHours = elapsedSeconds / 3600;
			long remain = elapsedSeconds % 3600;
			elapsedMinutes = remain / 60;
			if (elapsedHours >= 0) {
				// Under 11 minutes gives the fixed literal. 11 to 59 minutes gives the minute
				// count, so the 09:30 example returns "30". One hour or more gives the whole hour
				// count.
				if (elapsedHours == 0 && elapsedMinutes < 11) {
					result = "刚刚";
				} else if (elapsedHours == 0 && elapsedMinutes > 10 && elapsedMinutes <= 59) {
					result = elapsedMinutes + "";
				} else if (elapsedHours != 0) {
					result = elapsedHours + "";
				}
			} else {
				result = "刚刚";
			}
		} else if (divideValue < oneDayMill + todayMill) {
			result = "" + sdf2.format(sdf.parse(dateTime));
		} else if (divideValue < twoDayMill + todayMill) {
			result = "" + sdf2.format(sdf.parse(dateTime));
		} else {
			// Anything older than the day before yesterday shows the date and time to the minute.
			result = sdf1.format(sdf.parse(dateTime));
		}
		return result;
	}

	/** 获取当前的版本号 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// Stays 0 if the package cannot be found.
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/** 获取当前的版本名称,如1.0.1 */
	public static String getVersionName(Context context) {
		String versionName;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package is missing, the fallback string resource is returned instead of null.
			versionName = context.getString(R.string.version_unknown);
		}
		return versionName;
	}

	/** 分享应用 */
	public static void shareApp(final Context context) {
		// One image and one listener are shared by all six share buttons.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ixvavo_zhijiao);
		final UMImage umImage = new UMImage(context, bitmap);
		final UMShareListener umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				// The same message call is made on success, on error and on cancel.
				ErrorLogger.showMessage("", context);
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				ErrorLogger.showMessage("", context);
				if (t != null) {
					Log.d("throw", "throw:" + t.getMessage());
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ErrorLogger.showMessage("", context);
			}
		};
		final AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.um_share_dialog);
		dialog.getWindow().findViewById(R.id.share01).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Each button dismisses the sheet and then shares the same text and image to one
				// SHARE_MEDIA platform. The context must be an Activity, or the cast throws
				// ClassCastException.
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withTitle("").withText("快来和我一起用示例应用，体验更方便的生活").withMedia(umImage).withTargetUrl("")
						.setCallback(umShareListener).share();
			}
		});
		dialog.getWindow().findViewById(R.id.share02).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QQ).withTitle("").withText("快来和我一起用示例应用，体验更方便的生活").withMedia(umImage).withTargetUrl("")
						.setCallback(umShareListener).share();
			}
		});
		dialog.getWindow().findViewById(R.id.share03).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withTitle("").withText("快来和我一起用示例应用，体验更方便的生活").withMedia(umImage).withTargetUrl("")
						.setCallback(umShareListener).share();
			}
		});
		dialog.getWindow().findViewById(R.id.share04).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.SINA).withTitle("").withText("快来和我一起用示例应用，体验更方便的生活").withMedia(umImage).withTargetUrl("")
						.setCallback(umShareListener).share();
			}
		});
		dialog.getWindow().findViewById(R.id.share05).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.QZONE).withTitle("").withText("快来和我一起用示例应用，体验更方便的生活").withMedia(umImage).withTargetUrl("")
						.setCallback(umShareListener).share();
			}
		});
		dialog.getWindow().findViewById(R.id.share06).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.ALIPAY).withTitle("").withText("快来和我一起用示例应用，体验更方便的生活").withMedia(umImage).withTargetUrl("")
						.setCallback(umShareListener).share();
			}
		});
	}
	
	// Parses the four coordinates with Double.parseDouble, which throws NumberFormatException on
	// non-numeric text and NullPointerException on null.
	public static String calculateDistance (String myLongitudeStr,String myLatitudeStr,String shopLongitudeStr,String shopLatitudeStr){
	    // 用半正矢公式计算两点间的距离，只保留整数部分
	    double lng1 = Double.parseDouble(myLongitudeStr); // 经度
	    double lat1 = Double.parseDouble(myLatitudeStr); // 纬度
	    double lng2 = Double.parseDouble(shopLongitudeStr);
	    double lat2 = Double.parseDouble(shopLatitudeStr);
	    double radLat1 = rad(lat1);
	    double radLat2 = rad(lat2);
	    // a is the latitude difference in radians. b is the longitude difference, converted inline
	    // with the same factor that rad uses.
	    double a = radLat1 - radLat2;
	    double b = (lng1 - lng2) * Math.PI / 180.0;
	    // s is the half central angle: asin of the square root of sin²(a/2) +
	    // cos(lat1)·cos(lat2)·sin²(b/2).
	    double s = Math.asin(Math.sqrt(Math.sin(b/2) * (Math.cos(radLat1)*Math.cos(radLat2)*Math.sin(b/2)) +
	    Math.sin(a/2) * Math.sin(a/2)));
	    // Multiplying by twice the radius gives metres. For example, two points on the equator 1
	    // degree apart in longitude give s ≈ 0.0087266 and about 111,319 m.
	    s = s * (6378137.0 * 2);// 取WGS84标准参考椭球中的地球长半径(单位:m)
	    // Splitting the decimal text at the dot keeps the whole metres without rounding, so
	    // 111319.49 becomes "111319".
	    return String.valueOf(s).split("\\.")[0];
	}
	// Degrees to radians. For example, 180 becomes π.
	private static double rad(double d){
		return d * Math.PI / 180.0;
	}

}
