/*
 * Checks how the live view behaves when the camera stops and resumes answering, that a command
 * pressed during an unanswered request waits behind it, and that a failed request still clears
 * Httpthread.httpruning. Also checks that leaving and coming back restarts the stream, and that
 * closing stores the network. Silence is made with camera.setAnswering(false), and each test that
 * does this turns answering back on.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import Method.Constant;

import camera.CameraStandIn;

import com.landetro.myeoea1.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ConnectionTest extends CameraTestBase {

	@Test
	public void silentCameraIsReportedAndRefusedUntilItAnswersAgain() throws Exception {
		camera.set(CameraStandIn.RECORD, 1);
		launch();
		camera.setAnswering(false);
		// The camera records at launch. Once it stops answering, within 10 s the screen must
		// toast, stop playing and show recording as off.
		assertTrue(waitFor(() -> "设备未连接".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(player().isPlaying());
		assertEquals(View.GONE, view(R.id.redShin).getVisibility());
		assertEquals(R.drawable.start_shap, background(R.id.buttomVideo));

		ShadowToast.reset();
		view(R.id.buttomVideo).performClick();
		// A record press while the camera is silent only gives the same toast.
		assertEquals("设备未连接", toast());

		camera.setAnswering(true);
		// When answers resume, the screen toasts, plays again and takes the recording state back
		// from the camera. The screen itself sends no record start.
		assertTrue(waitFor(() -> "设备已连接".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertTrue(player().isPlaying());
		assertEquals(View.VISIBLE, view(R.id.redShin).getVisibility());
		assertEquals(R.drawable.stop_shap, background(R.id.buttomVideo));
		assertFalse(sent("cmd=2001&par=1"));
	}

	@Test
	public void aCameraSilentAtLaunchLeavesTheScreenUpWithTheStampOff() throws Exception {
		// The camera has the stamp on but is silent at launch, so the screen keeps the off icon
		// instead of the camera's value.
		camera.set(CameraStandIn.DATE_STAMP, 1);
		camera.setAnswering(false);
		launch();
		assertEquals(R.drawable.player_data_imprint_off, background(R.id.video_data));
		camera.setAnswering(true);
	}

	@Test
	public void aCommandPressedWhileAHeartbeatIsUnansweredGoesAfterIt() throws Exception {
		launch();
		// The video size dialog is opened while the camera still answers. received is cleared
		// after answering stops, so only requests made during the silence are seen.
		view(R.id.leftVid).performClick();
		camera.setAnswering(false);
		camera.received.clear();
		// Waits until a cmd=3016 request has reached the camera and is left unanswered.
		assertTrue(waitFor(() -> camera.received.contains("custom=1&cmd=3016"), 3000));
		List<String> whileUnanswered = new ArrayList<>();
		// After 300 ms, a helper thread copies what the camera has received and lets it answer
		// again. Meanwhile, this thread presses OK in the dialog.
		new Thread(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			whileUnanswered.addAll(camera.received);
			camera.setAnswering(true);
		}).start();
		answerDialog(1, DialogInterface.BUTTON_POSITIVE);
		// During those 300 ms, only the cmd=3016 request had arrived: the size command waited
		// behind it, was sent afterwards, and set 2002 to 1.
		assertEquals(List.of("custom=1&cmd=3016"), whileUnanswered);
		assertEquals(1, camera.get(2002));
	}

	@Test
	public void aFailedRequestEndsItsWait() throws Exception {
		launch();
		// No such file exists on the camera, so the request fails. It must still clear httpruning
		// within 3 s.
		activity.executeHttpGet(VideoPlayerActivity.WIFIAPP_DOWNLOAD + "/CARDV/PHOTO/none.JPG");
		assertTrue(waitFor(() -> !Httpthread.httpruning, 3000));
	}

	@Test
	public void comingBackRestartsLiveViewAndClosingStoresTheNetwork() {
		// The intent carries the network name and password that the screen copies into Constant
		// when it closes.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
				.putExtra("curssid_t", "CARDV_0042").putExtra("curpass_t", "12345678");
		controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
		activity = controller.get();
		// After pause and stop, the surface callbacks' surfaceDestroyed is called directly;
		// battery_on must then be off.
		controller.pause().stop();
		SurfaceView surface = view(R.id.player_surface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceDestroyed(surface.getHolder());
		}
		assertFalse(activity.battery_on);
		// The camera is moved off MODE 1 and 2015 is set to 0 while the screen is away, so the
		// restart must set both back.
		camera.set(CameraStandIn.MODE, 2);
		camera.set(2015, 0);

		controller.restart().resume();
		assertEquals(1, camera.get(CameraStandIn.MODE));
		assertEquals(1, camera.get(2015));
		assertTrue(activity.battery_on);
		assertTrue(player().isPlaying());

		// Destroying the screen copies the intent's name and password into Constant and leaves
		// constant_ISPLAYED false.
		controller.pause().stop().destroy();
		assertEquals("CARDV_0042", Constant.constant_SSID);
		assertEquals("12345678", Constant.constant_PASSWORD);
		assertFalse(Constant.constant_ISPLAYED);
	}
}
