/*
 * Robolectric tests of the four-window preview screen: its start layout, playback of the saved
 * history, saving the windows on leaving, window selection by touch, rotation, the ad banner and
 * the exit dialog. Windows are saved to the playbacks file, which savedWindows reads back. The
 * tests read GetPlayerState 1 as playing, 2 as stopped and 0 as a window that was never started.
 */
package com.LorlaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.LorlaRel.Device.ReadRecord;
import com.LorlaRel.Device.Record;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Live4PreviewTest extends HostTest {
	/**
	 * These are the eight channel buttons in screen order; at start they read 1 to 8.
	 */
	static final int[] CHANNEL_BUTTONS = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4, R.id.ch5, R.id.ch6, R.id.ch7, R.id.ch8 };

	static List<Record> savedWindows() {
		return ReadRecord.readHistoryRecord(new File(DATA, StreamData.PlaybacksXmlname_1).getPath());
	}

	@Test
	public void startOpensTheFourWindowScreen() {
		Live4Preview activity = start();
		// With nothing playing, the status bar holds the version text.
		assertEquals("v1.0", text(activity, R.id.statusbar));
		// Window 0 starts selected (fourview_1) and the others unselected (fourview_0).
		assertEquals(R.drawable.fourview_1, background(activity.findViewById(R.id.LinearLayout_Image0)));
		assertEquals(R.drawable.fourview_0, background(activity.findViewById(R.id.LinearLayout_Image3)));
		for (int i = 0; i < 8; i++) {
			assertEquals(String.valueOf(i + 1), text(activity, CHANNEL_BUTTONS[i]));
		}
		// The swipe panel has two pages, and the indicator has one child per page.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.vpPannel)).getAdapter().getCount());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.llIndictator)).getChildCount());
		assertNotNull(activity.findViewById(R.id.imgbtnChanging));
	}

	@Test
	public void savedHistoryPlaysInWindowZero() throws Exception {
		Live4Preview activity = playing();
		waitFor("status playing", () -> text(activity, R.id.statusbar).equals("Playing"));
		assertEquals("Gate", text(activity, R.id.tvwAddressShow));
		assertNotNull(activity.mImageView[0].getDrawable());
	}

	@Test
	public void leavingSavesTheWindowsAndTheNextStartPlaysThem() throws Exception {
		Live4Preview first = playing();
		first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(first.isFinishing());
		// Back stops window 0 before the screen finishes.
		assertEquals(2, first.GetPlayerState(0));
		// All four windows are saved, empty ones included, with the played device in the first.
		assertEquals(4, savedWindows().size());
		assertEquals("Gate", savedWindows().get(0).ShowName);

		StreamData.myPlaybacksRecList = new ArrayList<Record>(); // the next start reads them back
		Live4Preview second = start();
		waitFor("restored window 0 playing", () -> second.GetPlayerState(0) == 1);
		assertEquals("Gate", text(second, R.id.tvwAddressShow));
		second.findViewById(R.id.imgbtnBack).performClick();
		assertTrue(second.isFinishing());
		assertEquals(2, second.GetPlayerState(0));
		assertEquals(4, savedWindows().size());

		// With auto play off, the restored device is loaded into window 0 but not started, so its
		// state stays 0.
		OptionInfo manual = new OptionInfo();
		manual.IsAuto = false;
		Option.Save(second, manual);
		Live4Preview third = start();
		assertEquals("Gate", third.CurrentRecord[0].ShowName);
		assertEquals(0, third.GetPlayerState(0));
	}

	@Test
	public void tapSelectsAWindowAndDoubleTapTogglesItAlone() throws Exception {
		Live4Preview activity = playing();
		// Touching window 1 moves the highlight to it and shows its empty address.
		touch(activity.mImageView[1], MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.fourview_1, background(activity.findViewById(R.id.LinearLayout_Image1)));
		assertEquals(R.drawable.fourview_0, background(activity.findViewById(R.id.LinearLayout_Image0)));
		assertEquals("", text(activity, R.id.tvwAddressShow));

		touch(activity.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals("Gate", text(activity, R.id.tvwAddressShow));
		// A second touch on the already selected window enlarges it alone: the other windows and
		// the second row go, and it takes fourview_2.
		touch(activity.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals(View.GONE, activity.mImageView[1].getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.LinearLayout_Group1).getVisibility());
		assertEquals(R.drawable.fourview_2, background(activity.findViewById(R.id.LinearLayout_Image0)));

		// Another pair of touches returns to the four-window view.
		touch(activity.mImageView[0], MotionEvent.ACTION_DOWN);
		touch(activity.mImageView[0], MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.mImageView[1].getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.LinearLayout_Group1).getVisibility());
	}

	@Test
	public void landscapeHidesTheBarsAndOnlyPlayingUnlocksRotation() throws Exception {
		Live4Preview activity = playing();
		// Rotation is opened to the sensor only once a window plays.
		waitFor("rotation unlocked", () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// assertSame shows the activity is not recreated, so the screen handles the orientation
		// change itself.
		started.get(0).configurationChange(turned);
		assertSame(activity, started.get(0).get());
		// Landscape hides all five bars, and portrait shows them again.
		int[] bars = { R.id.TitleLinear, R.id.Statulinear, R.id.bottom, R.id.rlPanel, R.id.playerone };
		for (int bar : bars) {
			assertEquals(View.GONE, activity.findViewById(bar).getVisibility());
		}
		turned.orientation = Configuration.ORIENTATION_PORTRAIT;
		started.get(0).configurationChange(turned);
		for (int bar : bars) {
			assertEquals(View.VISIBLE, activity.findViewById(bar).getVisibility());
		}
		activity.findViewById(R.id.pause).performClick();
		// Pausing the only playing window locks the screen back to portrait.
		waitFor("portrait lock", () -> activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Test
	public void adBannerShowsHalfASecondAfterStartAndHidesWhenClosed() {
		Live4Preview activity = start();
		View ad = activity.findViewById(R.id.ad);
		assertEquals(View.GONE, ad.getVisibility());
		// The banner appears only after the looper clock is advanced 500 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		assertEquals(View.GONE, ad.getVisibility());
	}

	@Test
	public void exitDialogOkSavesTheWindowsAndEndsTheProcess() throws Exception {
		Live4Preview activity = playing();
		activity.ExitDialog();
		// Pressing OK starts the exit; idling the main looper lets it stop window 0, save the
		// windows and kill the process.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// ShadowProcess records the kill instead of ending the test JVM.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(2, activity.GetPlayerState(0));
		assertEquals("Gate", savedWindows().get(0).ShowName);
	}
}
