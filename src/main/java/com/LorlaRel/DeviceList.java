/*
 * Shows StreamData.myHistoryRecList as "name  address:port" rows and lets the user append a device
 * typed into six fields. Adding checks name, address and port, appends to the shared list,
 * rewrites the whole records file through SaveRecord and appends a row. Tapping a row copies that
 * device into StreamData's chosen-device fields and finishes, leaving the caller to pick the
 * device up from there.
 */
package com.LorlaRel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.LorlaRel.Device.Record;
import com.LorlaRel.Device.SaveRecord;

/***
 * The device manager: lists the saved devices, adds one, and hands the chosen one to
 * Live4Preview through StreamData.
 */
public class DeviceList extends Activity {
	private EditText mName, mAddress, mPort, mUser, mPassword, mChannels;
	private ArrayAdapter<String> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devicelist);
		mName = (EditText) findViewById(R.id.name);
		mAddress = (EditText) findViewById(R.id.address);
		mPort = (EditText) findViewById(R.id.port);
		mUser = (EditText) findViewById(R.id.user);
		mPassword = (EditText) findViewById(R.id.password);
		mChannels = (EditText) findViewById(R.id.channels);
		// The adapter has no backing list; rows are added only through show, in the same order as
		// records join myHistoryRecList.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		for (Record record : StreamData.myHistoryRecList) {
			show(record);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position is used directly as a list index, which relies on rows and
				// records having been added in step.
				Record record = StreamData.myHistoryRecList.get(position);
				StreamData.SHOWNAME = record.ShowName;
				StreamData.ADDRESS = record.Address;
				StreamData.PORT = record.Port;
				StreamData.USERID = record.UserName;
				StreamData.PASSWORD = record.Password;
				StreamData.MaxChannel = record.MaxChannel;
				// Records added on this screen keep the default "0", so the channel starts at
				// zero-based 0.
				StreamData.CurrentChannel = Integer.parseInt(record.CurrentC);
				finish();
			}
		});
		findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Record record = new Record();
				record.ShowName = mName.getText().toString();
				record.Address = mAddress.getText().toString();
				record.Port = mPort.getText().toString();
				record.UserName = mUser.getText().toString();
				record.Password = mPassword.getText().toString();
				record.MaxChannel = mChannels.getText().toString();
				// Only these three fields are required; user, password and channel count may stay
				// empty, and the port is not checked for digits.
				if (record.ShowName.length() < 1 || record.Address.length() < 1 || record.Port.length() < 1) {
					Toast.makeText(DeviceList.this, R.string.device_needs, Toast.LENGTH_SHORT).show();
					return;
				}
				StreamData.myHistoryRecList.add(record);
				// The full list is rewritten each time, so the file holds the whole history
				// including the new entry.
				SaveRecord.saveRecordXml(StreamData.RecordXmlname, StreamData.myHistoryRecList);
				show(record);
			}
		});
	}

	private void show(Record record) {
		adapter.add(record.ShowName + "  " + record.Address + ":" + record.Port);
	}
}
