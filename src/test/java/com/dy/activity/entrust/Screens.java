/*
 * Drives the app's screens in Robolectric tests the way a user would. Helpers build an activity in
 * one of three ways: directly, as a tab of the main tabs, or from the intent an earlier screen
 * started. They then find views by their shown text, tap them and wait. Nearly every step ends in
 * settle(), which pumps the loopers so that requests and layout set off by a tap have landed
 * before the next lookup. Activities built by follow and start are kept with their controllers in
 * a map, so that back and resume can drive their lifecycle later. Row lookups only see rows a list
 * has laid out, which is why screens are built under the tall qualifier.
 */
package com.dy.activity.entrust;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.activity.index.IndexTableActivity;
import com.dy.adapter.TabPagerAdapter;
import com.framework.base.BaseListFragment;
import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/** What the user's eye and finger do on the app's screens: find rows and texts, tap, follow. */
public class Screens {

	/** The four main tabs as the launcher opens them on a later run, with 赤峰 chosen before. */
	public static IndexTableActivity index() {
		// Set before the activity is built, so the tabs and their lists lay out under the tall
		// configuration.
		tall();
		IApp app = IApp.getInstance();
		// These four settings are written before the activity is built, so it reads them as it
		// starts.
		app.setFirstUse(false);
		app.setOnceLocation(true);
		app.setNowLocation("赤峰");
		app.setNowLocaCode("0476");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexTableActivity.class).putExtra("intentFlag_main", 0);
		// setup() carries the activity through create, start, resume and visible, so the tabs are
		// on screen when it returns.
		return Robolectric.buildActivity(IndexTableActivity.class, intent).setup().get();
	}

	/** The Discover list on its own (as its tab shows it), with 赤峰 chosen; waits for its rows. */
	public static DemandListActivity discover() throws Exception {
		tall();
		// Only the location code is set here, not the place name that index() also sets.
		IApp.getInstance().setNowLocaCode("0476");
		final DemandListActivity list = Robolectric.buildActivity(DemandListActivity.class).setup().get();
		// Returns only once the list holds at least one row, so callers can look rows up straight
		// away.
		until(() -> list.dataList.size() > 0);
		return list;
	}

	/** The Discover tab of the main tabs; waits for its rows. */
	public static DemandListActivity discover(IndexTableActivity index) throws Exception {
		index.getTabHost().setCurrentTab(1);
		// The tab hosts an embedded activity, and the local activity manager hands back the one on
		// the selected tab.
		final DemandListActivity list = (DemandListActivity) index.getLocalActivityManager().getCurrentActivity();
		until(() -> list.dataList.size() > 0);
		return list;
	}

	/** Taps a demand of the Discover list and opens its detail screen. */
	public static DemandDetailActivity demand(DemandListActivity list, String note) throws Exception {
		// The row is matched by exact text among the laid-out rows, and the tap then starts the
		// detail screen.
		tapRow((ListView) list.findViewById(R.id.demand_list), note);
		final DemandDetailActivity detail = follow(list, DemandDetailActivity.class);
		// A visible involvement layout is taken as the sign that the detail's data has arrived.
		until(() -> detail.findViewById(R.id.involvement_layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** The Mine tab of the main tabs, then one of its entries (e.g. R.id.mine_release) opened. */
	public static <T extends Activity> T mine(IndexTableActivity index, int entry, Class<T> type) throws Exception {
		index.getTabHost().setCurrentTab(3);
		Activity mine = index.getLocalActivityManager().getCurrentActivity();
		// Settles before looking up the entry, so the Mine tab's views exist and are laid out.
		settle();
		tap(mine.findViewById(entry));
		return follow(mine, type);
	}

	/** The list fragment on one page of a tabbed screen (its ViewPager and TabPagerAdapter); waits for it to load. */
	public static BaseListFragment page(Activity activity, int pagerId, int index) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(pagerId);
		// Asks the pager's adapter for the fragment at that page index, then settles so its load
		// can run before it is returned.
		final BaseListFragment page = (BaseListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
		settle();
		return page;
	}

	/** The tabbed screen opened on its first page, then recreated by the system (e.g. rotated): the page it gets back. */
	public static BaseListFragment recreatedPage(Class<? extends FragmentActivity> type, int pagerId) throws Exception {
		tall();
		// The "page" extra is passed as the string "0" to open the first page.
		ActivityController<? extends FragmentActivity> screen = Robolectric.buildActivity(type, new Intent().putExtra("page", "0")).setup();
		settle();
		// recreate() destroys and rebuilds the activity with its saved state, as a rotation does.
		screen.recreate();
		settle();
		// The restored fragment is found by the tag TabPagerAdapter gives page 0 of that pager;
		// the result is null if no fragment under that tag came back.
		return (BaseListFragment) screen.get().getSupportFragmentManager().findFragmentByTag(TabPagerAdapter.makeFragmentTag(pagerId, 0));
	}

	/** Signs the member out the way the app's logout does, then signs the other one in. */
	public static void switchTo(String memberid) throws Exception {
		// The old member's login data is cleared before the new sign-in, so the two never mix.
		IApp.getInstance().clearLoginInfo();
		Members.signIn(memberid);
	}

	public static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** A phone tall enough that every row of a short list is laid out at once. */
	public static void tall() {
		// The qualifier sets a screen height of 1800 dp and applies to activities built after this
		// call.
		RuntimeEnvironment.setQualifiers("h1800dp");
	}

	/** Lets requests, timers and layout passes run for a moment (all loopers). */
	public static void settle() throws Exception {
		// Five rounds give the main looper about 100 ms of clock time in 20 ms slices, with a real
		// 20 ms sleep after each round.
		for (int i = 0; i < 5; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				// The main looper is advanced by its clock so that delayed posts fire. Background
				// loopers only run what is queued, and the loopers of dead threads are skipped.
				if (looper == Looper.getMainLooper()) {
					shadowOf(looper).idleFor(Duration.ofMillis(20));
				} else if (looper.getThread().isAlive()) {
					shadowOf(looper).idle();
				}
			}
			// The real sleep lets other threads progress and post their results back before the
			// next round.
			Thread.sleep(20);
		}
	}

	/** The activity that the screen started last, built and shown. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		// getNextStartedActivity removes the intent it returns. The activity's own queue is tried
		// first, then the application's, which catches screens started from the application
		// context.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// The screen is matched by class name, so a wrong or missing start fails with what was
		// started, or "null".
		if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to open, got " + next);
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
		// Only activities built here or in start() are remembered, so only they can later be
		// paused and resumed.
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/** A screen opened with the intent, as its caller opens it. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
		// setClass replaces any component the intent already names.
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controllers.put(controller.get(), controller);
		settle();
		return controller.get();
	}

	/**
	 * Keys are weak, so entries can go away once an activity is no longer held elsewhere.
	 */
	private static final Map<Activity, ActivityController<?>> controllers = new WeakHashMap<Activity, ActivityController<?>>();

	/** The user leaves the finished screen: its result, if any, goes to the one below, which comes to the front again. */
	public static void back(Activity from, Activity to) throws Exception {
		// A screen that has already finished itself is not finished again.
		if (!from.isFinishing()) {
			from.finish();
		}
		ShadowActivity shadow = shadowOf(from);
		// A screen that finished without setting a result reports RESULT_CANCELED and no intent,
		// so nothing is delivered. Otherwise the result is matched to the request by the intent
		// that started the finished screen.
		if (shadow.getResultIntent() != null || shadow.getResultCode() != Activity.RESULT_CANCELED) {
			shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		}
		resume(to);
	}

	/** The screen comes to the front again (back from another app or screen). */
	public static void resume(Activity activity) throws Exception {
		// Activities not built by follow or start have no controller, so they only get a settle.
		ActivityController<?> controller = controllers.get(activity);
		if (controller != null) {
			// Pausing then resuming fires onPause and onResume, as coming back to the front does.
			controller.pause().resume();
		}
		settle();
	}

	/** Taps the item at a position of an AdapterView. */
	public static void tapItem(AdapterView<?> items, int position) throws Exception {
		settle();
		// Child indexes count from the first visible position: for position 7 with 5 first
		// visible, child 2 is tapped.
		View view = items.getChildAt(position - items.getFirstVisiblePosition());
		items.performItemClick(view, position, items.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the item of an AdapterView (list, grid) that shows the text. */
	public static void tapItem(View root, String text) throws Exception {
		settle();
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		// Climbs from the matched text to the row that is the adapter view's direct child, so the
		// click gets the row view.
		while (!(view.getParent() instanceof AdapterView)) {
			view = (View) view.getParent();
		}
		AdapterView<?> items = (AdapterView<?>) view.getParent();
		int position = items.getPositionForView(view);
		items.performItemClick(view, position, items.getItemIdAtPosition(position));
		settle();
	}

	/** The laid-out rows of a list (header and footer left out). */
	public static List<View> rows(ListView list) throws Exception {
		settle();
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child i sits at adapter position first + i. With one header, ten items and one
			// footer, the count is 12 and positions 1 to 10 are kept.
			int position = list.getFirstVisiblePosition() + i;
			if (position >= list.getHeaderViewsCount() && position < list.getCount() - list.getFooterViewsCount()) {
				rows.add(list.getChildAt(i));
			}
		}
		return rows;
	}

	/** The text of one view in each row of a list, in order. */
	public static List<String> column(ListView list, int id) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (View row : rows(list)) {
			// Every row must hold a TextView with that id.
			texts.add(((TextView) row.findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** The row of a list that shows the text. */
	public static View row(ListView list, String text) throws Exception {
		// The first laid-out row that contains the exact text wins.
		for (View row : rows(list)) {
			if (find(row, text) != null) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps a list row as an item. */
	public static void tapRow(ListView list, String text) throws Exception {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		// The item id comes from the adapter at that position, as a real item click passes it.
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the shown text: the nearest view around it that answers a click. */
	public static void tap(View root, String text) throws Exception {
		settle();
		View view = find(root, text);
		if (view == null) {
			// out of sight in a short panel: the user scrolls its lists up, then down
			for (int end = 0; end < 2 && view == null; end++) {
				scroll(root, end == 1);
				settle();
				view = find(root, text);
			}
		}
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		// Climbs to the nearest ancestor with a click listener; if none has one, the top of the
		// chain gets the click.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	public static void tap(View view) throws Exception {
		view.performClick();
		settle();
	}

	private static void scroll(View root, boolean toEnd) {
		// Only ListViews are scrolled, to position 0 or to the last one; a ListView's own children
		// are not searched further.
		if (root instanceof ListView) {
			((ListView) root).setSelection(toEnd ? ((ListView) root).getCount() - 1 : 0);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				scroll(((ViewGroup) root).getChildAt(i), toEnd);
			}
		}
	}

	/** The visible TextView under root whose text equals the given one. */
	public static TextView find(View root, String text) {
		// A view that is not VISIBLE hides its whole subtree, because the check runs at every
		// level of the descent.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Text must match exactly, and the search is depth-first in child order, so the first
		// match found is returned.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static Dialog dialog() {
		// Returns null if no dialog has been shown since the last reset.
		return ShadowDialog.getLatestDialog();
	}

	/** The message of the app's confirm/tip dialog that shows last. */
	public static String dialogText() {
		Dialog dialog = dialog();
		// The message is read from is_log when that view exists, and from tip_log otherwise.
		View log = dialog.getWindow().findViewById(R.id.is_log);
		if (log == null) {
			log = dialog.getWindow().findViewById(R.id.tip_log);
		}
		return ((TextView) log).getText().toString();
	}

	/** Confirms the app's confirm dialog that shows last. */
	public static void confirm() throws Exception {
		tap(dialog().getWindow().findViewById(R.id.is_confirm));
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static void until(Wait.Condition condition) throws Exception {
		Wait.until(condition);
		// The extra settle lets work queued around the condition finish before the caller goes on.
		settle();
	}
}
