/*
 * Tests the request path from RequestManager to the backend and back, with the reply handed to a
 * DataCallback. The request helper sends one call and waits until the callback has stored its
 * reply. The network helpers set the ConnectivityManager shadow's mobile and wifi links, so the
 * tests can check that requests with no network show one dialog each, that later requests still
 * run, and that a phone with no mobile radio goes out over wifi.
 */
package com.framework.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.framework.utils.DataObject;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	/**
	 * A one-element array lets the anonymous callback store the reply in a field the test then
	 * reads.
	 */
	private final DataObject[] reply = new DataObject[1];

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private void request(DataObject data, String controller, String method) throws Exception {
		// Cleared first, so the wait cannot be met by the reply to an earlier call.
		reply[0] = null;
		RequestManager.getInstance().request(RuntimeEnvironment.getApplication(), new DataCallback() {
			@Override
			public void onResult(DataObject result) {
				reply[0] = result;
			}
		}, data, controller, method, false, false);
		Wait.until(() -> reply[0] != null);
	}

	@Test
	public void checkTelAndSmsCodeRoundTripThroughTheReplacement() throws Exception {
		DataObject data = new DataObject();
		data.put("telephone", "13900000001");
		request(data, "systemController", "checkTel");
		// checkTel answers flag "1" for this number and "0" for the other one below.
		assertEquals("1", reply[0].getString("flag"));

		data = new DataObject();
		data.put("telephone", "13912345678");
		request(data, "systemController", "checkTel");
		assertEquals("0", reply[0].getString("flag"));

		// The same data, with its telephone, is reused for getMesCode.
		request(data, "systemController", "getMesCode");
		assertEquals("1", reply[0].getString("flag"));
		// The reply's code is empty while the store keeps a six-digit code for that telephone.
		assertEquals("", reply[0].getString("code"));
		assertTrue(Backend.store().find("smscodes", "telephone", "13912345678").getString("code").matches("\\d{6}"));
	}

	/** Sets the phone's mobile and wifi links; a null mobile state is a phone with no mobile radio. */
	private static void network(NetworkInfo.State mobile, NetworkInfo.State wifi) {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing null for the mobile type leaves the manager with no mobile network info at all.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : link(ConnectivityManager.TYPE_MOBILE, mobile));
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, link(ConnectivityManager.TYPE_WIFI, wifi));
	}

	private static NetworkInfo link(int type, NetworkInfo.State state) {
		// The detailed state follows the state: CONNECTED for a connected link, DISCONNECTED for
		// anything else.
		NetworkInfo.DetailedState detail = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// Subtype 0, and the link is marked available whatever its state.
		return ShadowNetworkInfo.newInstance(detail, type, 0, true, state);
	}

	@Test
	public void requestsWithoutNetworkShowTheDialogAndLeaveLaterRequestsRunning() throws Exception {
		network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
		for (int i = 0; i < 6; i++) {
			// Six requests with no callback while both links are down; each one shows its own
			// dialog.
			RequestManager.getInstance().request(RuntimeEnvironment.getApplication(), null, new DataObject(), "systemController", "checkTel", false, true);
		}
		Wait.until(() -> ShadowDialog.getShownDialogs().size() == 6);
		// Mobile comes back, and a request made after the six dialogs still gets its answer.
		network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
		DataObject data = new DataObject();
		data.put("telephone", "13900000001");
		request(data, "systemController", "checkTel");
		assertEquals("1", reply[0].getString("flag"));
	}

	@Test
	public void aPhoneWithoutMobileRadioGoesOutOverWifi() throws Exception {
		// No mobile info at all and a connected wifi link.
		network(null, NetworkInfo.State.CONNECTED);
		DataObject data = new DataObject();
		data.put("telephone", "13900000001");
		request(data, "systemController", "checkTel");
		assertEquals("1", reply[0].getString("flag"));
	}
}
