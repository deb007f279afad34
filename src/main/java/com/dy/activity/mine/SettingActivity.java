/*
 * Settings screen with password change, an about page, logout and an in-app update. For an update,
 * a tap shows a non-cancelable progress dialog and calls checkUpdate; its callback stores the
 * server's version, URL, type and log in fields and calls showUpdateDialog. That method compares
 * versions and, for type "0" or "1", offers a dialog whose action opens the download dialog and
 * starts DownloadThread. The thread writes the APK to external storage and posts progress through
 * updateHandler. At end of stream it posts MSG_INSTALL, so installApk runs on the main thread.
 * installApk checks package name and signatures, starts the installer and ends the process.
 */
package com.dy.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;

import com.dy.callback.ThrowingRunnable;
import com.dy.chat.pic.ChatPicCache;
import com.dy.help.HelpWebActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * What codes tell updateHandler: MSG_PROGRESS redraws the progress bar, and MSG_INSTALL runs
	 * installApk.
	 */
	private static final int MSG_PROGRESS = 1;// 更新进度条
	private static final int MSG_INSTALL = 2;// 下载结束,安装apk
	/**
	 * Set from the update response; isUpdateAvailable splits it on dots.
	 */
	String latestVersion;// 最新版本
	String updateUrl;
	/**
	 * "0" passes VISIBLE and true to the dialog and shows the cancel button while downloading. "1"
	 * passes INVISIBLE and false and hides that button. Any other value only closes the progress
	 * dialog.
	 */
	String updateType;
	String updateLog;
	/**
	 * Set by DownloadThread before it writes and read by installApk; it is null until a download
	 * has started.
	 */
	private String downloadPath;// 文件保存路径
	/**
	 * Percent written by the download thread and read on the main thread; for example, 51200 of
	 * 204800 bytes gives 25.
	 */
	private int downloadProgress;// 下载进度
	private Dialog downloadDialog;
	private ProgressDialog progressDialog;
	private ProgressBar progressBar;
	private TextView progressText;//进度提示
	/**
	 * Set by the cancel button and checked by DownloadThread after each write. It is reset to
	 * false before each download starts.
	 */
	private boolean downloadCancelled = false;// 取消下载

	@SuppressLint("HandlerLeak")
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				progressBar.setProgress(downloadProgress);
				progressText.setText(downloadProgress+"%");
				break;
			case MSG_INSTALL:
				installApk();
				break;
			}
		}
	};

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.setting);
		// 点击返回事件
		TextView menu = (TextView) findViewById(R.id.currentmenu);
		menu.setText(getResources().getString(R.string.setting));
		LinearLayout back_lay =(LinearLayout) findViewById(R.id.top_bar_back_lay);
		back_lay.setOnClickListener(this);

		TextView changePswTV = (TextView) findViewById(R.id.change_password);
		changePswTV.setOnClickListener(this);
		
		TextView checkUpdateTV = (TextView) findViewById(R.id.check_update);
		checkUpdateTV.setOnClickListener(this);

		TextView aboutUsTV = (TextView) findViewById(R.id.about_us);
		aboutUsTV.setOnClickListener(this);

		TextView exitTV = (TextView) findViewById(R.id.exit);
		exitTV.setOnClickListener(this);
		
		((TextView)findViewById(R.id.version)).setText("V"+AppUtils.getVersionName(this));
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// 返回点击事件
		case R.id.top_bar_back_lay:
			finish();
			break;
		case R.id.change_password:
			intent.setClass(this, ChangePswActivity.class);
			startActivity(intent);
			break;
		case R.id.check_update:
			// Shown before the request, and every branch of showUpdateDialog dismisses it; the
			// user cannot cancel it meanwhile.
			progressDialog = new ProgressDialog(this);
			progressDialog.show();
			progressDialog.setContentView(R.layout.layout_progress);
			progressDialog.setCancelable(false);
			checkUpdate();
			break;
		case R.id.about_us:
			Intent helpIntent = new Intent(this, HelpWebActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("url", "http://www.app-help.example/help/flag_3.html");
			bundle.putString("tip", getString(R.string.about_us));
			helpIntent.putExtras(bundle);
			startActivity(helpIntent);
			break;
		case R.id.exit:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 退出登陆
	 */
	private void logout() {
		//退出极光和乐语
		JMessageClient.logout();
		//清理该appk的头像缓存
		ChatPicCache.getInstance().clear();
		// An empty alias, with a callback that ignores the result, clears this device's push
		// alias.
		JPushInterface.setAlias(this, "", new TagAliasCallback(){
			@Override
			public void gotResult(int arg0, String arg1, Set<String> arg2) {
				
			}		
		});
		
		com.umeng.analytics.MobclickAgent.onProfileSignOff();
		// Clears stored login info. The broadcasts below then move the main tabs to index 0 and
		// hide the tip on tab 2.
		IApp.getInstance().clearLoginInfo();
		// 跳到首页
		Intent toIndex = new Intent("indexTab.action");
		toIndex.putExtra("mTabTag", 0);
		sendBroadcast(toIndex);
		
		Intent hideNewsTip = new Intent("isNewsTip.action");
		hideNewsTip.putExtra("mTabTag", 2);
		hideNewsTip.putExtra("mVisibility", View.GONE);
		sendBroadcast(hideNewsTip);

		finish();
	}

	/**
	 * 检查版本更新，有新版本就更新
	 */
	public void checkUpdate() {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataCallback callback = new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					latestVersion = data.optString("appversion", "");
					updateUrl = data.optString("appupdateurl", "");
					updateType = data.optString("appupdatetype", "");
					updateLog = data.optString("appupdatelog", "");

					showUpdateDialog();
				}
			};

			// No parameters are sent; the dialog flow continues only from the callback.
			requestManager.request(this, callback, null, "systemController", "getUpdateVersion", false, false);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	/**
	 * 更新对话框
	 * @throws Exception 
	 */
	public void showUpdateDialog() throws Exception {
		if (isUpdateAvailable()) {// 判断是否有更新
			if (updateType == "0" || updateType.equals("0")) {
				progressDialog.dismiss();
				AppUtils.showTwoLineDialog(this, getString(R.string.update_tip), updateLog, View.VISIBLE, true,new ThrowingRunnable() {
					@Override
					public void run() throws Exception {
						// Reset so that a download started after an earlier cancel is not stopped
						// at once.
						downloadCancelled = false;
						showDownloadDialog(View.VISIBLE);
					}
				});
			} else if (updateType == "1" || updateType.equals("1")) {
				progressDialog.dismiss();
				AppUtils.showTwoLineDialog(this, getString(R.string.update_tip1),updateLog, View.INVISIBLE, false ,new ThrowingRunnable() {
					@Override
					public void run() throws Exception {
						downloadCancelled = false;
						showDownloadDialog(View.INVISIBLE);
					}
				});
			} else {
				progressDialog.dismiss();
			}
			
		} else {
			progressDialog.dismiss();
			// Up-to-date case: a toast is shown instead of a dialog.
			showToast(R.string.update_now);
		}
	}

	/**
	 * Versions are compared part by part as integers, a missing part counting as 0, e.g. current
	 * "1.2.10" and latest "1.3.0" first differ at 2 < 3, so an update is offered. An empty or
	 * non-numeric part makes parseInt throw, and the exception propagates to the caller.
	 */
	private boolean isUpdateAvailable() throws Exception {
		// String.valueOf turns a null version name into "null", which makes parseInt throw below.
		String currentVersion = String.valueOf(AppUtils.getVersionName(this));// 当前版本
		String[] currentParts = currentVersion.split("[.]");
		String[] latestParts = latestVersion.split("[.]");

		int difference = 0;
		// The loop stops at the first part that differs, keeping latest minus current there. A
		// current version ahead of the server gives a negative value, so no update is offered.
		for (int i = 0; difference == 0 && i < Math.max(currentParts.length, latestParts.length); i++) {
			int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			int latestPart = i < latestParts.length ? Integer.parseInt(latestParts[i]) : 0;
			difference = latestPart - currentPart;
		}
		if (difference > 0) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * cancelVisibility controls only the cancel button. The dialog itself is not cancelable, so
	 * with the button hidden the download cannot be stopped from the screen.
	 */
	private void showDownloadDialog(int cancelVisibility) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.show_progressbar_dialog);
		dialog.setCancelable(false);

		((TextView) window.findViewById(R.id.progress_tip)).setText(R.string.downloading);
		progressBar = (ProgressBar) (dialog.getWindow().findViewById(R.id.progress));
		progressText = (TextView) window.findViewById(R.id.progress_progress);
		dialog.getWindow().findViewById(R.id.progress_cancel).setVisibility(cancelVisibility);
		dialog.getWindow().findViewById(R.id.progress_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The thread notices the flag after its current write, closes its streams
						// and posts no install.
						dialog.dismiss();
						downloadCancelled = true;
					}
				});
		// Kept so DownloadThread can dismiss it when it ends, whether the download finished, was
		// cancelled or hit an I/O error.
		downloadDialog = dialog;
		startDownload();
	}

	/**
	 * 开启更新线程
	 */
	private void startDownload() {
		// The download runs off the main thread and reports back only through updateHandler.
		DownloadThread downloadThread = new DownloadThread();
		downloadThread.start();
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		// Same directory and file name that DownloadThread wrote to.
		File apkFile = new File(downloadPath, getString(R.string.app_name_en));
		// A missing file or a package or signature mismatch returns quietly: no installer starts
		// and the process keeps running.
		if (!apkFile.exists() || !isSignedLikeInstalledApp(apkFile)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(
				Uri.parse("file://" + apkFile.toString()),"application/vnd.android.package-archive");
		startActivity(intent);
		// Ends this app's process right after the installer is launched.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		try {
			PackageManager pm = getPackageManager();
			// A null result, no signatures or a different package name fails before the installed
			// app is queried.
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || archiveInfo.signatures == null
					|| archiveInfo.signatures.length == 0
					|| !getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Signatures are compared as sets, so order does not matter but both sets must match
			// exactly.
			return new HashSet<Object>(Arrays.asList((Object[]) installedInfo.signatures))
					.equals(new HashSet<Object>(Arrays.asList((Object[]) archiveInfo.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	// 更新线程类
	private class DownloadThread extends Thread {
		@Override
		public void run() {
			try {
				// Without mounted external storage nothing is downloaded, and the dialog is simply
				// dismissed.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {// sd卡已安装
					String sdcardPath = Environment
							.getExternalStorageDirectory() + "/";
					downloadPath = sdcardPath + getString(R.string.app_name_en)+ "/update";

					URL url = new URL(updateUrl);
					HttpURLConnection httpURLConnection = (HttpURLConnection) url
							.openConnection();
					httpURLConnection.connect();
					// Total byte count used as the percentage divisor; it is -1 when the server
					// sends no length.
					int length = httpURLConnection.getContentLength();
					InputStream inputStream = httpURLConnection.getInputStream();

					File file = new File(downloadPath);
					if (!file.exists()) {
						file.mkdirs();
					}
					File apkFile = new File(downloadPath,
							getString(R.string.app_name_en));
					FileOutputStream fileOutputStream = new FileOutputStream(apkFile);

					int count = 0;
					byte[] buffer = new byte[1024];
					while (true) {
						int numRead = inputStream.read(buffer);
						count += numRead;
						// For example, 524288 of 1048576 bytes read gives 50.
						downloadProgress = (int) (((float) count / length) * 100);// 更新进度
						updateHandler.sendEmptyMessage(MSG_PROGRESS);
						// read returns -1 at end of stream; only this exit posts MSG_INSTALL, and
						// a cancel exit does not.
						if (numRead <= 0) {
							// 下载完成
							updateHandler.sendEmptyMessage(MSG_INSTALL);
							break;
						}
						fileOutputStream.write(buffer, 0, numRead);
						if (downloadCancelled) {// 点击取消就停止下载.
							break;
						}
					}
					fileOutputStream.close();
					inputStream.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Runs after success, cancel or a caught I/O error, closing the download dialog from
			// this thread.
			downloadDialog.dismiss();
		}
	}

}
