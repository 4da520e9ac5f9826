/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A tag's value with its OPC quality (192 is good) and the error of a failed read, if any.
 */
public class TagData {

	private final Object value;

	private final short quality;

	private final FTException error;

	public TagData(Object value, short quality, FTException error) {
		this.value = value;
		this.quality = quality;
		this.error = error;
	}

	public Object getValue() {
		return value;
	}

	public short getQuality() {
		return quality;
	}

	public boolean hasError() {
		return error != null;
	}

	public FTException getError() {
		return error;
	}
}
