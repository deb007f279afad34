// Stand-in for JMessage's GetUserInfoCallback: the answer of getUserInfo.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

public abstract class GetUserInfoCallback extends BasicCallback {

	public abstract void gotResult(int responseCode, String responseMessage, UserInfo userInfo);

	@Override
	public void gotResult(int responseCode, String responseMessage) {
		gotResult(responseCode, responseMessage, null);
	}
}
