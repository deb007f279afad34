/*
 * Runs the app from its launcher screen with the backend running and reports where it ends up.
 * start builds WelcomeActivity, then calls settle in a loop: settle runs the main looper's timers
 * and gives the request threads real time, then returns the next activity that was started, which
 * start builds in turn. When no activity is started, the last screen's class and visible texts are
 * printed and its view tree is drawn into target/screen.png with native graphics.
 */
package com.ixvavo.ituobei;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dy.activity.index.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part and no more. With the backend replacement running, it builds the launcher
 * activity, lets its timers and requests run, follows each activity it starts, then prints the class and
 * the visible texts of the screen where it ends and writes that screen to target/screen.png.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The backend is started here rather than reset, since this run follows the app from its
		// first launch.
		Backend.start();
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// Follows each started activity until settle finds none; a screen that keeps starting
		// others keeps the loop going.
		for (Intent next = settle(); next != null; next = settle()) {
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, next).setup().get();
		}
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getName());
		printTexts(root);
		// The bitmap takes the decor view's laid-out size, so the picture shows the whole window.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// target/screen.png is a path relative to the working directory.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Wrote target/screen.png");
	}

	/** Runs the timers and the request threads for a while; answers the next started activity, if any. */
	private static Intent settle() throws Exception {
		// Forty rounds advance the looper clock by 4 s in all and sleep 400 ms of real time, which
		// lets timers fire and request threads answer.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(10);
		}
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void printTexts(View view) {
		// A view that is invisible or gone is skipped with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out of the output.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
