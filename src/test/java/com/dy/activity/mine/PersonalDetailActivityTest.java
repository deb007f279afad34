/*
 * Seeds three comments received by member 1: two with cflag 0 and one with cflag 1. It opens the
 * profile detail from the Mine tab's score entry and checks the count per cflag and the averaged
 * scores. Each count then opens an evaluation list. openEvaluations renders every adapter row into
 * one "nick:comment;" string, so a single assertion checks both content and order.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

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

import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDetailActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		// 老王（会员 1）收到的评价：两条来自雇主（作为服务者），一条来自服务者（作为雇主）
		Backend.store().table("comments").add(Reply.row("cflag", "0", "memberid", "1", "scorememberid", "3", "orderid", "801",
				"describe", "厨房油烟机清洗", "value0", "5", "value1", "4", "value2", "5", "evaluate", "很专业，准时到", "scoretime", "2024-05-08 18:20:00"));
		// With the first row, value0 is 5 and 4 over the two cflag 0 rows, whose mean 4.5 is what
		// pss_attitude_text is expected to show.
		Backend.store().table("comments").add(Reply.row("cflag", "0", "memberid", "1", "scorememberid", "2", "orderid", "802",
				"describe", "空调清洗", "value0", "4", "value1", "4", "value2", "3", "evaluate", "还可以", "scoretime", "2024-05-15 10:02:00"));
		Backend.store().table("comments").add(Reply.row("cflag", "1", "memberid", "1", "scorememberid", "3", "orderid", "803",
				"describe", "搬家帮忙", "value0", "5", "value1", "5", "value2", "4", "evaluate", "雇主很爽快", "scoretime", "2024-05-16 20:45:00"));
	}

	/** The evaluation list that a rating count opens: nickname and comment of each row. */
	private static String openEvaluations(PersonalDetailActivity detail, int count) throws Exception {
		detail.findViewById(count).performClick();
		Intent next = shadowOf(detail).getNextStartedActivity();
		PersonalEvaluateActivity list = Robolectric.buildActivity(PersonalEvaluateActivity.class, next).setup().get();
		// A non-empty list means the first answer has arrived; all three seeded comments fit in
		// it.
		Wait.until(() -> list.dataList.size() > 0);
		StringBuilder rows = new StringBuilder();
		// Each row gets a fresh view from the adapter, so recycled views play no part.
		for (int i = 0; i < list.adapter.getCount(); i++) {
			View row = list.adapter.getView(i, null, list.listView);
			rows.append(text(row, R.id.pei_nick)).append(':').append(text(row, R.id.pei_evaluate)).append(';');
		}
		return rows.toString();
	}

	@Test
	public void viewProfileAndRatings() throws Exception {
		Members.signIn("1");
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		mine.findViewById(R.id.mine_score).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		PersonalDetailActivity detail = Robolectric.buildActivity(PersonalDetailActivity.class, next).setup().get();
		assertEquals("老王家政", text(detail, R.id.pss_nick));
		assertEquals("Lv3", text(detail, R.id.pss_lv));
		Wait.until(() -> text(detail, R.id.pss_note).equals("十年家政经验"));
		// The count for cflag 0 is 2, shown as the number followed by the pss_pingjia label.
		assertEquals("2" + detail.getString(R.string.pss_pingjia), text(detail, R.id.pss_pingjia0));
		assertEquals("4.5", text(detail, R.id.pss_attitude_text));
		assertEquals(4.0f, ((RatingBar) detail.findViewById(R.id.pss_quality)).getRating(), 0.01f);
		assertEquals("1" + detail.getString(R.string.pss_pingjia), text(detail, R.id.pss_pingjia1));
		assertEquals("4.0", text(detail, R.id.pss_overall_text));

		// The cflag 0 row with the later scoretime comes first; the cflag 1 list holds its single
		// row.
		assertEquals("赤峰家电维修中心:还可以;小李:很专业，准时到;", openEvaluations(detail, R.id.pss_pingjia0));
		assertEquals("小李:雇主很爽快;", openEvaluations(detail, R.id.pss_pingjia1));
	}
}
