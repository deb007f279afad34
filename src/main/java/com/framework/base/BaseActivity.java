/*
 * Base for every screen. onCreate sets a title-less, translucent, portrait window and registers
 * the activity with IApp. It then runs the subclass's initViews and initData, and can show a
 * loading layer between the two. onDestroy unregisters the activity, so IApp's list holds only
 * live screens for exitApp. Toasts reuse one instance per activity, and onResume/onPause report
 * sessions to Umeng analytics.
 */
package com.framework.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.framework.error.ErrorLogger;
import com.framework.utils.AppUtils;
import com.framework.utils.DataArray;
import com.framework.utils.DataObject;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Set;

public abstract class BaseActivity extends Activity {
	
	/**
	 * Subclasses set this flag and containerLayout inside initViews. The flag is read only after
	 * initViews returns, so setting it later has no effect on startup.
	 */
	protected boolean showLoading=false;
	protected Bundle savedState;
	protected RelativeLayout containerLayout;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before any content view is set, which is why it comes
		// before initViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		IApp.getInstance().addActivity(this);	
		this.savedState=savedInstanceState;
		// Any exception from initViews or initData is only logged, and the activity stays open
		// with whatever was built. If initViews throws, initData is skipped.
		try {
			initViews();
			if(showLoading){
				AppUtils.showLoading(this,containerLayout);
			}
			initData();
			
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}
	
	public abstract void initViews()throws Exception;
	public abstract void initData()throws Exception;
	//对加载提示进行重载
	public void hideLoading(DataArray rows){
		// By default this hides the static AppUtils.loadingLayer when one exists.
		if(AppUtils.loadingLayer!=null){
			AppUtils.loadingLayer.setVisibility(View.GONE);
		}
		
	}
	/**
	 * Copies the entries of the HashMap stored under "para" into a new DataObject. Null extras, a
	 * missing map or an empty map all give an empty object. Every key must be a String, or the
	 * cast throws.
	 */
	public DataObject buildParams(Bundle extras) throws Exception {
		DataObject params=new DataObject();
		
		if(extras!=null){//有参数传递进来
			HashMap<?,?> m=(HashMap<?,?>)extras.getSerializable("para");
			if(m!=null&&m.size()>0){
				Set<?> keys=m.keySet();
				for(Object key:keys){
					params.put((String)key,m.get(key));
				}
			}
		}
		
		return params;
	}
	@Override
	protected void onDestroy() {
		IApp.getInstance().removeActivity(this);
		super.onDestroy();
	}
	/**
	 * 提示框
	 */
	Toast toast;
	/**
	 * 简单 Toast 通知
	 * @param id 资源ID
	 */
	public void showToast(int id){
		if (id == -1)
			return;
		showToast(getString(id));
	}
	/**
	 * 简单 Toast 通知
	 * @param msg 消息
	 */
	public void showToast(String msg){
		if(msg==null||msg.equals("")){
			return;
		}
		// One Toast per activity is reused, so a new message replaces the one on screen instead of
		// queueing behind it. The long variant shares the same Toast and resets its duration.
		if(toast==null){
			toast=Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}else{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 长时间提示信息
	 * @param id 资源ID
	 */
	public void showLongToast(int id){
		if (id == -1)
			return;
		showLongToast(getString(id));
	}
	/**
	 * 长时间提示信息
	 * @param msg 消息
	 */
	public void showLongToast(String msg){
		if(msg==null||msg.equals("")){
			return;
		}
		if(toast==null){
			toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);	
		}else{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	@Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }
}
