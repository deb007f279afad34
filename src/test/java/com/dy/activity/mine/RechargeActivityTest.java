/*
 * Recharges member 3's balance through both payment paths of the recharge screen. The Alipay path
 * is steered by PayTask's test status. The WeChat path is steered by WXAPIFactory's pay error code
 * and by an intent to WXPayEntryActivity, which the test builds to deliver WeChat's answer. After
 * each success the wallet receives result code 2002 and reloads its balance. The second test
 * covers the amount rules, an unpaid Alipay answer, a missing WeChat, a cancelled WeChat payment
 * and that nothing was credited.
 */
package com.dy.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;
import com.ixvavo.ituobei.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		Members.signIn("3");
	}

	@After
	public void unpaidAgain() {
		// Both payment stubs are static, so the unpaid outcomes are put back after every test; the
		// second test sets neither and expects Alipay's 6001 message and WeChat's cancel message.
		PayTask.setTestResultStatus(null);
		WXAPIFactory.setTestPayErrCode(-2);
	}

	/** A phone that has WeChat installed. */
	private static void installWeChat() {
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.applicationInfo = new ApplicationInfo();
		weChat.applicationInfo.packageName = "com.tencent.mm";
		// A package under WeChat's name on the shadow package manager is what makes the app treat
		// WeChat as present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	private static RechargeActivity openRecharge(MyBalanceActivity wallet) {
		wallet.findViewById(R.id.bal_recharge).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		return Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
	}

	private static void pay(RechargeActivity recharge, int payType, String amount) {
		recharge.findViewById(payType).performClick();
		((EditText) recharge.findViewById(R.id.recharge_num)).setText(amount);
		recharge.findViewById(R.id.recharge_confirm).performClick();
	}

	/** WeChat's answer to the app's pay request, on its way to the app's WXPayEntryActivity. */
	private static Intent weChatAnswer(RechargeActivity recharge) throws Exception {
		// The answer is started asynchronously, so the test peeks until it appears, then takes it
		// so later calls see only newer intents.
		Wait.until(() -> shadowOf(recharge).peekNextStartedActivity() != null);
		Intent answer = shadowOf(recharge).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		return answer;
	}

	private static String balanceText(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static List<JSONObject> log() {
		return Backend.store().where("balancelog", "memberid", "3");
	}

	@Test
	public void rechargeThroughAlipayAndWeChat() throws Exception {
		MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class).setup().get();
		Wait.until(() -> "50.00".equals(balanceText(wallet, R.id.bal_balance)));
		// New log rows are appended after the existing ones, at index logged and then logged + 1.
		int logged = log().size();

		RechargeActivity recharge = openRecharge(wallet);
		// Under this status the screen is expected to report Ali_success and finish.
		PayTask.setTestResultStatus("9000");
		pay(recharge, R.id.zhifubao_layout, "30");
		Wait.until(() -> recharge.isFinishing());
		assertEquals(recharge.getString(R.string.Ali_success), ShadowToast.getTextOfLatestToast());
		// 50 + 30 = 80.
		assertEquals(80.0, Backend.store().balance("3"), 0.001);
		assertEquals("1", log().get(logged).getString("changetype"));
		// Result code 2002 from the recharge screen is what makes the wallet fetch its balance
		// again.
		shadowOf(wallet).receiveResult(new Intent(wallet, RechargeActivity.class), 2002, new Intent());
		Wait.until(() -> "80.00".equals(balanceText(wallet, R.id.bal_balance)));

		installWeChat();
		WXAPIFactory.setTestPayErrCode(0);
		RechargeActivity again = openRecharge(wallet);
		pay(again, R.id.weixin_layout, "20");
		Intent answer = weChatAnswer(again);
		// 微信收款后通知服务器：订单已支付
		Backend.store().find("payorders", "paytype", "wxpay").put("tradestate", "SUCCESS");
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		Wait.until(() -> again.isFinishing());
		assertEquals(100.0, Backend.store().balance("3"), 0.001);
		assertEquals("0", log().get(logged + 1).getString("changetype"));
		shadowOf(wallet).receiveResult(new Intent(wallet, RechargeActivity.class), 2002, new Intent());
		Wait.until(() -> "100.00".equals(balanceText(wallet, R.id.bal_balance)));
	}

	@Test
	public void unpaidAnswersAndAmountRules() throws Exception {
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
		Wait.until(() -> "50.00".equals(balanceText(recharge, R.id.recharge_balance)));
		int logged = log().size();
		// 空金额与 0
		pay(recharge, R.id.zhifubao_layout, "");
		assertEquals(recharge.getString(R.string.recharge_num_hint), ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.recharge_num)).setText("0");
		assertEquals(recharge.getString(R.string.amount_error), ShadowToast.getTextOfLatestToast());
		assertEquals("", balanceText(recharge, R.id.recharge_num));

		// 支付宝未付款
		pay(recharge, R.id.zhifubao_layout, "30");
		Wait.until(() -> recharge.getString(R.string.Ali_error_6001).equals(ShadowToast.getTextOfLatestToast()));
		// Confirm becomes clickable again only after the failed payment has been handled, and the
		// next attempt needs it.
		Wait.until(() -> recharge.findViewById(R.id.recharge_confirm).isClickable());
		// 没有微信
		ShadowToast.reset();
		// WeChat is not installed yet in this test, so the screen stops at WX_no_install.
		pay(recharge, R.id.weixin_layout, "30");
		assertEquals(recharge.getString(R.string.WX_no_install), ShadowToast.getTextOfLatestToast());
		// 微信里取消付款
		installWeChat();
		Wait.until(() -> recharge.findViewById(R.id.recharge_confirm).isClickable());
		pay(recharge, R.id.weixin_layout, "30");
		Robolectric.buildActivity(WXPayEntryActivity.class, weChatAnswer(recharge)).setup();
		Wait.until(() -> recharge.getString(R.string.WX_pay_cancel).equals(ShadowToast.getTextOfLatestToast()));
		// 第二次微信付款只留一个结果接收器
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("WXammApi.action")).size());

		assertFalse(recharge.isFinishing());
		assertEquals(50.0, Backend.store().balance("3"), 0.001);
		assertEquals(logged, log().size());
		// No pay order is marked credited, so the refused and cancelled attempts left the balance
		// at 50.
		assertTrue(Backend.store().where("payorders", "credited", "1").isEmpty());
	}
}
