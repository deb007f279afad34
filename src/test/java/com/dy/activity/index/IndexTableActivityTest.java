/*
 * Checks the tab host's double-back exit. The first back press warns with a toast, and a second
 * press within two seconds calls System.exit. A temporary SecurityManager turns that call into an
 * exception the test catches, and the host's manager is restored afterwards.
 */
package com.dy.activity.index;

import android.view.KeyEvent;

import com.dy.activity.main.MainActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexTableActivityTest {

	/** The host's part: the app's System.exit is caught here instead of ending the test run. */
	private static class ExitCaught extends SecurityException {
		/**
		 * The status passed to System.exit, read in the catch block.
		 */
		final int status;

		ExitCaught(int status) {
			this.status = status;
		}
	}

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static void back(IndexTableActivity index) {
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		index.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backTwiceWithinTwoSecondsEndsTheApp() throws Exception {
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows everything else, including putting the host's manager back in the finally
			// block.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitCaught(status);
			}
		});
		try {
			back(index);
			assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
			// The app reads the wall clock: presses more than 2 s apart only warn again.
			Thread.sleep(2100);
			back(index);
			assertEquals(2, ShadowToast.shownToastCount());
			assertFalse(index.isFinishing());
			back(index);
			// Reached only if the third press did not call System.exit.
			throw new AssertionError("the app did not exit");
		} catch (ExitCaught exit) {
			assertEquals(0, exit.status);
		} finally {
			System.setSecurityManager(host);
		}
		assertTrue(index.isFinishing());
		// The exiting press shows no third toast.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
