/*
 * Static helpers that write errors to the Android log under one tag, show short toasts, and turn
 * bad input into an ApiException with code -1.
 */
package com.framework.error;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 错误日志与提示
 */
public class ErrorLogger {
	private static final String TAG = "ErrorLogger";

	/** 记录捕获的异常 */
	public static void log(Throwable e) {
		// String.valueOf keeps a null message from failing the log call, and the stack trace is
		// passed as the throwable.
		Log.e(TAG, String.valueOf(e.getMessage()), e);
	}

	/** 提示用户 */
	public static void showMessage(final String msg, final Context ctx) {
		if (ctx == null) {
			return;
		}
		// Posting to the main looper lets background threads call this, because the toast is shown
		// on the UI thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 入参格式错误 */
	public static void reportFormatError(String msg) throws ApiException {
		Log.e(TAG, msg);
		throw new ApiException(-1, msg);
	}

	/** 入参为空 */
	public static void reportEmptyParameter(String msg) throws ApiException {
		Log.e(TAG, msg);
		throw new ApiException(-1, msg);
	}

	public static void logServiceError(String msg) {
		Log.e(TAG, msg);
	}

	public static void logNetworkError(String msg) {
		Log.w(TAG, msg);
	}
}
