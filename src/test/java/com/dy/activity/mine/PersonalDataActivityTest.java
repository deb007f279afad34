/*
 * Drives the profile editor of a signed-in member, opened from the Mine tab's head icon. The
 * avatar is set by answering the album pick and then the crop request. Nickname, sex, note, name
 * and birthday are changed through their dialogs. Each change is checked in the member row of
 * Backend's store, in the IM user info or on screen, and the Mine screen is checked again after
 * its refresh. The second test covers refusals: an empty nickname gives a toast, and for member 1
 * the sex, name and birthday rows show a toast instead of opening a dialog.
 */
package com.dy.activity.mine;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dy.activity.index.ForcedLogoutTest;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.framework.base.IApp;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;
import com.ixvavo.ituobei.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.im.android.api.JMessageClient;
import server.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalDataActivityTest {

	@Before
	public void setUp() throws Exception {
		Backend.reset();
	}

	private static TextView text(Activity screen, int id) {
		return (TextView) screen.findViewById(id);
	}

	/** Types into the edit dialog that the row opens and confirms it. */
	private static void editInDialog(PersonalDataActivity screen, int row, int field, String value, int confirm) {
		screen.findViewById(row).performClick();
		// The helper relies on the row click having shown its dialog already; it takes whichever
		// dialog was shown last.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(field)).setText(value);
		dialog.findViewById(confirm).performClick();
	}

	private static JSONObject member(String id) {
		return Backend.store().find("members", "memberid", id);
	}

	@Test
	public void editMyProfile() throws Exception {
		Members.signIn("3");
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		// Waiting for the balance text makes sure the Mine screen's member data has loaded before
		// nickname and level are read.
		Wait.until(() -> "50.00".equals(text(mine, R.id.mine_balance_text).getText().toString()));
		assertEquals("小李", text(mine, R.id.mine_nick).getText().toString());
		assertEquals("Lv1", text(mine, R.id.mine_level).getText().toString());

		mine.findViewById(R.id.mine_head_icon).performClick();
		Intent next = shadowOf(mine).getNextStartedActivity();
		PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class, next).setup().get();
		// Member 3's seeded sex shows the sex_2 text.
		assertEquals(screen.getString(R.string.sex_2), text(screen, R.id.perdata_sex_content).getText().toString());

		// 头像：相册选图，裁剪成 200×200，先更新 IM 头像，再交给服务器
		screen.findViewById(R.id.perdata_headicon).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.image_album).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivity();
		// The album result must be delivered first; only then does the screen start the crop
		// request taken on the next line.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The cropped image travels in the "data" extra, which the screen reads back as a bitmap.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The app's avatar becomes an http address only after the upload has answered, and the
		// next line checks it equals the member row's touxiang.
		Wait.until(() -> IApp.getInstance().getTouXiang().startsWith("http://"));
		assertEquals(member("3").getString("touxiang"), IApp.getInstance().getTouXiang());
		assertNotEquals("", JMessageClient.getMyInfo().getAvatar());

		editInDialog(screen, R.id.perdata_nick, R.id.nick_nick, "李师傅", R.id.nick_confirm);
		// Server row, IM nickname and on-screen label are checked one by one, since each is
		// updated at a different point after the confirm.
		Wait.until(() -> "李师傅".equals(member("3").getString("nickname")));
		assertEquals("李师傅", JMessageClient.getMyInfo().getNickname());
		Wait.until(() -> "李师傅".equals(text(screen, R.id.perdata_nick_content).getText().toString()));

		screen.findViewById(R.id.perdata_sex).performClick();
		Dialog sexDialog = ShadowDialog.getLatestDialog();
		((RadioGroup) sexDialog.findViewById(R.id.sex_group)).check(R.id.sex_1);
		sexDialog.findViewById(R.id.sex_confirm).performClick();
		// Choosing sex_1 is stored as "1".
		Wait.until(() -> "1".equals(member("3").getString("sex")));

		editInDialog(screen, R.id.perdata_note, R.id.note_note, "家电清洗，随叫随到", R.id.note_confirm);
		Wait.until(() -> "家电清洗，随叫随到".equals(member("3").getString("note")));
		editInDialog(screen, R.id.perdata_name, R.id.name_name, "李明", R.id.name_confirm);
		Wait.until(() -> "李明".equals(member("3").getString("name")));
		screen.findViewById(R.id.perdata_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so (1992, 2, 5) is stored and shown as 1992-03-05.
		picker.updateDate(1992, 2, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "1992-03-05".equals(member("3").getString("birthday")));
		Wait.until(() -> "1992-03-05".equals(text(screen, R.id.perdata_birthday_content).getText().toString()));

		// 我的页面收到刷新广播后显示新资料
		Wait.until(() -> "家电清洗，随叫随到".equals(text(mine, R.id.mine_note).getText().toString()));
		// Once the note has refreshed, the nickname is expected to be current too, so it is
		// asserted without waiting.
		assertEquals("李师傅", text(mine, R.id.mine_nick).getText().toString());
	}

	@Test
	public void profileRules() throws Exception {
		Members.signIn("1");
		PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
		// 空的昵称不提交
		editInDialog(screen, R.id.perdata_nick, R.id.nick_nick, "", R.id.nick_confirm);
		// The refused empty nickname also leaves member 1's stored nickname unchanged, which the
		// final assertion confirms.
		assertEquals(screen.getString(R.string.input_null), ShadowToast.getTextOfLatestToast());
		// 已实名认证：性别、姓名、生日都锁定
		for (int row : new int[] {R.id.perdata_sex, R.id.perdata_name, R.id.perdata_birthday}) {
			// Clearing toasts per row makes each assertion see only that row's toast.
			ShadowToast.reset();
			// Keeping the last dialog from before the click lets assertSame prove that no new
			// dialog opened.
			Dialog before = ShadowDialog.getLatestDialog();
			screen.findViewById(row).performClick();
			assertEquals(screen.getString(R.string.name_hint), ShadowToast.getTextOfLatestToast());
			assertSame(before, ShadowDialog.getLatestDialog());
		}
		assertEquals("老王家政", member("1").getString("nickname"));
	}
}
