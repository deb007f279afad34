/*
 * Polls a condition until it holds, idling the main looper before each check and sleeping 20 ms
 * between checks so other threads can run; it fails with an AssertionError after 10 s.
 */
package com.ixvavo.ituobei;

import android.os.Looper;

import static org.robolectric.Shadows.shadowOf;

/** Lets the request threads and the main looper run until a condition holds. */
public class Wait {
	public interface Condition {
		boolean holds() throws Exception;
	}

	public static void until(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idles before the first check, so work already posted counts without any sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.holds()) {
				return;
			}
			// The deadline is read after the check, so the condition gets one last check before
			// the wait fails.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
