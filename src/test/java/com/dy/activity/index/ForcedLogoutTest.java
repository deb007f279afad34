/*
 * Checks that the app drops the signed-in member when the IM client reports a login elsewhere, and
 * when the server marks the member threatened or locked or marks the app locked. Each path must
 * clear the login flag, the member id, the IM user and the push alias, and show the matching
 * message in a dialog. The flag cases run in one test, which resets the backend and the dialog
 * record for each case.
 */
package com.dy.activity.index;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.dy.activity.main.MainActivityTest;
import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Forced logouts: the IM server ends the session, and the server's three flags. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static void assertLoggedOut(IndexTableActivity index) throws Exception {
		// Waits first because the logout follows an asynchronous event; the later checks then read
		// its outcome at once.
		Wait.until(() -> !IApp.getInstance().isLogin());
		assertEquals("", IApp.getInstance().getMemberId());
		assertNull(JMessageClient.getMyInfo());
		assertEquals("", JPushInterface.getAlias());
	}

	private static String dialogText(int id) throws Exception {
		// The dialog, or its content, may appear only after the reply, so this waits for the view
		// itself.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	@Test
	public void loggedInElsewhere() throws Exception {
		Members.signIn("1");
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		// Tab 2 is left open, so the later return to tab 0 shows that the confirm button changes
		// tabs.
		index.getTabHost().setCurrentTab(2);
		JMessageClient.simulateLoginElsewhere();
		// The IM event may be posted on a looper other than the main one, so every looper is run
		// until idle.
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			shadowOf(looper).idle();
		}
		assertLoggedOut(index);
		assertEquals(index.getString(R.string.account_threaten), dialogText(R.id.is_log));
		// 确认后回到首页
		ShadowDialog.getLatestDialog().findViewById(R.id.is_confirm).performClick();
		Wait.until(() -> index.getTabHost().getCurrentTab() == 0);
	}

	/** Each flag, sent from the stored member or app state, logs out with its message. */
	@Test
	public void serverFlagsLogOut() throws Exception {
		Object[][] cases = {{"threatened", R.string.account_threaten}, {"locked", R.string.account_locked}, {"app", R.string.applock}};
		for (Object[] flag : cases) {
			Backend.reset();
			Members.signIn("1");
			// The app lock is kept in the store's app state, and the other two flags on member 1's
			// row.
			if (flag[0].equals("app")) {
				Backend.store().app.put("locked", "1");
			} else {
				Backend.store().find("members", "memberid", "1").put((String) flag[0], "1");
			}
			// Clears the previous case's dialog, so getLatestDialog finds only this case's dialog.
			ShadowDialog.reset();
			IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
			// 首页的请求一回来就带着标志：提示在清理完登录信息之后出现
			assertEquals(index.getString((Integer) flag[1]), dialogText(R.id.tip_log));
			assertLoggedOut(index);
		}
	}
}
