// Stand-in for Umeng's MobclickAgent: analytics that records nothing; every call does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public enum EScenarioType {
		E_UM_NORMAL
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void setScenarioType(Context context, EScenarioType type) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	/**
	 * The user ID is dropped; Umeng would count later events under it.
	 */
	public static void onProfileSignIn(String userId) {
	}

	public static void onProfileSignOff() {
	}

	public static void onKillProcess(Context context) {
	}
}
