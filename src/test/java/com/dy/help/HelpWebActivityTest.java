/*
 * Checks every screen that links to a help page: clicking its link starts HelpWebActivity, which
 * shows the title in its menu bar and loads the url in its web view. Each row of the table holds
 * the calling screen, the view to click, the title and the url expected, and the loop runs the
 * same steps for every row. A member is signed in first, since some of these screens are only for
 * members.
 */
package com.dy.help;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.express.ExpressAddActivity;
import com.dy.activity.login.RegisterActivity;
import com.dy.activity.mine.CashActivity;
import com.dy.activity.mine.SettingActivity;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpWebActivityTest {

	@Test
	public void helpPagesShowTheirTitleAndLoadTheirPage() throws Exception {
		Backend.reset();
		Members.signIn("1");
		// Columns: the screen class, the id of the view clicked, the title expected and the url
		// the web view loads.
		Object[][] callers = {
				{SettingActivity.class, R.id.about_us, "关于我们", "http://www.app-help.example/help/flag_3.html"},
				{RegisterActivity.class, R.id.user_agreement, "用户协议", "http://www.app-site.example/help/flag_0.html"},
				{CertifiedTip.class, R.id.certip_explain, "认证说明", "http://www.appsite.example/help/flag_1.html"},
				{CashActivity.class, R.id.cash_help, "提现说明", "http://www.appsite.example/help/flag_2.html"},
				{ExpressAddActivity.class, R.id.explain_0, "物品类型说明", "http://www.expresshelp.example/help/flag_4.html"},
				{ExpressAddActivity.class, R.id.explain_1, "计价说明", "http://www.expresshelp.example/help/flag_5.html"}};
		for (Object[] caller : callers) {
			// asSubclass turns the row's plain Class into an Activity type that buildActivity
			// accepts, and fails at once if a row holds something else.
			Activity screen = Robolectric.buildActivity(((Class<?>) caller[0]).asSubclass(Activity.class)).setup().get();
			// Robolectric keeps its own record of the focused view; it is set to the decor view
			// for screens whose click handlers read the current focus.
			shadowOf(screen).setCurrentFocus(screen.getWindow().getDecorView());
			screen.findViewById((Integer) caller[1]).performClick();
			Intent page = shadowOf(screen).getNextStartedActivity();
			HelpWebActivity help = Robolectric.buildActivity(HelpWebActivity.class, page).setup().get();
			assertEquals(caller[2], ((TextView) help.findViewById(R.id.currentmenu)).getText().toString());
			// The shadow records the last url loaded, so this checks the page that was asked for
			// without any network access.
			assertEquals(caller[3], shadowOf((WebView) help.findViewById(R.id.help_web)).getLastLoadedUrl());
		}
	}
}
