/*
 * Serves as the entry screen of certification: it first shows the state cached in IApp, then
 * requests the member's current state from the server and redraws. The server value replaces the
 * cached one in IApp, and a "mineRefresh.action" broadcast goes out so other screens can update.
 * The main button opens CertifiedToOrShow for state "0" and CertifiedResult for any other
 * non-empty state, passing the state as "iscertified". The explain link opens a help web page.
 * refreshViews depends on the views that initViews binds.
 */
package com.dy.activity.certified;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dy.help.HelpWebActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.RequestManager;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

public class CertifiedTip extends BaseActivity implements View.OnClickListener {

	private Button button;
	private TextView tipText;
	/**
	 * Starts empty so a click before any state is known does nothing; replaced first by the cached
	 * IApp value, then by the server value.
	 */
	private String certState = "";

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.certified_tip);
		((LinearLayout) findViewById(R.id.top_bar_back_lay))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.currentmenu))
				.setText(R.string.certified);
		TextView explainButton = (TextView) findViewById(R.id.certip_explain);
		explainButton.setOnClickListener(this);
		this.tipText = (TextView) findViewById(R.id.certip_note);
		this.button = (Button) findViewById(R.id.certip);
		this.button.setOnClickListener(this);
		// The cached value is drawn at once, so the screen has text before the request returns.
		this.certState = IApp.getInstance().getCertified();

		refreshViews();
	}

	/**
	 * Maps the state to labels: "0" gives tip_5 and tip_0; "1" gives tip_6 and tip_7; any other
	 * value, including empty, gives tip_6 and tip_0.
	 */
	private void refreshViews() {
		if (this.certState.equals("0")) {
			this.button.setText(R.string.certified_tip_5);
			this.tipText.setText(R.string.certified_tip_0);
		} else {
			this.button.setText(R.string.certified_tip_6);

			if (this.certState.equals("1")) {
				this.tipText.setText(R.string.certified_tip_7);
			} else {
				this.tipText.setText(R.string.certified_tip_0);
			}
		}
	}

	@Override
	public void initData() throws Exception {
		DataObject dataObject = new DataObject();
		RequestManager reqHelper = RequestManager.getInstance();
		try {
			// The member id from IApp is the only request parameter.
			dataObject.put("memberid", IApp.getInstance().getMemberId());

			reqHelper.request(this, new DataCallback() {

				@Override
				public void onResult(DataObject dobj) throws Exception {
					// The field is updated first because both refreshViews and later clicks read
					// it.
					CertifiedTip.this.certState = dobj.getString("iscertified");
					// Storing the value in IApp means the next opening of this screen starts from
					// the server's latest answer.
					IApp.getInstance().setCertified(CertifiedTip.this.certState);
					Intent intent = new Intent("mineRefresh.action");
					sendBroadcast(intent);
					refreshViews();
				}
			}, dataObject, "mineController", "getErtified", true);
		} catch (Exception e) {
			// If building or sending the request fails, the error is logged and the screen keeps
			// showing the cached state.
			ErrorLogger.log(e);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.top_bar_back_lay:

			finish();
			break;

		case R.id.certip: {
			Bundle bundle = new Bundle();
			// An empty state ignores the click rather than opening either screen.
			if (!this.certState.equals("")) {
				if (this.certState.equals("0")) {
					Intent intent = new Intent(this, CertifiedToOrShow.class);
					bundle.putString("iscertified", this.certState);
					intent.putExtras(bundle);
					startActivity(intent);
				} else

				{
					Intent intent = new Intent(this, CertifiedResult.class);
					bundle.putString("iscertified", this.certState);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		}
			break;
		case R.id.certip_explain:{
			Intent intent = new Intent(this, HelpWebActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://www.appsite.example/help/flag_1.html");
			bundle.putString("tip", getString(R.string.help_02));
			intent.putExtras(bundle);
			startActivity(intent);
		}break;
		default:
			break;
		}
	}

}
