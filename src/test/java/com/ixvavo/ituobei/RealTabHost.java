/*
 * Robolectric shadows that let the app's tab screens run on the platform's own TabHost, TabSpec
 * and TabActivity code. HostLocalActivityManager takes the place of LocalActivityManager: each tab
 * id gets one activity controller, built the first time its tab is shown and kept until the group
 * is destroyed. Switching tabs pauses the shown activity and resumes the other, and the group's
 * resume, pause and destroy are passed on to the shown activity or to all of them.
 */
package com.ixvavo.ituobei;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's part for the main tabs: the platform's own TabHost, TabSpec and TabActivity run in place of
 * Robolectric's simplified ones, and the activities that a tab holds are run by Robolectric's controller,
 * since the platform's LocalActivityManager needs a real ActivityThread.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class HostLocalActivityManager {
		/**
		 * One controller per tab id, so returning to a tab reuses its activity and whatever it
		 * shows.
		 */
		private final Map<String, ActivityController<? extends Activity>> activities = new HashMap<>();
		/**
		 * The activity of the tab shown now; null until the first tab starts.
		 */
		private ActivityController<? extends Activity> current;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			ActivityController<? extends Activity> next = activities.get(id);
			if (current != null && current != next) {
				current.pause();
			}
			if (next == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// A new tab's activity goes through create, start, postCreate and resume, the
				// order a platform launch uses.
				next = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
				activities.put(id, next);
			} else if (next != current) {
				next.resume();
			}
			current = next;
			// The tab host shows the activity through its window's views.
			return next.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return current == null ? null : current.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// An id never started answers null.
			return activities.containsKey(id) ? activities.get(id).get() : null;
		}

		@Implementation
		protected void dispatchResume() {
			// Only the shown tab is resumed, as in the test that pauses and resumes the home
			// screen to refresh its chats tab.
			if (current != null) {
				current.resume();
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			if (current != null) {
				current.pause();
			}
		}

		@Implementation
		protected void dispatchStop() {
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			// Every tab's activity is destroyed, not only the shown one, and the manager is left
			// empty as if no tab had been started.
			for (ActivityController<? extends Activity> controller : activities.values()) {
				controller.destroy();
			}
			activities.clear();
			current = null;
		}
	}
}
