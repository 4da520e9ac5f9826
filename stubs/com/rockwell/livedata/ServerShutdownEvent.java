/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

/**
 * A FTLDShutdownEvent together with the LiveDataServer it came from.
 */
public class ServerShutdownEvent {

	private final LiveDataServer source;

	private final FTLDShutdownEvent event;

	public ServerShutdownEvent(LiveDataServer source, FTLDShutdownEvent event) {
		this.source = source;
		this.event = event;
	}
}
