/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A FTLDGroupWriteEvent together with the LiveDataGroup it came from.
 */
public class GroupWriteEvent {

	private final LiveDataGroup source;

	private final FTLDGroupWriteEvent event;

	public GroupWriteEvent(LiveDataGroup source, FTLDGroupWriteEvent event) {
		this.source = source;
		this.event = event;
	}
}
