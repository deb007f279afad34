/*
 * Shared string keys and limits. These cover broadcast intent actions, the name of the preferences
 * file IApp opens, and the preference keys for user, location, history and notification data.
 */
package com.framework.config;

public class AppConstants {
	//消息通知
	public final static String NOTIFY_POINT_KEY = "ntifaction_point";
	/**
	 * For notifications, NOTIFY_POINT_KEY stores the count and the other keys get a slot index
	 * appended, so slot 2's message lives under ntifaction_msg2.
	 */
	public final static String MSG_ID_KEY = "msg_id";
	public final static String NOTIFY_MSG_KEY = "ntifaction_msg";
	public final static String NOTIFY_PAGE_KEY = "ntifaction_page";
	public final static String NOTIFY_ERL_KEY = "ntifaction_erl";
	public final static String NOTIFY_TIP_KEY = "ntifaction_tip";
	/**
	 * Caps the notification list; once five are stored, IApp drops the oldest entry to make room.
	 */
	public final static int MAX_NOTIFY_ITEMS = 5;
	
	//广播
	public final static String ACTION_MAIN_LOCATION="mainLocation.action";//定位
	public final static String ACTION_MINE_REFRESH="mineRefresh.action";//刷新
	public final static String ACTION_INDEX_TAB="indexTab.action";
	public final static String ACTION_INDEX_GO="indexGo.action";//首页跳转
	public final static String ACTION_WXAMM_API="WXammApi.action";
	
	public final static String ACTION_SORT_CHANGE = "sortChange.action";
	
	public final static String ACTION_CHOICE = "choice.action";
	public final static String ACTION_IS_NEWS_TIP = "isNewsTip.action";//资讯提示
	public final static String ACTION_CREATE_MSG = "createMsg.action";//创建消息
	public final static String ACTION_EXP = "exp.action";
	
	//本地存储常量

	public static final String PREFS_NAME = "DyDataLab";
	/**
	 * The keys below are stored in the PREFS_NAME file through IApp, and each has its own default
	 * in the matching getter.
	 */
	public static final String KEY_IMEI = "Imei";
	public static final String KEY_FIRST_USE = "first_use";//是否首次使用
	public static final String KEY_ONCE_LOCATION = "once_location";//判断是否定位一次

	public static final String KEY_NOW_LOCATION = "now_location";//当前位置
	public static final String KEY_NOW_LOCA_CODE = "now_locaCode";//当前位置code
	public static final String KEY_NOW_LOCA_WEIDU= "now_locaWeidu";//纬度
	public static final String KEY_NOW_LOCA_JINGDU = "now_locaJingdu";//经度
	
	public static final String KEY_IS_LOGIN = "is_login";//是否已经登录
	public static final String KEY_MEMBER_ID = "member_id";//用户ID
	public static final String KEY_TOU_XIANG = "tou_xiang";//用户头像
	public static final String KEY_NICK_NAME = "nick_name";//用户昵称
	public static final String KEY_NOTE = "note";
	public static final String KEY_NAME = "name";//用户姓名
	public static final String KEY_SEX = "sex";//用户性别
	public static final String KEY_BIRTHDAY = "birthday";//生日
	public static final String KEY_MEMBER_TYPE = "member_type";//用户类型
	
	public static final String KEY_IS_CERTIFIED = "is_certified";//是否认证
	public static final String KEY_CERTIFIED = "certified";//认证详情
	public static final String KEY_LEVEL_VALUE = "level_value";//我的会员等级与分值
	public static final String KEY_WRITABLE = "writable";//是否可写
	
	public static final String KEY_KEYBOARD_HEIGHT = "KeyboardHeight";//键盘高度
	public static final String KEY_TAB_RED2 = "tabRed2";
	
	/**
	 * history_point holds how many entries exist; each entry's key is history_note followed by its
	 * index, with 0 the oldest.
	 */
	public static final String KEY_HISTORY_POINT = "history_point";//历史搜索项目
	public static final String KEY_HISTORY_NOTE = "history_note";//历史搜索项目
	/**
	 * Caps the search history; adding to a full list evicts slot 0.
	 */
	public static final int MAX_HISTORY_ITEMS = 5;
	
}
