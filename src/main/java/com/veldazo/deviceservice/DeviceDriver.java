/*
 * Names for the three driver kinds, each equal to its own field name; the fields are not final.
 */
package com.veldazo.deviceservice;

public class DeviceDriver {
	public static String DataLogicScanner = "DataLogicScanner";
	public static String StringInputScanner = "StringInputScanner";
	public static String StringEnterLineScanner = "StringEnterLineScanner";
}
