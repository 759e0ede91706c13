package com.example.rtstvlc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import camera.CameraStandIn;

import com.landetro.myeoea1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program here: the camera stand-in, and the live view opened by Robolectric, its
 * host on this machine, for start.seconds seconds (20 by default), with the app's log on stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewStart {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		CameraStandIn camera = new CameraStandIn(Integer.getInteger("http.proxyPort"));
		ActivityController<VideoPlayerActivity> controller = Robolectric
				.buildActivity(VideoPlayerActivity.class).setup();
		VideoPlayerActivity activity = controller.get();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 20);
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(100);
		}
		System.out.println("screen: clock " + ((TextView) activity.findViewById(R.id.charge)).getText()
				+ ", camera commands " + camera.received);
		controller.pause().stop().destroy();
		camera.stop();
	}
}
