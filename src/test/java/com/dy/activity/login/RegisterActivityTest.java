/*
 * Tests registration from the login screen through the code request, the password step and the
 * success screen, checking the server's stored rows directly. follow turns the last started intent
 * into the next live activity after checking its class; askCode and typeAndTap are also used by
 * LoginActivityTest. registrationRules covers local checks, a wrong code that the server refuses,
 * and a rollback case: the test first takes an IM user name itself so the app's own IM
 * registration fails, then expects the newly created member row to be removed.
 */
package com.dy.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.activity.mine.PersonalDataActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.ImServer;
import cn.jpush.im.api.BasicCallback;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/**
	 * getNextStartedActivity consumes the intent, so each started screen can be followed only
	 * once.
	 */
	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Types the number, asks for the code and waits for the server's answer; answers the code the SMS carries. */
	static String askCode(Activity screen, int telId, int buttonId, String tel) throws Exception {
		// Counts the codes already stored for this number, so the wait below needs a new one;
		// registrationRules asks twice for the same number and the first code must not satisfy the
		// second wait.
		final int sent = Backend.store().where("smscodes", "telephone", tel).size();
		((EditText) screen.findViewById(telId)).setText(tel);
		screen.findViewById(buttonId).performClick();
		// The server stores the code before the app hears back, hence the second wait below.
		Wait.until(() -> Backend.store().where("smscodes", "telephone", tel).size() > sent);
		// 倒计时开始，说明应用已收到验证码
		Wait.until(() -> ((TextView) screen.findViewById(buttonId)).getText().toString().matches("\\d+"));
		List<JSONObject> codes = Backend.store().where("smscodes", "telephone", tel);
		// The last stored row is the newest code for this number.
		return codes.get(codes.size() - 1).getString("code");
	}

	static void typeAndTap(Activity screen, int fieldId, String text, int buttonId) {
		EditText field = (EditText) screen.findViewById(fieldId);
		field.setText(text);
		// Robolectric does not move focus when text is set, so the field is focused and registered
		// as the activity's current focus, as after real typing, before the button is clicked.
		field.requestFocus();
		shadowOf(screen).setCurrentFocus(field);
		screen.findViewById(buttonId).performClick();
	}

	private RegisterActivity openRegister() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The function_layout view on the login screen is what opens registration.
		login.findViewById(R.id.function_layout).performClick();
		return follow(login, RegisterActivity.class);
	}

	@Test
	public void registerByPhoneCodeAndPassword() throws Exception {
		RegisterActivity register = openRegister();
		String code = askCode(register, R.id.register_tel, R.id.register_get_code, "13704761234");
		// register_tel_temp must be visible once a code has been requested.
		assertEquals(View.VISIBLE, register.findViewById(R.id.register_tel_temp).getVisibility());
		typeAndTap(register, R.id.register_input_code, code, R.id.register);
		SetPasswordActivity setPassword = follow(register, SetPasswordActivity.class);

		((EditText) setPassword.findViewById(R.id.set_psw)).setText("abc123");
		setPassword.findViewById(R.id.set_up_psw).performClick();
		Wait.until(() -> IApp.getInstance().isLogin());

		JSONObject member = Backend.store().find("members", "telephone", "13704761234");
		// The server keeps a derived value rather than the typed "abc123"; this expectation must
		// change with the way passwords are stored.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", member.getString("password"));
		String memberId = member.getString("memberid");
		assertEquals(memberId, IApp.getInstance().getMemberId());
		assertEquals(member.getString("nickname"), IApp.getInstance().getNickName());
		// The new member ID serves as both the IM user name and the push alias.
		assertEquals(memberId, JMessageClient.getMyInfo().getUserName());
		assertEquals(memberId, JPushInterface.getAlias());
		RegisterSuccessActivity success = follow(setPassword, RegisterSuccessActivity.class);
		success.findViewById(R.id.improve_inf).performClick();
		follow(success, PersonalDataActivity.class);
	}

	@Test
	public void registrationRules() throws Exception {
		RegisterActivity register = openRegister();
		// 空号码
		register.findViewById(R.id.register_get_code).performClick();
		// An empty number is refused locally, so the toast is immediate.
		assertEquals(register.getString(R.string.login_tel), ShadowToast.getTextOfLatestToast());
		// 已注册的号码
		((EditText) register.findViewById(R.id.register_tel)).setText("13900000001");
		register.findViewById(R.id.register_get_code).performClick();
		Wait.until(() -> register.getString(R.string.tel_used).equals(ShadowToast.getTextOfLatestToast()));
		// No code is sent to a number already in use.
		assertTrue(Backend.store().where("smscodes", "telephone", "13900000001").isEmpty());

		// 输错验证码：服务器不注册
		String code = askCode(register, R.id.register_tel, R.id.register_get_code, "13704765678");
		// Same guaranteed-wrong code as in the reset test: "222222" if the real code is "111111",
		// otherwise "111111".
		typeAndTap(register, R.id.register_input_code, code.equals("111111") ? "222222" : "111111", R.id.register);
		// The app does not check the code itself; it moves on to SetPasswordActivity and only the
		// server refuses it at the password step.
		SetPasswordActivity wrongCode = follow(register, SetPasswordActivity.class);
		((EditText) wrongCode.findViewById(R.id.set_psw)).setText("abc123");
		wrongCode.findViewById(R.id.set_up_psw).performClick();
		Wait.until(() -> wrongCode.getString(R.string.register_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Backend.store().find("members", "telephone", "13704765678"));

		// IM 注册失败时，服务器上刚建的会员被撤销
		RegisterActivity again = openRegister();
		code = askCode(again, R.id.register_tel, R.id.register_get_code, "13704765678");
		typeAndTap(again, R.id.register_input_code, code, R.id.register);
		SetPasswordActivity setPassword = follow(again, SetPasswordActivity.class);
		// The ID one above newId's answer is registered with the IM service below, so that the
		// app's IM registration for the member created next fails.
		final String next = String.valueOf(Integer.parseInt(Backend.store().newId()) + 1);
		// A one-element array because the anonymous callback can only capture effectively final
		// locals.
		final boolean[] taken = {false};
		JMessageClient.register(next, "other", new BasicCallback() {
			@Override
			public void gotResult(int i, String s) {
				// Any result, success or error, sets the flag; only completion is awaited.
				taken[0] = true;
			}
		});
		Wait.until(() -> taken[0]);
		((EditText) setPassword.findViewById(R.id.set_psw)).setText("abc123");
		setPassword.findViewById(R.id.set_up_psw).performClick();
		Wait.until(() -> setPassword.getString(R.string.register_fail).equals(ShadowToast.getTextOfLatestToast()));
		// The member row is removed after the failure toast, asynchronously, so its absence is
		// polled.
		Wait.until(() -> Backend.store().find("members", "telephone", "13704765678") == null);
		assertFalse(IApp.getInstance().isLogin());
		// The IM user the test registered itself stays; only the server member is undone.
		assertNotNull(ImServer.user(next));
	}
}
