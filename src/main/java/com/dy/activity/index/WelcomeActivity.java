package com.dy.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dy.activity.location.LocationSwitchActivity;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;
import com.framework.request.DataCallback;
import com.framework.request.NetUtils;
import com.framework.utils.DataObject;
import com.ixvavo.ituobei.R;

/**
 * Splash screen. After a delay it opens the guide on first launch. Otherwise it opens
 * IndexTableActivity when a location is known, and LocationSwitchActivity when not.
 */
public class WelcomeActivity extends BaseActivity implements DataCallback {

    private Handler handler = new Handler();


    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.welcome);
    }

    @Override
    public void initData() throws Exception {
        try {
            if (!NetUtils.isNetworkAvailable(this)) {
                // The delay is 700 ms whether or not connected, and 500 ms if the check throws.
                handler.postDelayed(navigateThread, 700);
            } else {
                handler.postDelayed(navigateThread, 700);
            }
        } catch (Exception e) {
            handler.postDelayed(navigateThread, 500);
            ErrorLogger.log(e);
        }

    }


    @Override
    public void onResult(DataObject dataObject) throws Exception {


    }

    /**
     * This Thread is only posted to the handler and never started, so run() executes on the main
     * thread.
     */
    Thread navigateThread = new Thread() {
        @Override
        public void run() {
            if (IApp.getInstance().isFirstUse()) {
                // 进入引导页
                Intent mIntent = new Intent();
                mIntent.setClass(WelcomeActivity.this, WelcomeFlashActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();

                // The first-launch flag is cleared only after the guide has been started.
                IApp.getInstance().setFirstUse(false);
            } else {// 进入主界面

                Intent mIntent = new Intent();
                Bundle bundle = new Bundle();
                if (IApp.getInstance().isOnceLocation()) {
                    // 有地址，默认首页
                    bundle.putInt("intentFlag_main", 0);
                    mIntent.putExtras(bundle);
                    mIntent.setClass(WelcomeActivity.this, IndexTableActivity.class);
                } else {
                    mIntent.setClass(WelcomeActivity.this, LocationSwitchActivity.class);
                }
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();
            }

        }
    };
}
