/*
 * Collects a publication form in one of two modes chosen by the "flag" extra (0 entrust, 1
 * support), checks it, then uploads the selected pictures and the form through RequestManager.
 * Pictures live in the shared static SelectedPics list, which the camera path here
 * (addCapturedImage) or the album screen fills; PicGridAdapter shows them and is refreshed on each
 * onResume. On submit, ReleaseSubmitTask Base64-encodes up to four bitmaps in the background, then
 * on the main thread sends the first two to "setEntrustPic0". When that call returns a non-empty
 * imgurl, a second request ("setEntrust" or "setEntrustServer" by mode) carries the form fields,
 * the other two encodings and that url. Progress flows through the shared progress field and
 * handler messages 8 and 16 into the dialog built by showProgressDialog, so that dialog must exist
 * before either message arrives.
 */
package com.dy.activity.entrust;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dy.activity.location.LocationSourceActivity;
import com.dy.activity.main.ReleaseChoiceActivity;
import com.dy.activity.mine.RechargeActivity;
import com.dy.activity.pic.parts.AlbumActivity;
import com.dy.activity.pic.parts.GalleryActivity;
import com.dy.activity.pic.parts.PicItem;
import com.dy.activity.pic.parts.SelectedPics;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.config.DeviceInfo;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 委托发布界面，发布委托，发布扶持
 */
public class ReleaseEntrustSupportActivity extends BaseActivity implements
		OnClickListener {
	// 纬度
	private String weidu = "";
	// 经度
	private String jingdu = "";
	// 城市编号
	private String cityCode = "";
	/**
	 * 添加图片的图标
	 */
	public static Bitmap addIcon;

	/**
	 * 图片存放目录
	 */
	private String imageDir;
	/**
	 * 拍摄的照片所在的地址
	 */
	private Uri imageUri;
	/**
	 * 保存到SDcard后的图片路径
	 */
	private String imagePath;
	// 进度条
	private ProgressBar progressBar;
	// 进度百分比显示
	private TextView progressText;

	// 委托方式为0，扶持方式1
	private int mode;
	// 标题
	private ClearEditText titleEdit;
	// 说明
	private ClearEditText noteEdit;
	// 金额
	private String money;
	/**
	 * Bound only in setupSupportMode, so it stays null in entrust mode; there the amount is kept
	 * in money instead, which only the confirm button of showMoneyDialog sets.
	 */
	private EditText moneyEdit;
	// 单位
	private EditText unitEdit;
	// 分类id
	private String classId = "";
	// 说明输入框中剩余输入数字
	private int remainingNoteNum = 300;

	// 发布类型
	private String type = "0";
	/**
	 * The three release-type buttons; updateTypeSelection gives the picked one the red background
	 * and the other two grey, and stores the matching digit in type.
	 */
	private TextView type0View;
	private TextView type1View;
	private TextView type2View;
	// 发布地址
	private String address = "";

	// 图片Base64字符串
	private String imgBase640 = "";
	/**
	 * Encodings of the pictures at indices 1 to 3, filled by uploadImages; each stays empty when
	 * fewer pictures are selected, and imgBase642 and imgBase643 are sent only in the second
	 * request.
	 */
	private String imgBase641 = "";
	private String imgBase642 = "";
	private String imgBase643 = "";
	// 图片地址字符串
	private String imgUrl = "";
	// 图片上传进度
	private int progress = 0;

	// 图片显示
	private PicGridAdapter picAdapter;
	private GridView gridView;

	// 上传进度对话框
	private AlertDialog progressDialog;

	/**
	 * Runs on the main thread, where the progress widgets may be touched. Message 8 copies the
	 * shared progress field into the bar and its label. Message 16 pins both at 99% and closes the
	 * upload dialog. Both cases read progressBar, progressText and progressDialog, which only
	 * showProgressDialog assigns.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 8:
				progressBar.setProgress(progress);
				progressText.setText(getString(R.string.entrust_10) + " "
						+ progress + "%");
				break;
			case 16:
				progressBar.setProgress(99);
				progressText.setText(getString(R.string.entrust_10) + " " + 99
						+ "%");
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Wires the widgets both modes share first, then applies the mode-specific setup chosen by the
	 * "flag" extra; a value other than 0 or 1 leaves only the shared layout, with no title, amount
	 * or unit fields bound.
	 */
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.release_entrust_support_activity);

		// 返回
		((LinearLayout) findViewById(R.id.top_bar_back_lay))
				.setOnClickListener(this);

		// 分类
		((LinearLayout) findViewById(R.id.rel_class_layout))
				.setOnClickListener(this);

		// 说明
		noteEdit = ((ClearEditText) findViewById(R.id.rel_note));
		((TextView) findViewById(R.id.rel_note_num)).setText("" + remainingNoteNum);
		// Keeps the counter label in step with the note. onTextChanged recomputes the remaining
		// count as 300 minus the current length, guarded by the stored count being non-negative,
		// and the other two callbacks write the stored count to the label. Example: with 12
		// characters typed the label shows 288.
		noteEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				if (remainingNoteNum >= 0) {
					remainingNoteNum = 300 - noteEdit.getText().length();
				}
				
			}
			
			// Shows the count left by the previous edit; afterTextChanged then shows the value
			// onTextChanged has just recomputed.
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				((TextView) findViewById(R.id.rel_note_num)).setText(""
						+ remainingNoteNum);
			}

			@Override
			public void afterTextChanged(Editable s) {
				((TextView) findViewById(R.id.rel_note_num)).setText(""
						+ remainingNoteNum);
			}
		});

		// 发布类型
		type0View = ((TextView) findViewById(R.id.release_type_0));
		type1View = ((TextView) findViewById(R.id.release_type_1));
		type2View = ((TextView) findViewById(R.id.release_type_2));
		type0View.setOnClickListener(this);
		type1View.setOnClickListener(this);
		type2View.setOnClickListener(this);
		// Type 0 is selected at start, so type always matches a highlighted view even if the user
		// never taps one.
		updateTypeSelection(R.id.release_type_0);

		// 发布地址
		((LinearLayout) findViewById(R.id.release_address_layout))
				.setOnClickListener(this);

		((Button) findViewById(R.id.release)).setOnClickListener(this);

		addIcon = BitmapFactory.decodeResource(getResources(),
				R.drawable.pic_parts_add);
		gridView = (GridView) findViewById(R.id.rel_gridview);
		gridView.setSelector(R.color.transparent);
		picAdapter = new PicGridAdapter(this);
		gridView.setAdapter(picAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {

				// The grid has one extra cell after the pictures (see getCount), so a position
				// equal to the list size is the add cell. Lower positions index SelectedPics.items
				// and open the preview at that index under the "ID" extra.
				if (position == SelectedPics.items.size()) {
					// 选择上传方式，相机还是相册
					showImageChooser();
				} else {
					// 如果点击图片则进入预览
					Intent intent = new Intent(
							ReleaseEntrustSupportActivity.this,
							GalleryActivity.class);
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			}
		});

		// 判断模式
		mode = getIntent().getIntExtra("flag", 0);
		if (mode == 0) {
			// 委托发布
			setupEntrustMode();
		}
		if (mode == 1) {
			// 扶持发布
			setupSupportMode();
		}

	}

	/**
	 * 委托发布
	 */
	private void setupEntrustMode() {
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.entrust);

		// 说明
		noteEdit.setHint(R.string.release_note_o);

		// 发布类型
		((TextView) findViewById(R.id.release_type))
				.setText(R.string.release_type0);
		// 委托金额
		((LinearLayout) findViewById(R.id.release_setmoney_layout))
				.setVisibility(View.VISIBLE);
		((LinearLayout) findViewById(R.id.release_setmoney_layout)).setOnClickListener(this);
	}

	/**
	 * 扶持发布
	 */
	private void setupSupportMode() {
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.support);

		// 标题
		titleEdit = ((ClearEditText) findViewById(R.id.rel_title));
		((LinearLayout) findViewById(R.id.rel_title_lay))
				.setVisibility(View.VISIBLE);

		// 说明
		noteEdit.setHint(R.string.release_note_1);

		// 发布类型
		((TextView) findViewById(R.id.release_type))
				.setText(R.string.release_type1);
		// 扶持金额
		((LinearLayout) findViewById(R.id.release_getmoney_layout))
				.setVisibility(View.VISIBLE);

		// 扶持金额
		moneyEdit = ((EditText) findViewById(R.id.release_getmoney));
		// 扶持单位
		unitEdit = ((EditText) findViewById(R.id.release_getmoney_unit));
		
		// Clears an amount that is exactly "0" after trimming and shows a warning; inputs such as
		// "00" or "0.0" do not match. Clearing the text fires this watcher again, but the empty
		// string does not match, so it stops there.
		moneyEdit.addTextChangedListener(new AfterTextWatcher() {
			
			@Override
			public void onAfterChanged(Editable s) {
				if(s.toString().trim().equals("0")){
					moneyEdit.setText("");
					showToast(R.string.amount_error);
				}
			}
		});
		
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 打开时，以及从相机、相册、预览返回时，刷新图片格子
		picAdapter.refresh();
	}

	@Override
	public void onClick(View v) {

		// One intent is built up front, and only the cases that open another screen give it a
		// target class.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			hideKeyboard();

			// 提示是否退出
			showCancelDialog();
			break;
		case R.id.rel_class_layout:
			// 分类
			hideKeyboard();
			intent.setClass(this,ChoiceClassTwoActivity.class);
			startActivityForResult(intent, 1000);
			break;
		case R.id.release_type_0:
			hideKeyboard();
			updateTypeSelection(R.id.release_type_0);
			break;
		case R.id.release_type_1:
			hideKeyboard();
			updateTypeSelection(R.id.release_type_1);
			break;
		case R.id.release_type_2:
			hideKeyboard();
			updateTypeSelection(R.id.release_type_2);
			break;
		case R.id.release_address_layout:
			hideKeyboard();
			intent.setClass(this, LocationSourceActivity.class);
			startActivityForResult(intent, 1001);
			break;
		case R.id.release_setmoney_layout:
			hideKeyboard();
			showMoneyDialog();
			break;
		case R.id.release:
			hideKeyboard();

			// Checks run in a fixed order and return at the first failure, so the user sees one
			// toast at a time: class, a note of at least 5 characters, address, at least one
			// picture, then the fields of the current mode.
			if (TextUtils.isEmpty(classId)) {
				showToast(R.string.release_class);
				return;
			}
			if (noteEdit.getText().length() < 5) {
				showToast(R.string.note_num_error);
				return;
			}
			if (TextUtils.isEmpty(address)) {
				showToast(R.string.release_address);
				return;
			}

			if (SelectedPics.items.size() == 0) {
				showToast(R.string.release_pic);
				return;
			}

			// Entrust mode needs an amount confirmed through showMoneyDialog; typing into the
			// dialog alone does not set money.
			if (mode == 0) {
				// 委托发布
				if (TextUtils.isEmpty(money)) {
					showToast(R.string.release_setmoney);
					return;
				} else {
					new ReleaseSubmitTask(ReleaseEntrustSupportActivity.this)
							.execute();
				}
			}
			// Support mode reads titleEdit, moneyEdit and unitEdit, which setupSupportMode binds
			// only in this mode.
			if (mode == 1) {
				// 扶持发布
				if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
					// 扶持标题
					showToast(R.string.release_title);
					return;
				} else if (TextUtils.isEmpty(moneyEdit.getText().toString()
						.trim())) {
					// 扶持金额
					showToast(R.string.release_getmoney1);
					return;
				} else if (TextUtils.isEmpty(unitEdit.getText().toString()
						.trim())) {
					// 扶持单位
					showToast(R.string.release_getmoney2);
					return;
				} else {
					new ReleaseSubmitTask(ReleaseEntrustSupportActivity.this).execute();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 更新类别选择
	 * 
	 * @param id 被点击的类型视图id
	 */
	private void updateTypeSelection(int id) {
		// The ids differ, so at most one branch runs; an id that matches none leaves type and all
		// three backgrounds unchanged.
		if (R.id.release_type_0 == id) {
			type = "0";
			type0View.setBackgroundResource(R.drawable.rounded_bg_red_4dp);
			type1View.setBackgroundResource(R.drawable.rounded_bg_grey_4dp);
			type2View.setBackgroundResource(R.drawable.rounded_bg_grey_4dp);
		}
		if (R.id.release_type_1 == id) {
			type = "1";
			type0View.setBackgroundResource(R.drawable.rounded_bg_grey_4dp);
			type1View.setBackgroundResource(R.drawable.rounded_bg_red_4dp);
			type2View.setBackgroundResource(R.drawable.rounded_bg_grey_4dp);
		}
		if (R.id.release_type_2 == id) {
			type = "2";
			type0View.setBackgroundResource(R.drawable.rounded_bg_grey_4dp);
			type1View.setBackgroundResource(R.drawable.rounded_bg_grey_4dp);
			type2View.setBackgroundResource(R.drawable.rounded_bg_red_4dp);
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideKeyboard() {
		// Hides the soft keyboard for whichever view holds focus; with HIDE_NOT_ALWAYS a keyboard
		// that was opened with SHOW_FORCED stays up.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 点击back键的方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so this screen closes only through the confirm
		// dialog; other keys fall through to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();

			// 提示是否退出
			showCancelDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 提示是否取消
	 */
	private void showCancelDialog() {
		// On confirm, clears the shared picture list and its loaded counter so the next form
		// starts empty. It then finishes every ReleaseChoiceActivity found in the app's activity
		// list, and finally this screen.
		AppUtils.showConfirmDialog(this, getString(R.string.release_cancel_tip), true,
				new ThrowingRunnable() {

					@Override
					public void run() throws Exception {
						SelectedPics.items.clear();
						SelectedPics.loadedCount = 0;
						
						//关闭发布选择界面
						for(Activity act : IApp.getInstance().activities){
							if(act != null && act.getClass() == ReleaseChoiceActivity.class){
								act.finish();
							}
						}
						
						// 关闭当前界面
						finish();
					}
				});
	}

	@SuppressLint("RtlHardcoded")
	private void showMoneyDialog() {
		// A bottom-anchored dialog sized to the full display width and the display height divided
		// by 2.2; for example, a 1920-pixel-tall display gives a height of 872 pixels after
		// truncation.
		final Dialog dialog = new Dialog(this, R.style.moneyDialog);
		dialog.show();
		dialog.getWindow().setGravity(Gravity.LEFT | Gravity.BOTTOM);

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = display.getWidth();
		p.height = (int) (display.getHeight() / 2.2f);
		dialog.getWindow().setAttributes(p);

		final Window window = dialog.getWindow();
		window.setContentView(R.layout.money_dialog);

		// The balance label is filled when the refreshBalance callback runs; until then it shows
		// whatever the layout gives it. A failure to start the request is logged and the dialog
		// stays usable.
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("memberid", IApp.getInstance().getMemberId());
			requestManager.request(this, new DataCallback() {

				@Override
				public void onResult(DataObject data) throws Exception {

					String balance = data.getString("balance");

					((TextView) window.findViewById(R.id.balance))
							.setText(balance);
				}
			}, params, "mineController", "refreshBalance", true);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		
		final EditText outMoneyEdit = (EditText) window.findViewById(R.id.out_money);
		outMoneyEdit.addTextChangedListener(new AfterTextWatcher() {
			
			@Override
			public void onAfterChanged(Editable s) {
				if(s.toString().trim().equals("0")){
					outMoneyEdit.setText("");
					showToast(R.string.amount_error);
				}
			}
		});
		
		
		dialog.setCancelable(true);
		// Recharge hides the keyboard, closes this dialog and starts RechargeActivity with 1002; a
		// 2002 result then opens a fresh dialog, which fetches the balance again.
		window.findViewById(R.id.recharge).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(outMoneyEdit.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						
						Intent intent = new Intent();
						intent.setClass(ReleaseEntrustSupportActivity.this,
								RechargeActivity.class);
						startActivityForResult(intent, 1002);
						dialog.dismiss();
					}
				});
		window.findViewById(R.id.out_confirm).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(outMoneyEdit.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
						
						String outMoney = outMoneyEdit.getText().toString().trim();
						// The confirm check parses the balance back out of the label, so it
						// compares against the last value the refreshBalance callback wrote.
						// Example: with a balance of "50.00", an input of "60" gives 60 > 50,
						// shows a warning and keeps the dialog open; "30" is stored in money,
						// shown as "￥ 30", and the dialog closes.
						float balance = Float.valueOf(((TextView) window
								.findViewById(R.id.balance)).getText()
								.toString().trim());
						if (outMoney.equals("")) {
							showToast(R.string.release_setmoney);
						} else {
							if (Float.valueOf(outMoney) > balance) {
								showToast(R.string.release_setmoney_error);
							} else {
								money = outMoney;
								((TextView) findViewById(R.id.release_setmoney)).setText("￥ " + money);
								//关闭当前对话框
								dialog.dismiss();
							}
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request codes pair with custom result codes: 1000/2000 class, 1001/2001 address,
		// 1002/2002 recharge. 1003 is the camera and expects RESULT_OK.
		if (requestCode == 1000 && resultCode == 2000) {
			//获取二级分类
			((TextView) findViewById(R.id.rel_class)).setText(data.getStringExtra("classname"));
			// A later pick replaces both the shown name and classId, which the submit check
			// requires to be non-empty.
			classId = data.getStringExtra("classid");
			
		}

		// Stores the address and its coordinates and city code; all four go into the second
		// request, though the city code is replaced by "all" for type 1.
		if (requestCode == 1001 && resultCode == 2001) {
			//获取地址
			address = data.getStringExtra("addressName");
			// 纬度
			weidu = data.getStringExtra("weidu");
			// 经度
			jingdu = data.getStringExtra("jingdu");
			// 城市编号
			cityCode = data.getStringExtra("cityCode");

			((TextView) findViewById(R.id.release_address)).setText(address);
		}

		if (requestCode == 1002 && resultCode == 2002) {
			//充值返回
			showMoneyDialog();
		}

		// Camera results are accepted only while fewer than eight pictures are held. The photo was
		// written to imagePath, which was set when the camera was launched. onActivityResult runs
		// before onResume, so the refresh there shows the new picture.
		if (requestCode == 1003 && SelectedPics.items.size() < 8
				&& resultCode == RESULT_OK) {
			//相机返回
			addCapturedImage();
		}

	}

	/**
	 * 选择上传方式
	 */
	private void showImageChooser() {
		// 显示消息框
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// The layout is set on the window after show(), and both buttons are looked up in that
		// window and close the dialog when used.
		alertDialog.show();
		Window dialogWindow = alertDialog.getWindow();
		dialogWindow.setContentView(R.layout.show_image_dialog);
		alertDialog.setCancelable(true);
		// 提示文字
		TextView textView = (TextView) (alertDialog.getWindow()
				.findViewById(R.id.image_tip));
		textView.setText(R.string.input_img);
		// 相机按钮
		alertDialog.getWindow().findViewById(R.id.image_camera)
				.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Each shot gets a file named after the current millisecond, with a .png
						// extension, in the app_name_en/img folder under external storage. The
						// folder is created if missing. imageDir and imagePath are kept in fields
						// because onActivityResult needs the path after the camera returns.
						// EXTRA_OUTPUT tells the camera to write the full-size image to that file.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 定义照片获取后的存放路径：SD卡下应用目录中的img文件夹
						String folder = Environment
								.getExternalStorageDirectory()
								+ "/"
								+ getString(R.string.app_name_en) + "/img";
						imageDir = folder;
						// 若没有此文件夹则创建
						File dir = new File(folder);
						if (!dir.exists()) {
							dir.mkdirs();
						}

						// 解决相同文件名问题
						String fileName = String.valueOf(System
								.currentTimeMillis());
						imagePath = imageDir + "/" + fileName + ".png";
						File file = new File(imagePath);
						// 删除已存在的同名文件
						if (file.exists()) {
							file.delete();
						}
						imageUri = Uri.fromFile(file);
						// 指定存储路径，这样就可以保存原图了
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						startActivityForResult(intent, 1003);
						alertDialog.dismiss();

					}
				});
		// 相册按钮
		alertDialog.getWindow().findViewById(R.id.image_album)
				.setOnClickListener(new OnClickListener() {
					// No request code is used for the album; the grid is redrawn from SelectedPics
					// by the refresh in onResume.
					public void onClick(View v) {
						alertDialog.dismiss();
						Intent intent = new Intent(
								ReleaseEntrustSupportActivity.this,
								AlbumActivity.class);
						startActivity(intent);

					}
				});

	}

	/**
	 * Scales the photo at imagePath to a fixed 600x800 (portrait or square) or 800x600 (landscape)
	 * bitmap and appends it to the shared list for the grid and the upload.
	 */
	private void addCapturedImage() {
		Bitmap bitmap = compressImage(imagePath, 600, 800);
		PicItem picItem = new PicItem();
		picItem.setBitmap(bitmap);
		SelectedPics.items.add(picItem);
	}

	/**
	 * 压缩图片，并覆盖保存到原路径
	 */
	private Bitmap compressImage(String path, double photoWidth,
			double photoHeight) {
		// Scales to a fixed target size without keeping the aspect ratio: portrait or square
		// images map to photoWidth x photoHeight, and landscape ones to photoHeight x photoWidth.
		// Example: a 3000x4000 photo gives scales of 0.2 and 0.2, so 600x800; a 4000x3000 photo
		// gives 800/4000 and 600/3000, so 800x600.
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		// 得到bitmap
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		bitmapOptions.inJustDecodeBounds = false;

		// 获取位图的宽高
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		float wScale, hScale;
		Matrix matrix = new Matrix();

		// 根据横竖方向计算缩放比例
		if (w <= h) {
			wScale = (float) (photoWidth / w);
			hScale = (float) (photoHeight / h);
		} else {
			wScale = (float) (photoHeight / w);
			hScale = (float) (photoWidth / h);
		}
		// Both scales go into one matrix, and createBitmap with filtering on builds the scaled
		// copy; the full-size decode is recycled right after to free its memory.
		matrix.postScale(wScale, hScale);
		// 创建并返回经过压缩的位图对象
		Bitmap bm = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		// 回收原始图片空间
		bitmap.recycle();
		try {
			// The scaled bitmap is written as PNG to imagePath, where the quality value has no
			// effect. A write failure is only logged, and the in-memory bitmap is returned either
			// way.
			FileOutputStream out = new FileOutputStream(new File(imagePath));
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			ErrorLogger.log(e);
		}
		return bm;
	}

	/**
	 * 上传图片
	 */
	@SuppressLint("NewApi")
	private void uploadImages() {
		// Runs on the AsyncTask worker thread. Each selected bitmap is JPEG-encoded at quality 92,
		// then Base64-encoded into the field for its index; pictures past index 3 are encoded but
		// not stored. Around each stored encoding it raises progress by one step, from 1 up to 8,
		// and posts message 8 so the main-thread handler redraws the bar. Example: with two
		// pictures the bar ends at 4%.
		try {
			for (int i = 0; i < SelectedPics.items.size(); i++) {
				Bitmap bitmap = SelectedPics.items.get(i).getBitmap();
				ByteArrayOutputStream baos = null;
				try {
					baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 92, baos);
					byte[] buffer = baos.toByteArray();
					if (i == 0) {
						progress = 1;
						handler.sendEmptyMessage(8);
						// Base64.DEFAULT inserts line breaks into the output.
						imgBase640 = Base64.encodeToString(buffer, Base64.DEFAULT);
						progress = 2;
						handler.sendEmptyMessage(8);
					}
					if (i == 1) {
						progress = 3;
						handler.sendEmptyMessage(8);
						imgBase641 = Base64.encodeToString(buffer, Base64.DEFAULT);
						progress = 4;
						handler.sendEmptyMessage(8);
					}
					if (i == 2) {
						progress = 5;
						handler.sendEmptyMessage(8);
						imgBase642 = Base64.encodeToString(buffer, Base64.DEFAULT);
						progress = 6;
						handler.sendEmptyMessage(8);
					}
					if (i == 3) {
						progress = 7;
						handler.sendEmptyMessage(8);
						imgBase643 = Base64.encodeToString(buffer, Base64.DEFAULT);
						progress = 8;
						handler.sendEmptyMessage(8);
					}
					baos.flush();
					baos.close();

				} catch (IOException e) {
					ErrorLogger.log(e);
				} finally {
					if (baos != null) {
						try {
							baos.flush();
							baos.close();
						} catch (IOException e) {
							ErrorLogger.log(e);
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}

	/**
	 * Two-phase submission. onPreExecute opens the progress dialog on the main thread,
	 * doInBackground encodes the pictures off it, and onPostExecute starts the network requests
	 * back on the main thread. This order means the encoded fields are complete before any request
	 * reads them.
	 */
	class ReleaseSubmitTask extends AsyncTask<Void, Integer, Integer> {

		private Context context;

		ReleaseSubmitTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {

			showProgressDialog();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Posts a first redraw at the current progress value before encoding starts.
			handler.sendEmptyMessage(8);

			// 上传图片
			uploadImages();

			// The result is always null; onImagesUploaded receives it but does not read it.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

		}

		@Override
		protected void onPostExecute(Integer result) {

			onImagesUploaded(result);
		}

		protected void onImagesUploaded(Integer result) {

			// A separate thread raises progress from 10 to 99, one step every 200 ms (about 18
			// seconds), whatever the requests are doing. Message 16 from any response pins the bar
			// at 99% and closes the dialog.
			new Thread(new Runnable() {
				public void run() {

					for (int i = 10; i < 100; i++) {

						try {
							Thread.sleep(200L);
							progress = i;
							handler.sendEmptyMessage(8);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}
				}
			}).start();

			// The first request sends only the first two encodings to setEntrustPic0. Its callback
			// chains the second request only when imgurl comes back non-empty; otherwise it shows
			// the failure toast and posts message 16.
			try {
				RequestManager requestManager = RequestManager.getInstance();
				DataObject params = new DataObject();
				params.put("imgBase640", imgBase640);
				params.put("imgBase641", imgBase641);

				requestManager.request(this.context, new DataCallback() {

					@Override
					public void onResult(DataObject data) throws Exception {

						imgUrl = data.getString("imgurl");
						if (!imgUrl.equals("")) {
							if (mode == 0) {
								// 委托发布
								try {
									RequestManager requestManager = RequestManager
											.getInstance();
									DataObject params = new DataObject();
									params.put("memberid", IApp.getInstance().getMemberId());
									params.put("classid", classId);
									params.put("entrustnote", noteEdit.getText()
											.toString().trim());
									params.put("type", type);
									params.put("address", address);
									params.put("weidu", weidu);
									params.put("jingdu", jingdu);
									// 类型1不限城市
									if (type.equals("1")) {
										params.put("cityCode", "all");
									} else {
										params.put("cityCode", cityCode);
									}
									// In entrust mode the amount is the value confirmed in
									// showMoneyDialog, not text read from a field.
									params.put("money", money);
									params.put("imgBase642", imgBase642);
									params.put("imgBase643", imgBase643);
									params.put("imgurl", imgUrl);

									requestManager.request(context,
											new DataCallback() {

												@Override
												public void onResult(
														DataObject data)
														throws Exception {

													// A non-zero flag counts as success: the shared
													// picture state is reset and the screen finishes. On
													// failure a long toast shows and the form stays. In
													// both cases message 16 closes the progress dialog.
													if (data.getInt("flag") != 0) {
														SelectedPics.items.clear();
														SelectedPics.loadedCount = 0;
														showToast(R.string.release_success);
														finish();
													} else {
														showLongToast(R.string.release_failed);
													}
													handler.sendEmptyMessage(16);
												}
											}, params, "entrustController",
											"setEntrust", true);
								} catch (Exception e) {
									ErrorLogger.log(e);
								}

							} else if (mode == 1) {
								// 扶持发布
								try {
									RequestManager requestManager = RequestManager
											.getInstance();
									DataObject params = new DataObject();
									params.put("memberid", IApp.getInstance().getMemberId());
									params.put("classid", classId);
									params.put("servertitle", titleEdit.getText()
											.toString().trim());
									params.put("servernote", noteEdit.getText()
											.toString().trim());
									params.put("type", type);
									params.put("address", address);
									params.put("weidu", weidu);
									params.put("jingdu", jingdu);
									// 类型1不限城市
									if (type.equals("1")) {
										params.put("cityCode", "all");
									} else {
										params.put("cityCode", cityCode);
									}
									// Support mode sends the typed amount and unit as trimmed
									// text; the watcher on moneyEdit has already cleared an amount
									// of exactly "0".
									params.put("money", moneyEdit.getText()
											.toString().trim());
									params.put("unit", unitEdit.getText()
											.toString().trim());
									params.put("imgBase642", imgBase642);
									params.put("imgBase643", imgBase643);
									params.put("imgurl", imgUrl);

									requestManager.request(ReleaseSubmitTask.this.context,
											new DataCallback() {

												@Override
												public void onResult(
														DataObject data)
														throws Exception {

													if (data.getInt("flag") != 0) {
														SelectedPics.items.clear();
														SelectedPics.loadedCount = 0;
														showToast(R.string.release_success);
														finish();
													} else {
														showLongToast(R.string.release_failed);
													}
													handler.sendEmptyMessage(16);
												}
											}, params, "entrustController",
											"setEntrustServer", true);
								} catch (Exception e) {
									ErrorLogger.log(e);
								}
							}
						} else {
							showLongToast(R.string.release_failed);
							handler.sendEmptyMessage(16);
						}

					}

				}, params, "entrustController", "setEntrustPic0", true);
			} catch (Exception e) {
				ErrorLogger.log(e);
			}

		}
	}

	/**
	 * 图片列表适配器
	 */
	@SuppressLint("HandlerLeak")
	public class PicGridAdapter extends BaseAdapter {
		/**
		 * Selection flag and position are stored for callers through the accessors below; getView
		 * does not read them.
		 */
		private boolean selected;

		/**
		 * 选择的位置
		 */
		private int selectedPosition = -1;

		/**
		 * Main-thread handler that redraws the grid on message 1, which startRefreshThread posts.
		 * It goes through the activity's picAdapter field.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					picAdapter.notifyDataSetChanged();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * 是否选择图片
		 */
		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public void refresh() {
			startRefreshThread();
		}

		private LayoutInflater inflater;

		public PicGridAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// One cell per picture plus the add cell, except at exactly four pictures, where no
			// add cell is counted. Example: 2 pictures give 3 cells; 4 pictures give 4.
			return SelectedPics.items.size() != 4 ? SelectedPics.items.size() + 1
					: SelectedPics.items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.pic_parts_item, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The cell right after the last picture shows the add icon, decoded here, and is
			// hidden when its position equals DeviceInfo.maxPics.
			if (position == SelectedPics.items.size()) {
				// 显示添加照片的小图标
				holder.image
						.setImageBitmap(BitmapFactory.decodeResource(
								getResources(), R.drawable.pic_parts_add));
				if (position == DeviceInfo.maxPics) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image
						.setImageBitmap(SelectedPics.items.get(position).getBitmap());
			}

			return convertView;
		}

		/**
		 * Advances the shared loadedCount one step at a time until it equals the list size,
		 * posting a redraw for each step and one more at the end, so every call redraws at least
		 * once. Example: a loadedCount of 1 with 3 pictures posts three redraws, two from the
		 * steps and the final one.
		 */
		public void startRefreshThread() {
			new Thread(new Runnable() {
				public void run() {
					while (SelectedPics.loadedCount != SelectedPics.items.size()) {
						SelectedPics.loadedCount++;
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}).start();
		}

		/**
		 * Holds the image view of each recycled cell through setTag, so getView skips findViewById
		 * when it reuses a cell.
		 */
		public class ViewHolder {
			public ImageView image;
		}

	}

	/**
	 * Forwards only afterTextChanged to onAfterChanged, so each amount field overrides a single
	 * method.
	 */
	private abstract class AfterTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

			onAfterChanged(s);
		}

		public abstract void onAfterChanged(Editable s);
	}

	/**
	 * 显示进度条提示
	 */
	private void showProgressDialog() {
		// A non-cancelable dialog whose bar and percentage label are stored in fields for the
		// handler. The tip text is hidden, and the cancel button is made invisible and given an
		// empty listener, so only message 16 in the handler closes the dialog.
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.show_progressbar_dialog);
		dialog.setCancelable(false);

		// 标题
		((TextView) window.findViewById(R.id.progress_tip))
				.setText(R.string.downloading);
		// 进度条
		progressBar = ((ProgressBar) dialog.getWindow().findViewById(
				R.id.progress));
		((TextView) window.findViewById(R.id.progress_tip))
				.setVisibility(View.GONE);
		// 进度百分比
		progressText = ((TextView) window.findViewById(R.id.progress_progress));
		// 取消按钮
		dialog.getWindow().findViewById(R.id.progress_cancel)
				.setVisibility(View.INVISIBLE);
		dialog.getWindow().findViewById(R.id.progress_cancel)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});

		// Stored so message 16 can dismiss it; each submit replaces the reference with the new
		// dialog.
		progressDialog = dialog;

	}

}
