/*
 * Drives the live view's camera buttons and dialogs against the camera server, checking what the
 * camera received (camera.received and camera.get) and how the screen's icons, toasts and saved
 * choices follow. Each test launches a fresh activity. Tests that answer dialogs or press toggles
 * directly hold the heartbeat first, because the screen's commands and the heartbeat share one
 * request flag and reply. Saved sizes are read back from the SP_camone preferences.
 */
package com.example.rtstvlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import camera.CameraStandIn;

import com.landetro.myeoea1.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CameraCommandsTest extends CameraTestBase {

	/** The dialogs' buttons send without holding the heartbeat, so it is held first. */
	@Override
	void answerDialog(int item, int button) throws InterruptedException {
		holdHeartbeat();
		super.answerDialog(item, button);
	}

	/**
	 * getInt returns -1 when the key was never written, so -1 means the choice was not saved.
	 */
	private int saved(String key) {
		return activity.getSharedPreferences("SP_camone", Context.MODE_PRIVATE).getInt(key, -1);
	}

	/**
	 * Recording shows three ways at once: the red light is visible and blinking, with an animation
	 * set only while blinking; the record button shows the stop shape. Not recording means the
	 * light is gone, has no animation, and the button shows the start shape.
	 */
	private void assertRecordingShown(boolean recording) {
		assertEquals(recording ? View.VISIBLE : View.GONE, view(R.id.redShin).getVisibility());
		assertEquals(recording, view(R.id.redShin).getAnimation() != null);
		assertEquals(recording ? R.drawable.stop_shap : R.drawable.start_shap, background(R.id.buttomVideo));
	}

	@Test
	public void recordButtonStartsAndStopsRecordingWithTheDateStampSentOffFirst() {
		launch();
		view(R.id.buttomVideo).performClick();
		assertEquals(1, camera.get(CameraStandIn.RECORD));
		assertTrue(camera.received.indexOf("custom=1&cmd=2008&par=0") >= 0);
		// The order is checked by position in the received list. The date-stamp command with par=0
		// must reach the camera before the record-start command.
		assertTrue(camera.received.indexOf("custom=1&cmd=2008&par=0") < camera.received.indexOf("custom=1&cmd=2001&par=1"));
		assertRecordingShown(true);
		view(R.id.buttomVideo).performClick();
		assertEquals(0, camera.get(CameraStandIn.RECORD));
		assertRecordingShown(false);
		// Stopping recording must leave the live stream playing.
		assertTrue(player().isPlaying());
	}

	@Test
	public void recordingDuringADownloadStartsOnlyWhenConfirmed() throws Exception {
		launch();
		// With a download marked as running, the record button asks first. The static flag is
		// reset in finally so it does not leak into later tests.
		Downloadservice.downloadthreadrunning = true;
		try {
			view(R.id.buttomVideo).performClick();
			// Cancelling picks no row and presses the negative button. No record start must be
			// sent, and the light stays off.
			answerDialog(-1, DialogInterface.BUTTON_NEGATIVE);
			assertFalse(sent("cmd=2001&par=1"));
			assertRecordingShown(false);
			view(R.id.buttomVideo).performClick();
			answerDialog(-1, DialogInterface.BUTTON_POSITIVE);
			assertEquals(1, camera.get(CameraStandIn.RECORD));
			// Confirming also raises Downloadservice.videostart, the flag the download side reads.
			assertTrue(Downloadservice.videostart);
			assertRecordingShown(true);
		} finally {
			Downloadservice.downloadthreadrunning = false;
		}
	}

	@Test
	public void dateStampButtonTurnsTheStampOnAndOff() {
		launch();
		view(R.id.video_data).performClick();
		assertEquals(1, camera.get(CameraStandIn.DATE_STAMP));
		assertEquals(R.drawable.player_data_imprint_on, background(R.id.video_data));
		assertEquals("设置成功", toast());
		view(R.id.video_data).performClick();
		assertEquals(0, camera.get(CameraStandIn.DATE_STAMP));
		assertEquals(R.drawable.player_data_imprint_off, background(R.id.video_data));
	}

	@Test
	public void settingsAndPhotosAreRefusedWhileRecording() throws Exception {
		camera.set(CameraStandIn.RECORD, 1);
		launch();
		// The camera reports recording at launch. received is cleared after launch, so only
		// requests made after the presses are checked.
		camera.received.clear();
		for (int id : new int[] { R.id.video_data, R.id.leftVid, R.id.rightVid, R.id.leftPic, R.id.buttomPic }) {
			// The toast is reset on each round so that waitFor sees this press's toast, not the
			// previous one.
			ShadowToast.reset();
			activity.onClick(view(id));
			assertTrue(waitFor(() -> "请先停止录像".equals(ShadowToast.getTextOfLatestToast()), 2000));
		}
		// None of the refused buttons opened a dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The only requests after the presses are cmd=3016 ones, which the screen sends on its
		// own, so no refused button sent anything.
		assertTrue(camera.received.stream().allMatch(q -> q.endsWith("cmd=3016")));
	}

	@Test
	public void sizeDialogsSendAndSaveTheChoiceOnOkOnly() throws Exception {
		launch();
		camera.received.clear();
		view(R.id.leftVid).performClick();
		// Waits up to 5 s until exactly one Batterylevelthread belongs to this activity. Threads
		// are matched through their outer-instance field this$0, so threads left by other
		// activities are not counted.
		assertTrue(waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof VideoPlayerActivity.Batterylevelthread
						&& ReflectionHelpers.getField(t, "this$0") == activity).count() == 1, 5000));
		answerDialog(1, DialogInterface.BUTTON_NEGATIVE);
		view(R.id.rightVid).performClick();
		answerDialog(2, DialogInterface.BUTTON_NEGATIVE);
		// Cancelling either dialog must send neither size command and store neither choice.
		assertFalse(camera.received.stream().anyMatch(q -> q.contains("cmd=2002&") || q.contains("cmd=2010")));
		assertEquals(-1, saved("currentvideosize"));
		assertEquals(-1, saved("currentlivesize"));

		view(R.id.leftVid).performClick();
		// Video dialog row 1 sends par=1, and the row index 1 is stored.
		answerDialog(1, DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, camera.get(2002));
		assertEquals(1, saved("currentvideosize"));
		assertEquals("设置成功", toast());

		camera.received.clear();
		view(R.id.rightVid).performClick();
		// Live dialog row 2 sends par=4 while 2 is stored: the saved value is the row, and the
		// sent value is what the camera takes.
		answerDialog(2, DialogInterface.BUTTON_POSITIVE);
		assertEquals(4, camera.get(2010));
		assertEquals(2, saved("currentlivesize"));
		// The live size must be sent between a 2015 par=0 and a later 2015 par=1. lastIndexOf
		// finds the par=1 sent after the size, not an earlier one.
		int stop = camera.received.indexOf("custom=1&cmd=2015&par=0");
		assertTrue(stop >= 0 && stop < camera.received.indexOf("custom=1&cmd=2010&par=4"));
		assertTrue(camera.received.indexOf("custom=1&cmd=2010&par=4") < camera.received.lastIndexOf("custom=1&cmd=2015&par=1"));
		assertTrue(player().isPlaying());
	}

	@Test
	public void photoSizeDialogSendsItsCommand() throws Exception {
		launch();
		activity.onClick(view(R.id.leftPic));
		answerDialog(1, DialogInterface.BUTTON_POSITIVE);
		// Photo dialog row 1 leaves the camera's LIVE_RATE at 400, while the row index 1 is what
		// gets saved.
		assertEquals(400, camera.get(CameraStandIn.LIVE_RATE));
		assertEquals(1, saved("currentphotosize"));
	}

	@Test
	public void photoIsDownloadedUnderTheCameraNameAndARefusedOneGivesTheFailureToast() throws Exception {
		launch();
		File folder = new File(activity.myjpgPath);
		activity.onClick(view(R.id.buttomPic));
		// Waits up to 10 s for exactly one file in myjpgPath and for the stream to be playing
		// again after the capture.
		assertTrue(waitFor(() -> folder.list() != null && folder.list().length == 1 && player().isPlaying(), 10000));
		String name = folder.list()[0];
		// The saved name has the form four digits, underscore, four digits, underscore, six
		// digits, underscore, three digits, then .JPG.
		assertTrue(name, name.matches("\\d{4}_\\d{4}_\\d{6}_\\d{3}\\.JPG"));
		assertTrue(camera.received.contains("custom=1&cmd=1001"));
		// Once the capture is done, the camera is back in MODE 1 with 2015 at 1.
		assertEquals(1, camera.get(CameraStandIn.MODE));
		assertEquals(1, camera.get(2015));

		// Recording started on the camera itself: it keeps movie mode and refuses the capture.
		camera.set(CameraStandIn.RECORD, 1);
		activity.onClick(view(R.id.buttomPic));
		assertTrue(waitFor(() -> "拍照失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// The refused capture adds no file, so the folder still holds one.
		assertEquals(1, folder.list().length);
	}

	/**
	 * Two presses: the first must set the command's value to 1 and show the on icon, and the
	 * second must set it to 0 and show the off icon.
	 */
	private void assertToggle(int id, int cmd, int on, int off) {
		activity.onClick(view(id));
		assertEquals(1, camera.get(cmd));
		assertEquals(on, background(id));
		activity.onClick(view(id));
		assertEquals(0, camera.get(cmd));
		assertEquals(off, background(id));
	}

	@Test
	public void hiddenTogglesSendTheirCommandAndSwapTheirIcon() throws Exception {
		launch();
		// These presses go straight to onClick with no dialog, so the heartbeat is held once,
		// before all of them.
		holdHeartbeat();
		assertToggle(R.id.leftWDR, 2004, R.drawable.player_wdr_on, R.drawable.player_wdr_off);
		// After the WDR presses, the camera's 2015 value is 1.
		assertEquals(1, camera.get(2015));
		// Motion detection records: recording starts before it is on and stops after it is off.
		activity.onClick(view(R.id.motion));
		assertEquals(1, camera.get(CameraStandIn.RECORD));
		assertEquals(1, camera.get(2006));
		assertEquals(R.drawable.player_motion_det_btn_on, background(R.id.motion));
		activity.onClick(view(R.id.motion));
		assertEquals(0, camera.get(CameraStandIn.RECORD));
		assertEquals(0, camera.get(2006));
		assertEquals(R.drawable.player_motion_det_btn_off, background(R.id.motion));
		// For the voice toggle, value 1 pairs with voice_none_shap and value 0 pairs with
		// voice_shap.
		assertToggle(R.id.voice, 2007, R.drawable.voice_none_shap, R.drawable.voice_shap);
		assertTrue(player().isPlaying());
	}

	@Test
	public void sizeListsSendTheRowsCommandAndMoveTheMark() throws Exception {
		launch();
		// The size lists are replaced with fresh ListViews. setListView gives them the adapters
		// and row-click handlers the rest of the test uses.
		activity.VidSelect = new ListView(activity);
		activity.PicSelect = new ListView(activity);
		activity.setListView();
		holdHeartbeat();
		// Clicking video row 1 sends 2 to command 2002.
		activity.VidSelect.performItemClick(null, 1, 1);
		assertEquals(2, camera.get(2002));
		assertTrue(activity.video_currentsize[1]);
		assertFalse(activity.video_currentsize[3]);
		// A row drawn afresh through the adapter shows the moved mark, because MyListAdapter reads
		// the marks array when it draws a row.
		CheckedTextView row = (CheckedTextView) activity.VidSelect.getAdapter().getView(1, null, activity.VidSelect);
		assertTrue(row.isChecked());
		activity.PicSelect.performItemClick(null, 2, 2);
		// Clicking photo row 2 sends 5 to command 1002.
		assertEquals(5, camera.get(1002));
		assertTrue(activity.picture_currentsize[2]);
		assertFalse(activity.picture_currentsize[7]);
		assertNotNull(activity.PicSelect.getAdapter());
	}
}
