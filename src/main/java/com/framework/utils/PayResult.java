/*
 * Pulls the resultStatus value out of a raw payment result string.
 */
package com.framework.utils;

/**
 * 支付宝支付结果，原始串形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		String key = "resultStatus={";
		int start = rawResult.indexOf(key);
		if (start >= 0) {
			start += key.length();
			int end = rawResult.indexOf("}", start);
			if (end >= 0) {
				// Example: "resultStatus={9000};memo={}" gives "9000". If the input is null, or
				// the key or its closing brace is missing, the status stays null.
				resultStatus = rawResult.substring(start, end);
			}
		}
	}

	/**
	 * 状态码，如 9000 成功、8000 处理中、6001 取消、6002 网络错误
	 */
	public String getResultStatus() {
		return resultStatus;
	}
}
