/*
 * Stand-in for the Live Data tag server API (com.rockwell.livedata), which the host provides and no
 * registry serves: a plain in-memory tag simulator.
 */
package com.rockwell.livedata;

public class LiveDataGroup extends FTLDGroup {

	private final String name;

	private final LiveDataItems items = new LiveDataItems();

	private boolean active = false;

	private int timeBias;

	private int updateRate = 1000;

	LiveDataGroup(String name) {
		this.name = name;
	}

	String getName() {
		return name;
	}

	public LiveDataItems getItems() {
		return items;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	boolean isActive() {
		return active;
	}

	public void setTimeBias(int timeBias) {
		this.timeBias = timeBias;
	}

	public void setUpdateRate(int updateRate) {
		this.updateRate = updateRate;
	}

	int getUpdateRate() {
		return updateRate;
	}

	/**
	 * Stores each value; an inactive item, or a null value, fails with its own FTException and the
	 * others are still written. A null entry means that item was written.
	 */
	public FTException[] syncWrite(LiveDataItem[] liveDataItems, Object[] values) {
		FTException[] exceptions = new FTException[liveDataItems.length];
		for (int i = 0; i < liveDataItems.length; i++) {
			if (!liveDataItems[i].isActive() || values[i] == null) {
				exceptions[i] = new FTException("write refused for item " + liveDataItems[i].getName());
				continue;
			}
			liveDataItems[i].setValue(new TagData(values[i], (short) 192, null));
		}
		return exceptions;
	}

	public ItemData[] syncRead(int source, LiveDataItem[] liveDataItems) {
		ItemData[] itemDatas = new ItemData[liveDataItems.length];
		for (int i = 0; i < liveDataItems.length; i++) {
			itemDatas[i] = new ItemData(liveDataItems[i].getValue());
		}
		return itemDatas;
	}

	/**
	 * Items here always hold their latest values, so a change event never needs a full group
	 * refresh.
	 */
	public boolean isFullGroupDataChange() {
		return false;
	}

	public void performFullGroupDataChange(FTLDGroupDataEvent event) {
	}
}
