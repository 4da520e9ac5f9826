/*
 * Language codes as public static ints; they are not final, so they are not compile-time
 * constants.
 */
package com.veldazo.webservice;

public class Language {
	public static int Chinese=0;
	public static int English=1;
	public static int OtherLanguage=2;
}
