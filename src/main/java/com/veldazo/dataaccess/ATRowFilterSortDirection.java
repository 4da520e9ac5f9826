/*
 * Sort direction codes as shorts: Asc is 1, Desc is 2.
 */
package com.veldazo.dataaccess;

public class ATRowFilterSortDirection {
	public static short Asc=1;
	public static short Desc=2;
}
