package com.LorlaRel;

import android.content.Context;

import com.LorlaRel.Device.Record;

import java.util.ArrayList;
import java.util.List;

/***
 * State shared by the screens: the data files, the saved devices and the device chosen in the list.
 */
public class StreamData {
	public static final String ConfigXmlname_1 = "config.xml";
	public static final String RecordXmlname_1 = "records.xml";
	public static final String PlaybacksXmlname_1 = "playbacks.xml";
	// Full paths, built by Live4Preview.initAppData.
	public static String ConfigXmlname = ConfigXmlname_1;
	public static String RecordXmlname = RecordXmlname_1;
	public static String PlaybacksXmlname = PlaybacksXmlname_1;

	public static List<Record> myHistoryRecList = new ArrayList<Record>();
	public static List<Record> myPlaybacksRecList = new ArrayList<Record>();

	// The chosen device. MaxChannel is a channel count, CurrentChannel is zero-based.
	public static String SHOWNAME = "";
	public static String ADDRESS = "";
	public static String PORT = "";
	public static String USERID = "";
	public static String PASSWORD = "";
	public static String MaxChannel = "";
	public static int CurrentChannel = 0;
	// -1: no channel request pending; -2: the request is consumed.
	public static int getChannel = -1;

	public static String versionName = "";
	public static Context mContext;
	public static int StreamParserType = 0;
	public static int MediaStreamType = 0;
}
