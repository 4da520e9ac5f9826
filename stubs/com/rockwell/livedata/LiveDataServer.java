/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

public class LiveDataServer extends FTLDServer {

	private final String path;

	private final LiveDataGroups groups = new LiveDataGroups();

	LiveDataServer(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public LiveDataGroups getGroups() {
		return groups;
	}

	/**
	 * The group of that name, or null.
	 */
	public LiveDataGroup getGroup(String name) {
		for (LiveDataGroup group : groups.list()) {
			if (group.getName().equals(name)) {
				return group;
			}
		}
		return null;
	}
}
