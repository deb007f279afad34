/*
 * Static checks for network connectivity and for phone, password and positive-integer input, each
 * string check matching the whole input against a regular expression.
 */
package com.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ValidationUtils {

    /**
     * A 1, then 3, 5, 7 or 8, then nine digits, 11 in all: 13812345678 passes and 12812345678
     * fails.
     */
    private static String PHONE_PATTERN = "[1][3578]\\d{9}";

    /**
     * Six to sixteen ASCII letters or digits; p123456 has seven, so main prints true.
     */
    private static String PASSWORD_PATTERN = "^[0-9a-zA-Z]{6,16}$";

    /**
     * Optional plus sign and no leading zero: +12 passes, while 0 and 007 fail.
     */
    private static String POSITIVE_INT_PATTERN = "^\\+?[1-9][0-9]*$";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True as soon as any network reports CONNECTED; no manager or no network info gives
        // false.
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 验证手机号
     *
     * @param phone 手机号
     */
    public static boolean isPhoneNumber(String phone) {
        // String.matches needs the whole string to match, and a null argument throws
        // NullPointerException.
        return phone.matches(PHONE_PATTERN);
    }

    /**
     * 验证密码
     *
     * @param password 密码
     */
    public static boolean isValidPassword(String password) {
        return password.matches(PASSWORD_PATTERN);
    }

    /**
     * 验证是否为正整数
     *
     * @param num 待验证的字符串
     */
    public static boolean isPositiveInteger(String num) {
        return num.matches(POSITIVE_INT_PATTERN);
    }

    // 测试
    public static void main(String[] args) {
        String password = "p123456";
        System.out.println(isValidPassword(password) + "");
    }
}
