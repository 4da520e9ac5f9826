/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

public class LiveDataItem extends FTLDItem {

	private final String name;

	private boolean active = false;

	private String type;

	LiveDataItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	boolean isActive() {
		return active;
	}

	public void setType(String type) {
		this.type = type;
	}

	public FTLDItem getFTLDItem() {
		return this;
	}
}
