// Stand-in for Umeng's PlatformConfig: keeps each share platform's keys.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
	private static final Map<SHARE_MEDIA, String[]> keys = new HashMap<SHARE_MEDIA, String[]>();

	public static void setWeixin(String appId, String appSecret) {
		keys.put(SHARE_MEDIA.WEIXIN, new String[] { appId, appSecret });
	}

	public static void setSinaWeibo(String appKey, String appSecret) {
		keys.put(SHARE_MEDIA.SINA, new String[] { appKey, appSecret });
	}

	public static void setQQZone(String appId, String appKey) {
		keys.put(SHARE_MEDIA.QQ, new String[] { appId, appKey });
	}

	public static void setAlipay(String appId) {
		keys.put(SHARE_MEDIA.ALIPAY, new String[] { appId });
	}
}
