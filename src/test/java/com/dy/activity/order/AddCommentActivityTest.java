/*
 * Each party of a paid order rates the other through AddCommentActivity, and the ratings then show
 * on the rated member's profile. Orders moves the order through selection, finish and payment, and
 * the Screens helpers start or follow screens and wait for them. In the first test member 2 is
 * refused for a missing score and then for missing text, and next rates successfully, stored with
 * cflag 0. Member 1 then rates from the finished tab of MyJoinActivity, stored with cflag 1. The
 * second test checks that back asks before leaving.
 */
package com.dy.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.dy.activity.entrust.Screens;
import com.dy.activity.mine.PersonalDetailActivity;
import com.dy.activity.mine.PersonalEvaluateActivity;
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
import static com.dy.activity.entrust.Screens.text;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Each side rates the other after a paid order; the ratings feed the member's profile. */
@RunWith(RobolectricTestRunner.class)
public class AddCommentActivityTest {
	/**
	 * Used both as the order's note and as the text that finds the order's row in the list.
	 */
	private static final String STAIRS = "打扫楼道。";

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	/** The finished order's rate button on the given tab screen, then the three stars and the text. */
	private static AddCommentActivity rate(android.app.Activity screen, int pager, String text, int... stars) throws Exception {
		// Page 4 of the pager holds the finished orders; the row is found by STAIRS and its first
		// action opens the rating screen.
		BaseListFragment done = Screens.page(screen, pager, 4);
		MyJoinActivityTest.tapAction(done, STAIRS, R.id.outjoin_action1);
		return fill(Screens.follow(screen, AddCommentActivity.class), text, stars);
	}

	/** The three stars and the text, then confirm. */
	private static AddCommentActivity fill(final AddCommentActivity comment, String text, int... stars) throws Exception {
		// Waiting for the rated member's nickname means the screen's data has arrived before the
		// stars are set.
		Screens.until(() -> text(comment, R.id.ac_nick).length() > 0);
		int[] bars = {R.id.ac_rating0, R.id.ac_rating1, R.id.ac_rating2};
		// Only as many bars as stars given are set, so passing two scores leaves the third unset,
		// which the refusal case uses.
		for (int i = 0; i < stars.length; i++) {
			((RatingBar) comment.findViewById(bars[i])).setRating(stars[i]);
		}
		((EditText) comment.findViewById(R.id.ac_comment)).setText(text);
		Screens.tap(comment.findViewById(R.id.ac_confirm));
		return comment;
	}

	private static PersonalDetailActivity profile(String memberid) throws Exception {
		final PersonalDetailActivity profile = Screens.start(PersonalDetailActivity.class, new Intent().putExtra("memberid", memberid));
		// A filled rating count means the profile has finished loading.
		Screens.until(() -> text(profile, R.id.pss_pingjia0).length() > 0);
		return profile;
	}

	@Test
	public void payerAndWorkerRateEachOther() throws Exception {
		// The STAIRS order between members 2 and 1 is moved through finish and payment so that it
		// can be rated.
		String stairs = Orders.chosen("2", "1", STAIRS, "15");
		Orders.order(stairs, "waiterFinish", "1");
		Orders.order(stairs, "confirmPayment", "2");

		// the payer rates the worker from the prompt after paying (MyOutActivityTest follows that prompt):
		// a score missing, then the text missing, are refused
		Members.signIn("2");
		AddCommentActivity comment = fill(Screens.start(AddCommentActivity.class, new Intent().putExtra("cflag", "0")
				.putExtra("memberid", "1").putExtra("note", STAIRS).putExtra("orderid", stairs)), "", 5, 4);
		assertEquals("老王家政", text(comment, R.id.ac_nick));
		assertEquals(string(R.string.ac_str_10) + "1" + string(R.string.ac_str_11), text(comment, R.id.ac_num));
		// With two stars set and no text, the missing third score is reported first (ac_str_3
		// followed by ac_str_14); the text rule is only reached after the third star is given.
		assertEquals(string(R.string.ac_str_3) + string(R.string.ac_str_14), ShadowToast.getTextOfLatestToast());
		((RatingBar) comment.findViewById(R.id.ac_rating2)).setRating(5);
		Screens.tap(comment.findViewById(R.id.ac_confirm));
		assertEquals(string(R.string.ac_str_15), ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.ac_comment)).setText("师傅很准时，楼道打扫得很干净。");
		Screens.tap(comment.findViewById(R.id.ac_confirm));
		Screens.until(() -> Backend.store().table("comments").size() == 1);
		// Settling runs the posted work, so the success toast and the finish have both happened.
		Screens.settle();
		assertEquals(string(R.string.ac_str_16), ShadowToast.getTextOfLatestToast());
		assertTrue(comment.isFinishing());
		JSONObject rating = Backend.store().table("comments").get(0);
		assertEquals("0", rating.getString("cflag"));
		assertEquals("1", rating.getString("memberid"));
		assertEquals("2", rating.getString("scorememberid"));
		assertEquals(STAIRS, rating.getString("describe"));
		PersonalDetailActivity worker = profile("1");
		assertEquals("1" + string(R.string.pss_pingjia), text(worker, R.id.pss_pingjia0));
		// A single rating of 5, 4, 5 averages to itself: attitude 5.0 and speed 4.0.
		assertEquals("5.0", text(worker, R.id.pss_attitude_text));
		assertEquals("4.0", text(worker, R.id.pss_speed_text));
		assertEquals(4.0f, ((RatingBar) worker.findViewById(R.id.pss_speed)).getRating(), 0.01);
		Screens.tap(worker.findViewById(R.id.pss_pingjia0));
		final PersonalEvaluateActivity ratings = Screens.follow(worker, PersonalEvaluateActivity.class);
		Screens.until(() -> ratings.dataList.size() == 1);
		ListView list = (ListView) ratings.findViewById(R.id.personal_evaluate_list);
		assertEquals(Arrays.asList("师傅很准时，楼道打扫得很干净。"), Screens.column(list, R.id.pei_evaluate));
		assertEquals(Arrays.asList("赤峰家电维修中心"), Screens.column(list, R.id.pei_nick));

		// the worker rates the payer, who has published two demands and finished one order
		Orders.published("2", "帮忙取快递。", "5");
		Screens.switchTo("1");
		MyJoinActivity join = Screens.mine(Screens.index(), R.id.mine_join, MyJoinActivity.class);
		comment = rate(join, R.id.joinPager, "按时付款，沟通顺畅。", 5, 5, 4);
		assertEquals("赤峰家电维修中心", text(comment, R.id.ac_nick));
		assertEquals(string(R.string.ac_str_12) + "2" + string(R.string.ac_str_13), text(comment, R.id.ac_num));
		Screens.until(() -> Backend.store().table("comments").size() == 2);
		assertEquals("1", Backend.store().table("comments").get(1).getString("cflag"));
		PersonalDetailActivity payer = profile("2");
		assertEquals("1" + string(R.string.pss_pingjia), text(payer, R.id.pss_pingjia1));
		// The only cflag 1 rating's third star is 4, matching the 4.0 shown as overall.
		assertEquals("4.0", text(payer, R.id.pss_overall_text));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		Members.signIn("2");
		AddCommentActivity comment = Screens.start(AddCommentActivity.class, new Intent().putExtra("cflag", "0")
				.putExtra("memberid", "1").putExtra("note", STAIRS).putExtra("orderid", "1"));
		// Focus on the comment field makes the back key arrive while editing.
		shadowOf(comment).setCurrentFocus(comment.findViewById(R.id.ac_comment));
		// Both key down and key up are sent, as a full back press.
		comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		comment.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(comment.isFinishing());
		assertEquals(string(R.string.ac_str_9), Screens.dialogText());
		// Confirming the dialog is what finishes the screen; the back press alone did not.
		Screens.confirm();
		assertTrue(comment.isFinishing());
	}
}
