package com.dy.activity.mine;

import android.content.Intent;
import android.widget.EditText;

import com.dy.activity.index.ForcedLogoutTest;
import com.dy.activity.index.IndexTableActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private static final String DIGEST_123456 = "e10adc3949ba59abbe56e057f20f883e";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Members.signIn("3");
	}

	private ChangePswActivity openChangePassword() {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		setting.findViewById(R.id.change_password).performClick();
		Intent next = shadowOf(setting).getNextStartedActivity();
		return Robolectric.buildActivity(ChangePswActivity.class, next).setup().get();
	}

	private static void type(ChangePswActivity screen, String old, String fresh, String confirm) {
		((EditText) screen.findViewById(R.id.psw_before)).setText(old);
		((EditText) screen.findViewById(R.id.psw_new)).setText(fresh);
		((EditText) screen.findViewById(R.id.psw_confirm)).setText(confirm);
		screen.findViewById(R.id.edit_confirm).performClick();
	}

	@Test
	public void changePassword() throws Exception {
		ChangePswActivity screen = openChangePassword();
		type(screen, "123456", "abc123", "abc123");
		Wait.until(() -> screen.isFinishing());
		assertEquals(screen.getString(R.string.password_update_success), ShadowToast.getTextOfLatestToast());
		assertEquals("e99a18c428cb38d5f260853678922e03", Backend.store().find("members", "memberid", "3").getString("password"));
	}

	@Test
	public void changePasswordRules() throws Exception {
		ChangePswActivity screen = openChangePassword();
		// 空的原密码
		type(screen, "", "abc123", "abc123");
		assertEquals(screen.getString(R.string.input_old_password), ShadowToast.getTextOfLatestToast());
		// 原密码不对
		type(screen, "654321", "abc123", "abc123");
		Wait.until(() -> screen.getString(R.string.before_password_not_right).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals(DIGEST_123456, Backend.store().find("members", "memberid", "3").getString("password"));
	}

	@Test
	public void logOutByChoice() throws Exception {
		IndexTableActivity index = ForcedLogoutTest.openTabs();
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		mine.findViewById(R.id.mine_setting).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
		setting.findViewById(R.id.exit).performClick();
		Wait.until(() -> index.getTabHost().getCurrentTab() == 0);
		assertFalse(IApp.getInstance().isLogin());
		assertEquals("", IApp.getInstance().getMemberId());
		assertNull(JMessageClient.getMyInfo());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(setting.isFinishing());
	}
}
