/*
 * Lets the user rate another member for an order with three scores and a text comment, then
 * submits the rating. initViews reads the intent extras, picks labels and hints by cflag "0" or
 * "1", and wires three rating bars whose listeners keep whole-star scores. initData relies on
 * commentFlag and memberId set there, fetching the rated member's profile through commentGetMember
 * to fill the header. Confirm runs checkInput before sending setComment, and success closes this
 * screen with any open MyOutActivity or MyJoinActivity. The top-bar back and the hardware back key
 * both ask for confirmation first.
 */
package com.dy.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dy.callback.ThrowingRunnable;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.AppUtils;
import com.framework.utils.ClearEditText;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

public class AddCommentActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extras read once in initViews; commentFlag selects the label set and the validation
	 * branch, and all four values go into the setComment request.
	 */
	private String commentFlag, memberId, note, orderId;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = null;
	private RatingBar ratingBar0, ratingBar1, ratingBar2;
	/**
	 * Whole-star values copied from the rating bars; 0 means not rated, which checkInput treats as
	 * missing.
	 */
	private int score0, score1, score2;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.add_comment_activity);
		TextView title = (TextView) findViewById(R.id.currentmenu);
		title.setText(R.string.ac_str_0);
		LinearLayout back = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		back.setOnClickListener(this);

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// The shared loader is initialised with a default configuration before initData calls
		// displayImage on it.
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
		// Portrait placeholder for loading, empty URI and failure, drawn with a rounded displayer
		// of radius 150 and cached in memory and on disk.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_portrait)
				.showImageForEmptyUri(R.drawable.default_portrait)
				.showImageOnFail(R.drawable.default_portrait)
				.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(150)).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		Intent intent = this.getIntent();
		commentFlag = intent.getStringExtra("cflag");
		memberId = intent.getStringExtra("memberid");
		note = intent.getStringExtra("note");
		orderId = intent.getStringExtra("orderid");

		// Any other flag keeps the layout's default texts, and checkInput then returns false
		// because neither of its branches matches.
		if (commentFlag.equals("0")) {
			((TextView) findViewById(R.id.ac_score0))
					.setText(R.string.ac_str_1);
			((TextView) findViewById(R.id.ac_score1))
					.setText(R.string.ac_str_2);
			((TextView) findViewById(R.id.ac_score2))
					.setText(R.string.ac_str_3);
			((ClearEditText) findViewById(R.id.ac_comment))
					.setHint(R.string.ac_str_7);
		} else if (commentFlag.equals("1")) {
			((TextView) findViewById(R.id.ac_score0))
					.setText(R.string.ac_str_4);
			((TextView) findViewById(R.id.ac_score1))
					.setText(R.string.ac_str_5);
			((TextView) findViewById(R.id.ac_score2))
					.setText(R.string.ac_str_6);
			((ClearEditText) findViewById(R.id.ac_comment))
					.setHint(R.string.ac_str_8);
		}

		ratingBar0 = (RatingBar) findViewById(R.id.ac_rating0);
		ratingBar1 = (RatingBar) findViewById(R.id.ac_rating1);
		ratingBar2 = (RatingBar) findViewById(R.id.ac_rating2);

		ratingBar0
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The cast truncates, so 2.5 stars stores 2 and a half star stores 0,
						// which still counts as unrated.
						score0 = (int) rating;
					}
				});
		ratingBar1
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						score1 = (int) rating;
					}
				});
		ratingBar2
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						score2 = (int) rating;
					}
				});

		findViewById(R.id.ac_confirm).setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		// An ApiException from building or sending the request is logged, and the header keeps its
		// layout defaults.
		try {
			final RequestManager rm = RequestManager.getInstance();
			DataObject params = new DataObject();
			params.put("cflag", commentFlag);
			params.put("memberid", memberId);

			rm.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject data) throws Exception {
					// Only the first row of vds is read; a missing or empty array leaves the
					// header untouched.
					DataArray vds = data.getArray("vds");
					if (vds != null && vds.size() > 0) {
						// 头像
						imageLoader.displayImage(vds.getString(0, "touxiang"),
								(ImageView) findViewById(R.id.ac_head),
								displayOptions);
						// 认证标识图
						if (vds.getString(0, "iscertified").equals("1")) {
							// ac_id is both the certification marker shown or hidden here and the
							// view that receives the member-type image below.
							findViewById(R.id.ac_id)
									.setVisibility(View.VISIBLE);
						} else {
							findViewById(R.id.ac_id)
									.setVisibility(View.GONE);
						}
						// 会员图
						String membertype = vds.getString(0, "membertype");
						// Member types other than "0" and "1" keep whatever image the layout gives
						// ac_id.
						if (membertype.equals("0")) {
							((ImageView) findViewById(R.id.ac_id))
									.setImageResource(R.drawable.membertype_0);
						}
						if (membertype.equals("1")) {
							((ImageView) findViewById(R.id.ac_id))
									.setImageResource(R.drawable.membertype_1);
						}
						// 用户名
						((TextView) findViewById(R.id.ac_nick)).setText(vds
								.getString(0, "nickname"));
						// 性别
						String sex = vds.getString(0, "sex");
						// Each of the sex codes "0", "1" and "2" has its own drawable; other codes
						// leave ac_sex unchanged.
						if (sex.equals("0")) {
							((ImageView) findViewById(R.id.ac_sex))
									.setImageResource(R.drawable.sex_0);
						}
						if (sex.equals("1")) {
							((ImageView) findViewById(R.id.ac_sex))
									.setImageResource(R.drawable.sex_1);
						}
						if (sex.equals("2")) {
							((ImageView) findViewById(R.id.ac_sex))
									.setImageResource(R.drawable.sex_2);
						}
						// 等级
						((TextView) findViewById(R.id.ac_lv)).setText("Lv"
								+ vds.getString(0, "levelvalue"));
						// The count is wrapped in a prefix and suffix chosen by the same flag as
						// the score labels.
						if (commentFlag.equals("0")) {
							((TextView) findViewById(R.id.ac_num))
									.setText(getString(R.string.ac_str_10)
											+ vds.getString(0, "num")
											+ getString(R.string.ac_str_11));
						}
						if (commentFlag.equals("1")) {
							((TextView) findViewById(R.id.ac_num))
									.setText(getString(R.string.ac_str_12)
											+ vds.getString(0, "num")
											+ getString(R.string.ac_str_13));
						}
					}
				}
			}, params, "orderController", "commentGetMember", true);
		} catch (ApiException e) {
			ErrorLogger.log(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same keyboard hiding and exit confirmation as the top-bar back
		// button, and is consumed so that only the dialog's confirm closes the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			hideKeyboard();
			confirmExit();
			break;

		case R.id.ac_confirm:
			// checkInput shows its own toast on failure, so nothing is sent until all three scores
			// and the comment are filled in.
			if (checkInput()) {
				try {
					final RequestManager rm = RequestManager.getInstance();
					DataObject params = new DataObject();
					params.put("cflag", commentFlag);
					params.put("memberid", memberId);
					params.put("describe", note);
					params.put("orderid", orderId);
					// The app's own member id from IApp, sent alongside the memberid received in
					// the intent.
					params.put("scorememberid", IApp.getInstance().getMemberId());
					params.put("value0", score0);
					params.put("value1", score1);
					params.put("value2", score2);
					// The same trimmed text that checkInput measured.
					params.put("evaluate",
							((TextView) findViewById(R.id.ac_comment)).getText()
									.toString().trim());
					rm.request(this, new DataCallback() {
						@Override
						public void onResult(DataObject data) throws Exception {
							// Any flag other than "0" counts as success: it shows ac_str_16 and
							// closes the related screens; "0" shows ac_str_17 and keeps the form
							// open for another try.
							if (!data.getString("flag").equals("0")) {
								showToast(R.string.ac_str_16);
								finishRelatedActivities();
							} else {
								showToast(R.string.ac_str_17);
							}
						}
					}, params, "orderController", "setComment", true);
				} catch (ApiException e) {
					ErrorLogger.log(e);
				}
			}
			break;
		}
	}

	/**
	 * Checks score0, score1, score2 and then the comment, stopping at the first gap with a toast
	 * made of that score's label plus ac_str_14. Example with flag "0" and scores 4, 0, 3: score1
	 * fails, so the toast is ac_str_2 followed by ac_str_14.
	 */
	private boolean checkInput() {
		boolean isOk = false;
		int len = ((TextView) findViewById(R.id.ac_comment)).getText()
				.toString().trim().length();
		if (commentFlag.equals("0")) {
			if (score0 == 0) {
				showToast(getString(R.string.ac_str_1)
						+ getString(R.string.ac_str_14));
				return isOk;
			} else if (score1 == 0) {
				showToast(getString(R.string.ac_str_2)
						+ getString(R.string.ac_str_14));
				return isOk;
			} else if (score2 == 0) {
				showToast(getString(R.string.ac_str_3)
						+ getString(R.string.ac_str_14));
				return isOk;
			} else {
				// The length was taken after trim, so a comment of only spaces counts as empty.
				if (len < 1) {
					showToast(R.string.ac_str_15);
					return isOk;
				} else {
					isOk = true;
				}
			}
		} else if (commentFlag.equals("1")) {
			if (score0 == 0) {
				showToast(getString(R.string.ac_str_4)
						+ getString(R.string.ac_str_14));
				return isOk;
			} else if (score1 == 0) {
				showToast(getString(R.string.ac_str_5)
						+ getString(R.string.ac_str_14));
				return isOk;
			} else if (score2 == 0) {
				showToast(getString(R.string.ac_str_6)
						+ getString(R.string.ac_str_14));
				return isOk;
			} else {
				if (len < 1) {
					showToast(R.string.ac_str_15);
					return isOk;
				} else {
					isOk = true;
				}
			}
		}
		// Still false here when commentFlag is neither "0" nor "1".
		return isOk;
	}

	/**
	 * Hides the soft keyboard using the window token of the view that currently has focus.
	 */
	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * The dialog runs finishRelatedActivities only on confirm; otherwise the screen stays open.
	 */
	private void confirmExit() {
		AppUtils.showConfirmDialog(this, getString(R.string.ac_str_9), true,
				new ThrowingRunnable() {
					@Override
					public void run() throws Exception {
						finishRelatedActivities();
					}
				});
	}

	/**
	 * Scans the app-wide activity list, skipping null entries, and finishes those whose class is
	 * exactly MyOutActivity or MyJoinActivity before finishing this one.
	 */
	private void finishRelatedActivities() {
		for (final Activity activity : IApp.getInstance().activities) {
			if (activity != null) {
				if (activity.getClass() == MyOutActivity.class
						|| activity.getClass() == MyJoinActivity.class) {
					activity.finish();
				}
			}
		}
		finish();
	}
}
