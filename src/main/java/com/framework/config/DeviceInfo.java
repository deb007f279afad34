/*
 * Static holder of screen metrics, device model, IMEI and the application context, filled once by
 * init from IApp.onCreate. BASE_URL and SERVICE_NAME give ServiceClient its SOAP namespace and
 * method name.
 */
package com.framework.config;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {
	// 屏幕信息
	public static int screenHeight;
	public static int screenWidth;
	public static int realHeight;
	public static int realWidth;
	public static float density;
	public static int densityDpi;
	// Android设备型号
	public static String model = Build.MODEL;
	public static String imei = "";

	// Android应用信息
	public static Context appContext;
	
	// 服务地址，命名空间与服务方法名
	public static final String BASE_URL = "http://service.example";
	public static final String SERVICE_NAME = "serviceAdapter";
	
	public static boolean initialized = false;

	public static boolean enabled = false;
	
	public static int maxPics = 4;
	
	/**
	 * Must run before any screen field is read; until then the ints are 0 and appContext is null.
	 */
	public static void init(Context context) {
		appContext = context;
		// 获取屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager mWm = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);  
		mWm.getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		density = dm.density;
		densityDpi = dm.densityDpi;
		
		// These come from the Display width and height getters, not from DisplayMetrics.
		realHeight = mWm.getDefaultDisplay().getHeight();
		realWidth = mWm.getDefaultDisplay().getWidth();
		// 获取IMEI
		TelephonyManager tm = (TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE);
		imei = tm.getDeviceId();
	}
}
