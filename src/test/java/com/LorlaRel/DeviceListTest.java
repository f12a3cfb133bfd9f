/*
 * Robolectric tests of the device manager, driven through its views. add fills the form and taps
 * add, and savedDevices reads the records file back from the data folder. The first test follows
 * the settings button into DeviceList, adds two devices, picks the second and checks that
 * Live4Preview shows and plays it. The second test checks that a missing address is refused with a
 * toast and that nothing is listed or saved.
 */
package com.LorlaRel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.LorlaRel.Device.ReadRecord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class DeviceListTest extends HostTest {
	static void add(DeviceList list, String name, String address, String port) {
		((EditText) list.findViewById(R.id.name)).setText(name);
		((EditText) list.findViewById(R.id.address)).setText(address);
		((EditText) list.findViewById(R.id.port)).setText(port);
		((EditText) list.findViewById(R.id.user)).setText("admin");
		((EditText) list.findViewById(R.id.password)).setText("123");
		list.findViewById(R.id.add).performClick();
	}

	static int savedDevices() {
		// This counts what reached disk, read straight from the file under DATA, separately from
		// the in-memory list.
		return ReadRecord.readHistoryRecord(new File(DATA, StreamData.RecordXmlname_1).getPath()).size();
	}

	@Test
	public void settingsOpensTheListWhereTheChosenDeviceGoesToTheSelectedWindow() throws Exception {
		int port = dvr(4).server.getLocalPort();
		Live4Preview preview = start();
		preview.findViewById(R.id.settings).performClick();
		IntentForResult opened = shadowOf(preview).getNextStartedActivityForResult();
		assertEquals(Live4Preview.RESULT_MangerDeviceList, opened.requestCode);
		DeviceList list = Robolectric.buildActivity(DeviceList.class, opened.intent).setup().get();
		// Door only fills row 0, so picking row 1 must choose Gate, the device on the DVR's port.
		add(list, "Door", "127.0.0.1", "1");
		add(list, "Gate", "127.0.0.1", String.valueOf(port));
		ListView devices = (ListView) list.findViewById(R.id.list);
		// Both rows appear and both records are in the file, because each add rewrites it.
		assertEquals(2, devices.getCount());
		assertEquals(2, savedDevices());

		shadowOf(devices).performItemClick(1);
		assertTrue(list.isFinishing());
		// The list's result is handed back to the preview by hand, as RESULT_CANCELED with no
		// data; the preview must still find the chosen device in StreamData.
		shadowOf(preview).receiveResult(opened.intent, Activity.RESULT_CANCELED, null);
		assertEquals("Gate", text(preview, R.id.tvwAddressShow));
		waitFor("Gate playing", () -> preview.GetPlayerState(0) == 1);
	}

	@Test
	public void aDeviceWithoutAnAddressIsRefused() {
		start();
		DeviceList list = Robolectric.buildActivity(DeviceList.class).setup().get();
		add(list, "Door", "", "9000");
		// This is the device_needs text the add handler shows when name, address or port is empty.
		assertEquals("A device needs a name, an address and a port", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) list.findViewById(R.id.list)).getCount());
		assertEquals(0, savedDevices());
	}
}
