/*
 * Runs a WeChat Pay payment in two phases and reports to the caller's handler with 232400 for
 * success and 232401 for failure. pay checks that WeChat is installed, asks the server's
 * payController WXpay action for a prepay order, and sends a signed PayReq through the IWXAPI. The
 * outcome is handled by payResultReceiver; a payflag of "0" starts queryPayResult, which confirms
 * the trade state with the server. The progress dialog shown in the receiver is shared with the
 * query callbacks, which dismiss it once the state is final.
 */
package com.dy.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.DataObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ixvavo.ituobei.R;

public class WechatPayHelper {

	private String outTradeNo ;
	private String totalFee;
	private IWXAPI api;
	private Activity activity;
	private ProgressDialog progressDialog;
	private Handler handler;



	public WechatPayHelper(String outTradeNo, String totalFee, Activity activity, Handler handler) {
		super();
		this.outTradeNo = outTradeNo;
		this.totalFee = totalFee;
		this.activity = activity;
		this.handler = handler;
		// The IWXAPI is created once per helper with no app id; registerApp supplies the id before
		// each request.
		api = WXAPIFactory.createWXAPI(activity, null);
	}



	public void pay()  {
		// One Message serves every failure path of this call, each of which sets it to 232401
		// before sending.
		final Message message=new Message();
		if (AppUtils.isWeChatInstalled(activity)) {
			((BaseActivity)activity).showToast(R.string.WX_to_prepay);
			try {
				final RequestManager manager = RequestManager.getInstance();
				DataObject dt = new DataObject();

				dt.put("memberid", IApp.getInstance().getMemberId());
				dt.put("out_trade_no", outTradeNo);
				dt.put("total_fee", totalFee);

				DataCallback callback = new DataCallback() {

					@Override
					public void onResult(DataObject result) throws Exception {
						// On flag "0", the reply's prepay_id, signserver, timestamp and nonce_str
						// fill the PayReq, and the app and merchant ids come from string
						// resources.
						if (result.getString("flag").equals("0")) {
							String prepayId = result.getString("prepay_id");
							String sign = result.getString("signserver");
							String timestamp = result.getString("timestamp");
							String noncestr = result.getString("nonce_str");
							PayReq req = new PayReq();
							req.appId = activity.getString(R.string.APP_ID);
							req.partnerId = activity.getString(R.string.MCH_ID);
							req.prepayId = prepayId;
							req.nonceStr = noncestr;
							req.timeStamp = timestamp;
							req.packageValue = "Sign=WXPay";
							req.sign = sign;
							((BaseActivity)activity).showToast(R.string.WX_open_weixin);
							api.registerApp(activity.getString(R.string.APP_ID));
							// No caller message is sent on this path.
							api.sendReq(req);
						} else {
							message.what=232401;
							((BaseActivity)activity).showToast(R.string.WX_to_prepay_error);
							handler.sendMessage(message);
						}
					}
				};

				manager.request(activity, callback, dt, "payController", "WXpay", true);

			} catch (Exception e) {
				// A failure while sending the request reports 232401 and is logged, with no toast.
				message.what=232401;
				handler.sendMessage(message);
				ErrorLogger.log(e);
			}
		}else{
			message.what=232401;
			((BaseActivity)activity).showToast(R.string.WX_no_install);
			handler.sendMessage(message);
		}
	}


	/**
	 * 支付结果广播
	 */
	public BroadcastReceiver payResultReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The non-cancelable dialog is shown before payflag is read, so every broadcast shows
			// it; the query callbacks and the -2 and -1 branches dismiss it.
			progressDialog = new ProgressDialog(activity);
			progressDialog.show();
			progressDialog.setContentView(R.layout.layout_progress);
			TextView pgbarTv = (TextView) progressDialog.findViewById(R.id.pgbar_tip);
			pgbarTv.setText(R.string.WX_check_wait);
			progressDialog.setCancelable(false);
			// The intent must carry a payflag extra; a missing one throws at equals.
			String pay = intent.getStringExtra("payflag");
			Message message=new Message();
			if (pay.equals("0")) {
				//查询支付结果
				queryPayResult();
			} else {
				if (pay.equals("-2")) {
					((BaseActivity)activity).showToast(R.string.WX_pay_cancel);
					message.what=232401;
					progressDialog.dismiss();
				} else if (pay.equals("-1")) {
					((BaseActivity)activity).showToast(R.string.WX_weixin_error);
					message.what=232401;
					progressDialog.dismiss();
				}
			}
			// Sent for every payflag. For "0" it goes out with what 0 before the query answers,
			// and any value other than "0", "-2" or "-1" also sends what 0 and leaves the dialog
			// showing.
			handler.sendMessage(message);
		}
	};





	/*
	 * 根据返回的流水号查询支付结果
	 */
	private void queryPayResult() {
		// Each query, including each re-query, uses its own Message and sends it once per reply.
		final Message message=new Message();
		try {
			final RequestManager manager = RequestManager.getInstance();
			DataObject dt = new DataObject();
			dt.put("out_trade_no", outTradeNo);

			DataCallback callback = new DataCallback() {

				@Override
				public void onResult(DataObject result) throws Exception {
					String flag = result.getString("flag");
					String tradeState = result.getString("tradestate");
					// With flag "0", only SUCCESS yields 232400. REFUND, NOTPAY, CLOSED, REVOKED
					// and PAYERROR each yield 232401 with a toast, and each of these states
					// dismisses the dialog.
					if (flag.equals("0")) {
						if (tradeState.equals("SUCCESS")) {
							progressDialog.dismiss();
							message.what=232400;
						} else {
							if (tradeState.equals("REFUND")) {
								((BaseActivity)activity).showToast(R.string.WX_error_REFUND);
								progressDialog.dismiss();
								message.what=232401;
							} else {
								if (tradeState.equals("NOTPAY")) {
									((BaseActivity)activity).showToast(R.string.WX_error_NOTPAY);
									progressDialog.dismiss();
									message.what=232401;
								} else {
									if (tradeState.equals("CLOSED")) {
										((BaseActivity)activity).showToast(R.string.WX_error_CLOSED);
										progressDialog.dismiss();
										message.what=232401;
									} else {
										if (tradeState.equals("REVOKED")) {
											((BaseActivity)activity).showToast(R.string.WX_error_REVOKED);
											progressDialog.dismiss();
											message.what=232401;
										} else {
											if (tradeState.equals("USERPAYING")) {
												((BaseActivity)activity).showToast(R.string.WX_error_USERPAYINGD);
												// USERPAYING queries again at once, with no delay,
												// and keeps the dialog up; this reply's message is
												// still sent below with what 0.
												queryPayResult();//支付中，重新查询
											} else {
												if (tradeState.equals("PAYERROR")) {
													((BaseActivity)activity).showToast(R.string.WX_error_PAYERROR);
													progressDialog.dismiss();
													message.what=232401;
												}
											}
										}
									}
								}
							}
						}
						// Sent for every trade state, so an unrecognized state also sends what 0
						// and leaves the dialog showing.
						handler.sendMessage(message);
					} else {
						((BaseActivity)activity).showToast(R.string.WX_check_error);
						progressDialog.dismiss();
						message.what=232401;
						handler.sendMessage(message);
					}
				}
			};

			manager.request(activity, callback, dt, "payController", "WXpayResult", true);

		} catch (ApiException e) {
			progressDialog.dismiss();
			message.what=232401;
			handler.sendMessage(message);
			ErrorLogger.log(e);
		}
	}

}
