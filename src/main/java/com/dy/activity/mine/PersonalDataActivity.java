/*
 * Shows the signed-in member's profile (avatar, nickname, sex, note, real name, birthday) from the
 * IApp singleton and lets each entry be edited through a dialog. Each edit shows the shared
 * progressDialog and sends the new value to a "mineController" action through RequestManager. On a
 * nonzero "flag" it writes the value into IApp, updates the row and broadcasts
 * "mineRefresh.action". Nickname and avatar go through JMessageClient first and reach the server
 * only when that call returns 0. The avatar follows a chain of activity results: album (101) or
 * camera (102), then crop (103), then encode, save and upload.
 */
package com.dy.activity.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dy.chat.tools.ErrorToastHelper;
import com.dy.chat.dialog.LoadingDialogHelper;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	/**
	 * Row value views, filled in initData and rewritten by the update callbacks after the server
	 * accepts a change.
	 */
	private TextView nickView, sexView, noteView, nameView, birthdayView;
	private ImageView headIconView;
	/**
	 * Sex code chosen in the sex dialog, "0", "1" or "2". onCheckedChanged sets it, and updateSex
	 * reads it both when building the request and again when the result arrives.
	 */
	private String sex = "0";
	/**
	 * String resource for the current sex code, recomputed in initData and after a successful sex
	 * update.
	 */
	private int sexResId;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Base64 text of the cropped avatar PNG. handleCropResult sets it before calling
	 * saveAndUploadAvatar, because the upload callback reads this field rather than a parameter.
	 */
	private String avatarBase64 = "";
	/**
	 * One loading dialog shared by every edit: shown before a request starts and dismissed in that
	 * request's result or error path.
	 */
	private Dialog progressDialog;

	@Override
	public void initViews() throws Exception {
		// Wires every profile row to onClick and creates progressDialog, which every edit path
		// shows before its request.
		setContentView(R.layout.personal_data_activity);
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.personal_data);
		((LinearLayout) findViewById(R.id.top_bar_back_lay)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.perdata_headicon)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.perdata_nick)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.perdata_sex)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.perdata_note)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.perdata_name)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.perdata_birthday)).setOnClickListener(this);

		progressDialog = LoadingDialogHelper.createLoadingDialog(this, getString(R.string.wait_hint));
	}

	@Override
	public void initData() throws Exception {
		// The avatar URL comes from IApp. The options keep default_portrait on screen while
		// loading, for an empty URL and on failure, and cache the image in memory and on disk.
		headIconView = (ImageView) findViewById(R.id.perdata_headicon_content);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_portrait).showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		imageLoader.displayImage(IApp.getInstance().getTouXiang(), headIconView, imageOptions);
		nickView = (TextView) findViewById(R.id.perdata_nick_content);
		nickView.setText(IApp.getInstance().getNickName());
		
		// Maps the stored sex code to its label. The three checks are independent, and only "0",
		// "1" or "2" set sexResId.
		if(IApp.getInstance().getSex().equals("0")){
			sexResId = R.string.sex_0;
		}
		if(IApp.getInstance().getSex().equals("1")){
			sexResId = R.string.sex_1;
		}
		if(IApp.getInstance().getSex().equals("2")){
			sexResId = R.string.sex_2;
		}
		sexView = (TextView) findViewById(R.id.perdata_sex_content);
		sexView.setText(sexResId);
		noteView = (TextView) findViewById(R.id.perdata_note_content);
		noteView.setText(IApp.getInstance().getNote());
		nameView = (TextView) findViewById(R.id.perdata_name_content);
		nameView.setText(IApp.getInstance().getName());
		birthdayView = (TextView) findViewById(R.id.perdata_birthday_content);
		birthdayView.setText(IApp.getInstance().getBirthday());
	}

	@Override
	public void onClick(View v) {
		// Back finishes the screen; each other row opens its own editor.
		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			finish();
			break;
		case R.id.perdata_headicon:
			showHeadIconDialog();
			break;
		case R.id.perdata_nick:
			showNickDialog();
			break;
		case R.id.perdata_sex:
			// A member whose certified flag is "1" cannot change sex, name or birthday; the same
			// name_hint toast is shown for all three.
			if(!IApp.getInstance().getCertified().equals("1")){
				showSexDialog();
			}else{
				showToast(R.string.name_hint);
			}
			break;
		case R.id.perdata_note:
			showNoteDialog();
			break;
		case R.id.perdata_name:
			if(!IApp.getInstance().getCertified().equals("1")){
				showNameDialog();
			}else{
				showToast(R.string.name_hint);
			}
			break;
		case R.id.perdata_birthday:
			if(!IApp.getInstance().getCertified().equals("1")){
				// The picker opens on today's date.
				Calendar c = Calendar.getInstance();
				DatePickerDialog dialog = new DatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							@SuppressLint("SimpleDateFormat")
							public void onDateSet(DatePicker dp, int year,
									int monthOfYear, int dayOfMonth) {
								// Date's deprecated constructor takes the year minus 1900 and a
								// zero-based month, which matches DatePicker's monthOfYear. For
								// 1990, month 4, day 7 this gives 7 May 1990, formatted as "05-07"
								// and prefixed to give "1990-05-07". Only month and day pass
								// through the formatter, so they come out zero-padded.
								Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
								SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
								String birthday = year + "-" + sdf.format(date);
								progressDialog.show();
								updateBirthday(birthday);
							}
						}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}else{
				showToast(R.string.name_hint);
			}
			break;
		default:
			break;
		}
	}

	private void showHeadIconDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(R.layout.show_image_dialog);
		dialog.setCancelable(true);
		// The camera output and the saved avatar share txico.png in this folder under external
		// storage. The folder is created here if absent so the camera has somewhere to write.
		final String avatarDir = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.app_name_en) + "/img";
		File file = new File(avatarDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		TextView imageTip = (TextView) dialog.getWindow().findViewById(R.id.image_tip);
		imageTip.setText(R.string.set_head_icon);
		dialog.getWindow().findViewById(R.id.image_camera)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// 指定上面创建的文件对象的Uri,告诉系统把拍摄的照片保存在这个地址
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
								avatarDir, "txico.png")));
						// Request code 102 makes onActivityResult crop the file the camera was
						// told to write.
						startActivityForResult(intent, 102);

					}
				});
		dialog.getWindow().findViewById(R.id.image_album)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Request code 101 returns the picked image's Uri in the result Intent,
						// which onActivityResult passes to cropImage.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, 101); // 打开相册

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, so a dismissed camera, album or crop screen
		// leaves the avatar unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				if (data != null && !"".equals(data)) {
					Uri selectedImage = data.getData();
					cropImage(selectedImage);
				}
				break;
			// This branch ignores data and reads the photo back from the path given as
			// EXTRA_OUTPUT in showHeadIconDialog.
			case 102:
				File temp = new File(Environment.getExternalStorageDirectory() + "/"
						+ getString(R.string.app_name_en) + "/img/txico.png");
				cropImage(Uri.fromFile(temp));// 裁剪图片
				break;
			case 103:
				 //裁剪结果
				if(null != data){
					// The progress dialog goes up before the crop is handled;
					// saveAndUploadAvatar's callbacks dismiss it.
					progressDialog.show();
					handleCropResult(data);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 
	 * 裁剪图片
	 * @param uri
	 */

	public void cropImage(Uri uri) {
		// Asks a crop activity for a 1:1 square scaled to 200 by 200 pixels. "return-data" makes
		// it hand the bitmap back in the result extras under "data", which handleCropResult reads
		// for request code 103.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 103);
	}

	private void handleCropResult(Intent data) {
		Bundle extras;
		try {
			extras = data.getExtras();
			if (extras == null)
				return;
			ByteArrayOutputStream out = null;
			try {
				Bitmap bitmap = extras.getParcelable("data");
				// Starting capacity is the raw ARGB size at four bytes per pixel, so a 200 by 200
				// crop gives 160000 bytes. The stream grows on its own if the PNG is larger.
				int bitmapSize = bitmap.getWidth() * bitmap.getHeight() * 4;
				out = new ByteArrayOutputStream(bitmapSize);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				// toByteArray still works after close, because closing a ByteArrayOutputStream has
				// no effect on its contents.
				byte[] bytes = out.toByteArray();
				headIconView.setImageBitmap(bitmap);
				// Base64.DEFAULT wraps lines every 76 characters. This text is what the server
				// later receives as "touxiang".
				avatarBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
				saveAndUploadAvatar(bitmap);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The stream is flushed and closed again here; a second close of a
				// ByteArrayOutputStream does nothing.
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			// Any other failure, such as a missing "data" bitmap, lands here and is logged.
			ErrorLogger.log(e);
		}
	}

	@SuppressLint("InflateParams")
	private void showNickDialog() {
		final AlertDialog nickDialog = new AlertDialog.Builder(this).create();
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.show_nick_dialog, null);
		nickDialog.setView(view);
		nickDialog.show();
		final Window window = nickDialog.getWindow();
		// The window's content is set to the layout, so the EditText and buttons are looked up
		// through the window rather than through the inflated view.
		window.setContentView(R.layout.show_nick_dialog);
		final EditText nickEdit = (EditText) window.findViewById(R.id.nick_nick);
		nickDialog.getWindow().findViewById(R.id.nick_confirm)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String nick = nickEdit.getText().toString();
						// An empty nickname keeps the dialog open with a toast. Only a non-empty
						// one starts the update and closes the dialog.
						if (nick.equals("") || nick.length() <= 0) {
							showToast(R.string.input_null);
						} else {
							progressDialog.show();
							updateNick(nick);
							nickDialog.dismiss();
						}
					}
				});
		nickDialog.getWindow().findViewById(R.id.nick_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						nickDialog.dismiss();
					}
				});
	}

	private void showSexDialog() {
		final AlertDialog sexDialog = new AlertDialog.Builder(this).create();
		sexDialog.show();
		Window window = sexDialog.getWindow();
		window.setContentView(R.layout.show_sex_dialog);
		RadioGroup sexGroup = (RadioGroup) window.findViewById(R.id.sex_group);
		// The activity itself listens, so each radio change writes its code into the sex field.
		sexGroup.setOnCheckedChangeListener(PersonalDataActivity.this);
		// Checking sex_0 fires onCheckedChanged, so each time the dialog opens sex starts as "0",
		// whatever the stored value is.
		sexGroup.check(R.id.sex_0);
		sexDialog.getWindow().findViewById(R.id.sex_confirm)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						progressDialog.show();
						updateSex();
						sexDialog.dismiss();
					}
				});
		sexDialog.getWindow().findViewById(R.id.sex_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sexDialog.dismiss();
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.sex_0:
			sex = "0";
			break;
		case R.id.sex_1:
			sex = "1";
			break;
		case R.id.sex_2:
			sex = "2";
			break;
		default:
			break;
		}
	}

	@SuppressLint("InflateParams")
	private void showNoteDialog() {
		final AlertDialog noteDialog = new AlertDialog.Builder(this).create();
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.show_note_dialog, null);
		noteDialog.setView(view);
		noteDialog.show();
		Window window = noteDialog.getWindow();
		window.setContentView(R.layout.show_note_dialog);
		final EditText noteEdit = (EditText) window.findViewById(R.id.note_note);
		// Pre-filled with the current note from IApp.
		noteEdit.setText(IApp.getInstance().getNote());
		noteDialog.getWindow().findViewById(R.id.note_confirm)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String note = noteEdit.getText().toString();
						if (note.equals("") || note.length() <= 0) {
							showToast(R.string.input_null);
						} else {
							progressDialog.show();
							updateNote(note);
							noteDialog.dismiss();
						}
					}
				});
		noteDialog.getWindow().findViewById(R.id.note_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						noteDialog.dismiss();
					}
				});
	}

	@SuppressLint("InflateParams")
	private void showNameDialog() {
		final AlertDialog nameDialog = new AlertDialog.Builder(this).create();
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.show_name_dialog, null);
		nameDialog.setView(view);
		nameDialog.show();
		Window window = nameDialog.getWindow();
		window.setContentView(R.layout.show_name_dialog);
		final EditText nameEdit = (EditText) window.findViewById(R.id.name_name);
		nameDialog.getWindow().findViewById(R.id.name_confirm)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Unlike nickname and note, the name is sent without an empty check.
						progressDialog.show();
						updateName(nameEdit.getText().toString());
						nameDialog.dismiss();
					}
				});
		nameDialog.getWindow().findViewById(R.id.name_cancel)
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						nameDialog.dismiss();
					}
				});
	}

	private void saveAndUploadAvatar(Bitmap bitmap) {
		String avatarDir = Environment.getExternalStorageDirectory() + "/"
				+ getString(R.string.app_name_en) + "/img";
		// Same path as the camera output; the cropped bitmap is written over it.
		final File file = new File(avatarDir + "/txico.png");
		try {
			// createNewFile returns false when the file already exists, and FileOutputStream
			// truncates the file either way.
			new File(avatarDir + "/txico.png").createNewFile();
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
					file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			progressDialog.dismiss();
			ErrorLogger.log(e);
		}

		// The IM avatar is updated from the saved file first. The server request carrying
		// avatarBase64 is made only when this call reports code 0; on any other code the local
		// file is deleted and the error is shown.
		JMessageClient.updateUserAvatar(file, new BasicCallback() {
			@Override
			public void gotResult(int responseCode, String responseMessage) {
				if (responseCode == 0) {
					try {
						RequestManager requestManager = RequestManager.getInstance();
						DataObject dataObject = new DataObject();
						dataObject.put("memberid", IApp.getInstance().getMemberId());
						dataObject.put("touxiang", PersonalDataActivity.this.avatarBase64);
						DataCallback callback = new DataCallback() {
							@Override
							public void onResult(DataObject result) throws Exception {
								// The server marks success with a nonzero "flag". A null result or
								// a flag of 0 dismisses the dialog and shows a failure toast.
								if (null != result && result.getInt("flag") != 0) {
									showToast(R.string.operation_success);
									// The reply supplies the stored avatar URL, which replaces the
									// one in IApp and is what initData displays next time.
									IApp.getInstance().setTouXiang(result.getString("touxiang"));
									progressDialog.dismiss();
									sendRefreshBroadcast();
								} else {
									progressDialog.dismiss();
									showToast(R.string.operation_failed);
								}
							}
						};
						requestManager.request(PersonalDataActivity.this, callback,
								dataObject, "mineController", "editHeadIcon", true);
					} catch (ApiException e) {
						ErrorLogger.log(e);
					}
				} else {
					progressDialog.dismiss();
					ErrorToastHelper.showError(PersonalDataActivity.this, responseCode, false);
					if (file.isFile() && file.exists()) {
						file.delete();
					}
				}
			}
		});
	}

	private void updateNick(final String nick) {
		// The IM profile's nickname is changed first. The server request and the IApp and row
		// updates happen only after that call returns code 0.
		UserInfo myInfo = JMessageClient.getMyInfo();
        myInfo.setNickname(nick);
        JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                if (responseCode == 0) {
                	try {
						RequestManager requestManager = RequestManager.getInstance();
						DataObject dataObject = new DataObject();
						dataObject.put("memberid", IApp.getInstance().getMemberId());
						dataObject.put("nick", nick);
						DataCallback callback = new DataCallback() {
							@Override
							public void onResult(DataObject result) throws Exception {
								if (null != result && result.getInt("flag") != 0) {
									showToast(R.string.operation_success);
									IApp.getInstance().setNickName(nick);
									nickView.setText(nick);
									progressDialog.dismiss();
									sendRefreshBroadcast();
								} else {
									progressDialog.dismiss();
									showToast(R.string.operation_failed);
								}
							}
						};
						requestManager.request(PersonalDataActivity.this, callback,
								dataObject, "mineController", "editNick", true);
					} catch (ApiException e) {
						ErrorLogger.log(e);
					}
                } else {
                	progressDialog.dismiss();
                	ErrorToastHelper.showError(PersonalDataActivity.this, responseCode, false);
                }
            }
        });
	}

	/**
	 * Sends the sex field as left by the dialog; no IM profile call is made. On ApiException the
	 * progress dialog is dismissed and a failure toast is shown.
	 */
	private void updateSex() {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject dataObject = new DataObject();
			dataObject.put("memberid", IApp.getInstance().getMemberId());
			dataObject.put("sex", sex);
			DataCallback callback = new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					if (null != result && result.getInt("flag") != 0) {
						showToast(R.string.operation_success);
						// Stores the code, then refreshes the label with the same mapping initData
						// uses.
						IApp.getInstance().setSex(sex);
						if(sex.equals("0")){
							sexResId = R.string.sex_0;
						}
						if(sex.equals("1")){
							sexResId = R.string.sex_1;
						}
						if(sex.equals("2")){
							sexResId = R.string.sex_2;
						}
						sexView.setText(sexResId);
						progressDialog.dismiss();
						sendRefreshBroadcast();
					} else {
						progressDialog.dismiss();
						showToast(R.string.operation_failed);
					}
				}
			};
			requestManager.request(PersonalDataActivity.this, callback, dataObject,
					"mineController", "editSex", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
			progressDialog.dismiss();
			showToast(R.string.operation_failed);
		}
	}

	/**
	 * 修改个人签名
	 */
	private void updateNote(final String note) {
		// Server-only update. The note is written into IApp and the row only after the reply's
		// flag is nonzero.
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject dataObject = new DataObject();
			dataObject.put("memberid", IApp.getInstance().getMemberId());
			dataObject.put("note", note);
			DataCallback callback = new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					if (null != result && result.getInt("flag") != 0) {
						showToast(R.string.operation_success);
						IApp.getInstance().setNote(note);
						noteView.setText(note);
						progressDialog.dismiss();
						sendRefreshBroadcast();
					} else {
						progressDialog.dismiss();
						showToast(R.string.operation_failed);
					}
				}
			};
			requestManager.request(PersonalDataActivity.this, callback, dataObject,
					"mineController", "editNote", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * 修改真实姓名
	 */
	private void updateName(final String name) {
		// Server-only update, like the note. IApp and the row change only after a nonzero flag.
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject dataObject = new DataObject();
			dataObject.put("memberid", IApp.getInstance().getMemberId());
			dataObject.put("name", name);
			DataCallback callback = new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					if (null != result && result.getInt("flag") != 0) {
						showToast(R.string.operation_success);
						IApp.getInstance().setName(name);
						nameView.setText(name);
						progressDialog.dismiss();
						sendRefreshBroadcast();
					} else {
						progressDialog.dismiss();
						showToast(R.string.operation_failed);
					}
				}
			};
			requestManager.request(PersonalDataActivity.this, callback, dataObject,
					"mineController", "editName", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * 修改生日
	 */
	private void updateBirthday(final String birthday) {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject dataObject = new DataObject();
			dataObject.put("memberid", IApp.getInstance().getMemberId());
			// The birthday as built in onDateSet: the year, then a zero-padded month and day, for
			// example "1990-05-07".
			dataObject.put("birthday", birthday);
			
			DataCallback callback = new DataCallback() {
				@Override
				public void onResult(DataObject result) throws Exception {
					if (null != result && result.getInt("flag") != 0) {
						showToast(R.string.operation_success);
						IApp.getInstance().setBirthday(birthday);
						birthdayView.setText(birthday);
						progressDialog.dismiss();
						sendRefreshBroadcast();
					} else {
						progressDialog.dismiss();
						showToast(R.string.operation_failed);
					}
				}
			};
			requestManager.request(PersonalDataActivity.this, callback, dataObject,
					"mineController", "editBirthday", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}
	
	/**
	 * Sent after each successful edit so that any receiver registered for "mineRefresh.action" can
	 * reload the profile.
	 */
	private void sendRefreshBroadcast() {
		Intent refresh = new Intent();
		refresh.setAction("mineRefresh.action");
		sendBroadcast(refresh);
	}
}
