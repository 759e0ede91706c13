package com.xqe.wifilist;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins a Wi-Fi network by its name and password.
 */
public class ConnectWifi {
	public enum WifiCipherType {
		WIFICIPHER_WPA
	}

	private WifiManager wifiManager;

	public ConnectWifi(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	/**
	 * Turns Wi-Fi on if needed, adds the network with its WPA key and connects to it.
	 */
	public void connect(String ssid, String password, WifiCipherType type) {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		config.preSharedKey = "\"" + password + "\"";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		int netId = wifiManager.addNetwork(config);
		wifiManager.enableNetwork(netId, true);
	}
}
