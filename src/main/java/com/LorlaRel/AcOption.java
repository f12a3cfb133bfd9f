/*
 * Binds the options layout to an OptionInfo. onCreate loads the saved options through Option.Read
 * into the three check boxes and the play-style radio group. onPause builds a fresh OptionInfo
 * from those widgets and writes it with Option.Save, so leaving the screen by any route stores the
 * current choices.
 */
package com.LorlaRel;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioGroup;

/***
 * The options screen: shows the saved options and saves them when it is left.
 */
public class AcOption extends Activity {
	private CheckBox mAuto;
	private CheckBox mFitCenter;
	private CheckBox mOldDevice;
	private RadioGroup mPlayStyle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.option);
		mAuto = (CheckBox) findViewById(R.id.auto_play);
		mFitCenter = (CheckBox) findViewById(R.id.fit_center);
		mOldDevice = (CheckBox) findViewById(R.id.only_old_device);
		mPlayStyle = (RadioGroup) findViewById(R.id.play_style);
		OptionInfo info = Option.Read(this);
		mAuto.setChecked(info.IsAuto);
		mFitCenter.setChecked(info.IsScaleFitCenter);
		mOldDevice.setChecked(info.Supportonlyolddevice);
		// play_style 1 selects the fluent button; any other value, including the default 0,
		// selects real time.
		mPlayStyle.check(info.play_style == 1 ? R.id.fluent : R.id.real_time);
	}

	@Override
	protected void onPause() {
		super.onPause();
		OptionInfo info = new OptionInfo();
		info.IsAuto = mAuto.isChecked();
		info.IsScaleFitCenter = mFitCenter.isChecked();
		info.Supportonlyolddevice = mOldDevice.isChecked();
		// This is the reverse mapping: fluent stores 1 and anything else stores 0, including no
		// checked button, for which getCheckedRadioButtonId returns -1.
		info.play_style = mPlayStyle.getCheckedRadioButtonId() == R.id.fluent ? 1 : 0;
		Option.Save(this, info);
	}
}
