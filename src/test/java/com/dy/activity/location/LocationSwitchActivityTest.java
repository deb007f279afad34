/*
 * Checks the city picker under Robolectric against the in-process backend. The first test reaches
 * it from the launch screen with no city chosen. There, the list shows the located city and the
 * server's open cities, a hidden action uploads the bundled city list and the letter bar jumps.
 * Back is refused, a pinyin search filters, and picking the result stores the city and starts the
 * tabs. The second test reaches the picker from the home label, where a pick only closes the
 * picker and the home and demand lists reload for the new city.
 */
package com.dy.activity.location;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.activity.entrust.DemandListActivity;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.index.WelcomeActivity;
import com.dy.activity.main.MainActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.city.LetterView;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationSwitchActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/** The row of the city list at the adapter position (the list must show it). */
	static View row(ListView list, int position) {
		// Children exist only for the shown rows, so the child index is the position minus the
		// first visible position; a row off screen gives null.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	@Test
	public void firstPickStoresTheCityAndOpensTheMainTabs() throws Exception {
		// Not a first run and no city chosen yet, so the launch screen opens the picker.
		IApp.getInstance().setFirstUse(false);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LocationSwitchActivity.class.getName(), next.getComponent().getClassName());
		LocationSwitchActivity pick = Robolectric.buildActivity(LocationSwitchActivity.class, next).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.mList);

		// The located city (AMap stand-in) heads the list, the server's open cities fill the grid below it.
		Wait.until(() -> ((GridView) row(list, 1).findViewById(R.id.o_city)).getCount() == 4);
		assertEquals("赤峰", ((TextView) row(list, 0).findViewById(R.id.point_location)).getText().toString());

		// The hidden action uploads the bundled city list; the server keeps it.
		row(list, 0).findViewById(R.id.inputCity).performClick();
		// The wait ends when the store holds all 43 uploaded cities.
		Wait.until(() -> Backend.store().table("citylist").size() == 43);
		assertEquals("0476", Backend.store().find("citylist", "cityname", "赤峰").getString("citycode"));

		// The letter index jumps to the first city of the letter.
		LetterView letters = (LetterView) pick.findViewById(R.id.mLetterView);
		long now = SystemClock.uptimeMillis();
		// 23.5/27 puts the touch in the middle of the twenty-fourth of the bar's 27 equal bands.
		float y = letters.getHeight() * (23.5f / 27);  // "W"
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
		// Runs the scroll that the touch posts before the first visible row is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Any of the three cities whose pinyin starts with W may head that section.
		assertTrue(((TextView) row(list, list.getFirstVisiblePosition()).findViewById(R.id.cityname)).getText().toString()
				.matches("武汉|乌海|乌鲁木齐"));

		// Back, before any city was ever chosen, keeps the screen.
		pick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pick.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(pick.isFinishing());

		// Search by pinyin; the shown rows keep their list while a further letter is searched. Then pick the result.
		PausedExecutorService filter = new PausedExecutorService();
		// The paused executor holds each filter task until runAll, so the test decides when
		// filtering runs and, by idling the main looper, when its result reaches the list.
		ShadowPausedAsyncTask.overrideExecutor(filter);
		EditText keyWord = (EditText) pick.findViewById(R.id.keyWord);
		ListView found = (ListView) pick.findViewById(R.id.searchList);
		keyWord.setText("tong");
		filter.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, found.getAdapter().getCount());
		keyWord.setText("tongx");
		filter.runAll();
		// The filter for tongx has run but its result is still queued on the main looper, so the
		// list keeps its one row.
		assertEquals(1, found.getAdapter().getCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Once the main looper runs, the empty result replaces that row.
		assertEquals(0, found.getAdapter().getCount());
		keyWord.setText("tong");
		filter.runAll();
		// Puts the default executor back, so AsyncTasks started later run without runAll.
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Also waits for the row to be laid out, since the click below needs the child view.
		Wait.until(() -> found.getAdapter().getCount() == 1 && found.getChildCount() == 1);
		found.performItemClick(found.getChildAt(0), 0, 0);

		IApp app = IApp.getInstance();
		assertEquals("通辽", app.getNowLocation());
		assertEquals("0475", app.getNowLocaCode());
		assertEquals("42.2578", app.getNowLocaWeidu());
		assertEquals("118.8869", app.getNowLocaJingdu());
		// This flag being true is what sends later launches to the tabs, as WelcomeActivityTest
		// shows.
		assertTrue(app.isOnceLocation());
		Intent main = shadowOf(pick).getNextStartedActivity();
		assertEquals(IndexTableActivity.class.getName(), main.getComponent().getClassName());
		// The tabs receive the picked city through the intent extras.
		assertEquals(1, main.getIntExtra("intentFlag_main", 0));
		assertEquals("通辽", main.getStringExtra("cityName"));
		Application application = RuntimeEnvironment.getApplication();
		// The pick is also broadcast, as the first broadcast of this test.
		assertEquals("mainLocation.action", shadowOf(application).getBroadcastIntents().get(0).getAction());
		assertTrue(pick.isFinishing());
		IndexTableActivity tabs = Robolectric.buildActivity(IndexTableActivity.class, main).setup().get();
		// home gives the home tab's screen, whose city label shows the pick.
		assertEquals("通辽", ((TextView) MainActivityTest.home(tabs).findViewById(R.id.switch_position)).getText().toString());
	}

	@Test
	public void switchingFromTheHomeLabelReloadsTheHomeAndDemandLists() throws Exception {
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		MainActivity main = MainActivityTest.home(index);
		index.getTabHost().setCurrentTab(1);
		DemandListActivity demands = (DemandListActivity) index.getLocalActivityManager().getCurrentActivity();
		index.getTabHost().setCurrentTab(0);
		ListView services = (ListView) main.findViewById(R.id.down_list);
		// Nine services and three demand rows for 赤峰 are both loaded before the switch, so the
		// drop after it can be seen.
		Wait.until(() -> services.getAdapter() != null && services.getAdapter().getCount() == 9 && demands.dataList.size() == 3);

		main.findViewById(R.id.switch_position).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		LocationSwitchActivity pick = Robolectric.buildActivity(LocationSwitchActivity.class, next).setup().get();
		ListView list = (ListView) pick.findViewById(R.id.mList);
		Wait.until(() -> ((GridView) row(list, 1).findViewById(R.id.o_city)).getCount() == 4);
		GridView open = (GridView) row(list, 1).findViewById(R.id.o_city);
		assertEquals("北京", ((TextView) open.getChildAt(1).findViewById(R.id.oa_city)).getText().toString());
		// Cell 1 is 北京, and clicking it picks that city.
		open.performItemClick(open.getChildAt(1), 1, 1);

		assertTrue(pick.isFinishing());
		// Opened from the home label, the pick finishes the picker and starts no new screen.
		assertEquals(null, shadowOf(pick).getNextStartedActivity());
		// The current city code changes as soon as the picker closes.
		assertEquals("010", IApp.getInstance().getNowLocaCode());
		// Only what is offered in every city is left in 北京.
		Wait.until(() -> services.getAdapter().getCount() == 1 && demands.dataList.size() == 1);
		// The home label follows the new city.
		assertEquals("北京", ((TextView) main.findViewById(R.id.switch_position)).getText().toString());
	}
}
