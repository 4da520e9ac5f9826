/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

import java.util.EventListener;

public interface FTLDServerListener extends EventListener {

	void shutdownRequest(FTLDShutdownEvent event);
}
