/*
 * Tests the service list screen, opened from the home screen's class buttons or built directly. It
 * covers the class and sort tabs, the publish button's login and certification gates, paging at
 * the end of the list, and the default state. Lists are compared through dataList's serverid
 * values, which waitFor polls until they equal the expected order, since reloads come back later.
 * The tab buttons and their popups are reached through tabExpandView, whose currentPopup holds the
 * open tab's lists.
 */
package com.dy.activity.entrust;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.main.MainActivity;
import com.dy.activity.main.MainActivityTest;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerListActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/** Taps the home screen's view and opens the service list it starts. */
	private static ServerListActivity open(int tapped) {
		// Builds the main tabs on home for 赤峰 with location code 0476.
		return open(MainActivityTest.home(MainActivityTest.openTabs("赤峰", "0476")), tapped);
	}

	private static ServerListActivity open(MainActivity main, int tapped) {
		main.findViewById(tapped).performClick();
		// The service list is built from the intent the tapped view started, taken from the main
		// activity's queue.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ServerListActivity.class, intent).setup().get();
	}

	private static List<String> ids(ServerListActivity list) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.dataList.size(); i++) {
			ids.add(list.dataList.getString(i, "serverid"));
		}
		return ids;
	}

	private static void waitFor(ServerListActivity list, String... ids) throws Exception {
		// Waits until the whole ordered list equals the expected ids; a partial or reordered list
		// keeps it waiting.
		Wait.until(() -> ids(list).equals(Arrays.asList(ids)));
	}

	/** The button of the top tab (0 class, 1 sort). */
	private static View tab(ServerListActivity list, int index) {
		// Tab buttons sit at even child indexes of tabExpandView: tab 0 at child 0, tab 1 at child
		// 2.
		return ((ViewGroup) list.tabExpandView.getChildAt(index * 2)).findViewById(R.id.toggleButton);
	}

	/** Opens the sort tab and taps a sort. */
	private static void sortBy(ServerListActivity list, int position) {
		tab(list, 1).performClick();
		// Idling the main looper lets the popup show before currentPopup is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView sorts = (ListView) list.tabExpandView.currentPopup.getContentView().findViewById(R.id.listView);
		// The host's text is taller than a device's: the list is scrolled to the sort where it is below the fold.
		sorts.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// The child index is offset by the first visible position, as in Screens.tapItem.
		sorts.getChildAt(position - sorts.getFirstVisiblePosition()).performClick();
	}

	@Test
	public void classFilterAndSortReloadTheList() throws Exception {
		// A class button lists the class that its label names.
		MainActivity main = MainActivityTest.home(MainActivityTest.openTabs("赤峰", "0476"));
		// Each of these class buttons opens a list whose class tab shows the button's own label.
		for (int button : new int[] {R.id.index_4, R.id.index_8}) {
			String label = ((TextView) main.findViewById(button)).getText().toString();
			ServerListActivity other = open(main, button);
			Wait.until(() -> label.equals(((TextView) tab(other, 0)).getText().toString()));
		}
		ServerListActivity list = open(main, R.id.index_1);
		// This class lists services 201 to 205, newest first.
		waitFor(list, "205", "204", "203", "202", "201");
		assertEquals(((TextView) main.findViewById(R.id.index_1)).getText().toString(), ((TextView) tab(list, 0)).getText().toString());
		assertEquals("最新上架", ((TextView) tab(list, 1)).getText().toString());
		// Row 1 is built fresh from the adapter, which is service 204 in this order.
		View row = list.listView.getAdapter().getView(1, null, list.listView);
		assertEquals("开锁换锁芯", ((TextView) row.findViewById(R.id.sev_title)).getText().toString());
		assertEquals("赤峰家电维修中心", ((TextView) row.findViewById(R.id.sev_nick)).getText().toString());

		// The class tab: the open class's subclasses on the right; one narrows the list.
		tab(list, 0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// listView2 is the popup's subclass list for the open class.
		ListView subclasses = (ListView) list.tabExpandView.currentPopup.getContentView().findViewById(R.id.listView2);
		TextView appliances = (TextView) subclasses.getChildAt(0).findViewById(R.id.choose_item_textview);
		assertEquals("家电维修", appliances.getText().toString());
		appliances.performClick();
		// Choosing the first subclass narrows the list to 201, 202 and 203.
		waitFor(list, "203", "202", "201");
		assertEquals("家电维修", ((TextView) tab(list, 0)).getText().toString());

		// The sort tab: cheapest first.
		sortBy(list, 1);
		// The same three services ordered by price: 202, then 203, then 201.
		waitFor(list, "202", "203", "201");
		assertEquals("价格最低", ((TextView) tab(list, 1)).getText().toString());

		// A row opens its service.
		list.listView.performItemClick(list.listView.getAdapter().getView(1, null, list.listView), 1, 1);
		assertEquals("202", shadowOf(list).getNextStartedActivity().getStringExtra("serverid"));
	}

	@Test
	public void publishServicePassesTheLoginThenTheCertificationGate() throws Exception {
		// With nobody signed in, publish leads to the login screen.
		ServerListActivity list = open(R.id.index_0);
		View publish = list.findViewById(R.id.function_layout);
		publish.performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// Member 3 is stopped at the certification gate: a tip dialog opens, and its confirm
		// starts CertifiedTip.
		Members.signIn("3");
		publish.performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals(list.getString(R.string.entrust_tip_0), ((TextView) tip.findViewById(R.id.is_log)).getText().toString());
		tip.findViewById(R.id.is_confirm).performClick();
		assertEquals(CertifiedTip.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		Members.signIn("1");
		// signIn returns at once while member 3 is still signed in: wait for member 1.
		Wait.until(() -> "1".equals(IApp.getInstance().getMemberId()));
		// Member 1 passes both gates, and the release screen is started with the int extra flag
		// set to 1.
		publish.performClick();
		Intent release = shadowOf(list).getNextStartedActivity();
		assertEquals(ReleaseEntrustSupportActivity.class.getName(), release.getComponent().getClassName());
		assertEquals(1, release.getIntExtra("flag", 0));
	}

	@Test
	public void theFiveSortOrders() throws Exception {
		// The list opened from more_0 starts on the sort labelled 机构提供 and holds only services 201
		// to 205.
		ServerListActivity list = open(R.id.more_0);
		waitFor(list, "205", "204", "203", "202", "201");
		assertEquals("机构提供", ((TextView) tab(list, 1)).getText().toString());
		sortBy(list, 0);
		// Sort 0 lists all nine services; sort 1 lists the same nine in a different order.
		waitFor(list, "104", "103", "205", "204", "102", "203", "202", "101", "201");
		sortBy(list, 1);
		waitFor(list, "103", "101", "205", "202", "104", "203", "201", "204", "102");
		sortBy(list, 2);
		// Sorts 2 and 3 each narrow to one provider's services: 101 to 104, then 201 to 205.
		waitFor(list, "104", "103", "102", "101");
		sortBy(list, 3);
		waitFor(list, "205", "204", "203", "202", "201");
		// From the located place (42.2578, 118.8869): the institution is about 4 km away, the individual 6 km.
		sortBy(list, 4);
		// Sorting by distance puts the 4 km institution's services before the 6 km individual's.
		waitFor(list, "205", "204", "203", "202", "201", "104", "103", "102", "101");
	}

	/** A finger flings the list up; the looper runs until it has settled. */
	private static void flingUp(ListView list) {
		long t = SystemClock.uptimeMillis();
		// The drag goes down at y 300, then ten moves of 60 px every 10 ms reach y -300, then up
		// at 110 ms. That speed makes a fling.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - i * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 100, -300, 0));
		// Three seconds of looper time let the fling finish and the list reach its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void pagingPastTheEndShowsThereIsNoMore() throws Exception {
		// Eight copies of service 202 get serverids 90 to 97 and release times one day apart, so
		// the list from more_0 holds 5 + 8 = 13 services.
		for (int i = 0; i < 8; i++) {
			// Parsing the stored row's text makes an independent copy, so changing the copy leaves
			// service 202 as it is.
			JSONObject service = new JSONObject(Backend.store().find("services", "serverid", "202").toString());
			Backend.store().table("services").add(service.put("serverid", "9" + i).put("releasetime", "2024-03-0" + (i + 1) + " 10:00:00"));
		}
		ServerListActivity list = open(R.id.more_0);
		// The first page holds 10 of the 13 services.
		Wait.until(() -> list.dataList.size() == 10);
		flingUp(list.listView);
		// One fling loads the remaining 3, and the last row, index 12, is copy 90.
		Wait.until(() -> list.dataList.size() == 13);
		assertEquals("90", list.dataList.getString(12, "serverid"));
		flingUp(list.listView);
		// A second fling finds nothing more: noMore is set, the count stays 13, the footer text
		// shows and loading has ended.
		Wait.until(() -> list.noMore);
		assertEquals(13, list.dataList.size());
		assertEquals(View.VISIBLE, list.footText.getVisibility());
		assertTrue(!list.loading);
	}

	@Test
	public void openedWithoutClassOrSortItListsEveryClassNewestFirst() throws Exception {
		// Only the location code is set, and the activity is built with no intent extras.
		IApp.getInstance().setNowLocaCode("0476");
		ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class).setup().get();
		// With no class or sort chosen, all nine services are listed in the same order as sort 0.
		waitFor(list, "104", "103", "205", "204", "102", "203", "202", "101", "201");
		Wait.until(() -> "最新上架".equals(((TextView) tab(list, 1)).getText().toString()));
		assertEquals("全部", ((TextView) tab(list, 0)).getText().toString());
	}
}
