/*
 * Callback through which an owner hears that the connection with the given ID has closed.
 */
package com.veldazo.socketservice;

public interface ISocketClosed {
	public void ClosedNotified(String iD, String message);
}
