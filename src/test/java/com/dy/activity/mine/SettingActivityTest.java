/*
 * Covers the settings screen: the version label, the change-password and about-us entries, and
 * logout. Logout clears the login, member id, IM info and push alias, and returns the tab host to
 * its first tab. Update checks are driven by rewriting the only version record in Backend's store.
 * checkUpdate taps the entry, waits for the checking dialog to close and returns any newer dialog,
 * or null. An optional update downloads the package to external storage without starting the
 * installer. A forced one hides cancel and cannot be dismissed. An empty type, or an equal or
 * older version, brings no dialog. The password tests check the stored value and the refusals.
 */
package com.dy.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dy.activity.express.ExpressAddActivityTest;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.help.HelpWebActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import server.Backend;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	/**
	 * Member 1's stored password value in the seed, expected unchanged after a refused change.
	 */
	private static final String DIGEST_123456 = "e10adc3949ba59abbe56e057f20f883e";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Members.signIn("1");
	}

	/** The version record the server keeps (the seed holds 1.0, the app's own version). */
	private static void serverVersion(String version, String type) throws Exception {
		// The download address is built from the version, so 1.1 points at apk/ituobei-1.1.apk
		// under Store.IMG_URL, the key the update test puts into images.
		JSONObject record = Backend.store().table("version").get(0);
		record.put("appversion", version).put("appupdatetype", type)
				.put("appupdateurl", Store.IMG_URL + "apk/ituobei-" + version + ".apk");
	}

	/** Taps "check update" and waits for the server's answer: the update dialog, or null when up to date. */
	private static Dialog checkUpdate(SettingActivity setting) throws Exception {
		setting.findViewById(R.id.check_update).performClick();
		final Dialog checking = ShadowDialog.getLatestDialog();
		Wait.until(() -> !checking.isShowing());
		// If the latest dialog is still the checking dialog, nothing new was shown and the answer
		// means no update dialog.
		return ShadowDialog.getLatestDialog() == checking ? null : ShadowDialog.getLatestDialog();
	}

	@Test
	public void settingsShowTheVersionAndTheirEntries() throws Exception {
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		mine.findViewById(R.id.mine_setting).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
		assertEquals("V1.0", ((TextView) setting.findViewById(R.id.version)).getText().toString());

		setting.findViewById(R.id.change_password).performClick();
		assertEquals(ChangePswActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		setting.findViewById(R.id.about_us).performClick();
		Intent about = shadowOf(setting).getNextStartedActivity();
		assertEquals(HelpWebActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("关于我们", about.getStringExtra("tip"));
		setting.findViewById(R.id.exit).performClick();
		// Logout work posted to the main looper must run before the cleared state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(IApp.getInstance().isLogin());
		assertEquals("", IApp.getInstance().getMemberId());
		assertNull(JMessageClient.getMyInfo());
		assertEquals("", JPushInterface.getAlias());
		assertTrue(setting.isFinishing());
		// Logging out sends the tab host back to tab 0.
		assertEquals(0, index.getTabHost().getCurrentTab());
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndForcesItWhenTold() throws Exception {
		// Arbitrary bytes served as the package; the downloaded file must match them byte for
		// byte.
		byte[] apk = "ituobei 1.1 release package".getBytes("UTF-8");
		Backend.store().images.put("apk/ituobei-1.1.apk", apk);
		serverVersion("1.1", "0");
		// External storage has to be mounted for the download to be written there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

		Dialog offer = checkUpdate(setting);
		assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.is_tip)).getText().toString());
		assertEquals("1.修复已知问题\n2.优化同城快递下单流程", ((TextView) offer.findViewById(R.id.is_log)).getText().toString());
		// Update type "0" offers the update and keeps cancel visible.
		assertEquals(View.VISIBLE, offer.findViewById(R.id.is_cancel).getVisibility());
		// the download runs; the installer gets only a package signed like this app, and this one is not
		offer.findViewById(R.id.is_confirm).performClick();
		final Dialog download = ShadowDialog.getLatestDialog();
		Wait.until(() -> !download.isShowing());
		// The file is expected at app_name_en/update/app_name_en under external storage.
		File file = new File(Environment.getExternalStorageDirectory() + "/" + setting.getString(R.string.app_name_en) + "/update",
				setting.getString(R.string.app_name_en));
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertNull(shadowOf(setting).getNextStartedActivity());

		serverVersion("1.2", "1");
		Dialog forced = checkUpdate(setting);
		assertEquals("发现新版本，需要更新后才能继续使用", ((TextView) forced.findViewById(R.id.is_tip)).getText().toString());
		// Type "1" forces the update: no visible cancel and no dismissal.
		assertEquals(View.INVISIBLE, forced.findViewById(R.id.is_cancel).getVisibility());
		assertFalse(shadowOf(forced).isCancelable());
		// 没有更新类型：等待框照样关闭
		serverVersion("1.3", "");
		// Although 1.3 is newer, the empty type leads to no update dialog.
		assertNull(checkUpdate(setting));
	}

	@Test
	public void anEqualOrOlderVersionIsUpToDate() throws Exception {
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// 0.9.9 has more parts than 1.0 yet counts as older, so a longer version string must not
		// win by its length.
		for (String version : new String[] {"1.0", "0.9", "0.9.9"}) {
			serverVersion(version, "1");
			// Clearing toasts stops the previous round's message from satisfying this round's
			// check.
			ShadowToast.reset();
			assertNull(checkUpdate(setting));
			assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		}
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
		// The stored password must differ from DIGEST_123456 and equal the value expected for the
		// new password.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", Backend.store().find("members", "memberid", "1").getString("password"));
	}

	@Test
	public void changePasswordRules() throws Exception {
		ChangePswActivity screen = openChangePassword();
		// 空的原密码
		type(screen, "", "abc123", "abc123");
		assertEquals(screen.getString(R.string.input_old_password), ShadowToast.getTextOfLatestToast());
		// 原密码不对
		type(screen, "654321", "abc123", "abc123");
		// The wrong old password is refused only after the server answers, so the toast is
		// awaited; the stored value stays at DIGEST_123456.
		Wait.until(() -> screen.getString(R.string.before_password_not_right).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals(DIGEST_123456, Backend.store().find("members", "memberid", "1").getString("password"));
	}
}
