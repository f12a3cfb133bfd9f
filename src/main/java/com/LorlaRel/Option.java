/*
 * Persists OptionInfo as a java.util.Properties XML file at StreamData.ConfigXmlname, with one
 * string property per field. Save writes the booleans and play_style with String.valueOf, and Read
 * parses them back. Neither method uses its Context parameter.
 */
package com.LorlaRel;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/***
 * Reads and saves the options as a settings file at StreamData.ConfigXmlname.
 */
public class Option {
	/**
	 * The saved options, or the defaults when none are saved.
	 */
	public static OptionInfo Read(Context context) {
		OptionInfo info = new OptionInfo();
		try {
			Properties settings = new Properties();
			FileInputStream input = new FileInputStream(StreamData.ConfigXmlname);
			settings.loadFromXML(input);
			input.close();
			// Boolean.parseBoolean gives false for a missing key, so a file without IsAuto reads
			// as false, not the default true.
			info.IsAuto = Boolean.parseBoolean(settings.getProperty("IsAuto"));
			info.IsScaleFitCenter = Boolean.parseBoolean(settings.getProperty("IsScaleFitCenter"));
			info.Supportonlyolddevice = Boolean.parseBoolean(settings.getProperty("Supportonlyolddevice"));
			// A missing or non-numeric play_style makes parseInt throw, and the catch then drops
			// all four values read so far.
			info.play_style = Integer.parseInt(settings.getProperty("play_style"));
		} catch (Exception e) {
			// Any failure, whether no file, bad XML or a bad number, yields a fresh OptionInfo
			// with all defaults rather than a partly filled one.
			return new OptionInfo();
		}
		return info;
	}

	public static void Save(Context context, OptionInfo info) {
		Properties settings = new Properties();
		settings.setProperty("IsAuto", String.valueOf(info.IsAuto));
		settings.setProperty("IsScaleFitCenter", String.valueOf(info.IsScaleFitCenter));
		settings.setProperty("Supportonlyolddevice", String.valueOf(info.Supportonlyolddevice));
		settings.setProperty("play_style", String.valueOf(info.play_style));
		try {
			FileOutputStream output = new FileOutputStream(StreamData.ConfigXmlname);
			// Passing null writes the properties with no comment element.
			settings.storeToXML(output, null);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
