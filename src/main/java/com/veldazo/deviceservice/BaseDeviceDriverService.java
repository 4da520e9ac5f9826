/*
 * Contract for drivers that turn a received byte buffer into posted messages; each subclass
 * chooses its own framing.
 */
package com.veldazo.deviceservice;

public abstract class BaseDeviceDriverService {
	public abstract void inputBufferToSplit(byte[] buffer, String logicalAddrees, String lineCode, String clientAddress,
			boolean isLog);

}
