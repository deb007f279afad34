/*
 * Tests the search screen opened from the home tab: hot words loaded from the server, typed
 * searches over titles and notes, the recent-search history and opening a result. shows is true
 * only when the result list holds exactly one row with the given title, which the polls use to
 * tell when a search has come back. Search counts are read from the backend's hotwords table.
 */
package com.dy.activity.main;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dy.activity.entrust.ServerDetailActivity;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerSearchActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static boolean shows(ListView results, String title) {
		return results.getAdapter().getCount() == 1
				&& title.equals(((TextView) results.getAdapter().getView(0, null, results).findViewById(R.id.sev_title)).getText().toString());
	}

	@Test
	public void hotWordsSearchAndHistoryOpenTheService() throws Exception {
		MainActivity main = MainActivityTest.home(MainActivityTest.openTabs("赤峰", "0476"));
		main.findViewById(R.id.main_search).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ServerSearchActivity search = Robolectric.buildActivity(ServerSearchActivity.class, intent).setup().get();
		// The sixth hot word being set shows the list has arrived.
		Wait.until(() -> text(search, R.id.ss_resou5).equals("跑腿"));
		assertEquals("保洁", text(search, R.id.ss_resou0));

		// A hot word searches at once; the server counts it.
		ListView results = (ListView) search.findViewById(R.id.ss_serverlist);
		search.findViewById(R.id.ss_resou4).performClick();
		Wait.until(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
		// Tapping a hot word raises its stored count, here to 52.
		assertEquals("52", Backend.store().find("hotwords", "hotkey", "开锁").getString("count"));

		// Typed words match titles and notes; each new one is counted and kept in the history, at most 5.
		EditText input = (EditText) search.findViewById(R.id.ss_input);
		// Each pair is a word and the single title it must find, or null where only the word's
		// stored count is awaited and the results are not checked.
		String[][] searches = {{"保修", "空调维修加氟"}, {"窗", null}, {"搬", null}, {"数学", "小学数学线上辅导"}, {"返工", "日常家庭保洁"}};
		for (String[] word : searches) {
			input.setText(word[0]);
			search.findViewById(R.id.ss_go).performClick();
			// Every typed word gets a hotwords row; the wait needs it and, when a title is given,
			// exactly that one result.
			Wait.until(() -> Backend.store().find("hotwords", "hotkey", word[0]) != null && (word[1] == null || shows(results, word[1])));
		}
		// A word never searched before starts at count 1.
		assertEquals("1", Backend.store().find("hotwords", "hotkey", "返工").getString("count"));
		input.setText("");
		ListView history = (ListView) search.findViewById(R.id.ss_history_list);
		assertEquals(5, history.getAdapter().getCount());
		// Newest first: the last of the five searches sits at 0 and the first at 4, five entries
		// for five searches.
		assertEquals("返工", history.getAdapter().getItem(0));
		assertEquals("保修", history.getAdapter().getItem(4));

		// A history entry searches again; a result opens the service.
		history.performItemClick(history.getAdapter().getView(4, null, history), 4, 4);
		Wait.until(() -> shows(results, "空调维修加氟"));
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(ServerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("201", detail.getStringExtra("serverid"));
		// The intent also carries memberid "2" for service 201.
		assertEquals("2", detail.getStringExtra("memberid"));
	}
}
