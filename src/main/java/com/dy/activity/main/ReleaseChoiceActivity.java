/*
 * Shows three image buttons for choosing what to publish: the first two open
 * ReleaseEntrustSupportActivity with an int extra "flag" of 0 or 1, and the third just closes the
 * screen. The second choice depends on IApp's certification state. Uncertified members get a
 * dialog whose action opens CertifiedTip instead. Every exit goes through the overridden finish,
 * so each path plays the same closing animation.
 */
package com.dy.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dy.activity.certified.CertifiedTip;
import com.dy.activity.entrust.ReleaseEntrustSupportActivity;
import com.dy.callback.ThrowingRunnable;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.utils.AppUtils;
import com.ixvavo.ituobei.R;

public class ReleaseChoiceActivity extends BaseActivity implements View.OnClickListener{
	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.release_choice_activity);
		
		((ImageView)findViewById(R.id.rca_0)).setOnClickListener(this);
		((ImageView)findViewById(R.id.rca_1)).setOnClickListener(this);
		((ImageView)findViewById(R.id.rca_2)).setOnClickListener(this);
	}

	@Override
	public void initData() throws Exception {
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		// One Intent and Bundle are built up front and filled only by the branch that needs them;
		// rca_2 leaves them unused.
		switch(v.getId()){
			case R.id.rca_0:
				intent.setClass(ReleaseChoiceActivity.this, ReleaseEntrustSupportActivity.class);
				bundle.putInt("flag", 0);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				break;
			case R.id.rca_1:
				// Certification is read at click time, so the gate reflects the member's state
				// when the button is tapped, not when the screen was opened.
				if(IApp.getInstance().isCertified()){
					intent.setClass(ReleaseChoiceActivity.this, ReleaseEntrustSupportActivity.class);
					bundle.putInt("flag", 1);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				} else{
					// The dialog's runnable builds its own Intent rather than reusing the outer
					// one. Finishing after starting CertifiedTip takes this chooser off the back
					// stack.
					AppUtils.showTwoLineDialogWithButton(ReleaseChoiceActivity.this, getString(R.string.tip), getString(R.string.entrust_tip_0), View.INVISIBLE, true, new ThrowingRunnable() {
						
						@Override
						public void run() throws Exception {
							Intent intent = new Intent();
							intent.setClass(ReleaseChoiceActivity.this, CertifiedTip.class);
							startActivity(intent);
							finish();
						}
					}, "去认证");
				}
				break;
			case R.id.rca_2:
				finish();
				break;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Running after super.finish gives every close path here, including the dialog action, the
		// same exit transition.
		overridePendingTransition(R.anim.topright_back_enter, R.anim.topright_back_exit);
	}
}
