/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

public class ItemData {

	private final TagData data;

	public ItemData(TagData data) {
		this.data = data;
	}

	public TagData getData() {
		return data;
	}
}
