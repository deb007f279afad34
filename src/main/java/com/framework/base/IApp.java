/*
 * Application singleton that starts process-wide services and stores user state. onCreate sets the
 * static instance, opens the private preferences file, saves the device IMEI and fills DeviceInfo.
 * It then sets up JMessage IM and the Umeng share and analytics settings. BaseActivity adds and
 * removes itself from activities so that exitApp can finish them all. Most other methods read or
 * write one preference each and return "", false or 0 when it is unset. Search history and
 * notifications are stored as fixed-size lists, each made of numbered keys plus a count.
 */
package com.framework.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import cn.jpush.im.android.api.JMessageClient;

import com.dy.chat.receiver.NotificationClickHandler;
import com.framework.config.AppConstants;
import com.framework.config.DeviceInfo;
import com.ixvavo.ituobei.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.util.ArrayList;
import java.util.List;

public class IApp extends Application {
	/**
	 * Assigned in onCreate. The preference accessors depend on that call having run, because prefs
	 * is only assigned there.
	 */
	public static IApp instance = null;
	/**
	 * Holds the BaseActivity screens between their onCreate and onDestroy, in creation order.
	 */
	public List<Activity> activities = new ArrayList<Activity>();
    String imei;
	
	private SharedPreferences prefs;
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// MODE_PRIVATE makes the file readable only by this app. Every getter and setter below
		// goes through this one SharedPreferences object.
		prefs = this.getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
		// 获取IMEI
		TelephonyManager tm = (TelephonyManager) this.getSystemService(
				Context.TELEPHONY_SERVICE);
		// The IMEI is written to preferences here and read back through getImei, which
		// RequestManager sends with every call.
		imei = tm.getDeviceId();
		setImei(imei);
		// 初始化应用和设备信息
		
		DeviceInfo.init(this);
		//极光IM初始化
		initJMessage();
		//友盟初始化
		initUmengConfig();
	}
	
	/**
	 * 极光IM初始化
	 */
	private void initJMessage(){
		// The client is initialised before its notification mode is set and before the click
		// handler is built with the application context.
		JMessageClient.init(getApplicationContext());
		JMessageClient.setNotificationMode(1);
		new NotificationClickHandler(getApplicationContext());
	}
	
	/**
	 * 友盟初始化
	 */
	private void initUmengConfig(){
		//设置分享平台信息
    	PlatformConfig.setWeixin(getString(R.string.APP_ID), getString(R.string.App_Secret));// 微信
    	PlatformConfig.setSinaWeibo(getString(R.string.App_Key_SINA), getString(R.string.App_Secret_SINA));// 新浪微博
    	PlatformConfig.setQQZone(getString(R.string.APP_ID_QQ), getString(R.string.APP_KEY_QQ));// QQ
    	PlatformConfig.setAlipay(getString(R.string.APPID_ALIPAY));//支付宝
    	// Analytics runs in debug mode with the normal scenario type. The share-platform keys
    	// above come from string resources.
    	MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * Callers rely on onCreate having run first, since only then does the returned instance have
	 * prefs set.
	 */
	public static IApp getInstance() {
		if (instance == null) {
			instance = new IApp();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes every tracked activity, skipping null entries, and then ends the process.
	 */
	public void exitApp() {
		try {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();

		}
		System.exit(0);
	}

	/**
	 * Returns the IMEI saved in onCreate, or "" if none was stored.
	 */
	public String getImei() {
		return prefs.getString(AppConstants.KEY_IMEI, "");
	}

	public void setImei(String imei) {
		prefs.edit().putString(AppConstants.KEY_IMEI, imei).apply();
	}

	/**
	 * Defaults to true, so a fresh install counts as first use until setFirstUse(false) is stored.
	 */
	public boolean isFirstUse() {
		return prefs.getBoolean(AppConstants.KEY_FIRST_USE, true);
	}

	public void setFirstUse(boolean isFirstUse) {
		prefs.edit().putBoolean(AppConstants.KEY_FIRST_USE, isFirstUse).apply();

	}
	
	public boolean isOnceLocation() {
		return prefs.getBoolean(AppConstants.KEY_ONCE_LOCATION, false);
	}

	public void setOnceLocation(boolean isOnceLocation) {
		prefs.edit().putBoolean(AppConstants.KEY_ONCE_LOCATION, isOnceLocation).apply();

	}
	
	public String getNowLocation() {
		return prefs.getString(AppConstants.KEY_NOW_LOCATION, "");
	}

	public void setNowLocation(String nowLocation) {
		prefs.edit().putString(AppConstants.KEY_NOW_LOCATION, nowLocation).apply();

	}
	
	public String getNowLocaCode() {
		return prefs.getString(AppConstants.KEY_NOW_LOCA_CODE, "");
	}

	public void setNowLocaCode(String nowLocaCode) {
		prefs.edit().putString(AppConstants.KEY_NOW_LOCA_CODE, nowLocaCode).apply();

	}
	
	public String getNowLocaWeidu() {
		return prefs.getString(AppConstants.KEY_NOW_LOCA_WEIDU, "");
	}

	public void setNowLocaWeidu(String nowLocaWeidu) {
		prefs.edit().putString(AppConstants.KEY_NOW_LOCA_WEIDU, nowLocaWeidu).apply();

	}
	
	public String getNowLocaJingdu() {
		return prefs.getString(AppConstants.KEY_NOW_LOCA_JINGDU, "");
	}

	public void setNowLocaJingdu(String nowLocaJingdu) {
		prefs.edit().putString(AppConstants.KEY_NOW_LOCA_JINGDU, nowLocaJingdu).apply();

	}
	
	public boolean isLogin() {
		return prefs.getBoolean(AppConstants.KEY_IS_LOGIN, false);
	}

	public void setLogin(boolean isLogin) {
		prefs.edit().putBoolean(AppConstants.KEY_IS_LOGIN, isLogin).apply();

	}
	
	public String getMemberId() {
		return prefs.getString(AppConstants.KEY_MEMBER_ID, "");
	}

	public void setMemberId(String memberId) {
		prefs.edit().putString(AppConstants.KEY_MEMBER_ID, memberId).apply();
	}

	
	public String getTouXiang() {
		return prefs.getString(AppConstants.KEY_TOU_XIANG, "");
	}

	public void setTouXiang(String touXiang) {
		prefs.edit().putString(AppConstants.KEY_TOU_XIANG, touXiang).apply();
	}
	
	public String getNickName() {
		return prefs.getString(AppConstants.KEY_NICK_NAME, "");
	}

	public void setNickName(String nickName) {
		prefs.edit().putString(AppConstants.KEY_NICK_NAME, nickName).apply();
	}
	
	public String getNote() {
		return prefs.getString(AppConstants.KEY_NOTE, "");
	}

	public void setNote(String note) {
		prefs.edit().putString(AppConstants.KEY_NOTE, note).apply();
	}
	public String getName() {
		return prefs.getString(AppConstants.KEY_NAME, "");
	}

	public void setName(String name) {
		prefs.edit().putString(AppConstants.KEY_NAME, name).apply();
	}
	
	
	public String getSex() {
		return prefs.getString(AppConstants.KEY_SEX, "");
	}

	public void setSex(String sex) {
		prefs.edit().putString(AppConstants.KEY_SEX, sex).apply();
	}
	public String getBirthday() {
		return prefs.getString(AppConstants.KEY_BIRTHDAY, "");
	}

	public void setBirthday(String birthday) {
		prefs.edit().putString(AppConstants.KEY_BIRTHDAY, birthday).apply();
	}
	
	public String getMemberType() {
		return prefs.getString(AppConstants.KEY_MEMBER_TYPE, "");
	}

	public void setMemberType(String memberType) {
		prefs.edit().putString(AppConstants.KEY_MEMBER_TYPE, memberType).apply();
	}
	
	public boolean isCertified(){
		return prefs.getBoolean(AppConstants.KEY_IS_CERTIFIED, false);
	}

	/**
	 * Takes a Boolean object, so passing null throws when it is unboxed for putBoolean.
	 */
	public void setIsCertified(Boolean isCertified){
		prefs.edit().putBoolean(AppConstants.KEY_IS_CERTIFIED, isCertified).apply();
	}
	
	public String getCertified() {
		return prefs.getString(AppConstants.KEY_CERTIFIED, "");
	}
	
	public void setCertified(String certified) {
		prefs.edit().putString(AppConstants.KEY_CERTIFIED, certified).apply();
	}
	
	
	public String getLevelValue() {
		return prefs.getString(AppConstants.KEY_LEVEL_VALUE, "");
	}
	
	public void setLevelValue(String levelValue) {
		prefs.edit().putString(AppConstants.KEY_LEVEL_VALUE, levelValue).apply();
	}
	
	
	public void setKeyboardHeight(int keyboardHeight){
		prefs.edit().putInt(AppConstants.KEY_KEYBOARD_HEIGHT, keyboardHeight).apply();
	}
	public int getKeyboardHeight(){
		return prefs.getInt(AppConstants.KEY_KEYBOARD_HEIGHT, 0);
	}

	public void setWritable(boolean writable) {
		prefs.edit().putBoolean(AppConstants.KEY_WRITABLE, writable).apply();
	}
	/**
	 * Like isFirstUse, this defaults to true when never set, while the other flags here default to
	 * false.
	 */
	public boolean isWritable(){
		return prefs.getBoolean(AppConstants.KEY_WRITABLE, true);
	}
	
	public void setTabRed2(boolean tabRed2) {
		prefs.edit().putBoolean(AppConstants.KEY_TAB_RED2, tabRed2).apply();
	}
	public boolean isTabRed2(){
		return prefs.getBoolean(AppConstants.KEY_TAB_RED2, false);
	}

	/**
	 * Resets each user field to "" or false with separate apply() calls, then empties the search
	 * history. Location, IMEI, first-use, keyboard height, writable and the notification list are
	 * kept.
	 */
	public void clearLoginInfo(){
		prefs.edit().putBoolean(AppConstants.KEY_IS_LOGIN,false).apply();//用户是否登录
		prefs.edit().putString(AppConstants.KEY_MEMBER_ID,"").apply();//用户的ID
		prefs.edit().putString(AppConstants.KEY_TOU_XIANG,"").apply();//头像
		prefs.edit().putString(AppConstants.KEY_NICK_NAME,"").apply();//昵称
		prefs.edit().putString(AppConstants.KEY_NOTE,"").apply();
		
		prefs.edit().putString(AppConstants.KEY_NAME,"").apply();//用户姓名
		prefs.edit().putString(AppConstants.KEY_SEX,"").apply();//用户性别
		prefs.edit().putString(AppConstants.KEY_BIRTHDAY,"").apply();//生日
		prefs.edit().putString(AppConstants.KEY_MEMBER_TYPE,"").apply();//用户类型
		
		prefs.edit().putBoolean(AppConstants.KEY_IS_CERTIFIED,false).apply();//是否认证
		prefs.edit().putString(AppConstants.KEY_CERTIFIED,"").apply();//获取验证信息
		prefs.edit().putString(AppConstants.KEY_LEVEL_VALUE,"").apply();//我的会员等级与分值
	    
		prefs.edit().putBoolean(AppConstants.KEY_TAB_RED2,false).apply();
		
		
		clearHistory();
		
	}
	
	//历史记录
	public void addHistoryNote(String note){
		// Search history holds at most MAX_HISTORY_ITEMS strings under history_note0,
		// history_note1 and so on, with history_point storing the count; slot 0 is the oldest. A
		// note that is already present is ignored, not moved. note must be non-null because equals
		// is called on it.
		int point = prefs.getInt(AppConstants.KEY_HISTORY_POINT, 0);
		boolean have = false;
		for(int i = 0; i != point; i++){
			String mnote = prefs.getString(AppConstants.KEY_HISTORY_NOTE + i, "");
			if(note.equals(mnote))
				have = true;
		}
		if(!have) {
			// When the list is full, every entry shifts down one slot, the oldest is dropped, and
			// the new note goes in the last slot; the count stays at the maximum. For example,
			// with A to E in slots 0 to 4, adding F gives B, C, D, E, F.
			if(point == AppConstants.MAX_HISTORY_ITEMS){
				for(int i = 0; i != AppConstants.MAX_HISTORY_ITEMS - 1; i++){
					String mnote = prefs.getString(AppConstants.KEY_HISTORY_NOTE + (i + 1), null);
					prefs.edit().putString(AppConstants.KEY_HISTORY_NOTE + i, mnote).apply();
				}
				prefs.edit().putString(AppConstants.KEY_HISTORY_NOTE + (AppConstants.MAX_HISTORY_ITEMS - 1), note).apply();
			} else {
				// When the list is not full, the note is appended at slot point and the count goes
				// up; 2 items become 3, with the new note in slot 2.
				prefs.edit().putString(AppConstants.KEY_HISTORY_NOTE + point, note).apply();
				prefs.edit().putInt(AppConstants.KEY_HISTORY_POINT, point + 1).apply();
			}
		}
	}
	/**
	 * Returns notes newest first by reading from slot point-1 down to 0. Missing slots are
	 * skipped, and a count of 0 gives an empty list.
	 */
	public List<String> getHistoryNotes(){
		List<String> list = new ArrayList<String>();
		int point = prefs.getInt(AppConstants.KEY_HISTORY_POINT, 0);
		if(point != 0){
			for(int i = point - 1; i >= 0; i--){
				String note = prefs.getString(AppConstants.KEY_HISTORY_NOTE + i, null);
				if(note != null)
					list.add(note);
			}
		}
		return list;
	}
	/**
	 * Removes every numbered slot below the count, then resets the count so the next
	 * addHistoryNote starts at slot 0.
	 */
	public void clearHistory(){
		int point = prefs.getInt(AppConstants.KEY_HISTORY_POINT, 0);
		if(point != 0){
			for(int i = 0; i != point; i++){
				prefs.edit().remove(AppConstants.KEY_HISTORY_NOTE + i).apply();
			}
		}
		prefs.edit().putInt(AppConstants.KEY_HISTORY_POINT, 0).apply();
	}
	//通知
	public void addNotification(String id, String msg, String page, String erl, String tip){
		// Uses the same fixed-size scheme as search history, but with five parallel keys per slot
		// (id, msg, page, erl, tip) and deduplication by id alone. An existing id leaves the
		// stored fields unchanged. id must be non-null.
		int point = prefs.getInt(AppConstants.NOTIFY_POINT_KEY, 0);
		boolean have = false;
		for(int i = 0; i != point; i++){
			String mid = prefs.getString(AppConstants.MSG_ID_KEY + i, "");
			if(id.equals(mid))
				have = true;
		}
		if(!have) {
			// At MAX_NOTIFY_ITEMS, all five fields of each slot shift down together so they stay
			// aligned by index. The new notification then takes the last slot.
			if(point == AppConstants.MAX_NOTIFY_ITEMS){
				for(int i = 0; i != AppConstants.MAX_NOTIFY_ITEMS - 1; i++){
					String mid = prefs.getString(AppConstants.MSG_ID_KEY + (i + 1), null);
					prefs.edit().putString(AppConstants.MSG_ID_KEY + i, mid).apply();
					String mmsg = prefs.getString(AppConstants.NOTIFY_MSG_KEY + (i + 1), null);
					prefs.edit().putString(AppConstants.NOTIFY_MSG_KEY + i, mmsg).apply();
					String mpage = prefs.getString(AppConstants.NOTIFY_PAGE_KEY + (i + 1), null);
					prefs.edit().putString(AppConstants.NOTIFY_PAGE_KEY + i, mpage).apply();
					String merl = prefs.getString(AppConstants.NOTIFY_ERL_KEY + (i + 1), null);
					prefs.edit().putString(AppConstants.NOTIFY_ERL_KEY + i, merl).apply();
					String mtip = prefs.getString(AppConstants.NOTIFY_TIP_KEY + (i + 1), null);
					prefs.edit().putString(AppConstants.NOTIFY_TIP_KEY + i, mtip).apply();
				}
				prefs.edit().putString(AppConstants.MSG_ID_KEY + (AppConstants.MAX_NOTIFY_ITEMS - 1), id).apply();
				prefs.edit().putString(AppConstants.NOTIFY_MSG_KEY + (AppConstants.MAX_NOTIFY_ITEMS - 1), msg).apply();
				prefs.edit().putString(AppConstants.NOTIFY_PAGE_KEY + (AppConstants.MAX_NOTIFY_ITEMS - 1), page).apply();
				prefs.edit().putString(AppConstants.NOTIFY_ERL_KEY + (AppConstants.MAX_NOTIFY_ITEMS - 1), erl).apply();
				prefs.edit().putString(AppConstants.NOTIFY_TIP_KEY + (AppConstants.MAX_NOTIFY_ITEMS - 1), tip).apply();
			} else {
				prefs.edit().putString(AppConstants.MSG_ID_KEY + point, id).apply();
				prefs.edit().putString(AppConstants.NOTIFY_MSG_KEY + point, msg).apply();
				prefs.edit().putString(AppConstants.NOTIFY_PAGE_KEY + point, page).apply();
				prefs.edit().putString(AppConstants.NOTIFY_ERL_KEY + point, erl).apply();
				prefs.edit().putString(AppConstants.NOTIFY_TIP_KEY + point, tip).apply();
				prefs.edit().putInt(AppConstants.NOTIFY_POINT_KEY, point + 1).apply();
			}
		}
	}
	/**
	 * Each entry is a String[5] in the order id, msg, page, erl, tip, newest first. A field is
	 * null wherever its key is missing.
	 */
	public List<String[]> getNotifications(){
		List<String[]> list = new ArrayList<String[]>();
		int point = prefs.getInt(AppConstants.NOTIFY_POINT_KEY, 0);
		if(point != 0){
			for(int i = point - 1; i >= 0; i--){
				String[] note = {prefs.getString(AppConstants.MSG_ID_KEY + i, null),
						prefs.getString(AppConstants.NOTIFY_MSG_KEY + i, null), 
						prefs.getString(AppConstants.NOTIFY_PAGE_KEY + i, null), 
						prefs.getString(AppConstants.NOTIFY_ERL_KEY + i, null),
						prefs.getString(AppConstants.NOTIFY_TIP_KEY + i, null)};
				if(note != null)
					list.add(note);
			}
		}
		return list;
	}
	/**
	 * Removes all five keys of each filled slot, then resets the count to 0.
	 */
	public void clearNotifications(){
		int point = prefs.getInt(AppConstants.NOTIFY_POINT_KEY, 0);
		if(point != 0){
			for(int i = 0; i != point; i++){
				prefs.edit().remove(AppConstants.MSG_ID_KEY + i).apply();
				prefs.edit().remove(AppConstants.NOTIFY_MSG_KEY + i).apply();
				prefs.edit().remove(AppConstants.NOTIFY_PAGE_KEY + i).apply();
				prefs.edit().remove(AppConstants.NOTIFY_ERL_KEY + i).apply();
				prefs.edit().remove(AppConstants.NOTIFY_TIP_KEY + i).apply();
			}
		}
		prefs.edit().putInt(AppConstants.NOTIFY_POINT_KEY, 0).apply();
	}
}
