/*
 * Shows another member's profile header from values passed in by the starting Intent, then fills
 * in order counts and rating scores fetched from the server, and opens the evaluation list in
 * either of two directions. initViews reads the extras into fields and draws the header. initData
 * sends memberId to getPersonalDetail, so it relies on initViews having run first. The response
 * array is read by fixed position: row 0 holds the note and the finish and release counts, row 1
 * the out_num count with attitude, speed and quality, and row 2 the in_num count with sincerity,
 * friendly and overall.
 */
package com.dy.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.framework.base.BaseActivity;
import com.framework.error.ApiException;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

/**
 * 个人详情-评价详情
 */
public class PersonalDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed straight to setVisibility, so this holds a View visibility constant; the default
	 * View.GONE hides the badge when the extra is absent.
	 */
	private int certifiedVisibility;
	/**
	 * Drawable resource id from the "membertype" extra, defaulting to membertype_0; it is drawn in
	 * the same pss_id view whose visibility certifiedVisibility controls.
	 */
	private int memberTypeIcon;
	/**
	 * Drawable resource id from the "sex" extra, defaulting to sex_0.
	 */
	private int sexIcon;
	private String nickname;
	private String memberId;
	private String avatarUrl;
	/**
	 * Level text from the "dem_lv" extra, shown as given; it is null when the extra is absent.
	 */
	private String demLevel;
	/**
	 * Shared ImageLoader singleton, set in initViews and initialised there before any displayImage
	 * call.
	 */
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.personal_detail_activity);

		TextView menu = (TextView) findViewById(R.id.currentmenu);
		menu.setText(R.string.personal_detail);

		LinearLayout backLay = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		backLay.setOnClickListener(this);

		Intent intent = getIntent();	
		// The header values come only from the Intent. The server response in initData does not
		// change them.
		memberId = intent.getStringExtra("memberid");
		avatarUrl = intent.getStringExtra("touxiang_url");
		certifiedVisibility = intent.getIntExtra("iscertified", View.GONE);
		memberTypeIcon = intent.getIntExtra("membertype", R.drawable.membertype_0);
		sexIcon = intent.getIntExtra("sex", R.drawable.sex_0);
		nickname = intent.getStringExtra("nickname");
		demLevel = intent.getStringExtra("dem_lv");
		
		// The singleton must be initialised before displayImage below.
		imageLoader=ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));	
		// The same placeholder portrait is used while loading, for an empty URL and on failure, so
		// a missing "touxiang_url" still shows an image. The displayer rounds corners with a
		// radius of 150 pixels, and both caches let later visits reuse the bitmap.
		displayOptions=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_portrait)
		.showImageForEmptyUri(R.drawable.default_portrait).showImageOnFail(R.drawable.default_portrait)
		.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(150))
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
		imageLoader.displayImage(avatarUrl, (ImageView) findViewById(R.id.pss_head), displayOptions);
		
		((ImageView)findViewById(R.id.pss_id)).setVisibility(certifiedVisibility);
		((ImageView)findViewById(R.id.pss_id)).setImageResource(memberTypeIcon);
		((ImageView)findViewById(R.id.pss_sex)).setImageResource(sexIcon);
		((TextView)findViewById(R.id.pss_nick)).setText(nickname);
		((TextView)findViewById(R.id.pss_lv)).setText(demLevel);

		((TextView)findViewById(R.id.pss_pingjia0)).setOnClickListener(this);
		((TextView)findViewById(R.id.pss_pingjia1)).setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
		try {
			RequestManager requestManager = RequestManager.getInstance();
			DataObject reqObj = new DataObject();
			reqObj.put("memberid", memberId);
			// The callback reads rows 0, 1 and 2 of "vds" by index, so it relies on the server
			// returning them in that order.
			requestManager.request(this, new DataCallback() {
				@Override
				public void onResult(DataObject response) throws Exception {
					DataArray arr = response.getArray("vds");

					((TextView)findViewById(R.id.pss_note)).setText(arr.getString(0, "note"));
					((TextView)findViewById(R.id.pss_finish)).setText(getString(R.string.pss_finish)+" "+arr.getString(0, "finish_num"));
					((TextView)findViewById(R.id.pss_release)).setText(getString(R.string.pss_release)+" "+arr.getString(0, "release_num"));

					((TextView)findViewById(R.id.pss_pingjia0)).setText(arr.getString(1, "out_num")+getString(R.string.pss_pingjia));
					((RatingBar)findViewById(R.id.pss_attitude)).setRating(arr.getFloat(1, "attitude"));
					((TextView)findViewById(R.id.pss_attitude_text)).setText(arr.getString(1, "attitude"));	
					((RatingBar)findViewById(R.id.pss_speed)).setRating(arr.getFloat(1, "speed"));
					((TextView)findViewById(R.id.pss_speed_text)).setText(arr.getString(1, "speed"));	
					((RatingBar)findViewById(R.id.pss_quality)).setRating(arr.getFloat(1, "quality"));
					((TextView)findViewById(R.id.pss_quality_text)).setText(arr.getString(1, "quality"));	

					((TextView)findViewById(R.id.pss_pingjia1)).setText(arr.getString(2, "in_num")+getString(R.string.pss_pingjia));
					((RatingBar)findViewById(R.id.pss_sincerity)).setRating(arr.getFloat(2, "sincerity"));
					((TextView)findViewById(R.id.pss_sincerity_text)).setText(arr.getString(2, "sincerity"));	
					((RatingBar)findViewById(R.id.pss_friendly)).setRating(arr.getFloat(2, "friendly"));
					((TextView)findViewById(R.id.pss_friendly_text)).setText(arr.getString(2, "friendly"));	
					((RatingBar)findViewById(R.id.pss_overall)).setRating(arr.getFloat(2, "overall"));
					((TextView)findViewById(R.id.pss_overall_text)).setText(arr.getString(2, "overall"));	
				}
			}, reqObj, "entrustController", "getPersonalDetail", true);
		} catch (ApiException ex) {
			// Only ApiException is caught here; any other exception leaves initData.
			ErrorLogger.log(ex);
		}
	}

	@Override
	public void onClick(View view) {
		// Both evaluation branches replace this Intent, and the back branch finishes without using
		// it.
		Intent intent = new Intent();
		Bundle bundle;

		switch (view.getId()) {
		case R.id.top_bar_back_lay:
			finish();
			break;
		// Flag "0" goes with the out_num count in row 1 and flag "1" with the in_num count in row
		// 2. PersonalEvaluateActivity sends the flag on in its request.
		case R.id.pss_pingjia0:
			intent = new Intent(this,PersonalEvaluateActivity.class);
			bundle = new Bundle();
			bundle.putString("flag", "0");
			bundle.putString("memberid", memberId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.pss_pingjia1:
			intent = new Intent(this,PersonalEvaluateActivity.class);
			bundle = new Bundle();
			bundle.putString("flag", "1");
			bundle.putString("memberid", memberId);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
}
