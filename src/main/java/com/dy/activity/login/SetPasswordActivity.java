/*
 * Runs the last registration step: it takes the phone number and SMS code passed in as intent
 * extras "tel" and "code", checks the typed password, and sends the phone, a digest of the
 * password and the code to systemController/register. The register reply comes back in onResult.
 * On success it registers and logs in a JMessage account with the returned memberid and jimpsw,
 * then sets the push alias, fills the IApp profile, broadcasts a refresh and opens
 * RegisterSuccessActivity. If the JMessage registration fails, it sends cancelMember for the same
 * phone. The wait dialog is created by the submit click and dismissed on every onResult path, so
 * onResult assumes a submit came first.
 */
package com.dy.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.dy.chat.dialog.LoadingDialogHelper;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.FileUtils;
import com.framework.utils.ValidationUtils;
import com.ixvavo.ituobei.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * 注册设置密码
 * 
 */
public class SetPasswordActivity extends BaseActivity implements DataCallback {
	/**
	 * Read once from the launching intent; telephone is also reused as the only parameter of
	 * cancelMember.
	 */
	private String telephone;  // 账号
	private String code; // 短信验证码
	private EditText passwordInput; // 密码
	private ImageView hidePasswordToggle;
	/**
	 * Starts true and flips on every toggle click, together with the icon and the transformation
	 * method.
	 */
	private boolean passwordVisible = true; // 显示密码
	/**
	 * Assigned only when a valid password is submitted; every branch of onResult and of the
	 * JMessage callbacks dismisses it.
	 */
	private Dialog waitDialog;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.set_password_activity);
		((TextView) findViewById(R.id.currentmenu))
				.setText(R.string.set_psw);
		((Button) findViewById(R.id.top_bar_back)).setVisibility(View.INVISIBLE);
		// getStringExtra gives null when the extra is absent, and that value is then sent as it
		// is.
		telephone = getIntent().getStringExtra("tel");
		code = getIntent().getStringExtra("code");
		// 输入密码
		passwordInput = (EditText) findViewById(R.id.set_psw);
		hidePasswordToggle =  (ImageView) findViewById(R.id.is_hide);
		hidePasswordToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// When visible, the field switches to masked dots with the hide icon; otherwise
				// HideReturnsTransformationMethod shows plain text with the display icon.
				if (passwordVisible) {
                    hidePasswordToggle.setImageResource(R.drawable.hide);
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
				} else {
                    hidePasswordToggle.setImageResource(R.drawable.display);
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
				}
				
			}
		});
		
		((Button) findViewById(R.id.set_up_psw)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimmed first, so a password of only spaces counts as empty and gets the
				// login_psw prompt.
				final String password = passwordInput.getText().toString().trim();
				if (TextUtils.isEmpty(password)) {
					showToast(R.string.login_psw);
				} else if (!ValidationUtils.isValidPassword(password)){
					showToast(R.string.tip_psw_error);
				} else {
					waitDialog = LoadingDialogHelper.createLoadingDialog(SetPasswordActivity.this, getString(R.string.wait_hint));
					waitDialog.show();
					DataObject params = new DataObject();
					RequestManager requestManager = RequestManager.getInstance();
					try
					{
						params.put("telephone", telephone);
						// Only the digest from FileUtils.PasswordDigest is sent; the plain
						// password never leaves this method.
						params.put("password", FileUtils.PasswordDigest.digest(password));
						params.put("code", code);
						// The reply is delivered to this activity's onResult, because the activity
						// is passed as the DataCallback.
						requestManager.request(SetPasswordActivity.this,
								SetPasswordActivity.this, params,
								"systemController", "register", true);
					}
					catch (Exception e)
					{
						ErrorLogger.log(e);
					}
				}
			}
			
		});
	}

	@Override
	public void initData() throws Exception {
	}
	
	@Override
	public void onResult(DataObject result) throws Exception {
		// Any flag other than the exact string "0" is treated as a successful registration.
		if (!"0".equals(result.getString("flag"))) {
			// Only row 0 of vds is read; every profile field below comes from that single row.
			DataArray vds = result.getArray("vds");
			final String touxiang = vds.getString(0, "touxiang");
			final String nickname = vds.getString(0, "nickname");
			final String note = vds.getString(0, "note");
			final String name = vds.getString(0, "name");
			final String sex = vds.getString(0, "sex");
			final String birthday = vds.getString(0, "birthday");
			final String memberType = vds.getString(0, "membertype");
			final String isCertified = vds.getString(0, "iscertified");
			final String levelValue = vds.getString(0, "levelvalue");
			final String memberId = vds.getString(0, "memberid");
			final String password = vds.getString(0, "jimpsw");
			// The chat account uses the server's memberid and jimpsw values, not the password the
			// user typed.
			JMessageClient.register(memberId, password, new BasicCallback() {

				@Override
				public void gotResult(int responseCode, String errorMsg) {
					// A responseCode of 0 means success for both the register and login callbacks.
					if (responseCode == 0) {
						showToast(R.string.register_success_login);
						JMessageClient.login(memberId, password, new BasicCallback() {
							
							@Override
							public void gotResult(int responseCode, String responseMessage) {
								waitDialog.dismiss();
								if (responseCode == 0) {
									// The push alias is set to memberId, and the empty callback
									// means its outcome is ignored.
									JPushInterface.setAlias(SetPasswordActivity.this, memberId, new TagAliasCallback() {
										
										@Override
										public void gotResult(int i, String s, Set<String> set) {
											
										}
									});
									IApp.getInstance().setLogin(true);
									IApp.getInstance().setMemberId(memberId);
									IApp.getInstance().setTouXiang(touxiang);
									IApp.getInstance().setNickName(nickname);
									IApp.getInstance().setNote(note);
									IApp.getInstance().setName(name);
									IApp.getInstance().setSex(sex);
									IApp.getInstance().setBirthday(birthday);
									IApp.getInstance().setMemberType(memberType);
									IApp.getInstance().setCertified(isCertified);
									// The certified value is stored both as the raw string and as
									// a boolean, and the boolean is true only for exactly "1".
									if (isCertified.equals("1")) {
										IApp.getInstance().setIsCertified(true);
									} else {
										IApp.getInstance().setIsCertified(false);
									}
									IApp.getInstance().setLevelValue(levelValue);
									// Receivers of mineRefresh.action are told to reload now that
									// the login state has changed.
									Intent mineRefresh = new Intent("mineRefresh.action");
									sendBroadcast(mineRefresh);
									Intent toSuccess = new Intent(SetPasswordActivity.this,RegisterSuccessActivity.class);
									startActivity(toSuccess);
						
									
									MobclickAgent.onProfileSignIn(memberId);
									// Finishing removes this screen, so Back from the success
									// screen does not return here.
									finish();
								} else {
									waitDialog.dismiss();
									showToast(R.string.register_success_loginfail);
								}
							}
						});
					} else {
						// JMessage registration failed, so cancelMember is requested for this
						// phone; its reply is received but nothing is done with it.
						try {
							DataObject params = new DataObject();
							RequestManager requestManager = RequestManager
									.getInstance();
							params.put("telephone", telephone);
							requestManager.request(SetPasswordActivity.this,
								new DataCallback() {

								@Override
								public void onResult(DataObject result)
										throws Exception {
									if (!"0".equals(result
										.getString("flag"))) {

									}
								}
							}, params, "systemController",
								"cancelMember", true);
						} catch (Exception e) {
							ErrorLogger.log(e);
						}
						// This runs right after the cancel request is issued, without waiting for
						// its reply.
						waitDialog.dismiss();
						showToast(R.string.register_fail);
					}
				}
			});
		} else {
			// Flag "0" means the server rejected the registration, so no chat account is created.
			waitDialog.dismiss();
			showToast(R.string.register_fail);
		}
	}
}
