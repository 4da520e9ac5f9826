/*
 * Bundles a LiveDataItem with a logical address and a tag name, so code that holds the item also
 * has both names. GroupReadData keeps lists of these next to a LiveDataGroup, and all three fields
 * stay null until set.
 */
package com.veldazo.opcservice;

import com.rockwell.livedata.LiveDataItem;

/**
 * 读取标记
 */
public class ReadLiveDataItem {
    public LiveDataItem getLiveDataItem() {
        return liveDataItem;
    }

    public void setLiveDataItem(LiveDataItem liveDataItem) {
        this.liveDataItem = liveDataItem;
    }

    public String getLogicalAddress() {
        return logicalAddress;
    }

    public void setLogicalAddress(String logicalAddress) {
        this.logicalAddress = logicalAddress;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    /**
     * LiveData  item
     */
    private LiveDataItem liveDataItem;

    /**
     * 逻辑地址
     */
    private String logicalAddress;

    /**
     * 标记名称
     */
    private String tagName;
}
