/*
 * Fixed user-facing texts for a failed server connection and for no network.
 */
package com.framework.error;

/**
 * 错误提示文字
 */
public class ErrorMessages {
	public static final String SERVICE_ERROR = "服务器连接失败，请稍后重试";
	public static final String NO_NETWORK = "网络不可用，请检查网络设置";
}
