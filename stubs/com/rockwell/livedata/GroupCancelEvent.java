/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A FTLDGroupCancelEvent together with the LiveDataGroup it came from.
 */
public class GroupCancelEvent {

	private final LiveDataGroup source;

	private final FTLDGroupCancelEvent event;

	public GroupCancelEvent(LiveDataGroup source, FTLDGroupCancelEvent event) {
		this.source = source;
		this.event = event;
	}
}
