/*
 * Final sign-up screen with two exits. Both close every LoginActivity held in IApp's activity list
 * and then close this screen; the improve-info exit first opens PersonalDataActivity so the
 * profile can be filled in. The top-bar back button is hidden, so one of the two exits must be
 * chosen.
 */
package com.dy.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dy.activity.mine.PersonalDataActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;

/**
 * 注册成功页面
 */
public class RegisterSuccessActivity extends BaseActivity{
    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.register_success_activity);
        ((TextView)findViewById(R.id.currentmenu)).setText(R.string.register_success);
    	((Button)findViewById(R.id.top_bar_back)).setVisibility(View.INVISIBLE);
    	((Button)findViewById(R.id.casual_stroll)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (Activity activity : IApp.getInstance().activities) {
					// The exact-class comparison closes only LoginActivity itself, not subclasses,
					// and skips null entries in the list.
					if(activity !=null && activity.getClass() == LoginActivity.class){
						activity.finish();
					}
				}
				finish();
			}
		});
    	((Button)findViewById(R.id.improve_inf)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegisterSuccessActivity.this, PersonalDataActivity.class);
				startActivity(intent);
				for (Activity activity : IApp.getInstance().activities) {
					if(activity !=null && activity.getClass() == LoginActivity.class){
						activity.finish();
					}
				}
				finish();
			}
		});
    }

    @Override
    public void initData() throws Exception {

    }
}
