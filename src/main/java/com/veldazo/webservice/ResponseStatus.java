/*
 * Response status codes held in public static ints that any code may reassign.
 */
package com.veldazo.webservice;

public class ResponseStatus {
	public static int Success = 0;
	public static int Exception = 1;
	public static int Null = 2;
}
