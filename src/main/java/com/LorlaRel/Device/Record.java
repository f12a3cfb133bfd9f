package com.LorlaRel.Device;

/***
 * A device as the history and playback lists keep it. A new Record is an empty window.
 */
public class Record {
	public String ShowName = "";
	public String Address = "";
	public String Port = "0";
	public String UserName = "";
	public String Password = "";
	public String MaxChannel = "0";
	// Zero-based channel the window plays.
	public String CurrentC = "0";

	public String getSn() {
		return ShowName;
	}

	public String getAd() {
		return Address;
	}

	public String getPt() {
		return Port;
	}

	public String getUn() {
		return UserName;
	}

	public String getPw() {
		return Password;
	}

	public String getMC() {
		return MaxChannel;
	}
}
