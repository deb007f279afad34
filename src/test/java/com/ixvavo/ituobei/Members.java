/*
 * Helpers that give a seeded member an IM account and sign that member in through the real login
 * screen. ensureImAccount registers the member on the IM client with the password kept in the
 * backend's store and waits for the callback; signIn calls it first, then fills in the telephone
 * and password, taps login and waits until the app reports that exact member as logged in.
 */
package com.ixvavo.ituobei;

import android.widget.EditText;

import com.dy.activity.login.LoginActivity;
import com.framework.base.IApp;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;
import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Seeded members: their IM accounts, and signing in through the login screen as a user does. */
public class Members {
	/**
	 * The login password typed in for every seeded member.
	 */
	public static final String PASSWORD = "123456";

	/** The member's account on the IM stand-in, as the IM server would already hold it. */
	public static void ensureImAccount(String memberid) throws Exception {
		JSONObject member = Backend.store().require("members", "memberid", memberid, memberid);
		// The callback may come on another thread, so a one-element array carries the result to
		// the wait below.
		final boolean[] done = {false};
		JMessageClient.register(memberid, member.getString("jimpsw"), new BasicCallback() {
			@Override
			public void gotResult(int code, String msg) {
				// Any result code ends the wait, so an account that is already registered counts
				// the same as a new one.
				done[0] = true;
			}
		});
		Wait.until(() -> done[0]);
	}

	/** Types the member's number and password into LoginActivity and taps login; waits until signed in. */
	public static void signIn(String memberid) throws Exception {
		ensureImAccount(memberid);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_tel))
				.setText(Backend.store().find("members", "memberid", memberid).getString("telephone"));
		EditText password = (EditText) login.findViewById(R.id.login_psw);
		password.setText(PASSWORD);
		// The password field is focused, as it would be after a user typed into it.
		password.requestFocus();
		// Robolectric's Activity keeps its own focus record: the tap into the field sets it.
		shadowOf(login).setCurrentFocus(password);
		login.findViewById(R.id.login).performClick();
		// Checks the member id too, so an earlier member's session still running cannot end the
		// wait.
		Wait.until(() -> IApp.getInstance().isLogin() && memberid.equals(IApp.getInstance().getMemberId()));
	}
}
