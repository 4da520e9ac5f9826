/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A FTLDGroupDataEvent together with the LiveDataGroup it came from.
 */
public class GroupDataEvent {

	private final LiveDataGroup source;

	private final FTLDGroupDataEvent event;

	public GroupDataEvent(LiveDataGroup source, FTLDGroupDataEvent event) {
		this.source = source;
		this.event = event;
	}
}
