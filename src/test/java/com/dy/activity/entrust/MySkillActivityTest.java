/*
 * Tests the My Skills screen, signed in as certified members, against a reset backend. It covers
 * taking services off and on the shelf, deleting them, and showing them again after the screen is
 * recreated. Row actions are found by each row's title, and the ison helper reads the stored shelf
 * flag, which is null once a service is deleted. Each tab is its own list fragment, so a change
 * made in one tab can leave another tab showing an old row. The second test relies on exactly
 * that.
 */
package com.dy.activity.entrust;

import android.widget.Button;

import com.dy.activity.index.IndexTableActivity;
import com.framework.base.BaseListFragment;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import server.Backend;

import static com.dy.activity.entrust.Screens.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** My skills, on and off the shelf, deleted; a service off the shelf cannot be bought. */
@RunWith(RobolectricTestRunner.class)
public class MySkillActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static String ison(String serverid) throws Exception {
		JSONObject service = Backend.store().find("services", "serverid", serverid);
		// Going by the assertions, "1" means off the shelf, "0" means on it, and null means the
		// service row no longer exists.
		return service == null ? null : service.getString("ison");
	}

	private static void tapAction(BaseListFragment page, String title, int action) throws Exception {
		// Finds the row by its title text, then the action button inside that row; action1 toggles
		// the shelf and action0 deletes.
		Screens.tap(Screens.row(page.listView, title).findViewById(action));
	}

	@Test
	public void certifiedMemberTakesSkillsDownPutsThemUpAndDeletesOne() throws Exception {
		Members.signIn("1");
		IndexTableActivity index = Screens.index();
		MySkillActivity skills = Screens.mine(index, R.id.mine_skill, MySkillActivity.class);
		final BaseListFragment all = Screens.page(skills, R.id.skillPager, 0);
		// Member 1 has four services, all listed on the first tab once it loads.
		Screens.until(() -> all.data.size() == 4);
		assertEquals(Arrays.asList("小学数学线上辅导", "擦玻璃（含外侧）", "油烟机深度清洗", "日常家庭保洁"),
				Screens.column(all.listView, R.id.skill_note));

		for (final String id : new String[] {"102", "103"}) {
			// Taking a service down asks for confirmation; after confirming, the stored flag
			// becomes "1".
			tapAction(all, Backend.store().find("services", "serverid", id).getString("servertitle"), R.id.skill_action1);
			assertEquals(string(R.string.skill_11), Screens.dialogText());
			Screens.confirm();
			Screens.until(() -> "1".equals(ison(id)));
		}
		// An off-shelf row's action button switches to the put-up label.
		assertEquals(string(R.string.skill_06), Screens.text(Screens.row(all.listView, "油烟机深度清洗"), R.id.skill_action1));

		// a tap opens the service, which can no longer be bought
		Screens.tapRow(all.listView, "油烟机深度清洗");
		final ServerDetailActivity detail = Screens.follow(skills, ServerDetailActivity.class);
		// The detail's buy button shows the off-shelf label and cannot be clicked.
		Screens.until(() -> string(R.string.skill_13).equals(Screens.text(detail, R.id.buy)));
		assertFalse(((Button) detail.findViewById(R.id.buy)).isClickable());
		Screens.back(detail, skills);

		// the off-shelf tab: put one back up, delete the other
		Screens.tap(skills.findViewById(R.id.ktab3));
		// Page 2 is the off-shelf tab, shown by the third tab button.
		final BaseListFragment off = Screens.page(skills, R.id.skillPager, 2);
		Screens.until(() -> off.data.size() == 2);
		// Putting a service up needs no confirmation: the flag becomes "0" and the row leaves this
		// tab.
		tapAction(off, "擦玻璃（含外侧）", R.id.skill_action1);
		Screens.until(() -> "0".equals(ison("103")) && off.data.size() == 1);
		tapAction(off, "油烟机深度清洗", R.id.skill_action0);
		// Deleting asks for confirmation first, and the service row is removed only after
		// confirming.
		assertEquals(string(R.string.skill_12), Screens.dialogText());
		Screens.confirm();
		Screens.until(() -> ison("102") == null && off.data.size() == 0);
		assertEquals(string(R.string.skill_08), ShadowToast.getTextOfLatestToast());

		// "+" publishes a new service
		Screens.tap(skills.findViewById(R.id.function_layout));
		// Flag 1 opens the release form as a service form.
		assertEquals(1, Screens.follow(skills, ReleaseEntrustSupportActivity.class).getIntent().getIntExtra("flag", -1));
	}

	@Test
	public void aDeleteOnShelfIsRefused() throws Exception {
		Members.signIn("2");
		MySkillActivity skills = Screens.mine(Screens.index(), R.id.mine_skill, MySkillActivity.class);
		final BaseListFragment all = Screens.page(skills, R.id.skillPager, 0);
		final BaseListFragment off = Screens.page(skills, R.id.skillPager, 2);
		// Member 2 has six services, and one of them, 206, is off the shelf.
		Screens.until(() -> all.data.size() == 6 && off.data.size() == 1);
		// put back up in the first tab (no confirmation), while the third still shows it off the shelf
		tapAction(all, "电视机维修", R.id.skill_action1);
		Screens.until(() -> "0".equals(ison("206")));
		Screens.tap(skills.findViewById(R.id.ktab3));
		// The off-shelf tab still lists 206 because it was not reloaded. The delete is refused
		// because the service is now on the shelf, so 206 stays stored and the row count is
		// unchanged.
		tapAction(off, "电视机维修", R.id.skill_action0);
		Screens.confirm();
		Screens.until(() -> string(R.string.skill_09).equals(ShadowToast.getTextOfLatestToast()));
		assertNotNull(ison("206"));
		assertEquals(1, off.data.size());
	}

	@Test
	public void theSkillsShowAgainWhenTheSystemRecreatesTheScreen() throws Exception {
		Members.signIn("1");
		// The page comes from a screen the system has recreated; its list must still load member
		// 1's four services.
		final BaseListFragment all = Screens.recreatedPage(MySkillActivity.class, R.id.skillPager);
		Screens.until(() -> all.data.size() == 4);
		assertEquals("小学数学线上辅导", Screens.column(all.listView, R.id.skill_note).get(0));
	}
}
