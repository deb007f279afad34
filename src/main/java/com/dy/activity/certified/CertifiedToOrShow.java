/*
 * Shows an identity certification form whose behaviour depends on the "iscertified" intent extra.
 * In states "0" and "3" the name, birthday, sex and three ID-card photos are editable and
 * submitted; in state "1" the stored data is only displayed. initViews builds the views and image
 * loaders, then initData fetches existing data unless the state is "0". Each photo tap records the
 * active slot and a target file, then chains a picker or camera, a crop step and saveCroppedImage
 * through onActivityResult codes 101, 102 and 103 and the shared captureUri. The button validates
 * the fields, posts them with the photos as Base64 text, and on success closes every certification
 * page.
 */
package com.dy.activity.certified;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.framework.base.IApp;
import com.framework.base.BaseActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CertifiedToOrShow extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Copied from the "iscertified" extra in initViews. "0" and "3" make the form editable and "1"
	 * makes it read-only; setupViews, initData, the button handler and validateInput all branch on
	 * it.
	 */
	private String certifiedState = "";
	/**
	 * Form values start as empty strings so validateInput can test them with TextUtils.isEmpty.
	 * They are filled by the dialogs or by the server response in initData.
	 */
	private String realName = "";
	private String birthday = "";
	private String sex = "";
	/**
	 * Base64 text of each cropped JPEG, set only by saveCroppedImage. Images fetched in initData
	 * never fill these, so a submit passes only after all three photos are taken in this session.
	 */
	private String idCard0Base64 = "";
	private String idCard1Base64 = "";
	private String idCard2Base64 = "";
	private String imageDir;
	/**
	 * One file URI reused by the whole photo flow: camera output, crop input and output, and the
	 * source decoded in saveCroppedImage. Every ID-card tap replaces it.
	 */
	private Uri captureUri;

	/**
	 * Slot 0, 1 or 2 chosen by the last ID-card tap. saveCroppedImage uses it to pick which view,
	 * Base64 field and file to update.
	 */
	private int currentImageIndex;

	/**
	 * String resource matching the code in sex, kept so the sex dialog's confirm handler can show
	 * the label without reading the radio group again.
	 */
	private int sexTextRes;

	private ImageView idCardView0;
	private ImageView idCardView1;
	private ImageView idCardView2;

	private ImageLoader loader0 = null;
	private ImageLoader loader1 = null;
	private ImageLoader loader2 = null;
	private DisplayImageOptions displayOptions0 = null;
	private DisplayImageOptions displayOptions1 = null;
	private DisplayImageOptions displayOptions2 = null;

	private ProgressDialog progressDialog;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.certified_to_or_show);
		TextView currentViewTitle = (TextView) findViewById(R.id.currentmenu);
		currentViewTitle.setText(R.string.certified);
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		backBtn.setOnClickListener(this);
		certifiedState = this.getIntent().getStringExtra("iscertified");

		// setupViews branches on certifiedState, so the extra has to be read before this call.
		setupViews();

		initImageLoaders();
	}

	/**
	 * Sets tip visibility and button text by state. Field and photo listeners are attached only in
	 * states "0" and "3", so in state "1" only the back bar and the button react to taps.
	 */
	private void setupViews() {
		int tip0Visibility = View.VISIBLE;
		int otherTipsVisibility = View.VISIBLE;
		int buttonText = 0;

		LinearLayout name_ll = (LinearLayout) findViewById(R.id.cert_name);
		LinearLayout birthday_ll = (LinearLayout) findViewById(R.id.cert_birthday);
		LinearLayout sex_ll = (LinearLayout) findViewById(R.id.cert_sex);
		idCardView0 = (ImageView) findViewById(R.id.cert_id0);
		idCardView1 = (ImageView) findViewById(R.id.cert_id1);
		idCardView2 = (ImageView) findViewById(R.id.cert_id2);
		Button certBtn = (Button) findViewById(R.id.cert_btn);
		certBtn.setOnClickListener(this);

		if (certifiedState.equals("0")) {
			name_ll.setOnClickListener(this);
			birthday_ll.setOnClickListener(this);
			sex_ll.setOnClickListener(this);

			idCardView0.setOnClickListener(this);
			idCardView1.setOnClickListener(this);
			idCardView2.setOnClickListener(this);

			buttonText = R.string.confirm;
			tip0Visibility = View.GONE;
		}
		// In state "1" the button closes the pages instead of submitting (see the cert_btn case),
		// and only tip 0 stays visible.
		if (certifiedState.equals("1")) {
			buttonText = R.string.certified_tip_14;
			tip0Visibility = View.VISIBLE;
			otherTipsVisibility = View.GONE;
		}
		if (certifiedState.equals("3")) {
			tip0Visibility = View.GONE;
			name_ll.setOnClickListener(this);
			birthday_ll.setOnClickListener(this);
			sex_ll.setOnClickListener(this);
			idCardView0.setOnClickListener(this);
			idCardView1.setOnClickListener(this);
			idCardView2.setOnClickListener(this);

			buttonText = R.string.confirm;
		}

		TextView tip_0 = (TextView) findViewById(R.id.cert_tip_0);
		tip_0.setVisibility(tip0Visibility);
		TextView tip_1 = (TextView) findViewById(R.id.cert_tip_1);
		tip_1.setVisibility(otherTipsVisibility);
		TextView tip_2 = (TextView) findViewById(R.id.cert_tip_2);
		tip_2.setVisibility(otherTipsVisibility);
		LinearLayout tip_3 = (LinearLayout) findViewById(R.id.cert_tip_3);
		tip_3.setVisibility(otherTipsVisibility);
		certBtn.setText(buttonText);
	}

	/**
	 * Creates the folder that receives camera and crop output, then builds one display option set
	 * per ID-card slot. Each set shows the slot's own drawable while loading, for an empty URI and
	 * on failure, so a missing server URL still shows a blank card picture.
	 */
	private void initImageLoaders() {
		imageDir = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.app_name_en) + "/img";
		File imgFile = new File(imageDir);
		if (!imgFile.exists()) {
			imgFile.mkdirs();
		}

		// All three loaders come from ImageLoader.getInstance(); the slots differ only in the
		// options passed to each displayImage call.
		loader0 = ImageLoader.getInstance();
		loader0.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions0 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.id_card_0).showImageForEmptyUri(R.drawable.id_card_0)
				.showImageOnFail(R.drawable.id_card_0).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		loader1 = ImageLoader.getInstance();
		loader1.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.id_card_1).showImageForEmptyUri(R.drawable.id_card_1)
				.showImageOnFail(R.drawable.id_card_1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();

		loader2 = ImageLoader.getInstance();
		loader2.init(ImageLoaderConfiguration.createDefault(this));
		displayOptions2 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.id_card_2).showImageForEmptyUri(R.drawable.id_card_2)
				.showImageOnFail(R.drawable.id_card_2).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
	}

	@Override
	public void initData() throws Exception {
		// State "0" has nothing stored yet, so no request is made and the form stays empty.
		if (certifiedState.equals("0")) {
			return;
		} else {
			try {
				RequestManager requestManager = RequestManager.getInstance();
				DataObject reqData = new DataObject();
				reqData.put("memberid", IApp.getInstance().getMemberId());
				requestManager.request(this, new DataCallback() {
					@Override
					public void onResult(DataObject responseData)
							throws Exception {
						// The response fields are read from the first row of the "vds" array.
						DataArray dataArray = responseData.getArray("vds");
						realName = dataArray.getString(0, "name");
						birthday = dataArray.getString(0, "birthday");
						TextView name_tv = (TextView) findViewById(R.id.cert_name_content);
						name_tv.setText(realName);
						TextView birthday_tv = (TextView) findViewById(R.id.cert_birthday_content);
						birthday_tv.setText(birthday);
						sex = dataArray.getString(0, "sex");
						// Only "1" and "2" map to a label; any other code leaves sexTextRes at its
						// earlier value.
						if (sex.equals("1")) {
							sexTextRes = R.string.sex_1;
						}
						if (sex.equals("2")) {
							sexTextRes = R.string.sex_2;
						}
						TextView sex_tv = (TextView) findViewById(R.id.cert_sex_content);
						sex_tv.setText(sexTextRes);

						// Server images are only displayed; the Base64 fields stay empty, so
						// editing in state "3" requires retaking all three photos.
						loader0.displayImage(dataArray.getString(0, "idcard0"), idCardView0,
								displayOptions0);
						loader1.displayImage(dataArray.getString(0, "idcard1"), idCardView1,
								displayOptions1);
						loader2.displayImage(dataArray.getString(0, "idcard2"), idCardView2,
								displayOptions2);
					}
				}, reqData, "mineController", "getErtifiedData", true);
			} catch (ApiException e) {
				ErrorLogger.log(e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			CertifiedToOrShow.this.finish();
			break;
		case R.id.cert_name:
			showNameDialog();
			break;
		case R.id.cert_birthday:
			// The picker opens on today's date.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(CertifiedToOrShow.this,
					new DatePickerDialog.OnDateSetListener() {
						@SuppressLint("SimpleDateFormat")
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Date date = new Date();
							// start from the first day of the chosen year so setMonth cannot roll over
							date.setDate(1);
							date.setYear(year - 1900);
							date.setMonth(monthOfYear);
							date.setDate(dayOfMonth);
							// DatePicker months are zero-based like Date.setMonth, while "MM"
							// prints them one-based: year 1990, monthOfYear 4, day 7 gives
							// "1990-05-07".
							SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
							birthday = year + "-" + sdf.format(date);

							TextView birthday_tv = (TextView) findViewById(R.id.cert_birthday_content);
							birthday_tv.setText(birthday);
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.cert_sex:
			showSexDialog();
			break;
		case R.id.cert_id0:
			// Each slot writes to its own fixed file name in imageDir. Index and URI are set
			// before the dialog opens because onActivityResult and saveCroppedImage read both
			// later.
			currentImageIndex = 0;
			captureUri = Uri.fromFile(new File(imageDir, "idcard0.png"));
			showImageSourceDialog();
			break;
		case R.id.cert_id1:
			currentImageIndex = 1;
			captureUri = Uri.fromFile(new File(imageDir, "idcard1.png"));
			showImageSourceDialog();
			break;
		case R.id.cert_id2:
			currentImageIndex = 2;
			captureUri = Uri.fromFile(new File(imageDir, "idcard2.png"));
			showImageSourceDialog();
			break;
		case R.id.cert_btn:
			// In state "1" the button only closes the certification pages.
			if (certifiedState.equals("1")) {
				finishCertifiedPages();
			} else if (validateInput()) {
				// The progress dialog cannot be cancelled by the user, so every path below
				// dismisses it: both callback branches and the ApiException handler.
				showProgress();

				try {
					RequestManager requestManager = RequestManager
							.getInstance();
					DataObject reqData = new DataObject();
					reqData.put("memberid", IApp.getInstance().getMemberId());
					reqData.put("name", realName);
					reqData.put("birthday", birthday);
					reqData.put("Sex", sex);
					reqData.put("cert_id0_Base64", idCard0Base64);
					reqData.put("cert_id1_Base64", idCard1Base64);
					reqData.put("cert_id2_Base64", idCard2Base64);
					requestManager.request(this, new DataCallback() {
						@Override
						public void onResult(DataObject data) throws Exception {
							// Any nonzero "flag" counts as success. The "mineRefresh.action"
							// broadcast is sent before the pages close.
							if (data != null && data.getInt("flag") != 0) {
								showToast(R.string.certified_tip_11);
								Intent broadcast = new Intent(
										"mineRefresh.action");
								sendBroadcast(broadcast);
								finishCertifiedPages();
							} else {
								showToast(R.string.operation_failed);
							}
							progressDialog.dismiss();
						}
					}, reqData, "mineController", "putErtifiedData", true);
				} catch (ApiException e) {
					ErrorLogger.log(e);
					progressDialog.dismiss();
					showToast(R.string.operation_failed);
				}
			}
			break;
		}
	}

	/**
	 * Checks fields in a fixed order and shows the toast for the first empty one only, returning
	 * false; true means every text field and all three photos are present.
	 */
	private boolean validateInput() {
		boolean result = false;
		if (TextUtils.isEmpty(realName)) {
			showToast(R.string.certified_tip_23);
		} else if (TextUtils.isEmpty(birthday)) {
			showToast(R.string.certified_tip_24);
		} else if (TextUtils.isEmpty(sex)) {
			showToast(R.string.certified_tip_25);
		} else if (TextUtils.isEmpty(idCard0Base64)) {
			// State "3" uses one shared message for any missing photo; other states name the
			// specific slot.
			if (certifiedState.equals("3")) {
				showToast(R.string.certified_tip_29);
			} else {
				showToast(R.string.certified_tip_26);
			}
		} else if (TextUtils.isEmpty(idCard1Base64)) {
			if (certifiedState.equals("3")) {
				showToast(R.string.certified_tip_29);
			} else {
				showToast(R.string.certified_tip_27);
			}
		} else if (TextUtils.isEmpty(idCard2Base64)) {
			if (certifiedState.equals("3")) {
				showToast(R.string.certified_tip_29);
			} else {
				showToast(R.string.certified_tip_28);
			}
		}else{
			result = true;
		}
		return result;
	}

	@SuppressLint("InflateParams")
	private void showNameDialog() {
		// The layout is set on the window after show(), so its views are looked up through the
		// window rather than the inflated view.
		final AlertDialog nameDialog = new AlertDialog.Builder(this).create();
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.show_name_dialog, null);
		nameDialog.setView(view);

		nameDialog.show();
		Window window = nameDialog.getWindow();
		window.setContentView(R.layout.show_name_dialog);

		final EditText nameInput = (EditText) window.findViewById(R.id.name_name);
		View confirm = nameDialog.getWindow().findViewById(R.id.name_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text is accepted here; validateInput rejects it on submit.
				realName = nameInput.getText().toString();
				TextView nameView = (TextView) findViewById(R.id.cert_name_content);
				nameView.setText(realName);
				nameDialog.dismiss();
			}
		});

		View cancel = nameDialog.getWindow().findViewById(R.id.name_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nameDialog.dismiss();
			}
		});
	}

	/**
	 * Same window-content pattern as showNameDialog. The radio group reports choices through
	 * onCheckedChanged on this activity.
	 */
	private void showSexDialog() {
		final AlertDialog sexDialog = new AlertDialog.Builder(this).create();
		sexDialog.show();
		Window window = sexDialog.getWindow();
		window.setContentView(R.layout.show_sex_dialog2);

		RadioGroup selectSex = (RadioGroup) window
				.findViewById(R.id.sex_group);
		selectSex.setOnCheckedChangeListener(this);
		// The listener is attached before check(), so opening the dialog sets sex to "1" and
		// sexTextRes to the first label at once. Cancel does not undo this.
		selectSex.check(R.id.sex_1);
		View confirm = sexDialog.getWindow()
				.findViewById(R.id.sex_confirm);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView sex_text = (TextView) findViewById(R.id.cert_sex_content);
				sex_text.setText(sexTextRes);
				sexDialog.dismiss();
			}
		});
		View cancel = sexDialog.getWindow()
				.findViewById(R.id.sex_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexDialog.dismiss();
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.sex_1:
			sex = "1";
			sexTextRes = R.string.sex_1;
			break;
		case R.id.sex_2:
			sex = "2";
			sexTextRes = R.string.sex_2;
			break;
		}
	}

	/**
	 * Offers two sources for the current slot. The camera writes the full photo straight to
	 * captureUri (code 102); the album returns a content URI in the result intent (code 101).
	 */
	private void showImageSourceDialog() {
		final AlertDialog imageDialog = new AlertDialog.Builder(this).create();
		imageDialog.show();
		imageDialog.getWindow()
				.setContentView(R.layout.show_image_dialog);
		imageDialog.setCancelable(true);

		TextView tip = (TextView) imageDialog.getWindow().findViewById(R.id.image_tip);
		tip.setText(R.string.certified_tip_30);
		View camera = imageDialog.getWindow().findViewById(R.id.image_camera);
		camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
				startActivityForResult(intent, 102);
			}
		});

		View album = imageDialog.getWindow().findViewById(R.id.image_album);
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imageDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 101);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, which ends the chain without touching the slot.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				if (data != null && !"".equals(data)) {
					Uri uri = data.getData();
					cropImage(uri);
				}
				break;

			case 102:
				// The camera result is already in the captureUri file, so cropping starts from
				// there.
				cropImage(captureUri);
				break;

			case 103:
				// The crop wrote its output to captureUri; data is only checked for null before
				// reading that file.
				if (data != null) {
					saveCroppedImage();
				}
				break;
			}
		}
	}

	/**
	 * Requests a 16:10 crop scaled to 880 by 550 (880 / 550 = 1.6 = 16 / 10). With "return-data"
	 * false the result goes to captureUri instead of the intent, overwriting the camera photo when
	 * that was the source.
	 */
	private void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 10);
		intent.putExtra("outputX", 880);
		intent.putExtra("outputY", 550);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 103);
	}

	private void saveCroppedImage() {
		try {
			if (captureUri != null) {
				Bitmap bitmap = null;
				ByteArrayOutputStream baos = null;
				try {
					bitmap = BitmapFactory
							.decodeStream(getContentResolver().openInputStream(
									captureUri));
					// Capacity assumes 4 bytes per pixel: 880 × 550 × 4 = 1,936,000 bytes for the
					// requested crop size.
					baos = new ByteArrayOutputStream(bitmap.getWidth()
							* bitmap.getHeight() * 4);
					// The bitmap is re-encoded as JPEG at quality 92 whatever the file format, and
					// those JPEG bytes become the Base64 text.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 92, baos);
					baos.flush();
					baos.close();
					byte[] bytes = baos.toByteArray();
					if (currentImageIndex == 0) {
						idCardView0.setImageBitmap(bitmap);

						idCard0Base64 = Base64.encodeToString(bytes,
								Base64.DEFAULT);

						// Once the image is encoded, the slot's file is deleted; the bitmap shown
						// and the Base64 text stay in memory.
						File file = new File(imageDir, "idcard0.png");
						if (file.isFile() && file.exists()) {
							file.delete();
						}
					}
					if (currentImageIndex == 1) {
						idCardView1.setImageBitmap(bitmap);

						idCard1Base64 = Base64.encodeToString(bytes,
								Base64.DEFAULT);

						File file = new File(imageDir, "idcard1.png");
						if (file.isFile() && file.exists()) {
							file.delete();
						}
					}
					if (currentImageIndex == 2) {
						idCardView2.setImageBitmap(bitmap);

						idCard2Base64 = Base64.encodeToString(bytes,
								Base64.DEFAULT);

						File file = new File(imageDir, "idcard2.png");
						if (file.isFile() && file.exists()) {
							file.delete();
						}
					}

				} catch (IOException e) {
					// A read or encode failure leaves the slot's view and Base64 field unchanged.
					e.printStackTrace();
				} finally {
					if (null != baos) {
						try {
							baos.flush();
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Builds a new dialog on each call and replaces its content after show() with the custom
	 * progress layout.
	 */
	private void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		progressDialog.setContentView(R.layout.layout_progress);
		progressDialog.setCancelable(false);
	}

	/**
	 * Finishes every tracked CertifiedTip, CertifiedResult and CertifiedToOrShow activity in
	 * IApp.getInstance().activities, then this activity explicitly, so after a submit or a
	 * read-only visit the whole certification flow closes.
	 */
	private void finishCertifiedPages() {
		// iterate through the activity stack and call finish() on the
		// certification-related activities
		for (Activity activity : IApp.getInstance().activities) {
			if ((activity != null && activity.getClass() == CertifiedTip.class)
					|| activity.getClass() == CertifiedResult.class
					|| activity.getClass() == CertifiedToOrShow.class) {
				activity.finish();
			}
		}
		CertifiedToOrShow.this.finish();
	}
}
