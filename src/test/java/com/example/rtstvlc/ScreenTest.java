/*
 * Exercises the live view's local behaviour: the closing buttons, snapshots, orientation lock,
 * touch gestures for panels, volume and brightness, the phone battery broadcast, the clock, the
 * Wi-Fi thread, the content_act broadcast, the two-press exit and the language choice. Touches are
 * built as MotionEvents and sent to dispatchTouchEvent. The main looper is advanced with idle or
 * idleFor so that posted and delayed messages run.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import Method.Constant;

import com.landetro.myeoea1.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

public class ScreenTest extends CameraTestBase {

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Moves the main looper's clock forward by the given time and runs the messages that fall due.
	 * Delayed hides and the exit window can then be tested without real waiting.
	 */
	private void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void backAndPreviewCloseTheScreen() {
		// Each button gets its own launch and is closed afterwards, because the press finishes
		// that activity.
		for (int id : new int[] { R.id.back, R.id.preView }) {
			launch();
			view(id).performClick();
			assertTrue(activity.isFinishing());
			close();
		}
	}

	@Test
	public void snapshotSavesTheSurfaceInsideThePhotoFolderOnly() {
		launch();
		// The overlay play button saves one snapshot named with 13 digits followed by .jpg.
		view(R.id.player_overlay_play).performClick();
		String[] saved = new File(activity.myjpgPath).list();
		assertEquals(1, saved.length);
		assertTrue(saved[0].matches("\\d{13}\\.jpg"));
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		// A name that leads out of the photo folder is refused with IOException, and no file
		// appears beside the folder.
		assertThrows(IOException.class, () -> activity.saveMyBitmap("../x.jpg", bitmap));
		assertFalse(new File(activity.myjpgPath, "../x.jpg").exists());
	}

	@Test
	public void lockButtonLocksAndUnlocksTheOrientation() {
		launch();
		view(R.id.lock_overlay_button).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, activity.getRequestedOrientation());
		assertEquals("锁定", text(R.id.player_overlay_info));
		view(R.id.lock_overlay_button).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, activity.getRequestedOrientation());
		assertEquals("解锁", text(R.id.player_overlay_info));
	}

	/**
	 * Builds a one-pointer event at (x, y). The down time is passed in so that a move and an up
	 * share their down's time.
	 */
	private void touch(int action, float x, float y, long downTime) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
	}

	/** A one-finger drag from (x, fromY) to (x, toY), then the finger lifted. */
	private void drag(float x, float fromY, float toY) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, fromY, down);
		idleFor(20);
		touch(MotionEvent.ACTION_MOVE, x, toY, down);
		touch(MotionEvent.ACTION_UP, x, toY, down);
	}

	private int[] panels = { R.id.topLayout, R.id.leftLayout, R.id.rightLayout, R.id.buttomLayout };

	/**
	 * A tap at (160, 230) toggles all four panels. After 500 ms of looper time, each panel must
	 * have the given visibility.
	 */
	private void tapAndCheckPanels(int visibility) {
		long down = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 160, 230, down);
		touch(MotionEvent.ACTION_UP, 160, 230, down);
		idleFor(500);
		for (int id : panels) {
			assertEquals(visibility, view(id).getVisibility());
		}
	}

	@Test
	public void touchShowsThePanelsAndDragsChangeVolumeOrBrightness() {
		launch();
		tapAndCheckPanels(View.VISIBLE);
		tapAndCheckPanels(View.GONE);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		// Starting from volume 2, a drag up of 235 px at x=300 raises the volume. The label shows
		// volume*100/15; for example, volume 7 gives 700/15, which is 46%.
		drag(300, 400, 165);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertTrue(volume > 2);
		assertEquals(volume * 100 / 15 + "%", text(R.id.percent));
		assertEquals(View.VISIBLE, view(R.id.percent).getVisibility());
		// The percent label hides again within 600 ms.
		idleFor(600);
		assertEquals(View.GONE, view(R.id.percent).getVisibility());

		drag(20, 400, 282);
		// At x=20, a drag up of 118 px gives brightness 0.5 + 118/470, about 0.75, checked within
		// 0.02.
		assertEquals(0.5f + 118f / 470, activity.getWindow().getAttributes().screenBrightness, 0.02f);
		// A long drag up clamps brightness at 1.0, and a long drag down clamps it at 0.01.
		drag(20, 465, 0);
		assertEquals(1.0f, activity.getWindow().getAttributes().screenBrightness, 0f);
		drag(20, 0, 470);
		assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);

		// A drag at x=160 and a two-finger move at x=300, taken together, must leave both the
		// volume and the brightness unchanged.
		drag(160, 400, 100);
		long down = SystemClock.uptimeMillis();
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		MotionEvent.PointerProperties[] fingers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		for (int i = 0; i < 2; i++) {
			fingers[i].id = i;
			coords[i].x = 300;
			coords[i].y = 400;
		}
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		coords[0].y = coords[1].y = 100;
		activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 2, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(0.01f, activity.getWindow().getAttributes().screenBrightness, 0f);
	}

	/**
	 * Broadcasts ACTION_BATTERY_CHANGED with level, scale and status extras, then idles so the
	 * screen's receiver handles it.
	 */
	private void sendBattery(int level, int scale, int status) {
		activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status));
		idle();
	}

	@Test
	public void batteryBroadcastShowsThePercentAndTheChargingLogo() {
		launch();
		// The percent is level*100/scale: 45 of 100 shows 45%, and 30 of 50 shows 60%. The charge
		// logo shows while charging and hides while discharging.
		sendBattery(45, 100, BatteryManager.BATTERY_STATUS_CHARGING);
		assertEquals("45%", text(R.id.batteryPercent));
		assertEquals(View.VISIBLE, view(R.id.chargeLogo).getVisibility());
		assertEquals(45, ((ImageView) view(R.id.battery_imageView)).getDrawable().getLevel());
		sendBattery(30, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
		assertEquals("60%", text(R.id.batteryPercent));
		assertEquals(View.GONE, view(R.id.chargeLogo).getVisibility());
	}

	@Test
	public void clockShowsTheTime() throws Exception {
		launch();
		assertTrue(waitFor(() -> !text(R.id.charge).isEmpty(), 2000));
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String now = format.format(new Date());
		// The minute may change between reading the label and checking it, so the minute before is
		// also accepted.
		assertTrue(text(R.id.charge).equals(now) || text(R.id.charge).equals(format.format(new Date(System.currentTimeMillis() - 60000))));
	}

	@Test
	public void wifiThreadJoinsTheStoredNetworkOrTurnsWifiOn() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi off and no stored network, launching must turn Wi-Fi on within 5 s.
		wifi.setWifiEnabled(false);
		Constant.constant_SSID = null;
		launch();
		assertTrue(waitFor(wifi::isWifiEnabled, 5000));
		close();

		// The phone is on another network and a network is stored in Constant, so the screen joins
		// the stored one.
		WifiInfo other = ShadowWifiInfo.newInstance();
		shadowOf(other).setSSID("home");
		shadowOf(wifi).setConnectionInfo(other);
		Constant.constant_SSID = "CARDV_0042";
		Constant.constant_PASSWORD = "12345678";
		launch();
		assertTrue(waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 5000));
		WifiConfiguration joined = wifi.getConfiguredNetworks().get(0);
		// The joined configuration holds the name and the key in double quotes with WPA-PSK, as
		// ConnectWifi builds it. It must also be the network enabled last.
		assertEquals("\"CARDV_0042\"", joined.SSID);
		assertEquals("\"12345678\"", joined.preSharedKey);
		assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertEquals(joined.networkId, (int) shadowOf(wifi).getLastEnabledNetwork().first);
	}

	@Test
	public void contentActBroadcastClosesTheScreenAndStopsTheHeartbeat() {
		launch();
		// The content_act broadcast finishes the screen and clears battery_on.
		activity.sendBroadcast(new Intent("content_act"));
		idle();
		assertTrue(activity.isFinishing());
		assertFalse(activity.battery_on);
	}

	@Test
	public void exitNeedsASecondCallWithinTwoSeconds() {
		launch();
		activity.exit();
		assertEquals("再按一次退出", toast());
		// After 2 s the first press has lapsed, so the next exit only arms the exit again, and the
		// one right after it finishes.
		idleFor(2000);
		activity.exit();
		assertFalse(activity.isFinishing());
		activity.exit();
		assertTrue(activity.isFinishing());
		// Finishing also sends a broadcast whose lan extra is 3.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(3, sent.getIntExtra("lan", 0));
	}

	@Test
	public void languageIsSavedAndEnglishIsUsedWhenChosen() {
		launch();
		// setLanguage stores the default locale's country under language. With that value, the
		// resulting locale is simplified Chinese.
		activity.setLanguage();
		String region = Locale.getDefault().getCountry();
		assertEquals(region, PreferenceManager.getDefaultSharedPreferences(activity).getString("language", null));
		assertEquals(Locale.SIMPLIFIED_CHINESE, activity.getResources().getConfiguration().locale);
		// switchLanguage("en") sets English and stores en. The next launch reads en back, so the
		// lock label and the exit toast come in English.
		activity.switchLanguage("en");
		assertEquals(Locale.ENGLISH, activity.getResources().getConfiguration().locale);
		close();

		launch();
		assertEquals("en", PreferenceManager.getDefaultSharedPreferences(activity).getString("language", null));
		view(R.id.lock_overlay_button).performClick();
		assertEquals("locked", text(R.id.player_overlay_info));
		activity.exit();
		assertEquals("Press again to exit", toast());
	}
}
