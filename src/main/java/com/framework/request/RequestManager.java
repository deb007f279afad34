/*
 * Runs service calls off the main thread and hands the results back. request builds a
 * ResultHandler on the calling thread and submits a task to the shared pool. The task calls
 * fetchData, which adds identity and routing keys, serialises the data to JSON and sends it
 * through ServiceClient. The parsed result is posted to the handler, so the callback runs on the
 * caller's looper. Service and network failures open dialogs instead.
 */
package com.framework.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.framework.base.IApp;
import com.framework.error.ApiException;
import com.framework.utils.AppUtils;
import com.framework.utils.DataObject;
import com.framework.utils.JsonUtils;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;

public class RequestManager implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Created eagerly when the class loads, which also creates the shared pool through the
	 * constructor.
	 */
	private static final RequestManager instance=new RequestManager();
	private ExecutorService executor;
	public RequestManager(){
		executor=ThreadPools.getPool();
	}
	public static RequestManager getInstance(){
		return instance;
	}
	/**
	 * 服务调用主方法,入口参数包含调用的控制器与相应方法
	 * 
	 * @param context 环境变量
	 * @param cb 回调
	 * @param data 调用参数
	 * @param serviceController 控制器名称
	 * @param serviceMethod 调用的方法
	 * @throws ApiException
	 */
	public void request(Context context, DataCallback cb, DataObject data,String serviceController,String serviceMethod) throws ApiException {
		// Shorthand that shows the loading indicator and enables the error dialogs.
		request(context,cb,data,serviceController,serviceMethod,true,true);
	}
	/**
	 * 服务调用主方法,入口参数包含调用的控制器与相应方法
	 * 
	 * @param context 环境变量
	 * @param cb 回调
	 * @param data 调用参数
	 * @param serviceController 控制器名称
	 * @param serviceMethod 调用的方法
	 * @param showLoading 是否展示加载提示
	 * @throws ApiException
	 */
	public void request(Context context, DataCallback cb, DataObject data,String serviceController,String serviceMethod,boolean showLoading) throws ApiException {
		request(context,cb,data,serviceController,serviceMethod,showLoading,true);
	}
	/**
	 * 服务调用主方法,入口参数包含调用的控制器与相应方法
	 * 
	 * @param context 环境变量
	 * @param cb 回调
	 * @param data 调用参数
	 * @param serviceController 控制器名称
	 * @param serviceMethod 调用的方法
	 * @param showLoading 是否展示加载图标
	 * @param reconn 是否自动重连
	 * @throws ApiException
	 */
	public void request(final Context context, final DataCallback cb, final DataObject data,final String serviceController,final String serviceMethod,final boolean showLoading,final boolean reconn) throws ApiException {
		// The no-argument Handler constructor binds to the current thread's Looper, so request
		// must be called from a thread that has one, usually the main thread.
		final ResultHandler handler=new ResultHandler(context, cb, showLoading);
		
		Runnable task=new Runnable(){
			@Override
			public void run(){
				try {
					DataObject result=fetchData(data,serviceController,serviceMethod,context);
					// The result is posted before the checks below, which run on this pool thread
					// and so may run before or after the callback. Each AppUtils handler fires
					// only when its key equals "1".
					postResult(handler,result);
					//判断标识
					if (result.containsKey("_flag")&&result.getString("_flag").equals("1")) {
						AppUtils.handleAccountThreaten(context);
					}
					if (result.containsKey("_appis")&&result.getString("_appis").equals("1")) {
						AppUtils.handleAppLock(context);
					}
					if (result.containsKey("_lock")&&result.getString("_lock").equals("1")) {
						AppUtils.handleAccountLocked(context);
					}
				} catch (ApiException e) {
					final int ecode=e.getCode();
					// The dialogs are shown on the main thread, so this pool thread is freed.
					new Handler(Looper.getMainLooper()).post(new Runnable(){
						@Override
						public void run(){
							// ServiceClient throws -1000 for a failed SOAP call and -1001 for no
							// network, and the service-error dialog receives every original
							// argument. With reconn false, no dialog appears and the callback is
							// never called.
							if(reconn&&ecode==-1000){//重连
								AppUtils.showServiceErrorDialog(context, cb, data, serviceController, serviceMethod, showLoading, reconn);
							}

							if(reconn&& ecode==-1001){//无网络
								AppUtils.showNetworkErrorDialog(context);
							}
						}
					});
				}

			}
		};
		
		executor.execute(task);
	}
	private void postResult(Handler handler,Object obj){
		Message msg=handler.obtainMessage();
		msg.obj=obj;
		handler.sendMessage(msg);
	}
	/**
	 * 执行服务调用
	 * @param data 调用参数
	 * @param serviceController 控制器名称
	 * @param serviceMethod 调用的方法
	 * @param context 环境变量
	 * @return DataObject类型,返回结果
	 * @throws ApiException
	 */
	public DataObject fetchData(DataObject data,String serviceController,String serviceMethod, Context context) throws ApiException{
		try {
			if(data==null){
				data=new DataObject();
			}
			// These keys are put on the caller's own DataObject, not on a copy. A null data is
			// replaced by a fresh object first.
			data.put("_MemberID", IApp.getInstance().getMemberId());//用户id
			data.put("_IMEI", IApp.getInstance().getImei());//设备号
			data.put("_ServiceController", serviceController);//控制器名称
			data.put("_ServiceMethod", serviceMethod);//方法
			return JsonUtils.fromJson(ServiceClient.callService(JsonUtils.toJson(data), context));
		} catch (ApiException e) {
			// Only the code and the message carry over into the new exception.
			throw new ApiException(e.getCode(),e.getErrorMessage());
		}
	}

}
