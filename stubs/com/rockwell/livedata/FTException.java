/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

public class FTException extends Exception {

	private static final long serialVersionUID = 1L;

	public FTException(String message) {
		super(message);
	}
}
