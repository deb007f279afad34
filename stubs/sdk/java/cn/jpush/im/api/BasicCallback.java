// Stand-in for JMessage's BasicCallback: the answer of an IM call, 0 on success or an error code with its message.
package cn.jpush.im.api;

public abstract class BasicCallback {

	public abstract void gotResult(int responseCode, String responseMessage);
}
