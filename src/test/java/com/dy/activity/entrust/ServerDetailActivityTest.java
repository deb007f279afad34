/*
 * Tests the service detail screen against the in-process Backend, which is reset before each test.
 * open() signs a member in and builds the main tabs on the home list for 赤峰. It then taps the home
 * row whose sev_id text matches the service and builds the detail from the intent that tap
 * started. The tests check the shown fields and drive the buy button through its confirm dialog.
 * The outcome is read back from the Backend store's balances and its comments, balancelog and
 * orders tables.
 */
package com.dy.activity.entrust;

import android.app.Dialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.activity.main.MainActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.activity.mine.PersonalDetailActivity;
import com.dy.activity.mine.RechargeActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		// Each test starts from the same Backend data, so the balances and tables asserted below
		// hold.
		Backend.reset();
	}

	/** Signs the member in (null: nobody), then taps the service in the home list and opens its detail. */
	public static ServerDetailActivity open(String memberid, String serverid) throws Exception {
		if (memberid != null) {
			Members.signIn(memberid);
			// Waits until the app reports the member, since the sign-in is not seen at once.
			Wait.until(() -> memberid.equals(IApp.getInstance().getMemberId()));
		}
		MainActivity main = MainActivityTest.home(MainActivityTest.openTabs("赤峰", "0476"));
		ListView list = (ListView) main.findViewById(R.id.down_list);
		// The home list must hold exactly nine rows before it is scanned.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 9);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null convert view builds a fresh row for each index, whether or not
			// the list has laid it out.
			android.view.View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.sev_id)).getText().toString().equals(serverid)) {
				list.performItemClick(row, i, i);
			}
		}
		// The intent the row click started is taken from the main activity's queue.
		Intent intent = shadowOf(main).getNextStartedActivity();
		ServerDetailActivity detail = Robolectric.buildActivity(ServerDetailActivity.class, intent).setup().get();
		// A non-empty title is taken as the sign that the detail has loaded.
		Wait.until(() -> text(detail, R.id.sev_detail_title).length() > 0);
		return detail;
	}

	private static void buy(ServerDetailActivity detail) {
		// Resetting first means the latest dialog can only come from this click, so a null later
		// shows that no dialog was opened.
		ShadowDialog.reset();
		detail.findViewById(R.id.buy).performClick();
	}

	@Test
	public void showsTheServiceAndBuysItFromTheBalance() throws Exception {
		// Member 2's comment carries value2 4.5, which is the rating the detail's rating bar is
		// expected to show.
		Backend.store().table("comments").add(new JSONObject().put("memberid", "2").put("cflag", "0")
				.put("value0", "4").put("value1", "5").put("value2", "4.5"));
		ServerDetailActivity detail = open("1", "201");
		assertEquals("空调维修加氟", text(detail, R.id.sev_detail_title));
		assertEquals("80元", text(detail, R.id.sev_detail_money));
		assertEquals("/次", text(detail, R.id.sev_detail_unit));
		assertEquals("家电维修", text(detail, R.id.sev_detail_class));
		assertEquals("线上线下均可", text(detail, R.id.sev_detail_type));
		assertEquals("已有0人购买", text(detail, R.id.sev_detail_num));
		assertEquals("赤峰家电维修中心", text(detail, R.id.sev_detail_nick));
		assertEquals("Lv5", text(detail, R.id.sev_detail_lv));
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.sev_detail_ratingBar)).getRating(), 0.01);
		// The first of its two photos shows, with its dot lit.
		LinearLayout dots = (LinearLayout) detail.findViewById(R.id.dotLayout);
		// With two photos there are two dots: child 0 has the focus drawable and child 1 the blur
		// one.
		assertEquals(R.drawable.image_dot_focus, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.image_dot_blur, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		// The seller opens their profile.
		detail.findViewById(R.id.sev_detail_score).performClick();
		Intent seller = shadowOf(detail).getNextStartedActivity();
		assertEquals(PersonalDetailActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals("2", seller.getStringExtra("memberid"));
		assertEquals("赤峰家电维修中心", seller.getStringExtra("nickname"));

		// Buying: confirm the price; the balance covers it; the server debits and opens the order.
		buy(detail);
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The price of 80 is shown in the confirm text as 80.0.
		assertEquals("确定购买该服务吗？需支付80.0元", ((TextView) confirm.findViewById(R.id.is_log)).getText().toString());
		confirm.findViewById(R.id.is_confirm).performClick();
		// The screen finishing is the signal that the purchase went through.
		Wait.until(detail::isFinishing);
		assertEquals(detail.getString(R.string.out_str_13), ShadowToast.getTextOfLatestToast());
		// A balance of 420 after paying 80 means member 1 started at 500.
		assertEquals(420.0, Backend.store().balance("1"), 0.001);
		List<JSONObject> log = Backend.store().where("balancelog", "memberid", "1");
		// The newest entry of member 1's balance log is the debit; its changenum is written with
		// two decimals.
		JSONObject debit = log.get(log.size() - 1);
		assertEquals("3", debit.getString("changetype"));
		assertEquals("80.00", debit.getString("changenum"));
		// The order links the payer, member 1, to the seller, member 2, at the service's price.
		JSONObject order = Backend.store().find("orders", "serverid", "201");
		assertEquals("11", order.getString("state"));
		assertEquals("1", order.getString("payerid"));
		assertEquals("2", order.getString("workerid"));
		assertEquals("80", order.getString("money"));
	}

	@Test
	public void aShortBalanceOpensRechargeAndOnesOwnServiceIsNotBought() throws Exception {
		// Member 3 holds 50 and the service costs 80.
		ServerDetailActivity detail = open("3", "201");
		buy(detail);
		ShadowDialog.getLatestDialog().findViewById(R.id.is_confirm).performClick();
		// The out_str_12 toast comes once the balance check returns, so the test waits for it.
		Wait.until(() -> detail.getString(R.string.out_str_12).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RechargeActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// The screen stays open with recharge started, and member 3's balance is still 50.
		assertFalse(detail.isFinishing());
		assertEquals(50.0, Backend.store().balance("3"), 0.001);

		// Member 2 on its own service: told so at once, nothing is asked or sent.
		ServerDetailActivity own = open("2", "201");
		buy(own);
		assertEquals(own.getString(R.string.out_str_11), ShadowToast.getTextOfLatestToast());
		// Null here proves that no confirm dialog opened.
		assertEquals(null, ShadowDialog.getLatestDialog());
		// Member 2's balance is unchanged and no order exists for service 201.
		assertEquals(1000.0, Backend.store().balance("2"), 0.001);
		assertTrue(Backend.store().where("orders", "serverid", "201").isEmpty());
	}
}
