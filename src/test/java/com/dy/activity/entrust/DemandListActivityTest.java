/*
 * Tests the Discover tab's demand list against a reset backend. They cover the order and rewards
 * of the seeded demands, the filter bar's class and sort panels, the title button for members and
 * guests, paging on scroll, and the tab toggle. The choose helper works the bar through the
 * activity's tabExpandView and its currentPopup. The scrollToEnd helper delivers the scroll-idle
 * event that makes the list ask for its next page. The paging test reads the activity's noMore
 * flag and dataList directly.
 */
package com.dy.activity.entrust;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dy.activity.login.LoginActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab's demand list, with its class filter and sort orders. */
@RunWith(RobolectricTestRunner.class)
public class DemandListActivityTest {
	private static final String FRIDGE = "周六上午帮忙把一台旧冰箱从五楼搬到楼下，没有电梯。";
	private static final String REPORT = "下午帮忙去医院取一份检查报告送到家里。";
	private static final String LOGO = "家政店需要设计一个标志和一张宣传单，要求简洁大方。";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/** Opens a panel of the bar above the list (0 class, 1 sort) and taps the shown texts in it. */
	private static void choose(DemandListActivity list, int panel, String... texts) throws Exception {
		// Each bar tab is tagged with its panel index, so the tag finds its toggle. The tap opens
		// that panel's popup, and each text is then tapped inside the popup in the order given, so
		// a parent class comes before its child.
		Screens.tap(list.tabExpandView.findViewWithTag(panel));
		for (String text : texts) {
			Screens.tap(list.tabExpandView.currentPopup.getContentView(), text);
		}
	}

	private static ListView listView(DemandListActivity list) {
		return (ListView) list.findViewById(R.id.demand_list);
	}

	@Test
	public void memberFiltersByClassSortsAndOpensTheReleaseScreen() throws Exception {
		Members.signIn("2");
		DemandListActivity list = Screens.discover(Screens.index());
		// Default order of the three seeded demands, with each row's reward in the matching
		// position.
		assertEquals(Arrays.asList(LOGO, REPORT, FRIDGE), Screens.column(listView(list), R.id.dem_note));
		assertEquals(Arrays.asList("150元", "15元", "30元"), Screens.column(listView(list), R.id.dem_money));

		// The class panel needs the parent group tapped before the child; afterwards the tab shows
		// the child's name in place of its title.
		choose(list, 0, "搬家货运", "小件搬运");
		assertEquals(Arrays.asList(FRIDGE), Screens.column(listView(list), R.id.dem_note));
		assertEquals("小件搬运", list.tabExpandView.getItemText(0));

		// Choosing 全部 lifts the class filter first; otherwise the sort would apply to the single
		// filtered row.
		choose(list, 0, "全部");
		choose(list, 1, "金额最高");
		// Sorted by reward: 150, then 30, then 15, so FRIDGE now comes ahead of REPORT.
		assertEquals(Arrays.asList(LOGO, FRIDGE, REPORT), Screens.column(listView(list), R.id.dem_note));
		assertEquals("金额最高", list.tabExpandView.getItemText(1));

		Screens.tap(list.findViewById(R.id.function_layout));
		ReleaseEntrustSupportActivity release = Screens.follow(list, ReleaseEntrustSupportActivity.class);
		// Flag 0 opens the release form as a demand form; the skills screen opens the same form
		// with flag 1.
		assertEquals(0, release.getIntent().getIntExtra("flag", -1));
	}

	@Test
	public void sortOrdersAndTheGuestsTitleButton() throws Exception {
		// An institution's demand next to the station where the device is located.
		Backend.store().table("entrusts").add(new JSONObject().put("entrustid", "390").put("memberid", "2")
				.put("classid", "002001").put("entrustnote", "店里的冷柜需要定期保养，请有经验的师傅联系。").put("type", "0")
				.put("address", "赤峰市红山区站前街1号").put("weidu", "42.2580").put("jingdu", "118.8870")
				.put("citycode", "0476").put("money", "80").put("imgurl", "").put("releasetime", "2024-05-10 10:00:00").put("state", "0"));
		// The row added above is demand 390 from member 2, in city 0476, with a reward of 80. Its
		// note is kept here to find its row.
		String cooler = "店里的冷柜需要定期保养，请有经验的师傅联系。";
		DemandListActivity list = Screens.discover(Screens.index());
		assertEquals(Arrays.asList(LOGO, REPORT, FRIDGE, cooler), Screens.column(listView(list), R.id.dem_note));
		choose(list, 1, "金额最高");
		// The rewards 150, 80, 30 and 15 put the new demand second.
		assertEquals(Arrays.asList(LOGO, cooler, FRIDGE, REPORT), Screens.column(listView(list), R.id.dem_note));
		choose(list, 1, "距离最近");
		// Nearest first: the new demand sits closest to the device's location, and its row shows
		// the distance as 23m.
		assertEquals(Arrays.asList(cooler, REPORT, LOGO, FRIDGE), Screens.column(listView(list), R.id.dem_note));
		assertEquals("23m", ((TextView) Screens.row(listView(list), cooler).findViewById(R.id.dem_distance)).getText().toString());
		choose(list, 1, "个人发布");
		// 个人发布 leaves out the institution's demand, and 机构发布 shows only that demand.
		assertEquals(Arrays.asList(LOGO, REPORT, FRIDGE), Screens.column(listView(list), R.id.dem_note));
		choose(list, 1, "机构发布");
		assertEquals(Arrays.asList(cooler), Screens.column(listView(list), R.id.dem_note));
		choose(list, 1, "最新发布");
		// 最新发布 shows all four again, so the release-type filter from the earlier choice no longer
		// applies.
		assertEquals(4, Screens.rows(listView(list)).size());

		Screens.tap(list.findViewById(R.id.function_layout));
		// No one is signed in in this test, so the title button opens login rather than the
		// release form.
		Screens.follow(list, LoginActivity.class);
	}

	/** The finger scrolls the list to its end and stops there, where the next page loads. */
	private static void scrollToEnd(DemandListActivity list) throws Exception {
		ListView view = listView(list);
		// Selecting the last row brings it into view. Idling the main looper lays the list out
		// before its scroll listener is told the scroll stopped, and that call is what makes the
		// list load a page.
		view.setSelection(view.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(view).getOnScrollListener().onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Screens.settle();
	}

	@Test
	public void aNewPlaceLoadsItsNextPageAfterTheOldPlaceReachedItsEnd() throws Exception {
		// 呼和浩特 has ten demands of its own besides the one for every city: two pages.
		for (int i = 0; i < 10; i++) {
			// Each copy is parsed from demand 301's JSON, so every field except id, city and
			// release time matches. The ids 500 to 509 and distinct release times keep the copies
			// apart.
			JSONObject demand = new JSONObject(Backend.store().find("entrusts", "entrustid", "301").toString());
			Backend.store().table("entrusts").add(demand.put("entrustid", "50" + i).put("citycode", "0471")
					.put("releasetime", "2024-06-1" + i + " 10:00:00"));
		}
		DemandListActivity list = Screens.discover();
		scrollToEnd(list);
		// The old city's list is paged to its end first, so noMore is set before the city changes.
		Wait.until(() -> list.noMore);

		// Setting the location code and sending the location broadcast makes the list reload for
		// city 0471.
		IApp.getInstance().setNowLocaCode("0471");
		list.sendBroadcast(new Intent("mainLocation.action"));
		// A first page of ten, then the scroll loads an eleventh row, the demand shown for every
		// city. The new city's paging therefore works even though the old city had reached its
		// end.
		Wait.until(() -> list.dataList.size() == 10);
		scrollToEnd(list);
		Wait.until(() -> list.dataList.size() == 11);
		assertEquals(LOGO, list.dataList.getString(10, "entrustnote"));
	}

	@Test
	public void tappingTheOpenTabClosesItsPanelAndTakesItsHighlightOff() throws Exception {
		DemandListActivity list = Screens.discover();
		ToggleButton classTab = (ToggleButton) list.tabExpandView.findViewWithTag(0);
		// The first tap opens the class panel and the second closes it, and the tab's text colour
		// goes back to black.
		Screens.tap(classTab);
		assertTrue(list.tabExpandView.currentPopup.isShowing());
		Screens.tap(classTab);
		assertFalse(list.tabExpandView.currentPopup.isShowing());
		assertEquals(list.getResources().getColor(R.color.black), classTab.getCurrentTextColor());
	}
}
