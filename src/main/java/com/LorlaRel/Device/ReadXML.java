/*
 * Parses the records XML that SaveRecord writes back into Record objects with an XmlPullParser. It
 * walks every event and turns each "record" start tag into one Record built from its seven
 * attributes, in file order.
 */
package com.LorlaRel.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ReadXML {
	/**
	 * Reads a records XML file as SaveRecord writes it. An empty or unreadable file reads as an
	 * empty list.
	 */
	public static List<Record> ReadoutXML(InputStream input) {
		List<Record> list = new ArrayList<Record>();
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(input, "UTF-8");
			for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
				// Only the tag name is tested, so the enclosing records element and any other
				// elements are skipped. A missing attribute makes getAttributeValue return null,
				// which replaces that field's Record default.
				if (event == XmlPullParser.START_TAG && xml.getName().equals("record")) {
					Record r = new Record();
					r.ShowName = xml.getAttributeValue(null, "ShowName");
					r.Address = xml.getAttributeValue(null, "Address");
					r.Port = xml.getAttributeValue(null, "Port");
					r.UserName = xml.getAttributeValue(null, "UserName");
					r.Password = xml.getAttributeValue(null, "Password");
					r.MaxChannel = xml.getAttributeValue(null, "MaxChannel");
					r.CurrentC = xml.getAttributeValue(null, "CurrentC");
					list.add(r);
				}
			}
		} catch (Exception e) {
			// Any failure discards the records already collected, so a truncated file gives an
			// empty list rather than a partial one.
			return new ArrayList<Record>();
		}
		return list;
	}
}
