package com.framework.request;

import com.framework.utils.DataObject;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	private final DataObject[] reply = new DataObject[1];

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private void request(DataObject data, String controller, String method) throws Exception {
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
		assertEquals("1", reply[0].getString("flag"));

		data = new DataObject();
		data.put("telephone", "13912345678");
		request(data, "systemController", "checkTel");
		assertEquals("0", reply[0].getString("flag"));

		request(data, "systemController", "getMesCode");
		assertEquals("1", reply[0].getString("flag"));
		assertEquals("", reply[0].getString("code"));
		assertTrue(Backend.store().find("smscodes", "telephone", "13912345678").getString("code").matches("\\d{6}"));
	}
}
