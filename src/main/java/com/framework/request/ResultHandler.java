/*
 * Looper-side half of RequestManager. It receives the posted DataObject, passes it to the
 * callback, and then hides the loading indicator.
 */
package com.framework.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.framework.error.ErrorLogger;
import com.framework.utils.AppUtils;
import com.framework.utils.DataObject;

public class ResultHandler extends Handler {
	private DataCallback callback;
	private DataObject result;
	private boolean showLoading;
	private Context context;
	public ResultHandler(Context c,DataCallback cb,boolean showLoading){
		callback=cb;
		this.showLoading=showLoading;
		context=c;
		
	}
	
	@Override
	public void handleMessage(Message msg){
		
		try {
			// A null result or a null callback does nothing, and the loading indicator stays
			// shown. If the callback throws, the indicator is hidden and the exception is logged.
			if(msg.obj!=null){
				result=(DataObject)msg.obj;
				if(callback!=null){
					callback.onResult(result);
					if(showLoading){
						AppUtils.hideLoading();
					}
				}
				
			}
		} catch (Exception e) {
			if(showLoading){
				AppUtils.hideLoading();
			}
			ErrorLogger.log(e);
		}
		
	}
}
