/*
 * Runs an Alipay payment for one order and reports the outcome to the caller's handler. pay sends
 * the member id, trade number and fee to the server's payController Alipay action. The reply's
 * orderInfo and sign become the SDK parameter string, and PayTask.pay runs on a new thread. The
 * SDK result is posted to resultHandler, which shows a toast and sends the caller message 232402
 * for status 9000, or 232401 for any other status.
 */
package com.dy.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.framework.utils.PayResult;
import com.ixvavo.ituobei.R;

import java.net.URLEncoder;

public class AlipayHelper {

	private String outTradeNo ;
	private String totalFee;
	private Activity activity;
	private Handler handler;
	
	
	
	public AlipayHelper(String outTradeNo, String totalFee,
						Activity activity, Handler handler) {
		super();
		this.outTradeNo = outTradeNo;
		this.totalFee = totalFee;
		this.activity = activity;
		this.handler = handler;
	}



	public void pay(){
		try {
			final RequestManager manager = RequestManager.getInstance();
			DataObject dt = new DataObject();

			dt.put("memberid", IApp.getInstance().getMemberId());
			dt.put("out_trade_no", outTradeNo);
			dt.put("total_fee", totalFee);

			DataCallback callback = new DataCallback() {

				@Override
				public void onResult(DataObject result) throws Exception {
					String orderInfo = result.getString("orderInfo");
					String rawSign = result.getString("sign");
					final String sign = URLEncoder.encode(rawSign, "UTF-8");
					// The sign is URL-encoded as UTF-8, wrapped in quotes and appended, followed
					// by a quoted sign_type of RSA.
					final String payParams = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";

					// 调用pay方法获取支付结果
					Runnable payRunnable = new Runnable() {

						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(activity);
							// 调用支付接口
							String result = alipay.pay(payParams, true);

							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							// The raw result string crosses back to resultHandler's thread as
							// msg.obj, with what set to 1.
							resultHandler.sendMessage(msg);
						}
					};
					// 在子线程中调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			};

			manager.request(activity, callback, dt, "payController", "Alipay", true);

		} catch (Exception e) {
			// Failures while building or sending the request are only logged; the caller's handler
			// receives no message.
			ErrorLogger.log(e);
		}

	}







	/*
     * 支付宝结果处理回调
     */
	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		// Created with the constructing thread's Looper, so status handling and toasts run on that
		// thread; only what 1 is handled.
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// 支付宝回调
					PayResult payResult = new PayResult((String) msg.obj);
					String resultStatus = payResult.getResultStatus();
					Message message = new Message();
					// 9000 is the only status reported as success. 8000, 6001 and 6002 each get
					// their own toast, any other status gets the Ali_error_4000 toast, and all of
					// them send 232401.
					if (TextUtils.equals(resultStatus, "9000")) {
						message.what=232402;
						handler.sendMessage(message);
						((BaseActivity)activity).showToast(R.string.Ali_success);
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							((BaseActivity)activity).showToast(R.string.Ali_error_8000);
							message.what=232401;
							handler.sendMessage(message);
						}else{
							if (TextUtils.equals(resultStatus, "6001")) {
								((BaseActivity)activity).showToast(R.string.Ali_error_6001);
								message.what=232401;
								handler.sendMessage(message);
							}else{
								if (TextUtils.equals(resultStatus, "6002")) {
									((BaseActivity)activity).showToast(R.string.Ali_error_6002);
									message.what=232401;
									handler.sendMessage(message);
								}else{
									((BaseActivity)activity).showToast(R.string.Ali_error_4000);
									message.what=232401;
									handler.sendMessage(message);
								}
							}
						}
					}
					break;
				default:
					break;
			}
		};
	};

}
