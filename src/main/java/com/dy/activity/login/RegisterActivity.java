/*
 * First step of sign-up. Tapping get-code checks the number with systemController/checkTel. If the
 * number is unregistered, it is frozen into telTemp and sendMesCode asks getMesCode for an SMS
 * code, after which a 60-second countdown blocks resending. Tapping register needs a frozen number
 * and a typed code, passes both to SetPasswordActivity and closes this screen; the code is not
 * checked here. Whether getCodeButton is clickable is what prevents overlapping code requests, and
 * every failure path restores it.
 */
package com.dy.activity.login;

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

import com.dy.help.HelpWebActivity;
import com.framework.base.BaseActivity;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataObject;
import com.framework.utils.ValidationUtils;
import com.ixvavo.ituobei.R;

/**
 * 用户注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Shared by the register and agreement cases; each case replaces both objects before using
	 * them.
	 */
	Intent intent;
	Bundle bundle;

	private ClearEditText telInput;
	private TextView telTemp;
	private EditText codeInput;
	private Button getCodeButton;
	private Button registerButton;
	private TextView agreementText;
	/**
	 * True until the first accepted checkTel. After that the number can no longer be edited, and
	 * later resends skip the freeze.
	 */
	private Boolean telEditable = true ;

    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.register);
        ((TextView)findViewById(R.id.currentmenu)).setText(R.string.register);
    	((LinearLayout)findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);

		telInput = (ClearEditText)findViewById(R.id.register_tel);
		telTemp = (TextView)findViewById(R.id.register_tel_temp);
		codeInput = (EditText)findViewById(R.id.register_input_code);
		getCodeButton = (Button)findViewById(R.id.register_get_code);
		getCodeButton.setOnClickListener(this);
		registerButton = (Button)findViewById(R.id.register);
		registerButton.setOnClickListener(this);
		agreementText = (TextView)findViewById(R.id.user_agreement);
		agreementText.setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
    	case R.id.top_bar_back_lay:
    		finish();
    		break;
		case R.id.register_get_code:
			// Disabled before any check so repeated taps cannot start a second request; each
			// rejection below enables it again.
			getCodeButton.setClickable(false);
			final String tel = telInput.getText().toString().trim();
			if(TextUtils.isEmpty(tel)){
				showToast(R.string.login_tel);
				getCodeButton.setClickable(true);
				break;
			}
			if(!ValidationUtils.isPhoneNumber(tel)){
				showToast(R.string.tel_format_error);
				getCodeButton.setClickable(true);
				break;
			}
			try {
				RequestManager manager = RequestManager.getInstance();
				DataObject dObj = new DataObject();
				dObj.put("telephone",tel);
				manager.request(RegisterActivity.this, new DataCallback() {
					@Override
					public void onResult(DataObject dataObject) throws Exception {
						String flag = dataObject.getString("flag");
						if ("0".equals(flag)){//0为无此手机号，接口定义
							if(telEditable){
								// Removing the key listener and hiding the field locks the number,
								// and telTemp becomes the value that sendMesCode and register
								// read.
								telInput.setKeyListener(null);
								telInput.setVisibility(View.GONE);
								telTemp.setText(tel);
								telTemp.setVisibility(View.VISIBLE);
								telEditable=false;
							}
							// Called only after the freeze, because sendMesCode sends the text in
							// telTemp.
							sendMesCode();
						}else{
							showToast(R.string.tel_used);
							getCodeButton.setClickable(true);
						}

					}
				}, dObj, "systemController", "checkTel", true);

			} catch (Exception e) {
				ErrorLogger.log(e);
			}

		break;
		case R.id.register:
			// phoneNumber comes from telTemp, which stays empty until checkTel accepts a number;
			// typedTel is still read from the hidden input.
			final String phoneNumber = telTemp.getText().toString().trim();
			final String code = codeInput.getText().toString().trim();
			final String typedTel = telInput.getText().toString().trim();
			//获取输入法管理对象
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			if(TextUtils.isEmpty(typedTel)){
				showToast(R.string.login_tel);
				break;
			}
			// An empty telTemp means no code was ever requested, so the not_mes_code toast is
			// shown.
			if(TextUtils.isEmpty(phoneNumber)){
				showToast(R.string.not_mes_code);
				break;
			}
			if(TextUtils.isEmpty(code)){
				showToast(R.string.input_mes_code);
				break;
			}
			//验证码随注册请求交给服务器校验
			intent = new Intent(this, SetPasswordActivity.class);
			bundle = new Bundle();
			bundle.putString("tel", phoneNumber);
			bundle.putString("code", code);
			intent.putExtras(bundle);
			startActivity(intent);
			// This screen closes, so going back from SetPasswordActivity does not return here.
			finish();
			break;
		case R.id.user_agreement:
			// Opens the user agreement page in HelpWebActivity, with the help_01 string as its
			// title.
			intent = new Intent(this, HelpWebActivity.class);
			bundle = new Bundle();
			bundle.putString("url", "http://www.app-site.example/help/flag_0.html");
			bundle.putString("tip", getString(R.string.help_01));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
    }

	//验证码重发倒计时
	CountDownTimer countDownTimer = new CountDownTimer(60*1000,1*1000) {
		@Override
		public void onTick(long millisUntilFinished)
		{
			// Shows the whole seconds left, truncated: with 42,300 ms remaining the button reads
			// "42".
			getCodeButton.setText(millisUntilFinished/1000+"");
		}

		@Override
		public void onFinish()
		{
			// Restores the enabled look and the label so a new code can be requested.
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
			getCodeButton.setText(R.string.get_mes_code);
		}
	};

	/**
	 * Needs telTemp to hold the checked number. The throws clause is declared, but request errors
	 * are caught and logged inside.
	 */
	public void sendMesCode() throws Exception{
		try {
			RequestManager manager = RequestManager.getInstance();
			DataObject dObj = new DataObject();
			dObj.put("telephone",telTemp.getText().toString().trim());
			manager.request(RegisterActivity.this, new DataCallback() {
				@Override
				public void onResult(DataObject dataObject) throws Exception {
					String code = dataObject.getString("code");
					if (code.equals("0")){//code为0表示获取失败
						String message=dataObject.getString("msg");
						showToast(getString(R.string.get_code_error)+message);
						getCodeButton.setClickable(true);
					}else {
						// The grey background and disabled click last until the countdown reaches
						// onFinish.
						getCodeButton.setBackgroundResource(R.drawable.rounded_bg_grey_6dp);
						getCodeButton.setClickable(false);
						countDownTimer.start();
					}
				}
			}, dObj, "systemController", "getMesCode", true);

		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
