package com.LorlaRel;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.LorlaRel.Device.Record;
import com.LorlaRel.Device.SaveRecord;
import com.Player.Core.PlayerCore;

import dvr.StandInDvr;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's data folder as the installer leaves it, a clean start, the stand-in
 * DVR, and Live4Preview started from the manifest's launcher entry.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	static final File DATA = new File("/data/data/com.LorlaRel");
	final List<ActivityController<Live4Preview>> started = new ArrayList<ActivityController<Live4Preview>>();
	StandInDvr dvr;

	@Before
	public void cleanStart() {
		DATA.mkdirs();
		new File(DATA, StreamData.ConfigXmlname_1).delete();
		new File(DATA, StreamData.RecordXmlname_1).delete();
		new File(DATA, StreamData.PlaybacksXmlname_1).delete();
		StreamData.SHOWNAME = StreamData.ADDRESS = StreamData.PORT = "";
		StreamData.USERID = StreamData.PASSWORD = StreamData.MaxChannel = "";
		StreamData.CurrentChannel = 0;
		StreamData.getChannel = -1;
		PlayerCore.LastAlarmFrame.Address = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopAll() throws Exception {
		for (ActivityController<Live4Preview> controller : started) {
			for (PlayerCore player : controller.get().mPlayerCore) {
				player.Stop();
			}
			controller.pause().stop().destroy();
		}
		if (dvr != null) {
			dvr.server.close();
		}
	}

	Live4Preview start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.LorlaRel");
		ActivityController<Live4Preview> controller = Robolectric.buildActivity(Live4Preview.class, launcher);
		started.add(controller);
		return controller.setup().get();
	}

	/** A stand-in DVR on a free port of this machine, user admin, password 123. */
	StandInDvr dvr(int channels) throws Exception {
		dvr = new StandInDvr(0, "admin", "123", channels);
		dvr.start();
		return dvr;
	}

	/** Live4Preview playing, in window 0, the saved device on a 4-channel stand-in DVR. */
	Live4Preview playing() throws Exception {
		saveDevice(dvr(4).server.getLocalPort(), "123", 4);
		Live4Preview activity = start();
		waitFor("window 0 playing", () -> activity.GetPlayerState(0) == 1);
		return activity;
	}

	/** Saves a history that holds one device, so that it plays in window 0 at start. */
	static void saveDevice(int port, String password, int channels) {
		Record record = new Record();
		record.ShowName = "Gate";
		record.Address = "127.0.0.1";
		record.Port = String.valueOf(port);
		record.UserName = "admin";
		record.Password = password;
		record.MaxChannel = String.valueOf(channels);
		List<Record> history = new ArrayList<Record>();
		history.add(record);
		SaveRecord.saveRecordXml(new File(DATA, StreamData.RecordXmlname_1).getPath(), history);
	}

	/** Runs the main looper until the condition holds, for 15 seconds at most. */
	static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 750; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("waited for " + what);
	}

	/** A DVR double for answers the stand-in does not give: it answers one link with the lines and closes it. */
	static int answering(String lines) throws IOException {
		ServerSocket peer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket link = peer.accept()) {
				link.getOutputStream().write(lines.getBytes());
				peer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		return peer.getLocalPort();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
