/*
 * Tops up the signed-in member's balance through one of two payment helpers and reports each
 * payment to the server. initData shows the current balance. Confirm takes the typed amount,
 * creates a new order number and starts WechatPayHelper or AlipayHelper, passing both the shared
 * handler. The handler acts on three message codes. Two of them post memberid, amount and order
 * number to the matching payController call and, on a non-zero flag, return result 2002 and close.
 * The third makes the confirm button clickable again. The handler reads outTradeNo and
 * rechargeAmount as fields, so it reports the values of the latest confirm tap.
 */
package com.dy.activity.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.pay.AlipayHelper;
import com.dy.pay.WechatPayHelper;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.config.AppConstants;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Only selectPayType sets this, and only to 0 or 1; onClick picks the helper from it.
	 */
	private int payType = 0;//0-微信;1-支付宝
	private EditText amountInput;
	private String outTradeNo;//订单号
	private String rechargeAmount;//充值金额
	private Button confirmButton;//确认
	private WechatPayHelper payTask;
	/**
	 * Lets onClick and onDestroy unregister payTask's receiver only after one has been registered.
	 */
	private boolean receiverRegistered = false;//是否注册了广播接收器
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 232400:// 微信支付返回信息
				try {
					RequestManager requestManager = RequestManager.getInstance();
					DataObject reqObj = new DataObject();
					reqObj.put("memberid", IApp.getInstance().getMemberId());
					reqObj.put("changenum", rechargeAmount);
					reqObj.put("out_trade_no", outTradeNo);
					requestManager.request(RechargeActivity.this, new DataCallback() {
						@Override
						public void onResult(DataObject response) throws Exception {
							// Any non-zero flag counts as success. A flag of 0 shows a generic
							// error and leaves the screen open.
							int flag = response.getInt("flag");
							if(flag != 0){

							Intent intent = new Intent();
							// The starting screen receives result code 2002 with an empty Intent.
							RechargeActivity.this.setResult(2002, intent);
							RechargeActivity.this.finish();
							}else{
								showToast(R.string.sys_error_0);
							}
						}
					}, reqObj, "payController", "WXpaySuccess", true);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
				break;
			case 232401:// 重新允许点击确认
				// Confirm makes the button unclickable when a payment starts; only this message
				// restores it.
				confirmButton.setClickable(true);
				break;
			// Same report as the first case, sent to AlipaySuccess instead.
			case 232402:
				try {
					RequestManager requestManager = RequestManager.getInstance();
					DataObject reqObj = new DataObject();
					reqObj.put("memberid", IApp.getInstance().getMemberId());
					reqObj.put("changenum", rechargeAmount);
					reqObj.put("out_trade_no", outTradeNo);
					requestManager.request(RechargeActivity.this, new DataCallback() {
						@Override
						public void onResult(DataObject response) throws Exception {
							int flag = response.getInt("flag");
							if(flag != 0){

							Intent intent = new Intent();
							RechargeActivity.this.setResult(2002, intent);
							RechargeActivity.this.finish();
							}else{
								showToast(R.string.sys_error_0);
							}
						}
					}, reqObj, "payController", "AlipaySuccess", true);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
				break;		
			}
		}		
	};

	@Override
	public void initViews() throws Exception {		
		setContentView(R.layout.recharge);
		// 点击返回事件
		TextView menu = (TextView) findViewById(R.id.currentmenu);
		menu.setText(R.string.recharge);
		LinearLayout back_lay =(LinearLayout) findViewById(R.id.top_bar_back_lay);
		back_lay.setOnClickListener(this);

		LinearLayout weixinLay = (LinearLayout) findViewById(R.id.weixin_layout);
		weixinLay.setOnClickListener(this);

		LinearLayout zhifubaoLay = (LinearLayout) findViewById(R.id.zhifubao_layout);
		zhifubaoLay.setOnClickListener(this);

		// Sets payType to 0 and shows the matching check icons before any tap.
		selectPayType(R.id.weixin_layout);//默认为微信支付

		amountInput = (EditText) findViewById(R.id.recharge_num);
		amountInput.addTextChangedListener(new TextChangeListener(){
			@Override
			public void onTextEdited(Editable s) {
				// Matches only the trimmed text "0". Clearing it fires this watcher again with
				// empty text, which does not match, so no loop follows.
				if(s.toString().trim().equals("0")){
					amountInput.setText("");
					showToast(R.string.amount_error);
				}
			}
		});

		confirmButton = (Button) findViewById(R.id.recharge_confirm);
		confirmButton.setOnClickListener(this);
	}

	/**
	 * 初始化及刷新数据
	 */
	@Override
	public void initData() throws Exception {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject reqObj = new DataObject();
			reqObj.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject response) throws Exception {
					String balance =  response.getString("balance");
					((TextView)findViewById(R.id.recharge_balance)).setText(balance);
				}
			}, reqObj, "mineController", "refreshBalance", true);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回点击事件
		case R.id.top_bar_back_lay:
			finish();
			break;
		case R.id.weixin_layout:
			selectPayType(R.id.weixin_layout);
			break;
		case R.id.zhifubao_layout:
			selectPayType(R.id.zhifubao_layout);
			break;
		case R.id.recharge_confirm://立即充值
			// Empty or all-space input only shows a hint, and the button stays clickable.
			if(TextUtils.isEmpty(amountInput.getText().toString().trim())){
				showToast(R.string.recharge_num_hint);
			}else{
				//充值
				confirmButton.setClickable(false);
				// A new order number on each tap; the handler's success report sends it back.
				outTradeNo = AppUtils.generateToken();
				rechargeAmount = amountInput.getText().toString().trim();

				if(payType == 0){
					// The receiver of an earlier WeChat attempt goes before a new one is registered.
					if (receiverRegistered) {
						unregisterReceiver(payTask.payResultReceiver);
					}
					receiverRegistered = true;//标记注册广播接收器
					// The helper receives the handler, which is how its outcome reaches
					// handleMessage.
					payTask = new WechatPayHelper(outTradeNo, rechargeAmount, this,handler);
					payTask.pay();
					// The receiver listens for ACTION_WXAMM_API broadcasts and is registered after
					// pay() has been called.
					IntentFilter filter = new IntentFilter(
							AppConstants.ACTION_WXAMM_API);
					registerReceiver(payTask.payResultReceiver, filter);
				}else if(payType == 1){
					// No receiver is registered on this path.
					AlipayHelper alipayTask = new AlipayHelper(outTradeNo, rechargeAmount, this,handler);
					alipayTask.pay();
				}
			}
			break;
		}
	}

	/**
	 * 选择支付方式
	 *
	 * @param checkId
	 */
	private void selectPayType(int checkId) {
		// Both ifs are tested. An id that matches neither layout leaves payType and the icons
		// unchanged.
		if (R.id.weixin_layout == checkId) {
			payType = 0;
			((ImageView)findViewById(R.id.weixin_img)).setImageDrawable(getResources().getDrawable(R.drawable.checked));
			((ImageView)findViewById(R.id.zhifubao_img)).setImageDrawable(getResources().getDrawable(R.drawable.check));
		}
		if (R.id.zhifubao_layout == checkId) {
			payType = 1;
			((ImageView)findViewById(R.id.weixin_img)).setImageDrawable(getResources().getDrawable(R.drawable.check));
			((ImageView)findViewById(R.id.zhifubao_img)).setImageDrawable(getResources().getDrawable(R.drawable.checked));
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the latest registered receiver so it does not outlive the activity.
		if (receiverRegistered && payTask.payResultReceiver != null) {
			unregisterReceiver(payTask.payResultReceiver);  //取消广播接收
		}
		super.onDestroy();
	}

	/**
	 * TextWatcher with empty before and on callbacks. afterTextChanged passes the final text to
	 * onTextEdited.
	 */
	private abstract class TextChangeListener implements TextWatcher{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			onTextEdited(s);
		}

		public abstract void onTextEdited(Editable s);

	}
}
