package com.xqe.wifilist;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi: the network it is on, and turning it on.
 */
public class WifiAdmin {
	private WifiManager wifiManager;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * The connected network's name, in double quotes as Android gives it.
	 */
	public String getSSID() {
		return wifiManager.getConnectionInfo().getSSID();
	}

	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}
}
