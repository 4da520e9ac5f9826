/*
 * Checked exception that holds only a message, plus a non-final public static flag string.
 */
package com.veldazo.webservice;

/**
 * 调度后抛出的异常,做后续处理时需要判断此异常
 * 
 *
 */
public class DispatchException extends Exception {
	private static final long serialVersionUID = 1L;

	public DispatchException(String message) {
		super(message);
	}
	
	public static String DispatchExceptionFlag="dispatchexception9999";

}
