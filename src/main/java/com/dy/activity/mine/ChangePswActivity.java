/*
 * Password change screen: after local checks on the three fields, it hashes the old and new
 * passwords with FileUtils.PasswordDigest and makes two chained calls. getPassword sends the
 * hashed old password. Only if its reply's result is "1" does editPassword send the hashed new
 * one. A non-zero flag in that second reply counts as success and closes the screen. One shared
 * click listener handles back, the two show/hide toggles and submit, and two booleans track
 * whether each new-password field is shown as plain text.
 */
package com.dy.activity.mine;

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
import com.framework.base.IApp;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataObject;
import com.framework.utils.FileUtils;
import com.framework.utils.ValidationUtils;
import com.ixvavo.ituobei.R;

import java.security.NoSuchAlgorithmException;

public class ChangePswActivity extends BaseActivity {
	private ClearEditText oldPassword;
	private EditText newPassword;// 新密码
	private EditText confirmPassword;// 确认新密码
	private ImageView newPasswordToggle;
	private ImageView confirmPasswordToggle;
	private ChangePswClickListener clickListener = new ChangePswClickListener();
	/**
	 * Both flags start true, so the first tap on a toggle switches to the hide icon and masks the
	 * field, whatever the layout set up.
	 */
	private boolean newPasswordVisible = true;
	private boolean confirmPasswordVisible = true;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.change_psw);
		((TextView) findViewById(R.id.currentmenu)).setText(getResources().getString(R.string.change_password));
		LinearLayout top_bar_back_lay = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		top_bar_back_lay.setOnClickListener(clickListener);
		oldPassword = (ClearEditText) findViewById(R.id.psw_before);
		newPassword = (EditText) findViewById(R.id.psw_new);
		confirmPassword = (EditText) findViewById(R.id.psw_confirm);
		Button edit_confirm = (Button) findViewById(R.id.edit_confirm);
		edit_confirm.setOnClickListener(clickListener);
		newPasswordToggle = (ImageView) findViewById(R.id.is_hide0);
		newPasswordToggle.setOnClickListener(clickListener);
		confirmPasswordToggle = (ImageView) findViewById(R.id.is_hide1);
		confirmPasswordToggle.setOnClickListener(clickListener);
	}

	@Override
	public void initData() throws Exception {

	}

	class ChangePswClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_back_lay:
				finish();
				break;
			case R.id.is_hide0:
				// Each tap flips between masked and plain display and swaps the icon to match. The
				// flag records the state just applied.
				if (newPasswordVisible == true) {
					newPasswordToggle.setImageResource(R.drawable.hide);
					newPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					newPasswordVisible = false;
				} else {
					newPasswordToggle.setImageResource(R.drawable.display);
					newPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					newPasswordVisible = true;
				}
				break;
			case R.id.is_hide1:
				if (confirmPasswordVisible == true) {
					confirmPasswordToggle.setImageResource(R.drawable.hide);
					confirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
					confirmPasswordVisible = false;
				} else {
					confirmPasswordToggle.setImageResource(R.drawable.display);
					confirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					confirmPasswordVisible = true;
				}
				break;
			case R.id.edit_confirm:
				// Raw text is read without trimming, so spaces count as password characters.
				String oldPsw = ChangePswActivity.this.oldPassword.getText().toString();
				String newPsw = ChangePswActivity.this.newPassword.getText().toString();
				String confirmPsw = ChangePswActivity.this.confirmPassword.getText().toString();
				// Checks run in order and stop at the first failure: empty old, empty new, new
				// rejected by ValidationUtils, empty confirm, mismatch, then no network.
				if (TextUtils.isEmpty(oldPsw)) {
					ChangePswActivity.this.showToast(ChangePswActivity.this.getString(R.string.input_old_password));
				} else if (TextUtils.isEmpty(newPsw)) {
					ChangePswActivity.this.showToast(ChangePswActivity.this.getString(R.string.input_new_password));
				}  else if(!ValidationUtils.isValidPassword(newPsw)){
					ChangePswActivity.this.showToast(ChangePswActivity.this.getString(R.string.tip_newpsw_error));
					
				} else if (TextUtils.isEmpty(confirmPsw)) {
					ChangePswActivity.this.showToast(ChangePswActivity.this.getString(R.string.input_confirm_password));
				} else if (!newPsw.equals(confirmPsw)) {
					ChangePswActivity.this.showToast(ChangePswActivity.this.getString(R.string.password_and_confirm_not_same));
				} else if (!ValidationUtils.isNetworkAvailable(ChangePswActivity.this.getApplicationContext())) {
					ChangePswActivity.this.showToast(ChangePswActivity.this.getString(R.string.internet_error));
				} else {
					// 哈希旧密码和新密码后提交
					try {
						// These locals shadow the EditText fields of the same names; from here on
						// they hold digests, not views.
						final String memberId = IApp.getInstance().getMemberId();
						final String oldPassword = FileUtils.PasswordDigest.digest(oldPsw);
						final String newPassword = FileUtils.PasswordDigest.digest(newPsw);
						
						// Any failure in hashing or sending is only printed to the stack trace,
						// and the user sees no message.
						submitPasswordChange(memberId, oldPassword,newPassword);
					} catch (NoSuchAlgorithmException e) {
						
						e.printStackTrace();
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}
	
	/**
	 * The second request is built inside the first reply's callback, so editPassword is never sent
	 * unless getPassword answers "1". Both callbacks close over the digests passed in.
	 */
	private void submitPasswordChange(final String memberId,final String oldPassword, final String newPassword) throws Exception {
		DataObject data = new DataObject();
		RequestManager rm = RequestManager.getInstance();
		data.put("memberid", memberId);
		data.put("password", oldPassword);
		
		rm.request(ChangePswActivity.this, new DataCallback() {

			@Override
			public void onResult(DataObject result) throws Exception {
				String rspCode = result.getString("result");
				// A null result or any value other than "1" means the old password did not match,
				// and the change stops here.
				if (rspCode != null && rspCode.equals("1")) {
						DataObject data = new DataObject();
						RequestManager rm = RequestManager.getInstance();
						data.put("memberid", memberId);
						data.put("password", newPassword);
						
						DataCallback callback = new DataCallback() {

							@Override
							public void onResult(DataObject result) throws Exception {
								// A null reply or a flag of 0 counts as failure and leaves the
								// screen open for another try.
								if (result != null && result.getInt("flag") !=0) {
									ChangePswActivity.this.showToast(R.string.password_update_success);
									ChangePswActivity.this.finish();
								} else {
									ChangePswActivity.this.showToast(R.string.password_update_failed);
								}
							}
						};

						rm.request(ChangePswActivity.this, callback, data, "mineController",
								"editPassword", true);
					
				} else {
					ChangePswActivity.this.showToast(R.string.before_password_not_right);
				}
			}
		}, data, "mineController", "getPassword", true);
	}
}
