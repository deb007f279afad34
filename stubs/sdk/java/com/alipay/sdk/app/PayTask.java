// Stand-in for Alipay's PayTask: billing that takes no money; pay answers "user cancelled" (6001) unless a test's own call set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String testResultStatus;

	public PayTask(Activity activity) {
	}

	/**
	 * Returns at once without showing any payment screen; Alipay's pay blocks while the user pays,
	 * so it must run off the main thread.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		String status = testResultStatus != null ? testResultStatus : "6001";
		return "resultStatus={" + status + "};memo={};result={}";
	}

	/** 仅供测试：之后 pay 答复的 resultStatus（如 "9000"）；null 恢复为 6001 */
	public static void setTestResultStatus(String status) {
		testResultStatus = status;
	}
}
