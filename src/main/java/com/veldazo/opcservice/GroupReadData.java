/*
 * Pairs a LiveDataGroup with a list of ReadLiveDataItem entries, each holding a LiveDataItem, its
 * logical address and its tag name. Both fields stay null until set.
 */
package com.veldazo.opcservice;

import com.rockwell.livedata.LiveDataGroup;

import java.util.List;

public class GroupReadData {

    public LiveDataGroup getLiveDataGroup() {
        return liveDataGroup;
    }

    public void setLiveDataGroup(LiveDataGroup liveDataGroup) {
        this.liveDataGroup = liveDataGroup;
    }

    public List<ReadLiveDataItem> getReadLiveDataItemList() {
        return readLiveDataItemList;
    }

    public void setReadLiveDataItemList(List<ReadLiveDataItem> readLiveDataItemList) {
        this.readLiveDataItemList = readLiveDataItemList;
    }

    private LiveDataGroup liveDataGroup;

    private List<ReadLiveDataItem> readLiveDataItemList;
}
