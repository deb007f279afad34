/*
 * Connectivity and reachability checks, plus a progress dialog kept per instance. ServiceClient
 * uses isNetworkAvailable to gate every SOAP call.
 */
package com.framework.request;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtils {

	/**
	 * Reports online when mobile or Wi-Fi is connected or still connecting; other network types
	 * are not checked. A null context counts as online.
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return true;
		} else {
			ConnectivityManager mgrConn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// A device without a mobile radio (or without wifi) has no info for that type.
			NetworkInfo infoMobile = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo infoWi_Fi = mgrConn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State stateMobile = infoMobile == null ? null : infoMobile.getState();
			NetworkInfo.State stateWi_Fi = infoWi_Fi == null ? null : infoWi_Fi.getState();

			return ((stateMobile == NetworkInfo.State.CONNECTED)
					|| (stateMobile == NetworkInfo.State.CONNECTING)
					|| (stateWi_Fi == NetworkInfo.State.CONNECTED) || (stateWi_Fi == NetworkInfo.State.CONNECTING));
		}
	}
	/**
	 * Sends a HEAD request. Any response except 404, 405 or 504 counts as reachable, and any
	 * exception gives false, including the one Android throws for network use on the main thread.
	 */
	public static boolean isUrlReachable(String url) {
        boolean success = false;

        try {
            // setFollowRedirects is static, so this turns off redirects for every
            // HttpURLConnection in the process. A 3xx reply therefore counts as reachable.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(url)
                    .openConnection();
            con.setRequestMethod("HEAD");
            int responseCode=con.getResponseCode();
            success = (responseCode != HttpURLConnection.HTTP_NOT_FOUND)  
            		&& (responseCode!=HttpURLConnection.HTTP_BAD_METHOD)
            		&& (responseCode!=HttpURLConnection.HTTP_GATEWAY_TIMEOUT);
        } catch (Exception e) {
            success = false;
        }

        return success;
    }
	
	public ProgressDialog progressDialog;
	public void showProgress(String msg,Activity context) {
		progressDialog = ProgressDialog.show(context, null, msg);
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
}
