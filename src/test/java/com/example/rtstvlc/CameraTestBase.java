package com.example.rtstvlc;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import camera.CameraStandIn;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.videolan.libvlc.media.MediaPlayer;

/**
 * Runs the screen against the camera stand-in, which the JVM's HTTP proxy setting (from the
 * build) puts in the camera's place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraTestBase {
	static CameraStandIn camera;
	ActivityController<VideoPlayerActivity> controller;
	VideoPlayerActivity activity;

	@Before
	public void resetCamera() throws Exception {
		if (camera == null) {
			camera = new CameraStandIn(Integer.getInteger("http.proxyPort"));
		}
		camera.setAnswering(true);
		camera.set(CameraStandIn.RECORD, 0);
		camera.set(CameraStandIn.DATE_STAMP, 0);
		camera.set(CameraStandIn.MODE, 1);
		camera.set(CameraStandIn.BATTERY, 0);
		camera.received.clear();
	}

	VideoPlayerActivity launch() {
		controller = Robolectric.buildActivity(VideoPlayerActivity.class).setup();
		activity = controller.get();
		return activity;
	}

	/** Stops the heartbeat, which would otherwise outlive the test. */
	@After
	public void close() {
		if (controller != null && !activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	<T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the screen's messages until the condition holds or the time is up. */
	boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Holds the heartbeat before a command that the screen sends without holding it: both use
	 * the one request flag, URL and reply, so a heartbeat in between can take the command's place.
	 */
	void holdHeartbeat() throws InterruptedException {
		activity.battery_on = false;
		waitFor(() -> !Httpthread.httpruning, 11000);
	}

	/** Picks a row of the open dialog (none when item is negative), then presses a button. */
	void answerDialog(int item, int button) throws InterruptedException {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (item >= 0) {
			shadowOf(dialog).clickOnItem(item);
		}
		dialog.getButton(button).performClick();
		idle();
	}

	MediaPlayer player() {
		return ReflectionHelpers.getField(activity, "mMediaPlayer");
	}

	int background(int id) {
		return shadowOf(view(id).getBackground()).getCreatedFromResId();
	}

	String toast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	boolean sent(String command) {
		return camera.received.contains("custom=1&" + command);
	}
}
