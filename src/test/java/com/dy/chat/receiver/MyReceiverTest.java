/*
 * Tests of the push receiver, which fake JPush by sending its broadcasts to the application and
 * checking the screen that opening a notification starts. The push helper sends one broadcast with
 * the message id, the type (carried as the message) and a JSON extras string, then idles the main
 * looper so the receiver runs. The open helper sends the received and opened broadcasts in that
 * order and returns the next started activity, which is null when none was started. The tests
 * cover each type's screen, the page passed from the extras, and that a guest is sent to login.
 */
package com.dy.chat.receiver;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.express.MyExpActivity;
import com.dy.activity.login.LoginActivity;
import com.dy.activity.mine.MyBalanceActivity;
import com.dy.activity.order.MyJoinActivity;
import com.dy.activity.order.MyOutActivity;
import com.dy.help.HelpWebActivity;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	/**
	 * Broadcasts and started activities both go through this application object, so the helpers
	 * and the assertions share it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		Backend.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** A push as JPush delivers it: the broadcast of the action, with the message (the type), its id and the extras. */
	private void push(String action, String id, String type, String extras) {
		app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_MSG_ID, id)
				.putExtra(JPushInterface.EXTRA_MESSAGE, type).putExtra(JPushInterface.EXTRA_EXTRA, extras));
		// Broadcasts are delivered on the main looper, so the receiver has run once idle returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The notification arrives, then the user opens it: the screen it starts. */
	private Intent open(String id, String type, String extras) {
		push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, id, type, extras);
		push(JPushInterface.ACTION_NOTIFICATION_OPENED, id, type, extras);
		// Reads the queue of started activities, so anything started earlier by the test can be
		// returned here unless it was cleared.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void anExpressPushOpensMyExpressOnItsTab() throws Exception {
		Members.signIn("1");
		// Type 2 with page "2" in the extras opens MyExpActivity on pager item 2.
		Intent next = open("20240603001", "2", "{\"page\":\"2\"}");
		assertEquals(MyExpActivity.class.getName(), next.getComponent().getClassName());
		MyExpActivity exp = Robolectric.buildActivity(MyExpActivity.class, next).setup().get();
		assertEquals(2, ((ViewPager) exp.findViewById(R.id.expPager)).getCurrentItem());
	}

	@Test
	public void aNotificationWithoutATypeOpensNothingForAMember() throws Exception {
		Members.signIn("1");
		// Signing in starts activities; clearing them ensures a null below means this push opened
		// nothing.
		shadowOf(app).clearNextStartedActivities();
		assertEquals(null, open("n1", null, "{\"page\":\"1\"}"));
	}

	@Test
	public void eachTypeHasItsScreenAndAGuestLogsInFirst() throws Exception {
		// Not signed in, a type 1 push opens the login screen instead of the member's screen.
		assertEquals(LoginActivity.class.getName(), open("g1", "1", "{\"page\":\"3\"}").getComponent().getClassName());
		// Type 6 opens the help page with the url and tip from the extras, even for a guest.
		Intent help = open("g6", "6", "{\"url\":\"http://www.app-help.example/help/flag_2.html\",\"tip\":\"提现说明\"}");
		assertEquals(HelpWebActivity.class.getName(), help.getComponent().getClassName());
		assertEquals("http://www.app-help.example/help/flag_2.html", help.getStringExtra("url"));
		assertEquals("提现说明", help.getStringExtra("tip"));

		Members.signIn("1");
		shadowOf(app).clearNextStartedActivities();
		// Indexed by type: types 0 to 4 open these screens in this order.
		Class<?>[] screens = {MyOutActivity.class, MyJoinActivity.class, MyExpActivity.class, CertifiedTip.class, MyBalanceActivity.class};
		for (int type = 0; type < screens.length; type++) {
			Intent next = open("m" + type, String.valueOf(type), "{\"page\":\"1\"}");
			assertEquals(screens[type].getName(), next.getComponent().getClassName());
			// Only types 0, 1 and 2 pass the page from the extras on; CertifiedTip and
			// MyBalanceActivity get no page extra.
			assertEquals(type < 3 ? "1" : null, next.getStringExtra("page"));
		}
		// Type 5 has no screen, so opening it starts nothing.
		assertEquals(null, open("m5", "5", "{\"page\":\"1\"}"));
	}
}
