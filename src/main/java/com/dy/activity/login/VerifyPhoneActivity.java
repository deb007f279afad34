/*
 * Checks a phone number for the forgot-password flow and requests an SMS code for it, then passes
 * the phone number and the typed code on to ResetPasswordActivity. The get-code click calls
 * checkTel, and a flag other than "0" locks the number by hiding the input and showing it in
 * telDisplay. sendVerifyCode then requests the code and starts a 60-second countdown that keeps
 * the button disabled. telDisplay is the shared state: it is filled only after checkTel succeeds,
 * sendVerifyCode reads the number from it, and the verify click treats it being empty as meaning
 * no code was requested. The code itself is not checked on this screen.
 */
package com.dy.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataObject;
import com.framework.utils.ValidationUtils;
import com.ixvavo.ituobei.R;

/**
 * 忘记密码验证手机号码
 * 
 * 
 */
public class VerifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Editable only until the first successful checkTel; after that it stays hidden with its text
	 * unchanged.
	 */
	private ClearEditText telInput; // 电话输入
	private EditText codeInput; // 验证码输入
	/**
	 * Empty until checkTel succeeds; from then on it is the phone number sent to getMesCode and
	 * passed to the next screen.
	 */
	private TextView telDisplay; // 电话显示
	private Button getCodeButton;
	private Button verifyButton;
	/**
	 * Set to false once, so later get-code clicks skip the swap and reuse the locked number.
	 */
	private Boolean telEditable = true;
	// 计时器
	private CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setText((millisUntilFinished / 1000) + "");
		}

		@Override
		public void onFinish() {
			// The countdown is over, so the button's colour, label and clickability are restored
			// for a new request.
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
			getCodeButton.setText(R.string.get_mes_code);

		}
	};

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.verify_phone_activity);
		((TextView) findViewById(R.id.currentmenu))
				.setText(R.string.verify_phone);
		LinearLayout top_bar_back_lay = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		top_bar_back_lay.setOnClickListener(this);
		telInput = (ClearEditText) findViewById(R.id.vp_tel);
		telDisplay = (TextView) findViewById(R.id.vp_tel_temp);
		codeInput = (EditText) findViewById(R.id.vp_input_code);
		getCodeButton = (Button) findViewById(R.id.vp_get_code);
		getCodeButton.setOnClickListener(this);
		verifyButton = (Button) findViewById(R.id.verify_phone);
		verifyButton.setOnClickListener(this);

	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			finish();
			break;
		case R.id.vp_get_code: {
			// Disabled at once so repeated taps cannot send overlapping checkTel requests; the
			// empty and invalid branches enable it again.
			getCodeButton.setClickable(false);
			final String newTel = telInput.getText().toString().trim();
			if (TextUtils.isEmpty(newTel)) {
				showToast(R.string.login_tel);
				getCodeButton.setClickable(true);
			} else if (!ValidationUtils.isPhoneNumber(newTel)) {
				showToast(R.string.tel_format_error);
				getCodeButton.setClickable(true);
			} else {
				try {
					RequestManager requestManager = RequestManager.getInstance();
					DataObject params = new DataObject();
					params.put("telephone",newTel);
					requestManager.request(this,
							new DataCallback() {

								@Override
								public void onResult(DataObject result)
										throws Exception {
									// A flag other than "0" means the number can be used for this
									// flow; "0" shows tel_not_used and enables the button again.
									if (!"0".equals(result.getString("flag"))) {
										if (telEditable) {
											// Removing the key listener also stops edits to the
											// hidden field, so telInput and telDisplay keep the
											// same number.
											telInput.setKeyListener(null);
											telInput.setVisibility(View.GONE);
											telDisplay.setText(newTel);
											telDisplay.setVisibility(View.VISIBLE);
											telEditable = false;
										}
										// 发送验证码
										sendVerifyCode();
									} else {
										showToast(R.string.tel_not_used);
										getCodeButton.setClickable(true);
									}
								}
							}, params, "systemController", "checkTel", true);
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
			break;
		}
		case R.id.verify_phone:
			// tel is read from telDisplay, so it is empty until a successful checkTel, which leads
			// to the not_mes_code prompt below.
			String tel = telDisplay.getText().toString().trim();
			String code = codeInput.getText().toString().trim();
			String newTel = telInput.getText().toString().trim();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);		
			if (TextUtils.isEmpty(newTel)) {
				showToast(R.string.login_tel);
			} else if (TextUtils.isEmpty(tel)) {
				showToast(R.string.not_mes_code);
			} else if (TextUtils.isEmpty(code)) {
				// 验证码不能为空
				showToast(R.string.input_mes_code);
			} else {
				// 跳转至重置密码页面,验证码随重置请求交给服务器校验
				Intent intent = new Intent(this, ResetPasswordActivity.class);
				// Uses the keys "tel" and "code", the same keys SetPasswordActivity reads from its
				// intent.
				Bundle bundle = new Bundle();
				bundle.putString("tel", tel);
				bundle.putString("code", code);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishes so Back from the reset screen skips this verification step.
				finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the number from telDisplay, so it must run only after checkTel has filled that view.
	 */
	public void sendVerifyCode() throws Exception {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("telephone", telDisplay.getText().toString().trim());
			requestManager.request(this, new DataCallback() {

						@Override
						public void onResult(DataObject result)
								throws Exception {
							// In this reply, a "code" of "0" means the send failed, and the
							// server's msg is added to the error toast.
							if(result.getString("code").equals("0")){
								String msg = result.getString("msg");
								showToast(getString(R.string.get_code_error) + msg);
								getCodeButton.setClickable(true);
							}else {
								getCodeButton
										.setBackgroundResource(R.drawable.rounded_bg_grey_6dp);
								getCodeButton.setClickable(false);
								// The button stays grey and disabled until the timer's onFinish
								// restores it.
								codeTimer.start();
							}

						}
					}, params, "systemController", "getMesCode", true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
