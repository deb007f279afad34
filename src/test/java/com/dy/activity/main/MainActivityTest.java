/*
 * Tests the home tab of the main screen: banners, promotion slots, the paged newest-first service
 * list with pull-up loading and pull-down reload, the class shortcuts and the offer to switch
 * city. tabsIntent sets IApp's location flags and openTabs builds IndexTableActivity from it, like
 * a later run whose city is already stored; home picks tab "0" out of the local activity manager,
 * and ServerSearchActivityTest reuses both. Gestures go through drag as real touch events, and
 * banner turns come from advancing the main looper's clock. addService clones an existing service
 * row so each added entry carries every field.
 */
package com.dy.activity.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dy.activity.entrust.ServerListActivity;
import com.dy.activity.index.IndexTableActivity;
import com.dy.help.HelpWebActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/** A later start with the city stored: Welcome's intent to the main tabs. */
	public static IndexTableActivity openTabs(String city, String code) {
		return Robolectric.buildActivity(IndexTableActivity.class, tabsIntent(city, code)).setup().get();
	}

	/** A later run with the city stored: the intent the welcome screen opens the main tabs with. */
	public static Intent tabsIntent(String city, String code) {
		IApp app = IApp.getInstance();
		// These settings go into IApp before the intent is used, so the screen built from it sees
		// a non-first run with a city already set.
		app.setFirstUse(false);
		app.setOnceLocation(true);
		app.setNowLocation(city);
		app.setNowLocaCode(code);
		return new Intent(RuntimeEnvironment.getApplication(), IndexTableActivity.class).putExtra("intentFlag_main", 0);
	}

	/** Tab 0 of the main tabs. */
	public static MainActivity home(IndexTableActivity index) {
		// The home tab is kept in the local activity manager under the ID "0".
		return (MainActivity) index.getLocalActivityManager().getActivity("0");
	}

	/** A finger drag on the view from y0 to y1 in small steps. */
	static void drag(View view, int y0, int y1) {
		// One base time; each later event is stamped relative to it.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty evenly spaced moves; for y0 600 and y1 -400, step 1 is at 600 + (-1000)*1/20
			// = 550 and step 20 at -400, since multiplying before dividing keeps the last step
			// exact.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 20, 0));
		}
		// The up event comes 100 ms after the last move, which is stamped at 20 * 50 = 1000 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, y1, 0));
	}

	private static ListView list(MainActivity main) {
		return (ListView) main.findViewById(R.id.down_list);
	}

	private static String opened(MainActivity main, View tapped, String key) {
		tapped.performClick();
		// getNextStartedActivity consumes the intent, so every tap is read exactly once; a null
		// answer means the intent had no extras.
		Bundle extras = shadowOf(main).getNextStartedActivity().getExtras();
		return extras == null ? null : extras.getString(key);
	}

	/** The banner page on show. */
	private static View shownBanner(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager lays pages side by side, so the page showing is the child whose left edge
			// is currentItem times the width; item 1 with width 480 starts at 480.
			if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no banner on show");
	}

	private static void addService(String id, String title, String releasetime) throws Exception {
		// Copying through toString gives a separate object, so editing it leaves service 102
		// unchanged.
		JSONObject service = new JSONObject(Backend.store().find("services", "serverid", "102").toString());
		service.put("serverid", id).put("servertitle", title).put("releasetime", releasetime);
		Backend.store().table("services").add(service);
	}

	@Test
	public void homeFeedShowsBannersPromotionsAndThePagedList() throws Exception {
		addService("901", "旧沙发清洗", "2024-04-01 10:00:00");
		addService("902", "窗帘清洗", "2024-04-02 10:00:00");
		addService("903", "地毯清洗", "2024-04-03 10:00:00");
		MainActivity main = home(openTabs("赤峰", "0476"));
		ListView list = list(main);
		// The first page holds ten rows.
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertEquals("赤峰", ((TextView) main.findViewById(R.id.switch_position)).getText().toString());

		// Banners: two of the city and one for every city, turning every 2 s; a tap opens the service or the help page.
		ViewPager pager = (ViewPager) main.getFragmentManager().findFragmentById(R.id.cycleViewPager).getView();
		// Three banners give an adapter count of five.
		assertEquals(3 + 2, pager.getAdapter().getCount());
		assertEquals("201", opened(main, shownBanner(pager), "serverid"));
		// 4100 ms covers two 2 s turns with a small margin, which brings the help banner on show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
		shownBanner(pager).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpWebActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("新手指南", help.getStringExtra("tip"));

		// Promotion slots: four institution services, three individual ones with their titles.
		assertEquals(View.VISIBLE, main.findViewById(R.id.jigou).getVisibility());
		assertEquals("油烟机深度清洗", ((TextView) main.findViewById(R.id.main_bnote_2)).getText().toString());
		assertEquals("202", opened(main, main.findViewById(R.id.main_aimg_2), "serverid"));
		assertEquals("103", opened(main, main.findViewById(R.id.main_bimg_3), "serverid"));

		// The list: newest first; a row opens its service.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("小学数学线上辅导", ((TextView) first.findViewById(R.id.sev_title)).getText().toString());
		list.performItemClick(first, 0, 0);
		assertEquals("104", shadowOf(main).getNextStartedActivity().getStringExtra("serverid"));

		// Pull up at the bottom loads page 2; a page past the end keeps the list and says so.
		ScrollView scroll = (ScrollView) main.findViewById(R.id.main_scrollview);
		View pull = main.findViewById(R.id.main_rtp_scrollview);
		// Scrolling to the bottom first makes the upward drag a pull-up for the next page rather
		// than a plain scroll.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(pull, 600, -400);
		// Page 2 adds two rows to the first ten.
		Wait.until(() -> list.getAdapter().getCount() == 12);
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		drag(pull, 600, -400);
		// Past the last page a toast says there is nothing more and the twelve rows stay.
		Wait.until(() -> main.getString(R.string.nothing).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, list.getAdapter().getCount());

		// Pull down at the top reloads page 1 and shows what was published since.
		addService("904", "新开业上门洗车", "2024-06-01 08:00:00");
		scroll.scrollTo(0, 0);
		drag(pull, 50, 600);
		// The reload replaces the list rather than appending, so the count drops back to 10.
		Wait.until(() -> list.getAdapter().getCount() == 10
				&& "新开业上门洗车".equals(titleOf(list, 0)));

		// The ten classes and the two "more" links open the service list with their class or type.
		int[] classes = {R.id.index_0, R.id.index_1, R.id.index_2, R.id.index_3, R.id.index_4,
				R.id.index_5, R.id.index_6, R.id.index_7, R.id.index_8, R.id.index_9};
		for (int i = 0; i < classes.length; i++) {
			main.findViewById(classes[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(ServerListActivity.class.getName(), intent.getComponent().getClassName());
			// Class IDs are three digits, zero-padded: i = 0 gives "001", i = 9 gives "010".
			assertEquals(String.format("%03d", i + 1), intent.getStringExtra("classid"));
			assertEquals("1", intent.getStringExtra("typeBy"));
		}
		assertEquals("4", opened(main, main.findViewById(R.id.more_0), "typeBy"));
		assertEquals("3", opened(main, main.findViewById(R.id.more_1), "typeBy"));
	}

	private static String titleOf(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.sev_title)).getText().toString();
	}

	@Test
	public void offersToSwitchWhenTheLocatedCityDiffers() throws Exception {
		MainActivity main = home(openTabs("通辽", "0475"));
		ListView list = list(main);
		// Both the offer dialog and the list adapter are awaited before either is read.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null && list.getAdapter() != null);
		// Only the service for every city is offered in 通辽.
		Wait.until(() -> list.getAdapter().getCount() == 1);
		Dialog offer = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) offer.findViewById(R.id.is_log)).getText().toString().contains("赤峰"));
		// Confirming takes the city named in the dialog, and the list reloads for it.
		offer.findViewById(R.id.is_confirm).performClick();

		assertEquals("0476", IApp.getInstance().getNowLocaCode());
		assertEquals("赤峰", IApp.getInstance().getNowLocation());
		assertEquals("赤峰", ((TextView) main.findViewById(R.id.switch_position)).getText().toString());
		// After the switch the list holds nine rows.
		Wait.until(() -> list.getAdapter().getCount() == 9);
	}

	@Test
	public void aServiceOfAnotherTypeShowsWithoutATypeLabel() throws Exception {
		addService("905", "旧家具翻新", "2024-07-01 10:00:00");
		// Only this row's type is blanked; its latest release time puts it first, so row 0 below
		// is the one checked.
		Backend.store().find("services", "serverid", "905").put("type", "");
		ListView list = list(home(openTabs("赤峰", "0476")));
		Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("旧家具翻新", ((TextView) first.findViewById(R.id.sev_title)).getText().toString());
		assertEquals("", ((TextView) first.findViewById(R.id.sev_type)).getText().toString());
	}
}
