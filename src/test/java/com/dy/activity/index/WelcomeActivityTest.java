/*
 * Checks where the launch screen goes next: to the guide on a first run, and to the four-tab home
 * once a city has been chosen. launch runs the launch screen's delayed step and returns the intent
 * of the activity it started.
 */
package com.dy.activity.index;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.dy.activity.main.MainActivity;
import com.framework.base.IApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	private Intent launch() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// One second of main-looper time lets the launch screen's delayed start run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void firstRunOpensTheGuide() {
		Intent next = launch();
		assertEquals(WelcomeFlashActivity.class.getName(), next.getComponent().getClassName());
		// Opening the guide clears the first-use flag, so the next launch skips it.
		assertFalse(IApp.getInstance().isFirstUse());
	}

	@Test
	public void laterRunWithACityOpensTheFourMainTabs() throws Exception {
		Backend.start();
		IApp app = IApp.getInstance();
		// Not first use, a city chosen once and a current city together send the launch to the
		// tabs.
		app.setFirstUse(false);
		app.setOnceLocation(true);
		app.setNowLocation("赤峰");
		app.setNowLocaCode("0476");
		Intent next = launch();
		assertEquals(IndexTableActivity.class.getName(), next.getComponent().getClassName());
		IndexTableActivity index = Robolectric.buildActivity(IndexTableActivity.class, next).setup().get();
		TabHost tabs = index.getTabHost();
		assertEquals(4, tabs.getTabWidget().getTabCount());
		// The home tab comes up first.
		assertEquals(MainActivity.class, index.getLocalActivityManager().getCurrentActivity().getClass());
	}
}
