/*
 * Drives the bidder-choice flow through real screens against the in-process backend, then checks
 * the rows the backend holds and the chat message that both members can read. Member 3 signs in
 * and reaches the choice screen from the releases list under the mine tab. The choice screen, the
 * releases screen and the discover list all hang off one index activity, and the test reads that
 * activity's state after the choice to see where the app landed.
 */
package com.dy.activity.order;

import android.widget.ListView;

import com.dy.activity.entrust.DemandListActivity;
import com.dy.activity.entrust.Screens;
import com.dy.activity.index.IndexTableActivity;
import com.dy.chat.guide.ConversationActivity;
import com.framework.base.BaseListFragment;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.ImServer;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The publisher chooses the winning bidder; the order starts and the greeting goes out. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceManActivityTest {
	/**
	 * Note text of demand 301; rows are found by matching this text, so it must equal the list row
	 * exactly.
	 */
	private static final String FRIDGE = "周六上午帮忙把一台旧冰箱从五楼搬到楼下，没有电梯。";
	/**
	 * Note of the bid that gets chosen; the greeting built below quotes it between two line
	 * breaks.
	 */
	private static final String NOTE = "我周六上午有空，两个人过去，保证不磕碰。";

	@Before
	public void setUp() throws Exception {
		// Resets the backend store before each test, so the bid added here never carries into
		// another test.
		Backend.reset();
	}

	@Test
	public void publisherChoosesABidderFromMyReleases() throws Exception {
		// Adds a second, still unchosen bid (isbid 0) on demand 301 from member 2, so the choice
		// screen lists two bidders and the release row counts two.
		Backend.store().table("bids").add(new JSONObject().put("bidid", "402").put("entrustid", "301").put("memberid", "2")
				.put("bidnote", "店里师傅周六有空。").put("bidtime", "2024-05-17 08:00:00").put("isbid", "0"));
		// Member 1 needs a chat account before the choice, or the greeting sent to him would have
		// no conversation to land in.
		Members.ensureImAccount("1");
		Members.signIn("3");
		IndexTableActivity index = Screens.index();
		DemandListActivity discover = Screens.discover(index);
		MyOutActivity out = Screens.mine(index, R.id.mine_release, MyOutActivity.class);
		BaseListFragment releases = Screens.page(out, R.id.outPager, 0);
		assertEquals("已有2人竞标", Screens.column(releases.listView, R.id.outjoin_state).get(1));
		Screens.tap(Screens.row(releases.listView, FRIDGE).findViewById(R.id.outjoin_action1));
		final ChoiceManActivity choice = Screens.follow(out, ChoiceManActivity.class);
		// Bidders load after the screen opens, so the test waits for both before reading the list.
		Screens.until(() -> choice.dataList.size() == 2);
		ListView bidders = (ListView) choice.findViewById(R.id.cm_list);
		assertEquals(Arrays.asList("老王家政", "赤峰家电维修中心"), Screens.column(bidders, R.id.cm_nick));

		Screens.tap(Screens.row(bidders, "老王家政").findViewById(R.id.cm_choice));
		assertEquals(Screens.string(R.string.out_str_10), Screens.dialogText());
		Screens.confirm();
		// Confirming sends the choice; the screen finishing is the sign that the reply came back.
		Screens.until(() -> choice.isFinishing());

		JSONObject order = Backend.store().find("orders", "entrustid", "301");
		assertEquals("1", order.getString("state"));
		assertEquals("3", order.getString("payerid"));
		assertEquals("1", order.getString("workerid"));
		assertEquals("30", order.getString("money"));
		// The chosen bid is marked 1 and the other bidder's bid 2, so every bid on the demand ends
		// with a decided value.
		assertEquals("1", Backend.store().find("bids", "bidid", "401").getString("isbid"));
		assertEquals("2", Backend.store().find("bids", "bidid", "402").getString("isbid"));
		assertTrue(out.isFinishing());
		// Once a bidder is chosen, the demand drops out of the discover list that was opened
		// before the choice.
		assertFalse(Screens.column((ListView) discover.findViewById(R.id.demand_list), R.id.dem_note).contains(FRIDGE));
		assertEquals(ConversationActivity.class, index.getLocalActivityManager().getCurrentActivity().getClass());
		String greeting = "你好，看了你的留言\n “" + NOTE + "” \n我选择请你来帮我完成委托。";
		assertEquals(greeting, ((TextContent) ImServer.getSingle("1").getLatestMessage().getContent()).getText());
		// Signs in to chat as member 1, so the same greeting can be read from the worker's side of
		// his conversation with member 3.
		ImServer.login("1", "jim1");
		assertEquals(greeting, ((TextContent) ImServer.getSingle("3").getLatestMessage().getContent()).getText());
	}
}
