/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * The stored value of one tag; null with good quality until written.
 */
public class FTLDItem {

	private volatile TagData value = new TagData(null, (short) 192, null);

	public TagData getValue() {
		return value;
	}

	void setValue(TagData value) {
		this.value = value;
	}
}
