/*
 * Withdrawal form: it loads the member's balance, sends an SMS code on request behind a 60-second
 * resend lock, and submits amount, account, real name and code to getCash. The balance string from
 * the refresh is kept in a field that submitCash parses as the upper limit. codeRequested records
 * that a code reply arrived, and submitCash sends nothing until that and all field checks pass.
 * The balance refreshes again on every onResume. A successful withdrawal returns result code 2010
 * and closes the screen.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.help.HelpWebActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

public class CashActivity extends BaseActivity implements View.OnClickListener{
	private EditText amountInput;
	private Button getCodeButton;
	private Button confirmButton;
	/**
	 * Becomes 1 once any reply to the code request arrives and is never reset. submitCash uses it
	 * to require a code request before submitting.
	 */
	private int codeRequested = 0;
	/**
	 * Balance text from the last refresh. Until the first reply it is empty, which submitCash
	 * treats as a balance of 0.
	 */
	private String balance = "";

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.cash);
		((TextView)findViewById(R.id.currentmenu)).setText(R.string.withdrawals);
		((LinearLayout)findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);
		amountInput = (EditText)findViewById(R.id.cash_amount);
		amountInput.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onEditableChanged(Editable s) {
				// An empty field counts as 0.
				int amount = TextUtils.isEmpty(s.toString().trim()) ? 0 : Integer.valueOf(s.toString().trim());
				
				// Typing 2500 replaces the text with 2000, which fires this watcher again. 2000 is
				// not above the limit, so the second pass stops.
				if(amount > 2000){
					amountInput.setText("2000");
					showToast(R.string.cash_10);
				}
			}
		});
		getCodeButton = (Button)findViewById(R.id.cash_get_code);
		getCodeButton.setOnClickListener(this);
		confirmButton = (Button)findViewById(R.id.cash_confirm);
		confirmButton.setOnClickListener(this);
		((TextView)findViewById(R.id.cash_help)).setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		try{
			RequestManager rm = RequestManager.getInstance();
			DataObject data = new DataObject();
			data.put("memberid", IApp.getInstance().getMemberId());
			rm.request(this, new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					balance = result.getString("balance");
					((TextView)findViewById(R.id.cash_balance)).setText(balance);
				}
			}, data, "mineController", "refreshBalance", true);
		} catch(Exception e){
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_bar_back_lay:
				finish();
				break;
			case R.id.cash_get_code:
				requestSmsCode();
				break;
			case R.id.cash_confirm:
				submitCash();
				break;
			case R.id.cash_help:
				Intent intent = new Intent(CashActivity.this, HelpWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", "http://www.appsite.example/help/flag_2.html");
				bundle.putString("tip", getString(R.string.help_03));
				intent.putExtras(bundle);
				startActivity(intent);
				break;
		}
	}
	
	private void requestSmsCode(){
		try{
			RequestManager rm = RequestManager.getInstance();
			DataObject data = new DataObject();
			data.put("memberid", IApp.getInstance().getMemberId());
			rm.request(CashActivity.this, new DataCallback() {
				
				@Override
				public void onResult(DataObject result) throws Exception {
					// Set before the code check, so even an error reply counts as having requested
					// a code.
					codeRequested = 1;
					
					// A code of "0" means failure and shows the server's msg. Any other value
					// locks the button and starts the countdown.
					if(result.getString("code").equals("0")){
						String error = result.getString("msg");
						showToast(getString(R.string.get_code_error) + error);
					} else {
						getCodeButton.setBackgroundResource(R.drawable.rounded_bg_grey_6dp);
						getCodeButton.setClickable(false);
						countDownTimer.start();
					}
				}
			}, data, "systemController", "getMesCodeCash", true);
		} catch(Exception e){
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Runs for 60 seconds in 1-second ticks, writing the remaining whole seconds on the button,
	 * counting down from about 60. onFinish makes the button clickable again so a new code can be
	 * requested. The same timer object is reused for each start.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
              getCodeButton.setText((millisUntilFinished / 1000) + "");
        }
        @Override
        public void onFinish() {
        	getCodeButton.setClickable(true);
        	getCodeButton.setBackgroundResource(R.drawable.rounded_bg_applacation_6dp);
        	getCodeButton.setText(R.string.get_mes_code);
        }
	};
	
	private void submitCash(){
		String amount = amountInput.getText().toString().trim();
		String account = ((EditText)findViewById(R.id.cash_account)).getText().toString().trim();
		String name = ((EditText)findViewById(R.id.cash_realname)).getText().toString().trim();
		String authCode = ((EditText)findViewById(R.id.cash_input_code)).getText().toString().trim();
		float cashAmount;
		
        if(TextUtils.isEmpty(amount)){
        	cashAmount = 0;
        } else{
        	cashAmount = Float.valueOf(amount);
        }
        
        // Checks run in order and stop at the first failure. With a balance of "120", an amount of
        // 30 fails the 50 minimum, and 150 fails the balance check before account or name are
        // looked at.
        float balanceAmount = TextUtils.isEmpty(balance) ? 0 : Float.valueOf(balance);
        if(TextUtils.isEmpty(amount)){
        	showToast(R.string.cash_11);
        } else if(cashAmount < 50){
        	showToast(R.string.cash_12);
        } else if(cashAmount > balanceAmount){
        	showToast(R.string.cash_13);
        } else if(TextUtils.isEmpty(account)){
        	showToast(R.string.cash_14);
        } else if(TextUtils.isEmpty(name)){
        	showToast(R.string.cash_15);
        }else if(codeRequested == 0){
        	showToast(R.string.cash_16);
        }else if(TextUtils.isEmpty(authCode)){
        		showToast(R.string.cash_17);
        	} else{
				try{
					RequestManager rm = RequestManager.getInstance();
					DataObject data = new DataObject();
					data.put("memberid", IApp.getInstance().getMemberId());
					// The amount goes to the server as the trimmed text, not as the parsed float.
					data.put("amount", amount);
					data.put("account", account);
					data.put("name", name);
					data.put("code", authCode);
					rm.request(this, new DataCallback() {
						
						@Override
						public void onResult(DataObject result) throws Exception {
							// Any flag other than "0" is success: the activity reports 2010 to its
							// caller and closes. A flag of "0" shows the server's msg and keeps
							// the form open.
							if(!result.getString("flag").equals("0")){
								showLongToast(R.string.cash_19);
								Intent intent = new Intent();
								CashActivity.this.setResult(2010, intent);
								finish();
							} else{
								showLongToast(result.getString("msg"));
							}
						}
					}, data, "mineController", "getCash", true);
				} catch(Exception e){
					ErrorLogger.log(e);
				}
        	}
	}
	
	/**
	 * Leaves the first two callbacks empty and forwards only afterTextChanged, so subclasses see
	 * the finished text.
	 */
	private abstract class SimpleTextWatcher implements TextWatcher {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
			onEditableChanged(s);
		}
		
		public abstract void onEditableChanged(Editable editable);
	}
	
	/**
	 * Refreshes the balance each time the screen comes to the front, before the superclass resume.
	 * A failed request is only logged.
	 */
	@Override
	protected void onResume() {
		try {
			initData();
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		super.onResume();
	}
}
