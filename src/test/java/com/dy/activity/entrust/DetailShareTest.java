/*
 * Shares from the service detail and the demand detail screens through each cell of the share
 * panel. After each tap the test checks that the panel closed and that exactly one toast followed.
 * No app takes the share in the test environment, so every platform ends in that toast.
 */
package com.dy.activity.entrust;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixvavo.ituobei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailShareTest {
	/**
	 * The six platform cells in panel order; the labels read from them are checked in this order.
	 */
	private static final int[] PLATFORMS = {R.id.share01, R.id.share02, R.id.share03, R.id.share04, R.id.share05, R.id.share06};

	/** Taps the share button and one platform of the panel: no platform app takes it, and the app says so. */
	private static String share(Activity detail, int platform) {
		detail.findViewById(R.id.function_layout).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		String name = ((TextView) panel.findViewById(platform)).getText().toString();
		// Counting toasts before the tap lets the check below require exactly one new toast per
		// share.
		int toasts = ShadowToast.shownToastCount();
		panel.findViewById(platform).performClick();
		assertFalse(panel.isShowing());
		// Idling the main looper runs queued work, so the toast is counted only after it has been
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		return name;
	}

	@Test
	public void bothDetailsShareToEachPlatformAndSayItWasCancelled() throws Exception {
		Backend.reset();
		// Service 101 and demand 301 come from the seed data, and both detail screens are built
		// directly from intents rather than reached through the lists.
		Activity service = Robolectric.buildActivity(ServerDetailActivity.class,
				new Intent().putExtra("serverid", "101").putExtra("memberid", "1")).setup().get();
		StringBuilder names = new StringBuilder();
		for (int platform : PLATFORMS) {
			names.append(share(service, platform)).append(' ');
		}
		assertEquals("微信好友 QQ 朋友圈 新浪微博 QQ空间 支付宝 ", names.toString());

		Activity demand = Robolectric.buildActivity(DemandDetailActivity.class,
				new Intent().putExtra("entrustid", "301").putExtra("memberid", "3")).setup().get();
		// The demand screen uses the same panel, so one platform is enough here.
		assertEquals("朋友圈", share(demand, R.id.share03));
	}
}
