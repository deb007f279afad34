/*
 * Drives the demand detail screen from the Discover list against a freshly reset backend, checking
 * its fields, the bidder strip, the map link and what the bid button does for each kind of member.
 * The bid helper opens the bid dialog, types a note, confirms and waits for a toast, and the bids
 * helper reads back what the backend stored for one demand. Sign-in state carries from step to
 * step within a test, so the order of steps in the second test matters. Two detail screens opened
 * before either bid show how a screen that is out of date gets refused.
 */
package com.dy.activity.entrust;

import android.content.Intent;
import android.widget.EditText;

import com.dy.activity.location.LocationShowActivity;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.mine.PersonalDetailActivity;
import com.dy.activity.order.ChoiceManActivity;
import com.framework.utils.HorizontalListView;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Backend;

import static com.dy.activity.entrust.Screens.string;
import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A demand's detail, its bidders and map, and bidding with its gates. */
@RunWith(RobolectricTestRunner.class)
public class DemandDetailActivityTest {
	/**
	 * These are the seeded demand notes, used to find rows in the list: FRIDGE is demand 301,
	 * REPORT is 302 and LOGO is 303, matching the ids that the bids helper is called with below.
	 */
	private static final String FRIDGE = "周六上午帮忙把一台旧冰箱从五楼搬到楼下，没有电梯。";
	private static final String REPORT = "下午帮忙去医院取一份检查报告送到家里。";
	private static final String LOGO = "家政店需要设计一个标志和一张宣传单，要求简洁大方。";

	@Before
	public void setUp() throws Exception {
		// Each test starts from the seeded data, so bids placed in one test never change the
		// counts in another.
		Backend.reset();
	}

	private static void bid(DemandDetailActivity detail, String note) throws Exception {
		// Clearing toasts first makes the wait below end only on the toast this bid produces, not
		// on one left from an earlier step.
		ShadowToast.reset();
		Screens.tap(detail.findViewById(R.id.involvement));
		((EditText) Screens.dialog().getWindow().findViewById(R.id.bid_note)).setText(note);
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.bid_confirm));
		// The outcome of a bid is known only once a toast appears; callers then check which
		// message it was.
		Screens.until(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	private static List<JSONObject> bids(String entrustid) {
		// Stored bids come back in stored order, so after one new bid on 301 the seeded bid stays
		// at index 0 and the new one is at index 1.
		return Backend.store().where("bids", "entrustid", entrustid);
	}

	@Test
	public void certifiedMemberSeesTheDemandItsBiddersAndMapAndBids() throws Exception {
		Members.signIn("2");
		// the demand's place: by 新华广场 (42.2596, 118.8850)
		Backend.store().find("entrusts", "entrustid", "301").put("weidu", "42.2598").put("jingdu", "118.8852");
		DemandDetailActivity detail = Screens.demand(Screens.discover(Screens.index()), FRIDGE);
		assertEquals("小件搬运", text(detail, R.id.dem_detail_class));
		assertEquals(string(R.string.release_type_0), text(detail, R.id.dem_detail_type));
		assertEquals("赤峰市红山区昭乌达路88号", text(detail, R.id.dem_detail_address));
		// Demand 301 is seeded with one bid, from member 1, which is why the count reads one and
		// the strip below ends up with a single child.
		assertEquals("已有1人竞标", text(detail, R.id.dem_detail_num));
		assertEquals("30元", text(detail, R.id.dem_detail_money));

		final HorizontalListView bidders = (HorizontalListView) detail.findViewById(R.id.dem_detail_mem);
		// The strip fills after the screen opens, so the click waits for its one child.
		Screens.until(() -> bidders.getChildCount() == 1);
		bidders.performItemClick(bidders.getChildAt(0), 0, 0);
		Intent profile = shadowOf(detail).getNextStartedActivity();
		assertEquals(PersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
		// The profile opened is the bidder's (member 1), not the viewer's.
		assertEquals("1", profile.getStringExtra("memberid"));

		Screens.tap(detail.findViewById(R.id.dem_detail_address_layout));
		Screens.follow(detail, LocationShowActivity.class);
		// The map screen reports the place it resolved for the demand as a toast.
		Screens.until(() -> "赤峰市红山区新华广场附近".equals(ShadowToast.getTextOfLatestToast()));

		bid(detail, "我们店里有两位师傅，周六上午可以上门。");
		assertEquals(string(R.string.out_str_8), ShadowToast.getTextOfLatestToast());
		// A successful bid closes the detail screen.
		assertTrue(detail.isFinishing());
		assertEquals("我们店里有两位师傅，周六上午可以上门。", bids("301").get(1).getString("bidnote"));
		assertEquals("2", bids("301").get(1).getString("memberid"));
	}

	@Test
	public void bidGatesAndASecondBid() throws Exception {
		// a guest is sent to log in
		DemandDetailActivity detail = Screens.demand(Screens.discover(), FRIDGE);
		// With no one signed in, the bid button leads to login instead of opening the bid dialog.
		Screens.tap(detail.findViewById(R.id.involvement));
		Screens.follow(detail, LoginActivity.class);

		// the owner chooses a bidder instead
		Members.signIn("3");
		detail = Screens.demand(Screens.discover(), FRIDGE);
		// For the owner the button carries a different label, and the tap passes the demand's id
		// to the chooser.
		assertEquals(string(R.string.out_str_2), text(detail, R.id.involvement));
		Screens.tap(detail.findViewById(R.id.involvement));
		assertEquals("301", Screens.follow(detail, ChoiceManActivity.class).getIntent().getStringExtra("entrustid"));

		// a member not certified is told to certify first
		detail = Screens.demand(Screens.discover(), LOGO);
		Screens.tap(detail.findViewById(R.id.involvement));
		// The certify prompt shows as a dialog, and no bid for demand 303 reaches the backend.
		assertEquals(string(R.string.entrust_tip_0), Screens.dialogText());
		assertEquals(0, bids("303").size());

		// a member who has bid already
		Screens.switchTo("1");
		detail = Screens.demand(Screens.discover(), FRIDGE);
		// Member 1 already holds the seeded bid on 301, so the button shows the already-bid label
		// and a tap only gives a toast.
		assertEquals(string(R.string.out_str_4), text(detail, R.id.involvement));
		Screens.tap(detail.findViewById(R.id.involvement));
		assertEquals(string(R.string.out_str_5), ShadowToast.getTextOfLatestToast());

		// a second bid from a screen opened before the first one was placed
		DemandListActivity list = Screens.discover();
		DemandDetailActivity first = Screens.demand(list, REPORT);
		// Both screens come from the same list before either bid, so both still show the bid
		// button. The backend refuses the repeat, and only one bid for 302 is stored.
		DemandDetailActivity second = Screens.demand(list, REPORT);
		bid(first, "下午三点前可以送到。");
		ShadowToast.reset();
		bid(second, "下午三点前可以送到。");
		assertEquals(string(R.string.out_str_9), ShadowToast.getTextOfLatestToast());
		assertEquals(1, bids("302").size());
	}
}
