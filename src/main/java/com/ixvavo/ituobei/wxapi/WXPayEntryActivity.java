/*
 * Activity that receives a payment SDK callback, passes the response code on in a broadcast, and
 * then closes.
 */
package com.ixvavo.ituobei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.framework.config.AppConstants;
import com.ixvavo.ituobei.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：把结果码以广播 AppConstants.ACTION_WXAMM_API（extra "payflag"）交给 WechatPayHelper，然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, getString(R.string.APP_ID));
		// When the SDK does not handle the intent there is nothing to report, so the screen closes
		// at once.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer intent.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * errCode：0 成功，-1 错误，-2 用户取消
	 */
	@Override
	public void onResp(BaseResp resp) {
		Intent intent = new Intent(AppConstants.ACTION_WXAMM_API);
		// The code is sent as text, so -2 arrives as "-2" and must be read with getStringExtra.
		intent.putExtra("payflag", String.valueOf(resp.errCode));
		sendBroadcast(intent);
		finish();
	}
}
