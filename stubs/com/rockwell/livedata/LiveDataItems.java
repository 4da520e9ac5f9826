/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDataItems {

	private final List<LiveDataItem> items = new CopyOnWriteArrayList<LiveDataItem>();

	public LiveDataItem[] getItems() {
		return items.toArray(new LiveDataItem[0]);
	}

	public LiveDataItem addItem(String name) {
		LiveDataItem item = new LiveDataItem(name);
		items.add(item);
		return item;
	}
}
