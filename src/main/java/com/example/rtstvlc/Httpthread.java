package com.example.rtstvlc;

import XML.XMLPull;
import XML.log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one command to the camera and reads its reply into XMLPull. httpruning is raised by
 * the caller before start and cleared here when the request ends, answered or failed.
 */
public class Httpthread extends Thread {
	public static volatile boolean httpruning = false;
	/**
	 * Longer than the heartbeat's 4 s wait, so a silent camera is reported before the request
	 * gives up.
	 */
	private static final int TIMEOUT = 10000;
	private URL url;

	public Httpthread(URL url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			InputStream in = connection.getInputStream();
			try {
				XMLPull.parse(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			log.log_str("Httpthread", url + " failed: " + e);
		} finally {
			httpruning = false;
		}
	}
}
