/*
 * String constants naming the value types of entity properties: the bare name String, and fully
 * qualified class names for the numeric, date-time, boolean and platform measurement types.
 */
package com.veldazo.dataaccess;

public class EntityPropertyDataType {
	public static String String = "String";
	public static String Long = "java.lang.Long";
	public static String Float = "java.lang.Float";
	public static String Decimal = "java.math.BigDecimal";
	public static String UoMConversion = "com.datasweep.compatibility.client.UoMConversion";
	public static String MeasuredValue = "com.datasweep.compatibility.client.MeasuredValue";

	public static String Datetime = "com.datasweep.compatibility.ui.Time";
	public static String Boolean = "java.lang.Boolean";
	public static String Integer = "java.lang.Long";

}
