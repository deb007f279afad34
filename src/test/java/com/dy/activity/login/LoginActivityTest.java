/*
 * Drives the login screen end to end under Robolectric against an in-process backend that every
 * test resets, typing into the real views and tapping the real buttons. logIn builds a fresh
 * LoginActivity for each attempt and hands the password and the tap to
 * RegisterActivityTest.typeAndTap, so focus is set the same way as in registration. Server answers
 * arrive asynchronously, so results are polled with Wait.until, either on IApp's login state or on
 * the latest toast text. The reset tests chain screens by taking each started intent and building
 * the next activity from it.
 */
package com.dy.activity.login;

import android.content.Intent;
import android.widget.EditText;

import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() throws Exception {
		// Restores the stored data so each test starts from the same members and codes; the reset
		// tests below depend on member 3 still having its first password.
		Backend.reset();
		// The IM user name of member 3 is asserted after login, so the IM account must exist
		// before any test logs in.
		Members.ensureImAccount("3");
	}

	/** Types the number and password and taps login, as the user does; answers the screen. */
	private static LoginActivity logIn(String tel, String password) {
		// A new activity on every call, so repeated attempts in one test share no field text or
		// screen state.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_tel)).setText(tel);
		RegisterActivityTest.typeAndTap(login, R.id.login_psw, password, R.id.login);
		return login;
	}

	private static void waitForToast(int text) throws Exception {
		// Resolves the resource once, so the poll compares plain text.
		String expected = RuntimeEnvironment.getApplication().getString(text);
		// Polled rather than asserted because the toast appears only after the server reply.
		Wait.until(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void logInWithNumberAndPassword() throws Exception {
		LoginActivity login = logIn("13900000003", "123456");
		// Login finishes asynchronously; the asserts below hold only once IApp reports a login.
		Wait.until(() -> IApp.getInstance().isLogin());
		assertEquals("3", IApp.getInstance().getMemberId());
		assertEquals("小李", IApp.getInstance().getNickName());
		assertFalse(IApp.getInstance().isCertified());
		assertEquals("3", JMessageClient.getMyInfo().getUserName());
		assertEquals("3", JPushInterface.getAlias());
		// The device's push registration ID must be stored on member 3's row, which shows login
		// sends it to the server.
		assertEquals(JPushInterface.getRegistrationID(login),
				Backend.store().find("members", "memberid", "3").getString("registrationid"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast is checked, so other broadcasts during login don't matter as
		// long as the refresh comes last.
		assertEquals("mineRefresh.action", sent.get(sent.size() - 1).getAction());
		assertTrue(login.isFinishing());
	}

	@Test
	public void loginRules() throws Exception {
		// 空密码
		logIn("13900000003", "");
		// An empty password is refused before any request, so the toast is already there and a
		// direct assert suffices.
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_psw), ShadowToast.getTextOfLatestToast());
		// 密码错误
		logIn("13900000003", "654321");
		waitForToast(R.string.tel_or_psw_error);
		// 未注册的号码
		ShadowToast.reset();
		logIn("13800000000", "123456");
		waitForToast(R.string.tel_or_psw_error);
		assertFalse(IApp.getInstance().isLogin());
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_psw).performClick();
		// The forget link starts VerifyPhoneActivity; replaying its intent keeps the extras the
		// login screen put on it.
		Intent next = shadowOf(login).getNextStartedActivity();
		VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, next).setup().get();
		// 未注册的号码不能找回
		((EditText) verify.findViewById(R.id.vp_tel)).setText("13800000000");
		verify.findViewById(R.id.vp_get_code).performClick();
		waitForToast(R.string.tel_not_used);

		// askCode returns the code the server actually stored, so this path reaches the reset
		// screen with a valid code.
		String code = RegisterActivityTest.askCode(verify, R.id.vp_tel, R.id.vp_get_code, "13900000003");
		RegisterActivityTest.typeAndTap(verify, R.id.vp_input_code, code, R.id.verify_phone);
		ResetPasswordActivity reset = newPassword(verify);
		waitForToast(R.string.reset_psw_succ);
		assertTrue(reset.isFinishing());

		// Cleared because the same error toast is awaited next, this time for the old password.
		ShadowToast.reset();
		logIn("13900000003", "123456");
		waitForToast(R.string.tel_or_psw_error);
		logIn("13900000003", "newpass8");
		Wait.until(() -> IApp.getInstance().isLogin());
		assertEquals("3", IApp.getInstance().getMemberId());
	}

	@Test
	public void aWrongCodeResetsNoPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_psw).performClick();
		VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		String code = RegisterActivityTest.askCode(verify, R.id.vp_tel, R.id.vp_get_code, "13900000003");
		// Picks a six-digit code that can never equal the issued one: if the server sent "111111",
		// "222222" is typed, otherwise "111111".
		RegisterActivityTest.typeAndTap(verify, R.id.vp_input_code, code.equals("111111") ? "222222" : "111111", R.id.verify_phone);
		ResetPasswordActivity reset = newPassword(verify);
		waitForToast(R.string.reset_psw_fail);
		// On failure the reset screen stays open so the user can try again.
		assertFalse(reset.isFinishing());
		// The stored password must still hold the value it had before the reset attempt.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", Backend.store().find("members", "memberid", "3").getString("password"));
	}

	/** The reset screen that the verify screen opened, with "newpass8" typed twice and confirmed. */
	private static ResetPasswordActivity newPassword(VerifyPhoneActivity verify) {
		Intent next = shadowOf(verify).getNextStartedActivity();
		// Checks the target first, so a wrong screen fails here with a clear message instead of
		// later on a missing view.
		assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
		ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
		((EditText) reset.findViewById(R.id.rp_psw_new)).setText("newpass8");
		((EditText) reset.findViewById(R.id.rp_psw_confirm)).setText("newpass8");
		reset.findViewById(R.id.rp_edit_confirm).performClick();
		return reset;
	}
}
