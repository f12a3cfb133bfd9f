/*
 * Writes a Record list as UTF-8 XML: a records root holding one record element per entry, with
 * each field as an attribute under the name ReadXML reads back, so the two round-trip.
 */
package com.LorlaRel.Device;

import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SaveRecord {
	/**
	 * Writes the list as a records XML file, one record element with its fields as attributes.
	 */
	public static void saveRecordXml(String path, List<Record> list) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			XmlSerializer xml = Xml.newSerializer();
			xml.setOutput(out, "UTF-8");
			xml.startDocument("UTF-8", true);
			xml.startTag(null, "records");
			// Entries are written in list order, which is the order ReadXML returns them.
			for (Record r : list) {
				xml.startTag(null, "record");
				xml.attribute(null, "ShowName", r.ShowName);
				xml.attribute(null, "Address", r.Address);
				xml.attribute(null, "Port", r.Port);
				xml.attribute(null, "UserName", r.UserName);
				xml.attribute(null, "Password", r.Password);
				xml.attribute(null, "MaxChannel", r.MaxChannel);
				xml.attribute(null, "CurrentC", r.CurrentC);
				xml.endTag(null, "record");
			}
			xml.endTag(null, "records");
			xml.endDocument();
			// The stream is closed only on the success path. An IOException is printed and not
			// rethrown, so callers such as DeviceList carry on updating their in-memory lists
			// either way.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
