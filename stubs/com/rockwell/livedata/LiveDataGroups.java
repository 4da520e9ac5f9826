/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDataGroups {

	private final List<LiveDataGroup> groups = new CopyOnWriteArrayList<LiveDataGroup>();

	public LiveDataGroup addGroup(String name) {
		LiveDataGroup group = new LiveDataGroup(name);
		groups.add(group);
		return group;
	}

	List<LiveDataGroup> list() {
		return groups;
	}
}
