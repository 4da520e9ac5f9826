/*
 * Save status codes; BaseJsonData starts at unChanged (0); the fields are non-final.
 */
package com.veldazo.webservice;

public class SaveStatus {
	public static int unChanged=0;
	public static int created=1;
	public static int modified=2;
	public static int deleted=3;
}
