/*
 * Checks the member's express orders screen, reached from the Mine tab, against the in-process
 * backend. Its three tabs (all, pending, done) each load their own list. An order on the way is
 * opened and refunded with a reason, after which it is gone from the pending list, and the order,
 * the note and the balance are checked in the store. A second test checks only that the all-orders
 * page loads again after the screen is rebuilt.
 */
package com.dy.activity.express;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dy.activity.entrust.Screens;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.adapter.TabPagerAdapter;
import com.dy.activity.mine.MineActivity;
import com.framework.base.BaseListFragment;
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

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyExpActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		IApp.getInstance().setNowLocation("赤峰");
		IApp.getInstance().setNowLocaCode("0476");
		Members.signIn("1");
	}

	/** The list of the tab, once loaded. */
	private static BaseListFragment tab(MyExpActivity exp, int page) throws Exception {
		// The fragment comes straight from the pager's adapter, so the test reads the same data
		// object the page shows.
		final BaseListFragment list = (BaseListFragment) ((TabPagerAdapter) ((ViewPager) exp.findViewById(R.id.expPager)).getAdapter()).getItem(page);
		// Waits until the page holds at least one order; a tab with no orders never meets this
		// condition.
		Wait.until(() -> list.data.size() > 0);
		return list;
	}

	@Test
	public void tracksOrdersAndRefundsOneOnTheWay() throws Exception {
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		// Tab 3 is the Mine tab, where the express entry must be visible.
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_exp_visi).getVisibility());
		mine.findViewById(R.id.mine_exp).performClick();
		MyExpActivity exp = Robolectric.buildActivity(MyExpActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

		// all: newest first; pending: not yet delivered; done: delivered
		BaseListFragment all = tab(exp, 0);
		BaseListFragment pending = tab(exp, 1);
		BaseListFragment done = tab(exp, 2);
		assertEquals(3, all.data.size());
		// Order 503 heads the all tab and is also the one delivered order.
		assertEquals("503", all.data.getString(0, "gtzexpid"));
		assertEquals(1, pending.data.size());
		assertEquals("40分钟内送达", pending.data.getString(0, "ei_shiduan"));
		assertEquals("2.6km", pending.data.getString(0, "ei_juli"));
		assertEquals(1, done.data.size());
		assertEquals("503", done.data.getString(0, "gtzexpid"));

		// the order on the way: its detail, then a refund with a reason
		ListAdapter rows = pending.listView.getAdapter();
		// Adapter position 1 opens the only pending order, while data holds it at index 0, so the
		// list's adapter has one row ahead of the orders.
		pending.listView.performItemClick(rows.getView(1, null, pending.listView), 1, 1);
		final MyExpDetailActivity detail = Robolectric.buildActivity(MyExpDetailActivity.class, shadowOf(exp).getNextStartedActivity()).setup().get();
		final TextView state = (TextView) detail.findViewById(R.id.expd_state);
		// The state text arrives with the detail reply, so the test waits for it.
		Wait.until(() -> state.getText().toString().equals("配送中"));
		assertEquals("张丽，13847612345", ((TextView) detail.findViewById(R.id.expd_to)).getText().toString());
		assertEquals("13.50", ((TextView) detail.findViewById(R.id.expd_jiage)).getText().toString());
		detail.findViewById(R.id.exp_action).performClick();
		Dialog refund = ShadowDialog.getLatestDialog();
		refund.findViewById(R.id.expt_confirm).performClick();
		assertEquals(detail.getString(R.string.input_null), ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.expt_note)).setText("超过承诺时间仍未送达");
		refund.findViewById(R.id.expt_confirm).performClick();
		Wait.until(() -> detail.isFinishing());
		assertEquals(detail.getString(R.string.operation_success), ShadowToast.getTextOfLatestToast());
		// After the refund, the pending tab's list holds no orders.
		assertEquals(0, pending.data.size());

		JSONObject order = Backend.store().find("express", "gtzexpid", "501");
		assertEquals("5", order.getString("gtzstate"));
		assertEquals("超过承诺时间仍未送达", order.getString("tuinote"));
		// The 13.50 price goes back on top of the 500.00 that member 1 starts with, giving 513.50.
		assertEquals(513.50, Backend.store().balance("1"), 0.001);
	}

	@Test
	public void ordersComeBackAfterTheScreenIsRecreated() throws Exception {
		// Screens.recreatedPage gives the all-orders page after the screen is recreated, and that
		// page must load all three orders again.
		final BaseListFragment all = Screens.recreatedPage(MyExpActivity.class, R.id.expPager);
		Wait.until(() -> all.data.size() == 3);
	}
}
