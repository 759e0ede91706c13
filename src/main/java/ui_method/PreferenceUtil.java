/*
 * Reads and writes strings in the app's default SharedPreferences. init must run before either
 * accessor, because both use the static preferences it sets. commitString writes with commit,
 * which returns only after the value is stored.
 */
package ui_method;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved choices, in its default preferences.
 */
public class PreferenceUtil {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public static void commitString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
}
