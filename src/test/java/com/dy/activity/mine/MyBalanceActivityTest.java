/*
 * Seeds member 1 with five more balance-log rows so that, with the rows the seed already holds,
 * the history spans more than one page. The test then goes from the Mine tab to the balance
 * screen. It checks the shown balance and the first page of ten rows, which are newest first with
 * signed amounts. Finally it scrolls to the last row and reports an idle scroll state, so the
 * screen fetches the next page until its list holds every log row of the member.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dy.activity.index.ForcedLogoutTest;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.Reply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		// 会员 1 六月的流水（种子里已有五月的），合起来超过一页
		String[][] june = {{"3", "45.00", "购买服务"}, {"6", "45.00", "服务退款"}, {"7", "10.00", "活动赠送"},
				{"4", "120.00", "委托报酬转入"}, {"8", "100.00", "提现至6222020604001234567"}};
		// Row i gets day i+1, so the last entry, changetype 8, is the newest and must head the
		// list.
		for (int i = 0; i < june.length; i++) {
			Backend.store().table("balancelog").add(Reply.row("memberid", "1", "changetype", june[i][0], "changenum", june[i][1],
					"lognote", june[i][2], "changetime", "2024-06-0" + (i + 1) + " 12:00:00"));
		}
	}

	private static String cell(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void balanceAndHistory() throws Exception {
		Members.signIn("1");
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		mine.findViewById(R.id.mine_balance).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		MyBalanceActivity wallet = Robolectric.buildActivity(MyBalanceActivity.class, next).setup().get();
		// The count covers every stored row of member 1, seed and added alike, and is the target
		// once the second page has arrived.
		int total = Backend.store().where("balancelog", "memberid", "1").size();
		// Ten rows means exactly one page has loaded; the second page only comes after the scroll
		// below.
		Wait.until(() -> wallet.dataList.size() == 10);
		assertEquals("500.00", ((TextView) wallet.findViewById(R.id.bal_balance)).getText().toString());
		// 最新的在前；各类流水的正负号
		String[] shown = {"-100.00", "+120.00", "+10.00", "+45.00", "-45.00"};
		for (int i = 0; i < shown.length; i++) {
			// The shown order follows the dates: index 0 is the day-5 changetype 8 row (-100.00),
			// then type 4 (+120.00), 7 (+10.00), 6 (+45.00) and 3 (-45.00), so the sign comes from
			// changetype and not from the stored amount.
			assertEquals(shown[i], cell(wallet.adapter.getView(i, null, wallet.listView), R.id.bal_item_num));
		}
		View newest = wallet.adapter.getView(0, null, wallet.listView);
		assertEquals("提现至6222020604001234567", cell(newest, R.id.bal_item_log));
		assertEquals("2024-06-05 12:00:00", cell(newest, R.id.bal_item_time));

		// 滚到底，加载第二页
		wallet.listView.setSelection(wallet.listView.getCount() - 1);
		// Idling the main looper lets the selection take effect before the scroll listener is
		// asked to react.
		shadowOf(Looper.getMainLooper()).idle();
		// The registered listener is called directly with the idle state, which is the event the
		// screen uses to decide whether to load more.
		shadowOf(wallet.listView).getOnScrollListener().onScrollStateChanged(wallet.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Wait.until(() -> wallet.dataList.size() == total);
	}
}
