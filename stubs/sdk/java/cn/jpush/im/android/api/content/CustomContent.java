// Stand-in for JMessage's CustomContent: key/value content; this IM stand-in sends text only, so no value is ever set.
package cn.jpush.im.android.api.content;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {

	/**
	 * Always null, whereas JMessage returns the Boolean stored under the key.
	 */
	public Boolean getBooleanValue(String key) {
		return null;
	}

	@Override
	public ContentType getContentType() {
		return ContentType.custom;
	}
}
