/*
 * Walks the worker's participation screen page by page as member 1, acting on orders that the
 * other members' calls set up beforehand. The setup builds one order for each case a page shows:
 * bids lost and waiting, services bought, work in hand, refund requests and finished orders. Each
 * action is made by tapping a row found by its note, and the test then waits for the backend row
 * to change before checking the shown label and both balances. Balances are captured once, after
 * setup, and later checks add up what the screens moved.
 */
package com.dy.activity.order;

import android.content.Intent;
import android.widget.EditText;

import com.dy.activity.entrust.DemandDetailActivity;
import com.dy.activity.entrust.Screens;
import com.framework.base.BaseListFragment;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.Backend;

import static com.dy.activity.entrust.Screens.string;
import static com.dy.activity.order.Orders.balance;
import static com.dy.activity.order.Orders.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The worker's participations: bids, work in hand finished, refunds agreed and refused, finished orders. */
@RunWith(RobolectricTestRunner.class)
public class MyJoinActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/**
	 * Finds the list row whose note matches and taps one action view inside it; the other order
	 * tests import this and rowText, so each note must be unique within the page read.
	 */
	static void tapAction(BaseListFragment page, String note, int action) throws Exception {
		Screens.tap(Screens.row(page.listView, note).findViewById(action));
	}

	/**
	 * Reads one view's text inside the row found by its note, so a state label or phone is checked
	 * without relying on the row's position.
	 */
	static String rowText(BaseListFragment page, String note, int id) throws Exception {
		return Screens.text(Screens.row(page.listView, note), id);
	}

	@Test
	public void bidsComeBackAfterTheScreenIsRecreated() throws Exception {
		Members.signIn("1");
		// The bids page must survive the activity being torn down and rebuilt, shown by reading
		// the list of the recreated page.
		BaseListFragment bids = Screens.recreatedPage(MyJoinActivity.class, R.id.joinPager);
		assertEquals(Arrays.asList("周六上午帮忙把一台旧冰箱从五楼搬到楼下，没有电梯。"), Screens.column(bids.listView, R.id.outjoin_note));
	}

	@Test
	public void workerFinishesWorkAndAnswersRefunds() throws Exception {
		// member 2 pays, member 1 works
		String moving = Orders.chosen("2", "1", "周六上午帮忙搬一台冰箱到楼下。", "30");
		// The hospital order gets a partial refund request of 8 out of 20, which the worker agrees
		// to on screen.
		String hospital = Orders.chosen("2", "1", "周日下午陪老人去医院复查。", "20");
		Orders.order(hospital, "orderRefund", "2", "refundmoney", "8", "refundnote", "只陪了一半时间\n");
		// The shelves order gets a full refund request, which the worker refuses and then appeals
		// on screen.
		String shelves = Orders.chosen("2", "1", "帮忙组装两个书柜。", "25");
		Orders.order(shelves, "orderRefund", "2", "refundmoney", "25", "refundnote", "没有按时上门\n");
		// The parcel order runs to the end, reported finished and then paid, so it lands in the
		// finished page.
		String parcel = Orders.chosen("2", "1", "代取快递并送到家。", "10");
		Orders.order(parcel, "waiterFinish", "1");
		Orders.order(parcel, "confirmPayment", "2");
		// The garden order stays in progress, to be given up from the screen.
		String garden = Orders.chosen("2", "1", "修剪院子里的树枝。", "12");
		// Member 2 buys services 101 and 102; both show among member 1's bought services, and the
		// buyer refunds 102 so it shows as cancelled in the finished page.
		Orders.call("2", "entrustController", "buyServer", "serverid", "101", "memberid", "2");
		String hood = Orders.call("2", "entrustController", "buyServer", "serverid", "102", "memberid", "2").getString("orderid");
		Orders.order(hood, "orderServerRefund", "2", "memberid", "2");
		// member 1's bid on 301 is not chosen, his bid on 302 waits
		Orders.call("2", "entrustController", "setbid", "entrustid", "301", "memberid", "2", "bidnote", "店里有人。");
		// Member 3 chooses member 2 on demand 301, which leaves member 1's bid 401 on that demand
		// not chosen.
		Orders.call("3", "orderController", "setIsBid", "entrustid", "301", "memberid", "2");
		Orders.call("1", "entrustController", "setbid", "entrustid", "302", "memberid", "1", "bidnote", "下午有空。");
		// Balances are taken after every setup call, so each later balance check counts only what
		// the screens did.
		double worker = balance("1"), payer = balance("2");

		Members.signIn("1");
		MyJoinActivity join = Screens.mine(Screens.index(), R.id.mine_join, MyJoinActivity.class);

		// my bids: delete the one not chosen, view the one waiting
		BaseListFragment bids = Screens.page(join, R.id.joinPager, 0);
		String fridge = "周六上午帮忙把一台旧冰箱从五楼搬到楼下，没有电梯。";
		String report = "下午帮忙去医院取一份检查报告送到家里。";
		assertEquals(string(R.string.out_str_24), rowText(bids, fridge, R.id.outjoin_state));
		// Deleting a lost bid removes its row from the store at once, leaving only the waiting bid
		// on 302.
		tapAction(bids, fridge, R.id.outjoin_action1);
		assertNull(Backend.store().find("bids", "bidid", "401"));
		assertEquals(Arrays.asList(report), Screens.column(bids.listView, R.id.outjoin_note));
		assertEquals(string(R.string.out_str_23), rowText(bids, report, R.id.outjoin_state));
		tapAction(bids, report, R.id.outjoin_action1);
		// Lets the tap's pending work run before reading which activity was started.
		Screens.settle();
		Intent demand = shadowOf(join).getNextStartedActivity();
		assertEquals(DemandDetailActivity.class.getName(), demand.getComponent().getClassName());
		assertEquals("302", demand.getStringExtra("entrustid"));

		// services of mine bought, waiting for me
		BaseListFragment bought = Screens.page(join, R.id.joinPager, 1);
		assertEquals(string(R.string.out_str_14), rowText(bought, "日常家庭保洁", R.id.outjoin_state));

		// work in hand: report it finished
		Screens.tap(join.findViewById(R.id.jtab3));
		// The third tab is tapped first so the pager shows the work page before its rows are read.
		BaseListFragment work = Screens.page(join, R.id.joinPager, 2);
		// The work row shows member 2's phone, so the worker can reach the payer.
		assertEquals("13900000002", rowText(work, "周六上午帮忙搬一台冰箱到楼下。", R.id.outjoin_tel));
		tapAction(work, "周六上午帮忙搬一台冰箱到楼下。", R.id.outjoin_action1);
		assertEquals(string(R.string.out_str_58), Screens.dialogText());
		Screens.confirm();
		// Reporting the work finished moves the order from state 1 to 2; the wait lasts until the
		// backend holds the new state.
		Screens.until(() -> "2".equals(state(moving)));
		assertEquals(string(R.string.out_str_88), rowText(work, "周六上午帮忙搬一台冰箱到楼下。", R.id.outjoin_state));
		// give up another: the payer gets it all back
		tapAction(work, "修剪院子里的树枝。", R.id.outjoin_action0);
		assertEquals(string(R.string.out_str_57), Screens.dialogText());
		Screens.confirm();
		// Giving up moves the order to state 9 and returns the whole 12 to the payer, after which
		// a second dialog shows.
		Screens.until(() -> "9".equals(state(garden)));
		assertEquals(string(R.string.out_str_59), Screens.dialogText());
		assertEquals(payer + 12, balance("2"), 0.001);
		// The payer's base moves up by the 12 returned, so the refund check below measures only
		// the 8.
		payer += 12;

		// refund requests: agree to one (8 of 20 back to the payer, 12 to me), refuse another and appeal
		Screens.tap(join.findViewById(R.id.jtab4));
		BaseListFragment refunds = Screens.page(join, R.id.joinPager, 3);
		tapAction(refunds, "周日下午陪老人去医院复查。", R.id.outjoin_action1);
		// The refund dialog fills its amounts after a request, so the test waits for the order
		// amount; the refund shows with two decimals, the order amount as stored.
		Screens.until(() -> Screens.text(Screens.dialog().getWindow().getDecorView(), R.id.is_r_1).length() > 0);
		assertEquals(string(R.string.out_str_76) + "8.00元", Screens.text(Screens.dialog().getWindow().getDecorView(), R.id.is_r_0));
		assertEquals(string(R.string.out_str_77) + "20元", Screens.text(Screens.dialog().getWindow().getDecorView(), R.id.is_r_1));
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.is_r_confirm));
		// Agreeing splits the order: 8 goes back to the payer and 20 - 8 = 12 to the worker.
		Screens.until(() -> "4".equals(state(hospital)));
		assertEquals(string(R.string.out_str_73), rowText(refunds, "周日下午陪老人去医院复查。", R.id.outjoin_state));
		assertEquals(worker + 12, balance("1"), 0.001);
		assertEquals(payer + 8, balance("2"), 0.001);
		// Each side gets a log row for the split, change type 4 for the worker and 6 for the
		// payer.
		assertEquals("4", Orders.lastLog("1").getString("changetype"));
		assertEquals("6", Orders.lastLog("2").getString("changetype"));

		tapAction(refunds, "帮忙组装两个书柜。", R.id.outjoin_action0);
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.is_r_confirm));
		// Refusing moves the order to state 5 without moving money; the appeal is then made from
		// the same row's other action.
		Screens.until(() -> "5".equals(state(shelves)));
		assertEquals(string(R.string.out_str_74), rowText(refunds, "帮忙组装两个书柜。", R.id.outjoin_state));
		tapAction(refunds, "帮忙组装两个书柜。", R.id.outjoin_action1);
		((EditText) Screens.dialog().getWindow().findViewById(R.id.appeal_note)).setText("已按约定时间上门，有聊天记录。");
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.appeal_confirm));
		JSONObject appealed = Backend.store().find("orders", "orderid", shelves);
		// The worker's appeal sets wisappeal, his own flag, which is separate from the payer's
		// isappeal.
		Screens.until(() -> "1".equals(appealed.getString("wisappeal")));
		assertEquals(string(R.string.out_str_64), rowText(refunds, "帮忙组装两个书柜。", R.id.outjoin_state));
		// Neither the refusal nor the appeal pays the worker; his balance holds at the 12 from the
		// agreed refund.
		assertEquals(worker + 12, balance("1"), 0.001);

		// finished: rate the payer
		Screens.tap(join.findViewById(R.id.jtab5));
		BaseListFragment done = Screens.page(join, R.id.joinPager, 4);
		assertEquals(string(R.string.out_str_86), rowText(done, "代取快递并送到家。", R.id.outjoin_state));
		tapAction(done, "代取快递并送到家。", R.id.outjoin_action1);
		Intent comment = shadowOf(join).getNextStartedActivity();
		assertEquals(AddCommentActivity.class.getName(), comment.getComponent().getClassName());
		// cflag 1 marks a rating written by the worker, and memberid names member 2 as the member
		// rated; the payer's side uses 0.
		assertEquals("1", comment.getStringExtra("cflag"));
		assertEquals("2", comment.getStringExtra("memberid"));
		assertEquals(parcel, comment.getStringExtra("orderid"));
		// a service order the buyer cancelled: delete it
		assertEquals(string(R.string.out_str_84), rowText(done, "油烟机深度清洗", R.id.outjoin_state));
		tapAction(done, "油烟机深度清洗", R.id.outjoin_action1);
		JSONObject cancelled = Backend.store().find("orders", "orderid", hood);
		// Deleting only sets workerdel on the order; the balance check after it confirms no money
		// moved.
		Screens.until(() -> "1".equals(cancelled.getString("workerdel")));
		assertEquals(worker + 12, balance("1"), 0.001);
	}
}
