/*
 * Robolectric tests that run Live4Preview against a DVR server on the loopback interface: play and
 * pause, connect and login failures, channel limits, snapshots, recording, PTZ and alarms. Each
 * test saves a one-device history through HostTest.saveDevice so that window 0 plays it at start,
 * then uses waitFor to run the main looper until the status text, player state or dialog changes.
 * dialog reads the latest alert's message, and savedCount reads the first saved record's channel
 * count back from disk. The tests read GetPlayerState 1 as playing and 2 as stopped.
 */
package com.LorlaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import com.LorlaRel.Device.ReadRecord;

import dvr.StandInDvr;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;

/** The windows against the stand-in DVR: play, errors, channels, snapshot, recording, PTZ and alarms. */
public class DevicesTest extends HostTest {
	static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static String savedCount() {
		// The first record is the device saveDevice wrote, so its MaxChannel shows whether the
		// window wrote a reported count back.
		return ReadRecord.readHistoryRecord(new File(DATA, StreamData.RecordXmlname_1).getPath()).get(0).MaxChannel;
	}

	@Test
	public void playAndPauseTheSelectedWindow() throws Exception {
		Live4Preview activity = playing();
		waitFor("status playing", () -> text(activity, R.id.statusbar).equals("Playing"));
		// While a window plays, the play button is hidden; pause brings it back.
		assertEquals(View.GONE, activity.findViewById(R.id.play).getVisibility());
		activity.findViewById(R.id.pause).performClick();
		waitFor("status stopped", () -> text(activity, R.id.statusbar).equals("Stopped"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.play).getVisibility());
		activity.findViewById(R.id.play).performClick();
		waitFor("playing again", () -> text(activity, R.id.statusbar).equals("Playing"));
	}

	@Test
	public void aStoppedDvrGivesConnectFailedAndTheWindowRetries() throws Exception {
		// Binding and then freeing a loopback port leaves nothing listening there, so the first
		// connect is refused. The same port later hosts a DVR to show that the window keeps
		// retrying.
		ServerSocket free = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		int port = free.getLocalPort();
		free.close();
		saveDevice(port, "123", 4);
		Live4Preview activity = start();
		waitFor("connect failed", () -> text(activity, R.id.statusbar).equals("Connect failed"));
		dvr = new StandInDvr(port, "admin", "123", 4);
		dvr.start();
		waitFor("retried and playing", () -> activity.GetPlayerState(0) == 1);
	}

	@Test
	public void aLostLinkGivesNetworkErrorAndASilentOneNoResponse() throws Exception {
		// answering sends one OK line and then closes the link, so the window loses its connection
		// right after the reply.
		saveDevice(answering("OK 4\n"), "123", 4);
		Live4Preview activity = start();
		waitFor("network error", () -> text(activity, R.id.statusbar).equals("Network error"));
		// This socket listens but is never read or written; pointing window 0 at it gives the
		// no-response status.
		ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		activity.mPlayerCore[0].InitParam("127.0.0.1", silent.getLocalPort(), "admin", "123", 0);
		waitFor("no response", () -> text(activity, R.id.statusbar).equals("No response"));
		silent.close();
	}

	@Test
	public void loginErrorsShowTheirDialogAndStopTheWindow() throws Exception {
		// A password other than the one dvr() expects makes the DVR refuse the login.
		saveDevice(dvr(4).server.getLocalPort(), "wrong", 4);
		Live4Preview activity = start();
		waitFor("password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Wrong password", dialog());
		assertEquals(2, activity.GetPlayerState(0));
		// Each pair is a code sent in an ERR line and the dialog text the test expects for it.
		String[][] answers = { { "-2", "Unknown user" }, { "-3", "Login failed" }, { "-4", "User already logged in" },
				{ "-5", "User locked" }, { "-6", "Device busy" }, { "-12", "Invalid device" }, { "-16", "No right" } };
		for (String[] answer : answers) {
			activity.mPlayerCore[0].InitParam("127.0.0.1", answering("ERR " + answer[0] + " 4\n"), "admin", "123", 0);
			// Play reconnects the stopped window to the newly bound double for each code in turn.
			activity.findViewById(R.id.play).performClick();
			waitFor(answer[1], () -> dialog().equals(answer[1]) && activity.GetPlayerState(0) == 2);
		}
	}

	@Test
	public void aChannelBeyondTheCountResetsTheButtonsAndSavesTheCount() throws Exception {
		saveDevice(dvr(4).server.getLocalPort(), "123", 16);
		// Zero-based 9 is the tenth channel, in the second group of eight, so the first button
		// reads 9. The saved count of 16 lets it through at start, but the DVR has only 4.
		StreamData.CurrentChannel = 9;
		Live4Preview activity = start();
		assertEquals("9", text(activity, R.id.ch1));
		waitFor("channel dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Channel beyond the device's channel count", dialog());
		assertEquals("1", text(activity, R.id.ch1));
		assertEquals(R.drawable.ch_new1, background(activity.findViewById(R.id.ch1)));
		// The count of 4 reported by the DVR replaces the saved 16, and the buttons fall back to
		// the first group.
		assertEquals("4", savedCount());
		assertEquals(2, activity.GetPlayerState(0));
	}

	@Test
	public void channelButtonsPlayTheirChannelAndTheSwitchStepsGroups() throws Exception {
		saveDevice(dvr(16).server.getLocalPort(), "123", 4);
		Live4Preview activity = start();
		// Here the saved count, 4, is below the DVR's 16, and the reported 16 is written back.
		waitFor("reported count saved", () -> savedCount().equals("16"));
		View second = activity.findViewById(R.id.ch2);
		touch(second, MotionEvent.ACTION_DOWN);
		touch(second, MotionEvent.ACTION_UP);
		// The second button selects zero-based channel 1, which is stored as a string in window
		// 0's record.
		assertEquals("1", activity.CurrentRecord[0].CurrentC);
		waitFor("channel 2 playing", () -> activity.GetPlayerState(0) == 1);
		// With 16 channels, the switch moves the buttons to the next group of eight, so they read
		// 9 through 16.
		activity.findViewById(R.id.changeChannelbtn).performClick();
		assertEquals("9", text(activity, R.id.ch1));
		assertEquals("16", text(activity, R.id.ch8));
	}

	@Test
	public void snapSavesTheNextFrameOfAPlayingWindow() throws Exception {
		Live4Preview activity = playing();
		View snap = activity.findViewById(R.id.snap);
		// With the card removed, the snapshot is refused before any frame is taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		snap.performClick();
		assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		snap.performClick();
		assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The picture is written once the next frame arrives, so the file can appear after the
		// toast.
		waitFor("picture file", () -> pictures.list() != null && pictures.list().length == 1);
		activity.findViewById(R.id.pause).performClick();
		snap.performClick();
		assertEquals("Only a playing window can be snapped", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recordWritesTheFramesOfAPlayingWindow() throws Exception {
		Live4Preview activity = playing();
		View record = activity.findViewById(R.id.live_record);
		record.performClick();
		assertEquals("Recording started", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.live_record_selected, background(record));
		// The array is listed once, right after recording starts, so the file already exists and
		// only its length is polled.
		File[] videos = new File(Config.UserVideoDir).listFiles();
		waitFor("frames recorded", () -> videos[0].length() > 0);
		record.performClick();
		// The toast names Config.ReadyVideo, which is the same folder as UserVideoDir.
		assertEquals("Recording saved to " + Config.ReadyVideo, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.live_record_normal, background(record));

		touch(activity.mImageView[1], MotionEvent.ACTION_DOWN); // window 1 takes the device too
		activity.findViewById(R.id.settings).performClick();
		// Returning from the list with no new pick leaves StreamData's device in place, and the
		// now-selected window 1 plays it.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		waitFor("window 1 playing", () -> activity.GetPlayerState(1) == 1);
		// Recording starts on window 1; then window 0 is reselected and starts recording too.
		record.performClick();
		touch(activity.mImageView[0], MotionEvent.ACTION_DOWN);
		record.performClick();
		activity.findViewById(R.id.pause).performClick(); // pausing window 0 leaves window 1 recording
		assertFalse(activity.mPlayerCore[0].GetIsSnapVideo());
		assertTrue(activity.mPlayerCore[1].GetIsSnapVideo());
		// Window 0 is paused now, so recording it is refused.
		record.performClick();
		assertEquals("Only a playing window can be recorded", ShadowToast.getTextOfLatestToast());
		// The selected window is still paused, yet the card message wins, so the card is checked
		// before the playing state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		record.performClick();
		assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHeldPtzButtonMovesTheCameraUntilReleased() throws Exception {
		// The DVR prints the PTZ commands it receives to System.out. Capturing that output lets
		// the test check what arrived and in which order.
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			Live4Preview activity = playing();
			View up = activity.findViewById(R.id.imgbtnUp);
			touch(up, MotionEvent.ACTION_DOWN);
			touch(up, MotionEvent.ACTION_UP);
			// Pressing up is expected to send command 9 at speed 5, and releasing it to send stop,
			// both for channel 1.
			waitFor("DVR printed up and stop", () -> printed.toString().contains("PTZ command 9 speed 5 on channel 1")
					&& printed.toString().contains("PTZ stop on channel 1"));
			// The move must arrive before the stop.
			assertTrue(printed.toString().indexOf("PTZ command 9") < printed.toString().indexOf("PTZ stop"));
		} finally {
			// The console is restored even when the wait fails.
			System.setOut(console);
		}
	}

	@Test
	public void anAlarmLightsTheButtonAndIsShownOnce() throws Exception {
		Live4Preview activity = playing();
		View alarm = activity.findViewById(R.id.alarm);
		// The dialog then names CH05. Likewise 11 gives CH12 below, so the channel is shown as the
		// argument plus one, with two digits.
		dvr.alarm(4, 1);
		waitFor("alarm lit", () -> background(alarm) == R.drawable.alarm_hight);
		alarm.performClick();
		assertTrue(dialog().contains("Channel:CH05"));
		// Viewing the alarm clears the light, and a second tap finds none left, so each alarm is
		// shown once.
		assertEquals(R.drawable.alarm_normal, background(alarm));
		alarm.performClick();
		assertEquals("No alarm", ShadowToast.getTextOfLatestToast());
		dvr.alarm(11, 3);
		waitFor("alarm lit again", () -> background(alarm) == R.drawable.alarm_hight);
		alarm.performClick();
		// This is the full message: address, port, channel and alarm type on separate lines.
		assertEquals("Address: 127.0.0.1\nPort: " + dvr.server.getLocalPort() + "\nChannel:CH12\nAlarm type:3", dialog());
	}
}
