/*
 * Tests cash withdrawal: the wallet opens CashActivity, which loads the balance, checks amount,
 * account, name and SMS code, some locally and some on the server, and finishes on success.
 * Results are read from toasts and from the backend's balance, balancelog and cash tables.
 * Members.signIn sets the logged-in member before any screen is built.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvavo.ituobei.Members;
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

import server.Backend;

import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static void type(CashActivity screen, int id, String value) {
		((EditText) screen.findViewById(id)).setText(value);
	}

	/** Asks for the SMS code; answers the code the server sent to the member's phone. */
	private static String askCode(CashActivity screen, String tel) throws Exception {
		// Unlike the registration helper, no number is typed: the code goes to the signed-in
		// member's phone, and tel only selects the stored code.
		screen.findViewById(R.id.cash_get_code).performClick();
		// Countdown digits on the button appear once the app has the server's reply.
		Wait.until(() -> text(screen, R.id.cash_get_code).matches("\\d+"));
		List<JSONObject> codes = Backend.store().where("smscodes", "telephone", tel);
		return codes.get(codes.size() - 1).getString("code");
	}

	@Test
	public void withdrawCash() throws Exception {
		Members.signIn("1");
		MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
		wallet.findViewById(R.id.bal_withdrawals).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		CashActivity cash = Robolectric.buildActivity(CashActivity.class, next).setup().get();
		// Member 1 starts with 500.00.
		Wait.until(() -> "500.00".equals(text(cash, R.id.cash_balance)));
		cash.findViewById(R.id.cash_confirm).performClick();
		assertEquals(cash.getString(R.string.cash_11), ShadowToast.getTextOfLatestToast());
		type(cash, R.id.cash_amount, "200");
		type(cash, R.id.cash_account, "6222020604001234567");
		type(cash, R.id.cash_realname, "王建国");
		// The code is requested last, after the other fields are filled.
		type(cash, R.id.cash_input_code, askCode(cash, "13900000001"));
		cash.findViewById(R.id.cash_confirm).performClick();
		Wait.until(() -> cash.isFinishing());
		assertEquals(cash.getString(R.string.cash_19), ShadowToast.getTextOfLatestToast());
		// The success toast is a long one, though a short one was shown first.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// 500 less the 200 withdrawn leaves 300.
		assertEquals(300.0, Backend.store().balance("1"), 0.001);
		List<JSONObject> log = Backend.store().where("balancelog", "memberid", "1");
		JSONObject last = log.get(log.size() - 1);
		assertEquals("8", last.getString("changetype"));
		// The newest log row holds the amount with two decimals.
		assertEquals("200.00", last.getString("changenum"));
		JSONObject kept = Backend.store().find("cash", "memberid", "1");
		assertEquals("6222020604001234567", kept.getString("account"));
		assertEquals("王建国", kept.getString("name"));
		// Hands the wallet result code 2010 as if CashActivity had returned, after which the
		// wallet shows the new balance.
		shadowOf(wallet).receiveResult(new Intent(wallet, CashActivity.class), 2010, new Intent());
		Wait.until(() -> "300.00".equals(((TextView) wallet.findViewById(R.id.bal_balance)).getText().toString()));
	}

	@Test
	public void withdrawalLimitsAndCode() throws Exception {
		Members.signIn("3");
		final CashActivity cash;
		// 余额尚未返回时确认
		synchronized (Backend.store()) {
			cash = Robolectric.buildActivity(CashActivity.class).setup().get();
			type(cash, R.id.cash_amount, "60");
			cash.findViewById(R.id.cash_confirm).performClick();
			assertEquals(cash.getString(R.string.cash_13), ShadowToast.getTextOfLatestToast());
		}
		// Once the lock is released the balance loads.
		Wait.until(() -> !text(cash, R.id.cash_balance).isEmpty());
		type(cash, R.id.cash_account, "6222020604009876543");
		type(cash, R.id.cash_realname, "李明");
		// 不足 50 元
		type(cash, R.id.cash_amount, "49");
		cash.findViewById(R.id.cash_confirm).performClick();
		assertEquals(cash.getString(R.string.cash_12), ShadowToast.getTextOfLatestToast());
		// 超过 2000 元：改回 2000
		type(cash, R.id.cash_amount, "2500");
		// Typing alone triggers the upper limit, with no tap: the field is rewritten to 2000.
		assertEquals(cash.getString(R.string.cash_10), ShadowToast.getTextOfLatestToast());
		assertEquals("2000", text(cash, R.id.cash_amount));
		// 超过余额（50 元）
		cash.findViewById(R.id.cash_confirm).performClick();
		// Member 3 holds only 50, so 2000 exceeds the balance.
		assertEquals(cash.getString(R.string.cash_13), ShadowToast.getTextOfLatestToast());
		// 未获取验证码、验证码输错
		type(cash, R.id.cash_amount, "50");
		type(cash, R.id.cash_input_code, "123456");
		cash.findViewById(R.id.cash_confirm).performClick();
		// A code typed before any was requested is refused locally.
		assertEquals(cash.getString(R.string.cash_16), ShadowToast.getTextOfLatestToast());
		String code = askCode(cash, "13900000003");
		// Guaranteed wrong: "654321" if the server sent "123456", otherwise "123456".
		type(cash, R.id.cash_input_code, code.equals("123456") ? "654321" : "123456");
		cash.findViewById(R.id.cash_confirm).performClick();
		Wait.until(() -> cash.getString(R.string.cash_18).equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(cash.isFinishing());
		// Nothing changed: the balance stays 50 and no cash row exists.
		assertEquals(50.0, Backend.store().balance("3"), 0.001);
		assertTrue(Backend.store().where("cash", "memberid", "3").isEmpty());
	}
}
