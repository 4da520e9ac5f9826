/*
 * Holds one LiveDataItem together with one TagWriteData through plain getters and setters, with
 * nothing linking the two beyond being kept in the same object.
 */
package com.veldazo.opcservice;

import com.rockwell.livedata.LiveDataItem;

public class WriteLiveDataItem {
	private LiveDataItem liveDataItem;
	public LiveDataItem getLiveDataItem() {
		return liveDataItem;
	}
	public void setLiveDataItem(LiveDataItem liveDataItem) {
		this.liveDataItem = liveDataItem;
	}
	public TagWriteData getTagWriteData() {
		return tagWriteData;
	}
	public void setTagWriteData(TagWriteData tagWriteData) {
		this.tagWriteData = tagWriteData;
	}
	
	private TagWriteData tagWriteData;
}
