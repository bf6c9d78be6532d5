package com.sydevel.takeadvantage.utils;

/**
 * Values that start-up learns from the server (serverList.json, the 9995 config reply).
 */
public class Constant {
	/** Server base ("http://host:port/") that web page paths are appended to; set with the server list. */
	public static String CFG_VERSION_CONECTURL = "";
	/** Local file names of the downloaded config files (region, personal area, profession). */
	public static String CFG_AREAFILE = "pdl_region.json";
	public static String CFG_PERSONAL_AREA = "pdl_personalArea.json";
	public static String CFG_PROFESSION = "pdl_position.json";
	/** Seconds a poster must be watched, as text. */
	public static String CFG_POSTERSTIME = "0";
	/** Text shown when a newer version is offered. */
	public static String CFG_VERSIONTIP = "";
	/** Latest version name announced by the server. */
	public static String CFG_VERSION_CODE = "";
}
