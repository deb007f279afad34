/*
 * Walks the payer's releases screen as member 2 over orders that member 1's and member 2's own
 * calls set up, one for each case a page shows. The main test cancels a bought service, pays
 * finished work and rates it, asks a partial refund, pays a refused refund, appeals an unanswered
 * one and deletes a closed one. It checks state, flags and balances in the store after each
 * action. Two shorter tests cover the refund amount field and a closed appealed refund, and a
 * third checks that open demands reload after the activity is recreated.
 */
package com.dy.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dy.activity.entrust.Screens;
import com.framework.base.BaseListFragment;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static com.dy.activity.entrust.Screens.string;
import static com.dy.activity.order.MyJoinActivityTest.rowText;
import static com.dy.activity.order.MyJoinActivityTest.tapAction;
import static com.dy.activity.order.Orders.balance;
import static com.dy.activity.order.Orders.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payer's releases: a bought service cancelled, work paid, a refund asked, a refused one paid, a closed one deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyOutActivityTest {
	/**
	 * Notes shared by setup and row lookups; each must be unique in the list it is read from.
	 */
	private static final String MOVING = "周六上午帮忙搬一台冰箱到楼下。";
	private static final String HOSPITAL = "周日下午陪老人去医院复查。";
	private static final String SHELVES = "帮忙组装两个书柜。";
	private static final String PARCEL = "代取快递并送到家。";
	private static final String GARDEN = "修剪院子里的树枝。";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	@Test
	public void payerCancelsPaysAsksARefundAndDeletes() throws Exception {
		// member 2 pays, member 1 works
		String cashier = Orders.call("2", "entrustController", "setEntrust", "memberid", "2", "classid", "010002",
				"entrustnote", "店里需要一位兼职收银员。", "type", "0", "address", "赤峰市松山区玉龙大街68号", "weidu", "42.2831",
				"jingdu", "118.9205", "cityCode", "0476", "money", "40", "imgurl", "").getString("entrustid");
		// Member 1 bids once on the cashier demand, so its open row reads one bidder.
		Orders.call("1", "entrustController", "setbid", "entrustid", cashier, "memberid", "1", "bidnote", "周末可以。");
		// Member 2 buys service 103 and keeps its order id; nobody takes it, so it can still be
		// cancelled.
		String windows = Orders.call("2", "entrustController", "buyServer", "serverid", "103", "memberid", "2").getString("orderid");
		String moving = Orders.chosen("2", "1", MOVING, "30");
		// The moving order is reported finished, so it waits for the payer to pay.
		Orders.order(moving, "waiterFinish", "1");
		String hospital = Orders.chosen("2", "1", HOSPITAL, "20");
		String shelves = Orders.chosen("2", "1", SHELVES, "25");
		Orders.order(shelves, "orderRefund", "2", "refundmoney", "25", "refundnote", "没有按时上门\n");
		// The shelves refund is refused by the worker (state 5), so the payer may pay it or
		// appeal.
		Orders.order(shelves, "isAgreeRefund", "1", "state", "5");
		String parcel = Orders.chosen("2", "1", PARCEL, "10");
		Orders.order(parcel, "orderRefund", "2", "refundmoney", "10", "refundnote", "不需要了\n");
		// The parcel refund is agreed (state 4), which closes the order and leaves only deleting.
		Orders.order(parcel, "isAgreeRefund", "1", "state", "4");
		String garden = Orders.chosen("2", "1", "修剪院子里的树枝。", "12");
		// The garden refund is asked and left unanswered, so the payer appeals it from the screen.
		Orders.order(garden, "orderRefund", "2", "refundmoney", "12", "refundnote", "树枝没有清走\n");
		String stairs = Orders.chosen("2", "1", "打扫楼道。", "15");
		// The stairs order is finished and paid, to appear in the finished page only.
		Orders.order(stairs, "waiterFinish", "1");
		Orders.order(stairs, "confirmPayment", "2");
		// Balances are read after setup, so each later check counts only what the screens did.
		double payer = balance("2"), worker = balance("1");

		Members.signIn("2");
		MyOutActivity out = Screens.mine(Screens.index(), R.id.mine_release, MyOutActivity.class);
		assertEquals("已有1人竞标", rowText(Screens.page(out, R.id.outPager, 0), "店里需要一位兼职收银员。", R.id.outjoin_state));

		// a service bought and not yet taken: cancelled, the price comes back
		Screens.tap(out.findViewById(R.id.otab2));
		BaseListFragment bought = Screens.page(out, R.id.outPager, 1);
		assertEquals(string(R.string.out_str_14), rowText(bought, "擦玻璃（含外侧）", R.id.outjoin_state));
		tapAction(bought, "擦玻璃（含外侧）", R.id.outjoin_action1);
		assertEquals(string(R.string.out_str_18), Screens.dialogText());
		Screens.confirm();
		// Cancelling moves the service order to state 13 and empties the bought page; both are
		// awaited because the list reloads after the reply.
		Screens.until(() -> "13".equals(state(windows)) && bought.data.size() == 0);
		assertEquals(string(R.string.out_str_19), ShadowToast.getTextOfLatestToast());
		// The service price of 6 comes back to the payer, with a log row of change type 6.
		assertEquals(payer + 6, balance("2"), 0.001);
		assertEquals("6", Orders.lastLog("2").getString("changetype"));

		// in progress: pay the finished work and be asked to rate; ask a refund of part of the other
		Screens.tap(out.findViewById(R.id.otab3));
		BaseListFragment progress = Screens.page(out, R.id.outPager, 2);
		assertEquals(string(R.string.out_str_34), rowText(progress, MOVING, R.id.outjoin_state));
		assertEquals(string(R.string.out_str_33), rowText(progress, HOSPITAL, R.id.outjoin_state));
		tapAction(progress, MOVING, R.id.outjoin_action0);
		Screens.confirm();
		// Paying a finished order moves it to state 8 and credits the worker the full 30, logged
		// as change type 4.
		Screens.until(() -> "8".equals(state(moving)));
		assertEquals(worker + 30, balance("1"), 0.001);
		assertEquals("4", Orders.lastLog("1").getString("changetype"));
		// After paying, a dialog offers to rate the worker; confirming it opens the rating screen.
		assertEquals(string(R.string.out_str_38), Screens.dialogText());
		Screens.confirm();
		Intent rate = shadowOf(out).getNextStartedActivity();
		assertEquals(AddCommentActivity.class.getName(), rate.getComponent().getClassName());
		// cflag 0 marks the payer rating the worker, and memberid names member 1 as the member
		// rated.
		assertEquals("0", rate.getStringExtra("cflag"));
		assertEquals("1", rate.getStringExtra("memberid"));
		assertEquals(moving, rate.getStringExtra("orderid"));

		tapAction(progress, HOSPITAL, R.id.outjoin_action1);
		// The refund dialog builds its views after loading the order, so the test waits for the
		// amount field to exist.
		Screens.until(() -> Screens.dialog().getWindow().findViewById(R.id.refund_ordermoney) != null);
		final View refund = Screens.dialog().getWindow().getDecorView();
		assertEquals("20元", Screens.text(refund, R.id.refund_ordermoney));
		// The second radio button picks a partial amount, which the typed 8 then fills.
		Screens.tap(refund.findViewById(R.id.refund_radiobutton1));
		((EditText) refund.findViewById(R.id.refund_money)).setText("8");
		CheckBox reason = (CheckBox) refund.findViewById(R.id.refund_checkbox0);
		Screens.tap(reason);
		Screens.tap(refund.findViewById(R.id.refund_confirm));
		Screens.until(() -> "3".equals(state(hospital)));
		JSONObject asked = Backend.store().find("orders", "orderid", hospital);
		// The typed 8 is sent with two decimals.
		assertEquals("8.00", asked.getString("refundmoney"));
		// The reason sent is the checked box's text trimmed and ending in a line break, the same
		// form setup uses for refund notes.
		assertEquals(reason.getText().toString().trim() + "\n", asked.getString("refundnote"));
		assertEquals(string(R.string.out_str_39), Screens.dialogText());
		// An order with a refund asked (state 3) leaves the progress page.
		assertFalse(Screens.column(progress.listView, R.id.outjoin_note).contains(HOSPITAL));

		// refunds: pay the one the worker refused, delete the closed one
		Screens.tap(out.findViewById(R.id.otab4));
		BaseListFragment refunds = Screens.page(out, R.id.outPager, 3);
		assertEquals(string(R.string.out_str_63), rowText(refunds, SHELVES, R.id.outjoin_state));
		tapAction(refunds, SHELVES, R.id.outjoin_action0);
		Screens.confirm();
		// Paying the refused refund gives the worker the whole 25; with the 30 paid earlier that
		// is 55 over the captured base.
		Screens.until(() -> "8".equals(state(shelves)));
		assertEquals(worker + 55, balance("1"), 0.001);
		tapAction(refunds, "修剪院子里的树枝。", R.id.outjoin_action1);
		((EditText) Screens.dialog().getWindow().findViewById(R.id.appeal_note)).setText("对方一直不处理退款。");
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.appeal_confirm));
		JSONObject appealed = Backend.store().find("orders", "orderid", garden);
		// The payer's appeal sets isappeal, while the worker's appeal sets wisappeal.
		Screens.until(() -> "1".equals(appealed.getString("isappeal")));
		assertEquals(string(R.string.out_str_64), rowText(refunds, "修剪院子里的树枝。", R.id.outjoin_state));
		assertEquals(string(R.string.out_str_62), rowText(refunds, PARCEL, R.id.outjoin_state));
		tapAction(refunds, PARCEL, R.id.outjoin_action1);
		// Deleting the closed refund sets only payerdel and removes the row from this list.
		Screens.until(() -> "1".equals(Backend.store().find("orders", "orderid", parcel).getString("payerdel")));
		assertFalse(Screens.column(refunds.listView, R.id.outjoin_note).contains(PARCEL));

		// finished
		Screens.tap(out.findViewById(R.id.otab5));
		BaseListFragment done = Screens.page(out, R.id.outPager, 4);
		assertEquals(string(R.string.out_str_86), rowText(done, "打扫楼道。", R.id.outjoin_state));
		// Paying the worker takes nothing more from the payer; only the 6 from the cancelled
		// service has changed his balance.
		assertEquals(payer + 6, balance("2"), 0.001);
	}

	@Test
	public void aRefundTypedFromItsPointAndAnAgreedAppealDeleted() throws Exception {
		// A plain order in progress, used only for opening the refund dialog.
		Orders.chosen("2", "1", HOSPITAL, "20");
		String garden = Orders.chosen("2", "1", GARDEN, "12");
		Orders.order(garden, "orderRefund", "2", "refundmoney", "12", "refundnote", "树枝没有清走\n");
		Orders.order(garden, "setAppeal", "2", "appealnote", "对方一直不处理退款。");
		// The refund is asked, appealed, then agreed, so the order is closed while the appeal flag
		// is still set.
		Orders.order(garden, "isAgreeRefund", "1", "state", "4");
		Members.signIn("2");
		MyOutActivity out = Screens.mine(Screens.index(), R.id.mine_release, MyOutActivity.class);

		// the amount typed as ".5" starts with a lone point
		Screens.tap(out.findViewById(R.id.otab3));
		tapAction(Screens.page(out, R.id.outPager, 2), HOSPITAL, R.id.outjoin_action1);
		final View refund = Screens.dialog().getWindow().getDecorView();
		Screens.tap(refund.findViewById(R.id.refund_radiobutton1));
		EditText amount = (EditText) refund.findViewById(R.id.refund_money);
		amount.setText(".");
		// The field accepts a lone point first and then ".5", so an amount may start with the
		// point.
		amount.setText(".5");
		assertEquals(".5", amount.getText().toString());
		// Cancelling closes the dialog without sending anything.
		Screens.tap(refund.findViewById(R.id.refund_cancel));

		// an appealed refund that the worker then agreed is closed: its delete button deletes it
		Screens.tap(out.findViewById(R.id.otab4));
		BaseListFragment refunds = Screens.page(out, R.id.outPager, 3);
		// Even with an appeal on record, an agreed refund offers delete on its second action.
		assertEquals(string(R.string.out_str_17), rowText(refunds, GARDEN, R.id.outjoin_action1));
		tapAction(refunds, GARDEN, R.id.outjoin_action1);
		Screens.until(() -> "1".equals(Backend.store().find("orders", "orderid", garden).getString("payerdel")));
	}

	@Test
	public void openDemandsComeBackAfterTheScreenIsRecreated() throws Exception {
		Orders.published("2", "帮忙取快递。", "5");
		Members.signIn("2");
		// The demand must survive the activity being torn down and rebuilt, shown by reading the
		// list of the recreated page.
		BaseListFragment open = Screens.recreatedPage(MyOutActivity.class, R.id.outPager);
		assertTrue(Screens.column(open.listView, R.id.outjoin_note).contains("帮忙取快递。"));
	}
}
