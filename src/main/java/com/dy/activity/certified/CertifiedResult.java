/*
 * Shows the result screen of a certification flow for the state code passed in the "iscertified"
 * extra, choosing the status image, status text, note and button labels for codes "1", "2" and
 * "3". initViews reads the code into certState, and onClick then uses that field to route clicks.
 * For codes "1" and "3" the primary button opens CertifiedToOrShow with the same code; for any
 * code other than "1" it closes the flow. The secondary button always closes the flow. Closing the
 * flow walks the app-wide activity list in IApp and finishes every certification screen, this one
 * included.
 */
package com.dy.activity.certified;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;

public class CertifiedResult extends BaseActivity implements View.OnClickListener {
	/**
	 * Set once in initViews and read by every click branch; each branch compares it against an
	 * exact string literal.
	 */
	private String certState = "";
	private Button button_0;
	private TextView button_1;
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.certified_result);
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.certified);
		((LinearLayout) findViewById(R.id.top_bar_back_lay))
				.setOnClickListener(this);
		TextView explainText = (TextView)findViewById(R.id.res_explain);
		explainText.setOnClickListener(this);
		this.certState = getIntent().getStringExtra("iscertified");
		int rid = 0;
		int ridTip = 0;
		int ridNote = 0;
		// Only code "2" changes this, hiding the secondary button; the other codes keep it
		// visible.
		int visible = View.VISIBLE;
		this.button_0 = (Button)findViewById(R.id.res_btn_0);
		this.button_1 = (TextView)findViewById(R.id.res_btn_1);
		// Example: code "1" selects the iscertified_1 image, tip_9 status and tip_12 note, and
		// labels both buttons (tip_15 and tip_14).
		if (this.certState.equals("1")) {
			rid = R.drawable.iscertified_1;
			ridTip = R.string.certified_tip_9;
			ridNote = R.string.certified_tip_12;
			this.button_0.setText(R.string.certified_tip_15);
			this.button_1.setText(R.string.certified_tip_14);
		}
		if (this.certState.equals("2")) {
			rid = R.drawable.iscertified_2;
			ridTip = R.string.certified_tip_8;
			ridNote = R.string.certified_tip_11;
			// Code "2" labels only the primary button, so the secondary one is hidden below.
			this.button_0.setText(R.string.certified_tip_14);
			visible = View.INVISIBLE;
		}
		if (this.certState.equals("3")) {
			rid = R.drawable.iscertified_3;
			ridTip = R.string.certified_tip_10;
			ridNote = R.string.certified_tip_13;
			this.button_0.setText(R.string.certified_tip_16);
			this.button_1.setText(R.string.certified_tip_14);
		}

		ImageView statusImage = (ImageView) findViewById(R.id.res_img);
		statusImage.setImageDrawable(getResources().getDrawable(rid));
		TextView statusText = (TextView) findViewById(R.id.res_state);
		statusText.setText(ridTip);
		TextView noteText = (TextView) findViewById(R.id.res_note);
		noteText.setText(ridNote);
		// With an empty code no listeners are attached, so neither button reacts to taps.
		if (!this.certState.equals("")) {
			this.button_0.setOnClickListener(this);
			this.button_1.setOnClickListener(this);
		}
		// Applied after all branches so the INVISIBLE from code "2" takes effect; INVISIBLE still
		// keeps the button's layout space.
		this.button_1.setVisibility(visible);
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onClick(View v) {

		// A fresh Intent and Bundle are made per click, and only the branches that navigate fill
		// them.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.top_bar_back_lay:
			finish();
			break;
		case R.id.res_btn_0:
			if (this.certState.equals("3")) {
				intent.setClass(this, CertifiedToOrShow.class);
				// The same code is forwarded so the next screen sees the state this screen was
				// opened with.
				bundle.putString("iscertified", this.certState);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			if (this.certState.equals("1")) {
				intent.setClass(this, CertifiedToOrShow.class);
				bundle.putString("iscertified", this.certState);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				finishFlowActivities();
			}
			break;
		case R.id.res_btn_1:
			finishFlowActivities();
			break;
		case R.id.res_explain:
			intent.setData(Uri.parse("tel:0000-0000000"));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Matches by exact class, so subclasses of these screens are not finished; null entries in the
	 * list are skipped.
	 */
	private void finishFlowActivities() {
		for (Activity activity : IApp.getInstance().activities) {
			if (activity != null && (activity.getClass() == CertifiedTip.class
					|| activity.getClass() == CertifiedResult.class
					|| activity.getClass() == CertifiedToOrShow.class)) {

				activity.finish();
			}
		}
	}

}
