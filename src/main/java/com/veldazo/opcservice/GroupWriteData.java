/*
 * Pairs a LiveDataGroup with a list of WriteLiveDataItem entries, the write-side counterpart of
 * GroupReadData. Both fields are plain properties and stay null until their setters are called.
 */
package com.veldazo.opcservice;

import com.rockwell.livedata.LiveDataGroup;

import java.util.List;

public class GroupWriteData {

    public LiveDataGroup getLiveDataGroup() {
        return liveDataGroup;
    }

    public void setLiveDataGroup(LiveDataGroup liveDataGroup) {
        this.liveDataGroup = liveDataGroup;
    }

    public List<WriteLiveDataItem> getWriteLiveDataItemList() {
        return writeLiveDataItemList;
    }

    public void setWriteLiveDataItemList(List<WriteLiveDataItem> writeLiveDataItemList) {
        this.writeLiveDataItemList = writeLiveDataItemList;
    }

    private LiveDataGroup liveDataGroup;

    private List<WriteLiveDataItem> writeLiveDataItemList;
}
