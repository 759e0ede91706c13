/*
 * Writes info-level lines to Android's log, under the fixed tag rtstvlc unless a tag is given; int
 * and long values are logged as their decimal text.
 */
package XML;

import android.util.Log;

/**
 * The app's log lines, to Android's log.
 */
public class log {
	private static final String TAG = "rtstvlc";

	public static void log_str(String msg) {
		Log.i(TAG, msg);
	}

	public static void log_str(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void log_int(int value) {
		Log.i(TAG, String.valueOf(value));
	}

	public static void log_int(String tag, int value) {
		Log.i(tag, String.valueOf(value));
	}

	public static void log_long(String tag, long value) {
		Log.i(tag, String.valueOf(value));
	}
}
