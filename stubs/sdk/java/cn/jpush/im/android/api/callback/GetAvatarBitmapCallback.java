// Stand-in for JMessage's GetAvatarBitmapCallback: the answer of UserInfo.getAvatarBitmap.
package cn.jpush.im.android.api.callback;

import android.graphics.Bitmap;

import cn.jpush.im.api.BasicCallback;

public abstract class GetAvatarBitmapCallback extends BasicCallback {

	public abstract void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap);

	@Override
	public void gotResult(int responseCode, String responseMessage) {
		gotResult(responseCode, responseMessage, null);
	}
}
