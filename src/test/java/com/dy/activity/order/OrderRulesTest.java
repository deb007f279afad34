/*
 * Checks the rules the payer's refund dialog and the backend keep, plus deletes made by each side.
 * The amount field rejects a refund over the order or of zero, each with its own toast. A refund
 * asked from a screen that still shows an order the worker already gave up is refused by the
 * backend without moving money twice. A closed order deleted by one side stays listed for the
 * other until he deletes it too, and its state never changes.
 */
package com.dy.activity.order;

import android.view.View;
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
import static com.dy.activity.order.MyJoinActivityTest.tapAction;
import static com.dy.activity.order.Orders.balance;
import static com.dy.activity.order.Orders.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Order rules: a refund over the order, an action on an order in the wrong state, a delete by each side. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
	private static final String HOSPITAL = "周日下午陪老人去医院复查。";
	private static final String PARCEL = "代取快递并送到家。";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	@Test
	public void refundLimitWrongStateAndDeletesByEachSide() throws Exception {
		String hospital = Orders.chosen("2", "1", HOSPITAL, "20");
		String parcel = Orders.chosen("2", "1", PARCEL, "10");
		Orders.order(parcel, "orderRefund", "2", "refundmoney", "10", "refundnote", "不需要了\n");
		// The parcel refund is agreed, so the order is closed in state 4, ready for each side to
		// delete.
		Orders.order(parcel, "isAgreeRefund", "1", "state", "4");
		// The payer's base is read once; the worker giving up is the only balance change expected
		// after it.
		double payer = balance("2");

		Members.signIn("2");
		MyOutActivity out = Screens.mine(Screens.index(), R.id.mine_release, MyOutActivity.class);
		BaseListFragment progress = Screens.page(out, R.id.outPager, 2);

		// a refund larger than the order (or nothing) is not taken
		tapAction(progress, HOSPITAL, R.id.outjoin_action1);
		View refund = Screens.dialog().getWindow().getDecorView();
		Screens.tap(refund.findViewById(R.id.refund_radiobutton1));
		EditText amount = (EditText) refund.findViewById(R.id.refund_money);
		// 25 is over the order's 20, so the field is cleared and a toast says why.
		amount.setText("25");
		Screens.settle();
		assertEquals("", amount.getText().toString());
		assertEquals(string(R.string.out_str_50), ShadowToast.getTextOfLatestToast());
		// Zero is not a valid refund either: it stays in the field but another toast shows, and
		// confirming is refused with a third.
		amount.setText("0");
		Screens.settle();
		assertEquals(string(R.string.out_str_49), ShadowToast.getTextOfLatestToast());
		Screens.tap(refund.findViewById(R.id.refund_confirm));
		assertEquals(string(R.string.out_str_51), ShadowToast.getTextOfLatestToast());
		Screens.tap(refund.findViewById(R.id.refund_cancel));

		// the worker gives the order up on his phone; the refund asked from the screen still showing it is refused
		Orders.order(hospital, "waiterRefund", "1");
		assertEquals(payer + 20, balance("2"), 0.001);
		tapAction(progress, HOSPITAL, R.id.outjoin_action1);
		refund = Screens.dialog().getWindow().getDecorView();
		Screens.tap(refund.findViewById(R.id.refund_checkbox1));
		Screens.tap(refund.findViewById(R.id.refund_confirm));
		// The refund asked from the stale row reaches the backend and is refused; the state stays
		// 9 and the balance counts the 20 only once.
		Screens.until(() -> string(R.string.out_str_40).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("9", state(hospital));
		assertEquals(payer + 20, balance("2"), 0.001);

		// the payer deletes the closed order: gone from his list only
		BaseListFragment refunds = Screens.page(out, R.id.outPager, 3);
		// Deletes are per side: the payer's delete sets payerdel, the worker's sets workerdel, and
		// neither moves the state from 4.
		tapAction(refunds, PARCEL, R.id.outjoin_action1);
		JSONObject closed = Backend.store().find("orders", "orderid", parcel);
		Screens.until(() -> "1".equals(closed.getString("payerdel")));
		assertFalse(Screens.column(refunds.listView, R.id.outjoin_note).contains(PARCEL));

		// Switches the signed-in member to the worker, to see that the payer's delete did not hide
		// the order from him.
		Screens.switchTo("1");
		MyJoinActivity join = Screens.mine(Screens.index(), R.id.mine_join, MyJoinActivity.class);
		BaseListFragment requests = Screens.page(join, R.id.joinPager, 3);
		assertTrue(Screens.column(requests.listView, R.id.outjoin_note).contains(PARCEL));
		tapAction(requests, PARCEL, R.id.outjoin_action1);
		Screens.until(() -> "1".equals(closed.getString("workerdel")));
		assertFalse(Screens.column(requests.listView, R.id.outjoin_note).contains(PARCEL));
		assertEquals("4", state(parcel));
	}
}
