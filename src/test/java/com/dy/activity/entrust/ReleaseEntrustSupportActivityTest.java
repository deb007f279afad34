/*
 * Tests the release form for demands and services, from the home tab through the class, place,
 * photo and reward steps to the stored record, along with its refusals and its back-key prompt.
 * Photos is registered under the media store authority, so the album lists its paths and the
 * camera's output file is one of its entries. The open, chooseClass, choosePlace and takePhoto
 * helpers each leave the form in front again, so a test chains them in order. SelectedPics holds
 * the chosen photos in static state shared by the screens, which is why setUp clears it.
 */
package com.dy.activity.entrust;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.index.IndexTableActivity;
import com.dy.activity.location.LocationSourceActivity;
import com.dy.activity.main.ReleaseChoiceActivity;
import com.dy.activity.mine.RechargeActivity;
import com.dy.activity.pic.parts.AlbumActivity;
import com.dy.activity.pic.parts.GalleryActivity;
import com.dy.activity.pic.parts.SelectedPics;
import com.ixvavo.ituobei.Members;
import com.ixvavo.ituobei.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import server.Backend;

import static com.dy.activity.entrust.Screens.string;
import static com.dy.activity.entrust.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Releasing a demand with its class, place, pictures and reward; the form's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseEntrustSupportActivityTest {
	private static final String NOTE = "家里卫生间的水龙头一直滴水，想找师傅周末上门换一个。";

	@Before
	public void setUp() throws Exception {
		// Backend.reset alone would not clear the photo selection, which lives in static fields
		// and survives from one test to the next.
		Backend.reset();
		SelectedPics.items.clear();
		// Zeroing the count with the list makes each form start with only the add cell in its
		// grid.
		SelectedPics.loadedCount = 0;
	}

	/** The phone's media store: the photos that the album lists, and a file handed to the camera, scanned as an entry. */
	public static class Photos extends ContentProvider {
		/**
		 * Static so that the provider instance Robolectric creates and the test share one list; an
		 * entry's number is its index in this list.
		 */
		static final List<String> paths = new ArrayList<String>();

		/** The file that a scanned entry stands for. */
		static File file(Uri entry) {
			// An entry URI ends with the index that call assigned, so an entry ending in 0 maps to
			// the first path added.
			return new File(paths.get(Integer.parseInt(entry.getLastPathSegment())));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Every query returns one row per stored path, whatever the selection or sort. The
			// rows have a single value, so the projection must name exactly one column.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String path : paths) {
				cursor.addRow(new Object[] {path});
			}
			return cursor;
		}

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Records arg as a new path and returns its entry URI. With two paths already stored,
			// the new one gets index 2 (size 3 minus 1).
			paths.add(arg);
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(paths.size() - 1)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A photo on the phone's storage, as the camera or the gallery app left it. */
	static File photo(File file, int width, int height) throws Exception {
		// Parent folders are created so the write works on fresh storage; the file holds a blank
		// JPEG of the given size.
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
		return file;
	}

	/** The home tab's release button, then the demand choice. */
	static ReleaseEntrustSupportActivity open(IndexTableActivity index, int choice) throws Exception {
		// The home tab is embedded in the index screen, so its release button is reached through
		// the local activity manager's current activity.
		Screens.tap(index.getLocalActivityManager().getCurrentActivity().findViewById(R.id.main_release));
		ReleaseChoiceActivity chooser = Screens.follow(index, ReleaseChoiceActivity.class);
		// The choice is R.id.rca_0 for a demand or R.id.rca_1 for a service.
		Screens.tap(chooser.findViewById(choice));
		ReleaseEntrustSupportActivity release = Screens.follow(chooser, ReleaseEntrustSupportActivity.class);
		// the user's tap into the note field
		shadowOf(release).setCurrentFocus(release.findViewById(R.id.rel_note));
		return release;
	}

	static void chooseClass(ReleaseEntrustSupportActivity release, String child) throws Exception {
		Screens.tap(release.findViewById(R.id.rel_class_layout));
		ChoiceClassTwoActivity classes = Screens.follow(release, ChoiceClassTwoActivity.class);
		// Taps the child class by its text, then returns to the form, which now shows that class.
		Screens.tapItem(classes.getWindow().getDecorView(), child);
		Screens.back(classes, release);
	}

	static void choosePlace(ReleaseEntrustSupportActivity release, String poi) throws Exception {
		Screens.tap(release.findViewById(R.id.release_address_layout));
		final LocationSourceActivity place = Screens.follow(release, LocationSourceActivity.class);
		// Nearby places fill in after the screen opens, so the wait ends once the named place is
		// listed.
		Screens.until(() -> Screens.find(place.findViewById(R.id.list_poi_road), poi) != null);
		Screens.tapItem(place.findViewById(R.id.list_poi_road), poi);
		Screens.back(place, release);
	}

	/** The add cell, the camera, and the photo it takes. */
	static void takePhoto(ReleaseEntrustSupportActivity release) throws Exception {
		GridView grid = (GridView) release.findViewById(R.id.rel_gridview);
		// The add cell is always last, so count minus one reaches it however many photos are
		// already shown.
		Screens.tapItem(grid, grid.getAdapter().getCount() - 1);
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.image_camera));
		Intent camera = shadowOf(release).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent's output URI is a Photos entry, and the test writes a 1600×1200 JPEG
		// at that file before returning RESULT_OK.
		photo(Photos.file((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 1600, 1200);
		shadowOf(release).receiveResult(camera, Activity.RESULT_OK, null);
		// The form is resumed after the result so that it redraws its grid.
		Screens.resume(release);
	}

	static List<JSONObject> entrusts() {
		// Member 1's demands in stored order: one is seeded, so the new demand is at index 1.
		return Backend.store().where("entrusts", "memberid", "1");
	}

	@Test
	public void memberReleasesADemandWithPicturesAndTheRewardIsHeld() throws Exception {
		Members.signIn("1");
		IndexTableActivity index = Screens.index();
		Photos.paths.clear();
		// Registering Photos after clearing its paths means the album lists only the photos this
		// test adds.
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		ReleaseEntrustSupportActivity release = open(index, R.id.rca_0);
		assertEquals(string(R.string.entrust), text(release, R.id.currentmenu));
		chooseClass(release, "水电维修");
		assertEquals("水电维修", text(release, R.id.rel_class));
		((EditText) release.findViewById(R.id.rel_note)).setText(NOTE);
		choosePlace(release, "红山公园");
		assertEquals("红山公园", text(release, R.id.release_address));

		// a photo taken with the camera
		GridView grid = (GridView) release.findViewById(R.id.rel_gridview);
		takePhoto(release);
		// The camera photo plus the add cell.
		assertEquals(2, grid.getChildCount());

		// three from the album
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		Photos.paths.add(photo(new File(dcim, "IMG_01.jpg"), 1200, 1600).getPath());
		Photos.paths.add(photo(new File(dcim, "IMG_02.jpg"), 800, 600).getPath());
		Photos.paths.add(photo(new File(dcim, "IMG_03.jpg"), 640, 480).getPath());
		// With one photo shown, cell 1 is the add cell.
		Screens.tapItem(grid, 1);
		Screens.tap(Screens.dialog().getWindow().findViewById(R.id.image_album));
		AlbumActivity albumScreen = Screens.follow(release, AlbumActivity.class);
		GridView photos = (GridView) albumScreen.findViewById(R.id.myGrid);
		// Four items: the camera photo first, then the three album photos. The loop starts at 1,
		// so the camera photo is not tapped again.
		assertEquals(4, photos.getAdapter().getCount());
		for (int i = 1; i < 4; i++) {
			Screens.tapItem(photos, i);
		}
		Screens.tap(albumScreen.findViewById(R.id.ok_button));
		Screens.back(albumScreen, release);
		assertEquals(4, grid.getChildCount());

		// the second one dropped after a look
		Screens.tapItem(grid, 1);
		GalleryActivity gallery = Screens.follow(release, GalleryActivity.class);
		// Cell 1 opens the gallery at the second of four photos. Deleting it leaves three, and the
		// position stays, so the title reads 2/3.
		assertEquals("2/4", text(gallery, R.id.currentmenu));
		Screens.tap(gallery.findViewById(R.id.gallery_del));
		assertEquals("2/3", text(gallery, R.id.currentmenu));
		Screens.back(gallery, release);
		assertEquals(4, grid.getChildCount());

		// the reward, no larger than the balance
		Screens.tap(release.findViewById(R.id.release_setmoney_layout));
		final View money = Screens.dialog().getWindow().getDecorView();
		// The balance arrives from the backend; member 1 holds 500.00.
		Screens.until(() -> "500.00".equals(Screens.text(money, R.id.balance)));
		((EditText) money.findViewById(R.id.out_money)).setText("120");
		Screens.tap(money.findViewById(R.id.out_confirm));
		assertEquals("￥ 120", text(release, R.id.release_setmoney));

		Screens.tap(release.findViewById(R.id.release));
		// Member 1 had one demand, so two means the release was stored.
		Screens.until(() -> entrusts().size() == 2);
		Screens.until(() -> release.isFinishing());
		assertEquals(string(R.string.release_success), ShadowToast.getTextOfLatestToast());
		JSONObject demand = entrusts().get(1);
		assertEquals("002002", demand.getString("classid"));
		assertEquals(NOTE, demand.getString("entrustnote"));
		assertEquals("红山公园", demand.getString("address"));
		assertEquals("0476", demand.getString("citycode"));
		assertEquals("120", demand.getString("money"));
		assertEquals("0", demand.getString("state"));
		// The pictures are joined with "@@@". Three remain after the delete, and each name must
		// match an image uploaded to the backend store.
		String[] pictures = demand.getString("imgurl").split("@@@");
		assertEquals(3, pictures.length);
		for (String picture : pictures) {
			assertTrue(Backend.store().images.get(picture).length > 0);
		}
		// 500 minus the 120 reward leaves 380, and the last balance log entry records the hold
		// with change type 2 and amount 120.00.
		assertEquals(380.0, Backend.store().balance("1"), 0.001);
		JSONObject log = Backend.store().table("balancelog").get(Backend.store().table("balancelog").size() - 1);
		assertEquals("2", log.getString("changetype"));
		assertEquals("120.00", log.getString("changenum"));
		// The shared selection is emptied once the release succeeds, so the next form starts with
		// no photos.
		assertTrue(SelectedPics.items.isEmpty());
	}

	@Test
	public void aPanToASpotWithNoPlacesKeepsTheListedPlaces() throws Exception {
		Members.signIn("1");
		ReleaseEntrustSupportActivity release = open(Screens.index(), R.id.rca_0);
		Screens.tap(release.findViewById(R.id.release_address_layout));
		final LocationSourceActivity place = Screens.follow(release, LocationSourceActivity.class);
		Screens.until(() -> Screens.find(place.findViewById(R.id.list_poi_road), "红山公园") != null);
		// the map dragged 5 km north, where no place is near, then the list drawn again
		((MapView) place.findViewById(R.id.map)).getMap()
				.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(42.3028, 118.8869), 17));
		// Settling lets the search at the new spot finish. It finds no places, the list keeps the
		// earlier ones, and the redraw below still offers the place picked before.
		Screens.settle();
		((ListView) place.findViewById(R.id.list_poi_road)).invalidateViews();
		Screens.tapItem(place.findViewById(R.id.list_poi_road), "红山公园");
		Screens.back(place, release);
		assertEquals("红山公园", text(release, R.id.release_address));
	}

	@Test
	public void refusalsOfTheFormAndARewardOverTheBalance() throws Exception {
		Members.signIn("3");
		IndexTableActivity index = Screens.index();
		Photos.paths.clear();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		// a member not certified may not publish a service: the chooser sends him to certify
		Screens.tap(index.getLocalActivityManager().getCurrentActivity().findViewById(R.id.main_release));
		ReleaseChoiceActivity chooser = Screens.follow(index, ReleaseChoiceActivity.class);
		// Member 3 is not certified, so the service choice shows the certify prompt, and
		// confirming it opens the certify tip screen.
		Screens.tap(chooser.findViewById(R.id.rca_1));
		assertEquals(string(R.string.entrust_tip_0), Screens.dialogText());
		Screens.confirm();
		Screens.follow(chooser, CertifiedTip.class);

		ReleaseEntrustSupportActivity release = open(index, R.id.rca_0);
		Screens.tap(release.findViewById(R.id.release));
		// With nothing filled in, the class is the first thing the form checks.
		assertEquals(string(R.string.release_class), ShadowToast.getTextOfLatestToast());
		chooseClass(release, "日常保洁");
		((EditText) release.findViewById(R.id.rel_note)).setText("打扫");
		Screens.tap(release.findViewById(R.id.release));
		// A two-character note is refused as too short.
		assertEquals(string(R.string.note_num_error), ShadowToast.getTextOfLatestToast());
		((EditText) release.findViewById(R.id.rel_note)).setText("两室一厅开荒保洁，周日上午。");
		choosePlace(release, "赤峰站");
		takePhoto(release);

		// the reward dialog refuses more than the balance and offers a recharge
		Screens.tap(release.findViewById(R.id.release_setmoney_layout));
		final View money = Screens.dialog().getWindow().getDecorView();
		// Member 3 holds 50.00, so 60 is refused with a toast and no reward is set. Releasing then
		// asks for a reward.
		Screens.until(() -> "50.00".equals(Screens.text(money, R.id.balance)));
		((EditText) money.findViewById(R.id.out_money)).setText("60");
		Screens.tap(money.findViewById(R.id.out_confirm));
		assertEquals(string(R.string.release_setmoney_error), ShadowToast.getTextOfLatestToast());
		Screens.tap(release.findViewById(R.id.release));
		assertEquals(string(R.string.release_setmoney), ShadowToast.getTextOfLatestToast());
		// The reward dialog stays open and its recharge button opens the recharge screen.
		Screens.tap(money.findViewById(R.id.recharge));
		Screens.follow(release, RechargeActivity.class);

		// the balance is spent elsewhere after the reward was set: the server refuses it
		Screens.tap(release.findViewById(R.id.release_setmoney_layout));
		final View again = Screens.dialog().getWindow().getDecorView();
		Screens.until(() -> "50.00".equals(Screens.text(again, R.id.balance)));
		((EditText) again.findViewById(R.id.out_money)).setText("50");
		Screens.tap(again.findViewById(R.id.out_confirm));
		// The reward of 50 was accepted at a balance of 50; spending 20 elsewhere leaves 30.
		Backend.store().addBalance("3", -20, "3", "同城快递");
		Screens.tap(release.findViewById(R.id.release));
		// The server refuses the release: member 3 keeps the seeded two demands, and the balance
		// stays at 30.
		Screens.until(() -> string(R.string.release_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, Backend.store().where("entrusts", "memberid", "3").size());
		assertEquals(30.0, Backend.store().balance("3"), 0.001);
	}

	@Test
	public void certifiedMemberPublishesAServiceThatTheListsShow() throws Exception {
		Members.signIn("2");
		IndexTableActivity index = Screens.index();
		Photos.paths.clear();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		ReleaseEntrustSupportActivity release = open(index, R.id.rca_1);
		// Choice R.id.rca_1 shows the service form, with a title field, a price and a unit.
		assertEquals(string(R.string.support), text(release, R.id.currentmenu));
		((EditText) release.findViewById(R.id.rel_title)).setText("居民搬家（含拆装）");
		chooseClass(release, "居民搬家");
		((EditText) release.findViewById(R.id.rel_note)).setText("两名师傅一辆厢式货车，家具拆装打包，市区内一口价。");
		// The R.id.release_type_2 button is stored as type "2".
		Screens.tap(release.findViewById(R.id.release_type_2));
		choosePlace(release, "赤峰学院");
		takePhoto(release);
		((EditText) release.findViewById(R.id.release_getmoney)).setText("280");
		((EditText) release.findViewById(R.id.release_getmoney_unit)).setText("次");
		Screens.tap(release.findViewById(R.id.release));
		Screens.until(() -> release.isFinishing());
		assertEquals(string(R.string.release_success), ShadowToast.getTextOfLatestToast());
		JSONObject service = Backend.store().find("services", "servertitle", "居民搬家（含拆装）");
		assertEquals("003001", service.getString("classid"));
		assertEquals("280", service.getString("money"));
		assertEquals("次", service.getString("unit"));
		assertEquals("2", service.getString("type"));
		// A new service is stored on the shelf under class 003001, with one uploaded picture.
		assertEquals("0", service.getString("ison"));
		assertTrue(Backend.store().images.get(service.getString("imgurl")).length > 0);

		// the home tab's 搬家货运 list shows it
		Activity home = index.getLocalActivityManager().getCurrentActivity();
		// On the home tab, R.id.index_2 opens the 搬家货运 service list, where the new service is the
		// only row.
		Screens.tap(home.findViewById(R.id.index_2));
		final ServerListActivity list = Screens.follow(home, ServerListActivity.class);
		Screens.until(() -> list.dataList.size() > 0);
		assertEquals(Arrays.asList("居民搬家（含拆装）"), Screens.column((ListView) list.findViewById(R.id.server_list), R.id.sev_title));
	}

	@Test
	public void theBackKeyAsksBeforeTheFormIsLeft() throws Exception {
		Members.signIn("1");
		ReleaseEntrustSupportActivity release = open(Screens.index(), R.id.rca_0);
		// Sending both a down and an up event acts as a full press of the back key. The form must
		// stay open showing the prompt until it is confirmed.
		release.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		release.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Screens.settle();
		assertEquals(string(R.string.release_cancel_tip), Screens.dialogText());
		assertFalse(release.isFinishing());
		Screens.confirm();
		assertTrue(release.isFinishing());
	}
}
