/*
 * Phone-and-password sign-in screen. onClick checks the typed number and password, shows a loading
 * dialog and posts the number, the push registration id and a digest of the password to
 * systemController/login, with this activity as callback. onResult then logs in to the JMessage IM
 * service with the returned member id and IM password. Only if that also succeeds does it copy the
 * profile into the IApp singleton, broadcast a refresh and close. loadingDialog is created in
 * onClick and dismissed in every onResult path, so a result is expected only after a login click.
 */
package com.dy.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.dy.chat.dialog.LoadingDialogHelper;
import com.dy.chat.tools.ErrorToastHelper;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.framework.utils.FileUtils;
import com.framework.utils.ValidationUtils;
import com.ixvavo.ituobei.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;

/**
 * 用户登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,DataCallback{
	private ClearEditText telInput;
	private EditText passwordInput;
	private ImageView hideIcon;
	private Button loginButton;
	private Dialog loadingDialog;
	/**
	 * Read and flipped by the is_hide click: when true, the next tap masks the password and shows
	 * the hide icon.
	 */
	private boolean passwordHidden = true;

   @Override
   public void initViews() throws Exception {
        setContentView(R.layout.login);
        ((TextView)findViewById(R.id.currentmenu)).setText(R.string.login);
    	((LinearLayout)findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);
    	((Button)findViewById(R.id.function)).setText(R.string.register);
		((Button)findViewById(R.id.function)).setLayoutParams(new LinearLayout.LayoutParams(110,55));
		((LinearLayout)findViewById(R.id.function_layout)).setVisibility(View.VISIBLE);
    	((LinearLayout)findViewById(R.id.function_layout)).setOnClickListener(this);

		telInput = (ClearEditText)findViewById(R.id.login_tel);
		passwordInput = (EditText)findViewById(R.id.login_psw);
		hideIcon = (ImageView)findViewById(R.id.is_hide);
		hideIcon.setOnClickListener(this);
		loginButton = (Button)findViewById(R.id.login);
		loginButton.setOnClickListener(this);
		((TextView)findViewById(R.id.forget_psw)).setOnClickListener(this);
    }

    @Override
    public void initData() throws Exception {

    }

	@Override
	public void onResult(DataObject dataObject) throws Exception {
		// Any flag other than "0" is treated as an accepted account login, and only the first row
		// of vds is read; "0" leads to the dialog closing and a long toast.
		if(!"0".equals(dataObject.getString("flag"))){
			final DataArray dataArray = dataObject.getArray("vds");
			final String touxiang = dataArray.getString(0, "touxiang");
			final String nickname = dataArray.getString(0, "nickname");
			final String note = dataArray.getString(0, "note");
			final String name = dataArray.getString(0, "name");
			final String sex = dataArray.getString(0, "sex");
			final String birthday = dataArray.getString(0, "birthday");
			final String memberType = dataArray.getString(0, "membertype");
			final String isCertified = dataArray.getString(0, "iscertified");
			final String levelValue = dataArray.getString(0, "levelvalue");
			final String memberId = dataArray.getString(0, "memberid");
			final String jpwd = dataArray.getString(0, "jimpsw");
			// The IM login is a second step. The account profile is stored only if it succeeds
			// too, so an IM failure leaves the app logged out and shows an error for its response
			// code.
			JMessageClient.login(memberId, jpwd, new BasicCallback() {
				@Override
				public void gotResult(int responseCode, String responseMessage) {
					// Dismissed before the response code is checked, so the dialog closes on both
					// outcomes.
					loadingDialog.dismiss();
					if(responseCode == 0){
						// Binds push notifications to the member id; the callback ignores its
						// result.
						JPushInterface.setAlias(LoginActivity.this, memberId, new TagAliasCallback() {
							@Override
							public void gotResult(int i, String s, Set<String> set) {

							}
						});
						showToast(R.string.login_success);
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
						// Certification is stored twice: as the raw string and as a boolean that
						// is true only for exactly "1".
						if(isCertified.equals("1")){
							IApp.getInstance().setIsCertified(true);
						}else{
							IApp.getInstance().setIsCertified(false);
						}
						IApp.getInstance().setLevelValue(levelValue);
						//发送广播通知我的页面刷新
						Intent mineRefresh = new Intent("mineRefresh.action");
						LoginActivity.this.sendBroadcast(mineRefresh);

						telInput.setText("");
						passwordInput.setText("");
						// Reports the sign-in to Umeng analytics under the member id.
						MobclickAgent.onProfileSignIn(memberId);
						finish();
					}else{
						ErrorToastHelper.showError(LoginActivity.this,responseCode,false);
					}
				}
			});
		}else{
			loadingDialog.dismiss();
			showLongToast(R.string.tel_or_psw_error);
		}
	}

	@Override
    public void onClick(View view) {
    	switch (view.getId()) {
		case R.id.top_bar_back_lay:
				finish();
    		break;
		case R.id.function_layout:
			Intent intent = new Intent(this,RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.is_hide:
			// The flag is true here before masking, so each tap alternates masked text with the
			// hide icon and plain text with the display icon.
			if(passwordHidden){
				hideIcon.setImageResource(R.drawable.hide);
				passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
				passwordHidden = false ;
			}else{
				hideIcon.setImageResource(R.drawable.display);
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				passwordHidden = true ;
			}
			break;
		case R.id.login:
			//获取输入法管理对象
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			/**隐藏输入法键盘，第一个参数是目标View的窗口令牌
			 * 第二个参数含义：是以何种方式取消输入法
			 */
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
			// Both values are trimmed, so a password of only spaces counts as empty and
			// surrounding spaces never reach the digest.
			String tel = telInput.getText().toString().trim();
			String password = passwordInput.getText().toString().trim();
			// Checks run in order: empty number, number format, then empty password. The first
			// failure shows one toast and no request is sent.
			if(TextUtils.isEmpty(tel)){
				showToast(R.string.login_tel);
				break;
			}
			if(!ValidationUtils.isPhoneNumber(tel)){
				showToast(R.string.tel_format_error);
				break;
			}
			if(TextUtils.isEmpty(password)){
				showToast(R.string.login_psw);
				break;
			}
			// A new dialog is made for each attempt and kept in the field so onResult can dismiss
			// it.
			loadingDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.login_hint));
			loadingDialog.show();
			DataObject dObj = new DataObject();
			RequestManager manager = RequestManager.getInstance();
			try {
				dObj.put("telephone", tel);
				//极光推送registrationid
				dObj.put("registrationid", JPushInterface.getRegistrationID(this));
				// The server receives the digest from FileUtils.PasswordDigest, not the typed
				// password text.
				dObj.put("password", FileUtils.PasswordDigest.digest(password));
				// The reply arrives in onResult, because this activity is passed as the callback.
				manager.request(this, this, dObj, "systemController", "login", true);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			break;
		case R.id.forget_psw:
			Intent it = new Intent(this, VerifyPhoneActivity.class);
			startActivity(it);
			break;
		}
    }

	/*
	   * Activity结束时的返回动画效果
	   */
	@Override
	public void finish() {
		super.finish();
		// Swaps in the login back animations for every finish, including the one after a
		// successful sign-in.
		overridePendingTransition(R.anim.login_back_enter, R.anim.login_back_exit);
	}
}
