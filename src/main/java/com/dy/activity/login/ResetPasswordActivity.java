/*
 * Sets a new password for a phone number. The number and SMS code arrive as the "tel" and "code"
 * intent extras and are kept in fields. The inner click listener checks the two typed passwords
 * and the network, then calls resetPassword with a digest of the new password. resetPassword posts
 * number, digest and code to systemController/resetPassword and closes the screen when the reply's
 * flag is not "0". Each visibility toggle keeps its own flag.
 */
package com.dy.activity.login;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.framework.utils.FileUtils;
import com.framework.utils.ValidationUtils;
import com.ixvavo.ituobei.R;

import java.security.NoSuchAlgorithmException;

/**
 * 更换密码界面
 */
public class ResetPasswordActivity extends BaseActivity {
	/**
	 * One listener instance serves the back area, both eye icons and the confirm button, and
	 * dispatches on the view id.
	 */
	private ResetPasswordClickListener clickListener=new ResetPasswordClickListener();
	private EditText newPswInput;
	private EditText confirmPswInput;
	private ImageView hideIcon0;
	private ImageView hideIcon1;
	private boolean newPswHidden = true;
	private boolean confirmPswHidden = true;
	private String tel;
	private String code; // 短信验证码

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.reset_password_activity);
		((TextView) findViewById(R.id.currentmenu)).setText(getResources()
				.getString(R.string.reset_password));
		((LinearLayout) findViewById(R.id.top_bar_back_lay))
				.setOnClickListener(clickListener);
		// getStringExtra returns null for an absent extra; both values are sent unchanged in the
		// reset request.
		tel=getIntent().getStringExtra("tel");
		code=getIntent().getStringExtra("code");
		newPswInput = (EditText) findViewById(R.id.rp_psw_new);
		confirmPswInput = (EditText) findViewById(R.id.rp_psw_confirm);
		((Button) findViewById(R.id.rp_edit_confirm))
				.setOnClickListener(clickListener);
		hideIcon0 = (ImageView) findViewById(R.id.rp_is_hide0);
		hideIcon0.setOnClickListener(clickListener);
		hideIcon1 = (ImageView) findViewById(R.id.rp_is_hide1);
		hideIcon1.setOnClickListener(clickListener);

	}

	@Override
	public void initData() throws Exception {

	}

	
	
	/**
	 * 完成设置新密码
	 * @param password
	 * @throws Exception
	 */
	private void resetPassword(String password) throws Exception{
		// The password must already be a digest; this method sends whatever string it is given.
		DataObject object=new DataObject();
		RequestManager manager=RequestManager.getInstance();
		object.put("telephone", tel);
		object.put("password", password);
		object.put("code", code);
		manager.request(ResetPasswordActivity.this, new DataCallback() {
			
			@Override
			public void onResult(DataObject result) throws Exception {
				String flag = result.getString("flag");
				if (flag.equals("0") || flag ==null) {
					showToast(getString(R.string.reset_psw_fail));//0为重置失败，接口定义
				}else{
					// Any flag other than "0" counts as success: a toast, then the screen closes.
					// On failure the screen stays open so the user can retry.
					showToast(getString(R.string.reset_psw_succ));
					finish();
				}
			}
		}, object, "systemController", "resetPassword", true);
	}
	
	class ResetPasswordClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back_lay: // 返回
				finish();
				break;
			case R.id.rp_is_hide0:
				// Each tap alternates masked text with the hide icon and plain text with the
				// display icon; the confirm field has its own flag below.
				if(newPswHidden){
					hideIcon0.setImageResource(R.drawable.hide);
					newPswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPswHidden = false ;
				}else{
					hideIcon0.setImageResource(R.drawable.display);
					newPswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPswHidden = true ;
				}
				break;
			case R.id.rp_is_hide1:
				if(confirmPswHidden){
					hideIcon1.setImageResource(R.drawable.hide);
					confirmPswInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
					confirmPswHidden = false ;
				}else{
					hideIcon1.setImageResource(R.drawable.display);
					confirmPswInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					confirmPswHidden = true ;
				}
				break;
			case R.id.rp_edit_confirm:
				// The text is used untrimmed, so leading or trailing spaces are checked and
				// digested as typed.
				String newPsw = newPswInput.getText().toString();
				String confirmPsw = confirmPswInput.getText().toString();
				// Checks run in order: new password present, new password passes isValidPassword,
				// confirmation present, both equal, network available. The first failure shows its
				// toast and no request is made.
				if (TextUtils.isEmpty(newPsw)) {
					showToast(getString(R.string.input_new_password));
					break;
				}
				if(!ValidationUtils.isValidPassword(newPsw)){
					showToast(getString(R.string.tip_newpsw_error));
					break;
				}
				if (TextUtils.isEmpty(confirmPsw)) {
					showToast(getString(R.string.input_confirm_password));
					break;
				}
				if (!newPsw.equals(confirmPsw)) {
					showToast(getString(R.string.password_and_confirm_not_same));
					break;
				}
				if (!ValidationUtils.isNetworkAvailable(getApplicationContext())) {
					showToast(getString(R.string.internet_error));
					break;
				}
				// Digest or request failures are only printed as a stack trace; no toast is shown.
				try {
					resetPassword(FileUtils.PasswordDigest.digest(newPsw));
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
	}
}
