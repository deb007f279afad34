/*
 * Checked exception that carries a numeric code next to the message, so callers can tell kinds of
 * failure apart; getErrorMessage returns the same text as getMessage.
 */
package com.framework.error;

/**
 * 服务调用异常,带错误码与错误信息
 * -1000 服务异常, -1001 无网络
 */
public class ApiException extends Exception {
	private static final long serialVersionUID = 1L;
	private int code;
	private String errorMessage;

	public ApiException(int code, String msg) {
		super(msg);
		this.code = code;
		this.errorMessage = msg;
	}

	public int getCode() {
		return code;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
