/*
 * Robolectric tests that drive real-name certification from the Mine tab against the test backend.
 * They fill in and submit the form, then check what the server stored and which screens appear
 * afterwards. They also check the rules for missing photos and for a rejected submission. The
 * helpers open each next activity from the intent the previous one started, and Wait.until polls
 * for state that arrives asynchronously.
 */
package com.dy.activity.certified;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dy.activity.index.ForcedLogoutTest;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.main.MainActivityTest;
import com.dy.activity.mine.MineActivity;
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

import java.io.File;
import java.io.FileOutputStream;

import server.Backend;

import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertifiedTipTest {

	@Before
	public void setUp() throws Exception {
		// Resetting the backend before signing in gives every test an uncertified member "3",
		// which certificationRules checks as "0".
		Backend.reset();
		Members.signIn("3");
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// Building from the same intent keeps its extras, so the new screen sees what the previous
		// one passed.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** CertifiedTip as the Mine tab opens it, once the server's state has arrived. */
	private static CertifiedTip openTip(String buttonText) throws Exception {
		IndexTableActivity index = MainActivityTest.openTabs("赤峰", "0476");
		// Tab index 3 must be the one hosting MineActivity, as the cast below requires.
		index.getTabHost().setCurrentTab(3);
		MineActivity mine = (MineActivity) index.getLocalActivityManager().getCurrentActivity();
		mine.findViewById(R.id.mine_certified).performClick();
		CertifiedTip tip = follow(mine, CertifiedTip.class);
		// The button text changes only after the server replies, so waiting for it means the tip
		// reflects the backend state.
		Wait.until(() -> text(tip, R.id.certip).equals(buttonText));
		return tip;
	}

	/** An ID picture from the album, cropped by the system into the file the app named. */
	private static void pickPhoto(CertifiedToOrShow form, int picture) throws Exception {
		form.findViewById(picture).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.image_album).performClick();
		Intent album = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		// The album returns a content URI, after which the form is expected to start a crop.
		shadowOf(form).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/12")));
		Intent crop = shadowOf(form).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The crop result is a file at the output path the form chose, and writing a real PNG
		// there lets the form read the picture back.
		FileOutputStream out = new FileOutputStream(new File(output.getPath()));
		Bitmap.createBitmap(880, 550, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	private static void chooseDate(DatePickerDialog picker) {
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs any work the date callback posted before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void certifyRealName() throws Exception {
		CertifiedTip tip = openTip(IApp.getInstance().getString(R.string.certified_tip_5));
		tip.findViewById(R.id.certip).performClick();
		CertifiedToOrShow form = follow(tip, CertifiedToOrShow.class);

		form.findViewById(R.id.cert_name).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.name_name)).setText("李明");
		nameDialog.findViewById(R.id.name_confirm).performClick();
		form.findViewById(R.id.cert_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months here are zero-based, so month 2 is stored as month 03 in the birthday string.
		picker.updateDate(1992, 2, 5);
		chooseDate(picker);
		form.findViewById(R.id.cert_sex).performClick();
		Dialog sexDialog = ShadowDialog.getLatestDialog();
		((RadioGroup) sexDialog.findViewById(R.id.sex_group)).check(R.id.sex_2);
		sexDialog.findViewById(R.id.sex_confirm).performClick();
		assertEquals(form.getString(R.string.sex_2), text(form, R.id.cert_sex_content));
		pickPhoto(form, R.id.cert_id0);
		pickPhoto(form, R.id.cert_id1);
		pickPhoto(form, R.id.cert_id2);
		form.findViewById(R.id.cert_btn).performClick();
		// Waits until the form closes; the tip must have closed along with it.
		Wait.until(() -> form.isFinishing());
		assertTrue(tip.isFinishing());

		// 资料齐全，服务器当即通过，并写入个人资料
		JSONObject member = Backend.store().find("members", "memberid", "3");
		assertEquals("1", member.getString("iscertified"));
		assertEquals("李明", member.getString("name"));
		assertEquals("1992-03-05", member.getString("birthday"));
		// The sex_2 radio button is stored as "2".
		assertEquals("2", member.getString("sex"));
		// A non-empty idcard2 field shows that picture data reached the stored record.
		assertFalse(member.getString("idcard2").isEmpty());
		// The app-wide flag may update after the record does, so it is polled rather than
		// asserted.
		Wait.until(() -> IApp.getInstance().isCertified());

		// 认证结果页，再看已认证的资料
		CertifiedTip again = openTip(IApp.getInstance().getString(R.string.certified_tip_6));
		assertEquals(again.getString(R.string.certified_tip_7), text(again, R.id.certip_note));
		again.findViewById(R.id.certip).performClick();
		CertifiedResult result = follow(again, CertifiedResult.class);
		assertEquals(result.getString(R.string.certified_tip_9), text(result, R.id.res_state));
		result.findViewById(R.id.res_btn_0).performClick();
		CertifiedToOrShow shown = follow(result, CertifiedToOrShow.class);
		// The shown form fills in its fields after loading, so the name is awaited before the
		// other fields are checked.
		Wait.until(() -> text(shown, R.id.cert_name_content).equals("李明"));
		assertEquals("1992-03-05", text(shown, R.id.cert_birthday_content));
		assertEquals(shown.getString(R.string.sex_2), text(shown, R.id.cert_sex_content));
	}

	@Test
	public void certificationRules() throws Exception {
		CertifiedTip tip = openTip(IApp.getInstance().getString(R.string.certified_tip_5));
		tip.findViewById(R.id.certip).performClick();
		CertifiedToOrShow form = follow(tip, CertifiedToOrShow.class);
		// 缺少照片时不提交
		form.findViewById(R.id.cert_name).performClick();
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		((EditText) nameDialog.findViewById(R.id.name_name)).setText("李明");
		nameDialog.findViewById(R.id.name_confirm).performClick();
		form.findViewById(R.id.cert_birthday).performClick();
		// Confirming without updateDate or a sex choice keeps the dialog defaults, so only the
		// photos are missing.
		chooseDate((DatePickerDialog) ShadowDialog.getLatestDialog());
		form.findViewById(R.id.cert_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sex_confirm).performClick();
		form.findViewById(R.id.cert_btn).performClick();
		// A missing photo stops the submit locally with a toast, and the stored flag stays "0".
		assertEquals(form.getString(R.string.certified_tip_26), ShadowToast.getTextOfLatestToast());
		assertEquals("0", Backend.store().find("members", "memberid", "3").getString("iscertified"));

		// 不齐全的资料被驳回：结果页显示未通过，可重新提交
		Backend.store().find("members", "memberid", "3").put("iscertified", "3");
		CertifiedTip rejected = openTip(IApp.getInstance().getString(R.string.certified_tip_6));
		rejected.findViewById(R.id.certip).performClick();
		CertifiedResult result = follow(rejected, CertifiedResult.class);
		assertEquals(result.getString(R.string.certified_tip_10), text(result, R.id.res_state));
		result.findViewById(R.id.res_btn_0).performClick();
		// A rejected member can reopen the form from the result page.
		follow(result, CertifiedToOrShow.class);
	}
}
