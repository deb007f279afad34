// Stand-in for WeChat SDK's WXAPIFactory: a WeChat that takes no money; a pay request comes back to <package>.wxapi.WXPayEntryActivity as cancelled (-2) unless a test's own call set another code.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "wxapi_stub_errCode";
	private static final String EXTRA_PREPAY_ID = "wxapi_stub_prepayId";
	private static volatile int testPayErrCode = -2;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				final Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
						.putExtra(EXTRA_ERR_CODE, testPayErrCode).putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// 微信处理完后（调用返回之后）回到应用的支付结果页
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						context.startActivity(answer);
					}
				});
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Only intents from this stub's sendReq carry this extra, so an answer in the real
				// SDK's own intent format is not handled and gives false.
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
				handler.onResp(resp);
				return true;
			}
		};
	}

	/** 仅供测试：之后支付请求的 errCode（0 为已支付）；默认 -2（用户取消） */
	public static void setTestPayErrCode(int errCode) {
		testPayErrCode = errCode;
	}
}
