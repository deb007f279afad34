/*
 * Drives the express-order screen end to end under Robolectric against the in-process backend.
 * Each test opens the screen from the home tabs at a fixed server time, then fills it through the
 * map, keyword search and contacts screens. The test hands each child screen's result back itself,
 * then checks the price shown and the rows the store holds afterwards. setUp fixes the city and
 * signs in member 1 before every test, and openExpress sets Store.fixedNow before the screen
 * starts, so the prices and time slots follow that time.
 */
package com.dy.activity.express;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.location.LocationExpressActivity;
import com.dy.activity.location.LocationExpressTwoActivity;
import com.dy.activity.main.MainActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.activity.mine.RechargeActivity;
import com.dy.city.LetterView;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import server.Backend;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpressAddActivityTest {

	@Before
	public void setUp() throws Exception {
		// Every test starts from the backend's reset data, so balances and orders from one test
		// never reach the next.
		Backend.reset();
		IApp app = IApp.getInstance();
		app.setNowLocation("赤峰");
		app.setNowLocaCode("0476");
		Members.signIn("1");
	}

	/** Opens the express screen from the home screen's first promotion slot, at the given server time. */
	static ActivityController<ExpressAddActivity> openExpress(String serverNow) throws Exception {
		// Set before the screen opens, so the time slots and the price are worked out from this
		// time.
		Store.fixedNow = serverNow;
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		MainActivity main = (MainActivity) index.getLocalActivityManager().getCurrentActivity();
		main.findViewById(R.id.main_aimg_1).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ExpressAddActivity.class.getName(), next.getComponent().getClassName());
		// setup takes the screen through create, start and resume, as a launch would.
		ActivityController<ExpressAddActivity> controller = Robolectric.buildActivity(ExpressAddActivity.class, next).setup();
		// Gives the screen a focused view, as typing into a field would; theMapKeepsThePickedPlace
		// leaves its map screen without one.
		shadowOf(controller.get()).setCurrentFocus(controller.get().findViewById(R.id.to_name));
		return controller;
	}

	/** The address that the map screen gives back for the address row. */
	static void address(Activity add, int row, String name, String latitude, String longitude) {
		add.findViewById(row).performClick();
		// These are the same three extras the map screen puts in its result (checked in
		// theMapKeepsThePickedPlace), so the form handles this like a real pick.
		Intent data = new Intent().putExtra("addressName", name).putExtra("weidu", latitude).putExtra("jingdu", longitude);
		// Robolectric does not send a result back by itself; this hands it over for the intent the
		// row click started, with result code 3000.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 3000, data);
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(Dialog dialog, int id) {
		return text(dialog.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// root has no view with that id.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps a row of a list without header rows, as a user does. */
	static void tapRow(ListView list, int position) {
		// Builds the row from the adapter rather than from the list's children, so it works before
		// the list is laid out; the position is passed as the id as well.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	@Test
	public void sendsAnExpressOrder() throws Exception {
		// The sort keys a ming, li si, zhang san decide the order in which the contacts screen
		// lists these three.
		ContactsProvider.install(new String[] {"张三", "13604761111", "zhang san"},
				new String[] {"李四", "13904762222", "li si"}, new String[] {"阿明", "15004763333", "a ming"});
		final ExpressAddActivity add = openExpress("2024-06-03 10:00:00").get();
		// 1 hour slot by day, 8 折: 10 → 8.00 once getTime has answered
		Wait.until(() -> text(add, R.id.exp_jiage).equals("8.00"));
		add.findViewById(R.id.exp_confirm).performClick();
		assertEquals("请选择收件地址", ShadowToast.getTextOfLatestToast());

		// receiver: a place from the map's list around the location, then the detail
		add.findViewById(R.id.to_address_lay).performClick();
		Intent mapIntent = shadowOf(add).getNextStartedActivity();
		// The map screen is built from the intent the row click started; its result is handed back
		// to the form by hand further down.
		final LocationExpressActivity toMap = Robolectric.buildActivity(LocationExpressActivity.class, mapIntent).setup().get();
		shadowOf(toMap).setCurrentFocus(toMap.findViewById(R.id.e_address));
		final ListView pois = (ListView) toMap.findViewById(R.id.exp_list_poi_road);
		// The place list fills asynchronously, so the test waits for all five rows instead of
		// reading it at once.
		Wait.until(() -> pois.getAdapter() != null && pois.getAdapter().getCount() == 5);
		// nearest first: the station beside the located place, the park fourth
		assertEquals("赤峰站", text(pois.getAdapter().getView(0, null, pois), R.id.sPoi));
		tapRow(pois, 3);
		assertEquals("红山公园", text(toMap, R.id.s_address));
		((EditText) toMap.findViewById(R.id.e_address)).setText("东门");
		toMap.findViewById(R.id.exp_loca_confirm).performClick();
		// The map's own result code and intent go to the form, which joins the place and the typed
		// detail with a space.
		shadowOf(add).receiveResult(mapIntent, shadowOf(toMap).getResultCode(), shadowOf(toMap).getResultIntent());
		assertEquals("红山公园 东门", text(add, R.id.to_address_text));

		// sender: searched by keyword
		add.findViewById(R.id.from_address_lay).performClick();
		mapIntent = shadowOf(add).getNextStartedActivity();
		LocationExpressActivity fromMap = Robolectric.buildActivity(LocationExpressActivity.class, mapIntent).setup().get();
		shadowOf(fromMap).setCurrentFocus(fromMap.findViewById(R.id.e_address));
		// The search screen is one level deeper: its result goes to the map screen first, and the
		// map's result then goes to the form.
		fromMap.findViewById(R.id.exp_loca_search).performClick();
		Intent searchIntent = shadowOf(fromMap).getNextStartedActivity();
		LocationExpressTwoActivity search = Robolectric.buildActivity(LocationExpressTwoActivity.class, searchIntent).setup().get();
		((EditText) search.findViewById(R.id.poikeyWord)).setText("学院");
		final ListView found = (ListView) search.findViewById(R.id.keypoiList);
		// The wait covers the search reply, which has one hit for the keyword.
		Wait.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		tapRow(found, 0);
		shadowOf(fromMap).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		((EditText) fromMap.findViewById(R.id.e_address)).setText("3号楼");
		fromMap.findViewById(R.id.exp_loca_confirm).performClick();
		shadowOf(add).receiveResult(mapIntent, shadowOf(fromMap).getResultCode(), shadowOf(fromMap).getResultIntent());
		assertEquals("赤峰学院 3号楼", text(add, R.id.from_address_text));

		// receiver's phone from the device's contacts, by the letter index
		((EditText) add.findViewById(R.id.to_name)).setText("李四");
		add.findViewById(R.id.to_tell_list).performClick();
		Intent contactsIntent = shadowOf(add).getNextStartedActivity();
		ExpressContactsActivity contacts = Robolectric.buildActivity(ExpressContactsActivity.class, contactsIntent).setup().get();
		final ListView people = (ListView) contacts.findViewById(R.id.exp_contacts_list);
		// The adapter is set only once the contacts are read, so waiting for it is enough before
		// reading rows.
		Wait.until(() -> people.getAdapter() != null);
		View first = people.getAdapter().getView(0, null, people);
		assertEquals("A", text(first, R.id.firstLetter));
		assertEquals("阿明", text(first, R.id.tv_name));
		LetterView letters = (LetterView) contacts.findViewById(R.id.exp_contacts_LetterView);
		// 12.5/27 puts the touch in the middle of the thirteenth of the bar's 27 equal bands.
		float y = letters.getHeight() * (12.5f / 27); // "L"
		letters.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		// In sort-key order (a ming, li si, zhang san) the L section starts at position 1, which
		// the touch selects.
		assertEquals(1, people.getSelectedItemPosition());
		// Tapping that row returns its number, 13904762222, to the receiver phone field.
		tapRow(people, 1);
		shadowOf(add).receiveResult(contactsIntent, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		assertEquals("13904762222", text(add, R.id.to_tell));
		((EditText) add.findViewById(R.id.from_name)).setText("王建国");
		((EditText) add.findViewById(R.id.from_tell)).setText("13900000001");

		add.findViewById(R.id.exp_confirm).performClick();
		final Dialog pay = ShadowDialog.getLatestDialog();
		// The pay dialog shows the balance once the server answers; member 1 starts this test with
		// 500.00.
		Wait.until(() -> text(pay, R.id.exp_balance).equals("500.00"));
		assertEquals("8.00", text(pay, R.id.exp_out_money));
		pay.findViewById(R.id.exp_out_confirm).performClick();
		// The screen finishes only after the payment reply, so the wait covers the round trip.
		Wait.until(() -> add.isFinishing());

		Intent success = shadowOf(add).getNextStartedActivity();
		Activity done = Robolectric.buildActivity(ExpressAddSuccess.class, success).setup().get();
		// Server time 10:00 plus the one-hour slot gives the 11:00 in the success text.
		assertTrue(text(done, R.id.exp_tip_text).contains("11:00"));
		List<JSONObject> orders = Backend.store().where("express", "gtztoname", "李四");
		assertEquals(1, orders.size());
		assertEquals("13904762222", orders.get(0).getString("gtztotell"));
		assertEquals("赤峰学院 3号楼", orders.get(0).getString("gtzfromaddress"));
		assertEquals("8.00", orders.get(0).getString("gtzxianjia"));
		// The 500.00 balance minus the 8.00 paid leaves 492.00.
		assertEquals(492.0, Backend.store().balance("1"), 0.001);
		List<JSONObject> log = Backend.store().where("balancelog", "memberid", "1");
		// The payment is the member's latest balance-log row.
		assertEquals("8.00", log.get(log.size() - 1).getString("changenum"));
	}

	@Test
	public void theMapKeepsThePickedPlace() throws Exception {
		ExpressAddActivity add = openExpress("2024-06-03 10:00:00").get();
		add.findViewById(R.id.to_address_lay).performClick();
		Intent mapIntent = shadowOf(add).getNextStartedActivity();
		final LocationExpressActivity map = Robolectric.buildActivity(LocationExpressActivity.class, mapIntent).setup().get();
		final ListView pois = (ListView) map.findViewById(R.id.exp_list_poi_road);
		Wait.until(() -> pois.getAdapter() != null && pois.getAdapter().getCount() == 5);
		// The fourth row, the park, is picked; the rest of the test checks that the pick survives
		// a redraw and a pan.
		tapRow(pois, 3);
		// the list drawn again (scrolled back to its top) keeps the pick
		pois.invalidateViews();
		// 100 ms of main-looper time lets the posted redraw work run before the field is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("红山公园", text(map, R.id.s_address));

		// a pan to a spot 5 km off, with no places near it, leaves the listed places
		AMap amap = ((MapView) map.findViewById(R.id.exp_map)).getMap();
		amap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.3028, 118.8869), 17));
		shadowOf(Looper.getMainLooper()).idle();
		pois.invalidateViews();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The list still starts with the station, so the pan did not replace the places.
		assertEquals("赤峰站", text(pois.getChildAt(0), R.id.sPoi));

		// no view holds the focus when the confirm button is tapped
		((EditText) map.findViewById(R.id.e_address)).setText("东门");
		map.findViewById(R.id.exp_loca_confirm).performClick();
		// The result carries the picked park's coordinates (the same ones
		// aShortBalanceOffersRecharge uses for it), not the camera's after the pan.
		assertEquals("42.2612", shadowOf(map).getResultIntent().getStringExtra("weidu"));
		assertEquals("118.8905", shadowOf(map).getResultIntent().getStringExtra("jingdu"));
		assertEquals("红山公园 东门", shadowOf(map).getResultIntent().getStringExtra("addressName"));
	}

	@Test
	public void priceRules() throws Exception {
		// The controller is kept so that the test can pause and resume the screen after changing
		// the server time.
		ActivityController<ExpressAddActivity> controller = openExpress("2024-06-03 10:00:00");
		final ExpressAddActivity add = controller.get();
		Wait.until(() -> text(add, R.id.exp_jiage).equals("8.00"));
		// a large item: +5
		add.findViewById(R.id.goods_type_1).performClick();
		// 10 plus 5 gives the 15.00 original price, and 0.8 of it is the 12.00 charged.
		assertEquals("原价￥15.00", text(add, R.id.exp_yuanjia));
		assertEquals("12.00", text(add, R.id.exp_jiage));
		// Goods type 0 again, so the later prices carry no large-item addition.
		add.findViewById(R.id.goods_type_0).performClick();

		// from 12 h the "today" slot is hidden and a chosen one falls back to the 1 hour slot
		add.findViewById(R.id.time_3).performClick();
		assertEquals("4.50", text(add, R.id.exp_jiage));
		Store.fixedNow = "2024-06-03 13:00:00";
		// Pausing and resuming makes the screen read the server time again; the wait covers the
		// reply.
		controller.pause().resume();
		Wait.until(() -> add.findViewById(R.id.time_3).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, add.findViewById(R.id.time_4).getVisibility());
		// The fallback slot is priced at 8.00, the same as at 10:00.
		assertEquals("8.00", text(add, R.id.exp_jiage));

		// from 19 h the "tomorrow" slot too; from 20 h the night surcharge: +5
		add.findViewById(R.id.time_4).performClick();
		assertEquals("2.70", text(add, R.id.exp_jiage));
		Store.fixedNow = "2024-06-03 21:00:00";
		controller.pause().resume();
		Wait.until(() -> add.findViewById(R.id.time_4).getVisibility() == View.GONE);
		assertEquals("原价￥15.00", text(add, R.id.exp_yuanjia));
		// At 21:00 the night surcharge gives 10 + 5 = 15.00 original and 12.00 after the 0.8
		// factor, the same as the large item did.
		assertEquals("12.00", text(add, R.id.exp_jiage));

		// over 3.9 km: 0.0018 per metre beyond (5009 m: +1.9962)
		address(add, R.id.to_address_lay, "红山区站前街道 1号", "42.2578", "118.8869");
		address(add, R.id.from_address_lay, "红山区北 2号", "42.3028", "118.8869");
		assertEquals("距离：5.0km", text(add, R.id.exp_juli));
		assertEquals("原价￥17.00", text(add, R.id.exp_yuanjia));
		// 15 plus 1.9962 shows as 17.00, and 0.8 of it is 13.60.
		assertEquals("13.60", text(add, R.id.exp_jiage));
	}

	@Test
	public void aShortBalanceOffersRecharge() throws Exception {
		// The stored balance is cut to 5.00 before the screen opens, below the 8.00 price.
		Backend.store().find("members", "memberid", "1").put("balance", "5.00");
		final ExpressAddActivity add = openExpress("2024-06-03 10:00:00").get();
		Wait.until(() -> text(add, R.id.exp_jiage).equals("8.00"));
		// The addresses and names are set directly, skipping the child screens that
		// sendsAnExpressOrder walks through.
		address(add, R.id.to_address_lay, "赤峰站 出站口", "42.2581", "118.8872");
		address(add, R.id.from_address_lay, "红山公园 东门", "42.2612", "118.8905");
		((EditText) add.findViewById(R.id.to_name)).setText("李四");
		((EditText) add.findViewById(R.id.to_tell)).setText("13904762222");
		((EditText) add.findViewById(R.id.from_name)).setText("王建国");
		((EditText) add.findViewById(R.id.from_tell)).setText("13900000001");
		add.findViewById(R.id.exp_confirm).performClick();
		final Dialog pay = ShadowDialog.getLatestDialog();
		Wait.until(() -> text(pay, R.id.exp_balance).equals("5.00"));
		// With too little balance, confirm only shows the error toast, and the dialog still offers
		// recharge.
		pay.findViewById(R.id.exp_out_confirm).performClick();
		assertEquals(add.getString(R.string.release_setmoney_error), ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.exp_recharge).performClick();
		assertEquals(RechargeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		// No order was stored for this receiver.
		assertTrue(Backend.store().where("express", "gtztoname", "李四").isEmpty());
	}

	@Test
	public void backAsksBeforeLeavingTheForm() throws Exception {
		ExpressAddActivity add = openExpress("2024-06-03 10:00:00").get();
		// Down then up, as a hardware key sends them; the screen asks first instead of closing.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(add.isFinishing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(add.getString(R.string.release_cancel_tip), text(confirm, R.id.is_log));
		// The confirm button of that dialog is what finishes the screen.
		confirm.findViewById(R.id.is_confirm).performClick();
		assertTrue(add.isFinishing());
	}
}
