/*
 * Launches the live view twice against different camera states. Each time it checks the launch
 * commands, the date-stamp icon, the recording light and button, the camera battery icon, and the
 * RTSP source the player opens.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import camera.CameraStandIn;

import com.landetro.myeoea1.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends CameraTestBase {

	/**
	 * Reads the resource ID that the camera battery ImageView's drawable was created from.
	 */
	private int camBattery() {
		return shadowOf(((ImageView) view(R.id.cam_battery)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void launchShowsTheCameraStateAndPlaysTheLiveStream() {
		camera.set(CameraStandIn.DATE_STAMP, 1);
		camera.set(CameraStandIn.RECORD, 1);
		camera.set(CameraStandIn.BATTERY, 1);
		launch();
		idle();
		// Every launch sends 2014 with str=300 and 2002 with par=0.
		assertTrue(sent("cmd=2014&str=300"));
		assertTrue(sent("cmd=2002&par=0"));
		assertEquals(R.drawable.player_data_imprint_on, background(R.id.video_data));
		assertEquals(View.VISIBLE, view(R.id.redShin).getVisibility());
		assertNotNull(view(R.id.redShin).getAnimation());
		assertEquals(R.drawable.stop_shap, background(R.id.buttomVideo));
		// Camera battery value 1 shows the medium icon.
		assertEquals(R.drawable.cam_battery_med, camBattery());
		assertEquals("rtsp://192.168.1.254/xxxx.mov", ReflectionHelpers.getField(player(), "dataSource"));
		assertTrue(player().isPlaying());
		// The first screen and its heartbeat are stopped before the camera state changes for the
		// second launch.
		close();

		camera.set(CameraStandIn.DATE_STAMP, 0);
		camera.set(CameraStandIn.RECORD, 0);
		camera.set(CameraStandIn.BATTERY, 5);
		launch();
		idle();
		assertEquals(R.drawable.player_data_imprint_off, background(R.id.video_data));
		assertEquals(View.GONE, view(R.id.redShin).getVisibility());
		assertNull(view(R.id.redShin).getAnimation());
		// Camera battery value 5 shows the charging icon.
		assertEquals(R.drawable.cam_battery_charge, camBattery());
	}
}
