package com.LorlaRel;

/***
 * The options AcOption sets; the defaults stand until they are saved.
 */
public class OptionInfo {
	public boolean IsAuto = true;
	public boolean IsScaleFitCenter = false;
	public boolean Supportonlyolddevice = false;
	public int play_style = 0;
}
