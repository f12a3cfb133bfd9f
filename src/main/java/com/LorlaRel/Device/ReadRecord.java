package com.LorlaRel.Device;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadRecord {
	/**
	 * The records saved at path; a missing file reads as an empty list.
	 */
	public static List<Record> readHistoryRecord(String path) {
		try {
			FileInputStream input = new FileInputStream(path);
			List<Record> list = ReadXML.ReadoutXML(input);
			input.close();
			return list;
		} catch (IOException e) {
			return new ArrayList<Record>();
		}
	}
}
