/*
 * Request type codes; being non-final statics, they cannot serve as switch case labels.
 */
package com.veldazo.webservice;

public class RequestType {
	public static int Normal=0;
	public static int NoReturnValue=1;
}
