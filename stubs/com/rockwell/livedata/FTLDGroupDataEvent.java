/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

import java.util.EventObject;

public class FTLDGroupDataEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public FTLDGroupDataEvent(FTLDGroup source) {
		super(source);
	}
}
