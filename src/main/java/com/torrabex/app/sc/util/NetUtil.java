/*
 * Reads the Wi-Fi and mobile network states from ConnectivityManager. getNetworkState turns them
 * into one of three codes, and hasNetwork turns them into a yes or no answer.
 */
package com.torrabex.app.sc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	
	/**
	 * Codes returned by getNetworkState.
	 */
	public static final int NETWORN_NONE = 0;
	public static final int NETWORN_WIFI = 1;
	public static final int NETWORN_MOBILE = 2;
	
	/**
	 * Wi-Fi is tested first, so WIFI is returned when both networks are up. CONNECTING counts as
	 * present. A network type that the device lacks counts as down, and any exception yields
	 * NETWORN_NONE.
	 */
	public static int getNetworkState(Context context) {
		try{
			ConnectivityManager connManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
	        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        NetworkInfo.State netstate = wifiInfo == null ? null : wifiInfo.getState();
	        if (netstate == NetworkInfo.State.CONNECTED || netstate == NetworkInfo.State.CONNECTING)
	        {
	        	return NETWORN_WIFI;
	        }
	        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        netstate = mobileInfo == null ? null : mobileInfo.getState();
	        if (netstate == NetworkInfo.State.CONNECTED || netstate == NetworkInfo.State.CONNECTING)
	        {
	        	return NETWORN_MOBILE;
	        }
		}catch (Exception e)
		{
			e.printStackTrace();
		}
        return NETWORN_NONE;
	}
	
	/**
	 * Returns true when either Wi-Fi or mobile is CONNECTED or CONNECTING; a missing NetworkInfo
	 * counts as down. There is no try block here, so unlike getNetworkState any exception reaches
	 * the caller.
	 */
	public static boolean hasNetwork(Context context) {
          ConnectivityManager connManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);  
          boolean hasNetwork = false;
          NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
          NetworkInfo.State netstate = wifiInfo == null ? null : wifiInfo.getState();
          if (netstate == NetworkInfo.State.CONNECTED || netstate == NetworkInfo.State.CONNECTING)
          {
        	  hasNetwork = true;
          }
          NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
          netstate = mobileInfo == null ? null : mobileInfo.getState();
          if (netstate == NetworkInfo.State.CONNECTED || netstate == NetworkInfo.State.CONNECTING)
          {
        	  hasNetwork = true;
          }
          return hasNetwork;
	}
	
}
