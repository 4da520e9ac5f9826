/*
 * Connects one production line to a LiveData client. It builds servers, groups and items from the
 * line's tag configuration, then starts and stops the client. It runs synchronous reads and writes
 * batched per LiveData group, reports only changed values from data-change events, and executes
 * queued async requests for its own line code. Handlers must come from create(), and start() must
 * succeed before any read or write, which otherwise throw. Server lookups share the server list
 * under syncLock, and data-change handling keeps the last reported value per logical address under
 * syncReadLock. Client events and async results are forwarded to LiveDataReadThreadPool, tagged
 * with this handler's line code.
 */
package com.veldazo.opcservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.LineTagConfig;
import com.veldazo.config.TagConfig;
import com.veldazo.logservice.TraceLog;
import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.rockwell.livedata.FTException;
import com.rockwell.livedata.FTLDGroup;
import com.rockwell.livedata.FTLDGroupCancelEvent;
import com.rockwell.livedata.FTLDGroupDataEvent;
import com.rockwell.livedata.FTLDGroupListener;
import com.rockwell.livedata.FTLDGroupWriteEvent;
import com.rockwell.livedata.FTLDServer;
import com.rockwell.livedata.FTLDServerListener;
import com.rockwell.livedata.FTLDShutdownEvent;
import com.rockwell.livedata.GroupCancelEvent;
import com.rockwell.livedata.GroupDataEvent;
import com.rockwell.livedata.GroupWriteEvent;
import com.rockwell.livedata.ItemData;
import com.rockwell.livedata.LiveData;
import com.rockwell.livedata.LiveDataGroup;
import com.rockwell.livedata.LiveDataItem;
import com.rockwell.livedata.LiveDataServer;
import com.rockwell.livedata.ServerShutdownEvent;
import com.rockwell.livedata.TagData;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Acts as the listener for both server and group events of its own LiveData client, and as the
 * callback that LiveDataWriteThreadPool invokes with queued requests. Every outgoing event or
 * result is posted to LiveDataReadThreadPool together with the line code, so receivers can tell
 * the lines apart.
 */
public class LineLiveDataHandler extends BaseThreadMessageCallBack implements FTLDServerListener, FTLDGroupListener {
    /**
     * Assigned once in the constructor and not reassigned in this class. The null checks below
     * still guard every entry point.
     */
    private LiveData liveData = null;
    /**
     * Volatile because pool threads and event threads read it while start() and stop() change it.
     * The sync read and write methods refuse to run while it is false.
     */
    private volatile boolean startStatus = false;
    /**
     * Holds one client server per distinct server path. It is created lazily while the
     * configuration is applied and is read and written only under syncLock.
     */
    private List<LiveDataServer> liveDataServerList = null;
    /**
     * Holds the configuration list by reference, including inactive tags. It stays null when the
     * configuration was empty, and findAllTagConfigList hands out this same reference.
     */
    private List<TagConfig> tagConfigList = null;
    /**
     * Guards liveDataServerList only; the group and item lookups below run without it.
     */
    private Lock syncLock = new ReentrantLock();

    /**
     * Creates only the client and records the line code through the base class. Servers, groups
     * and items are added afterwards by create().
     */
    private LineLiveDataHandler(LineTagConfig lineTagConfig, String lineCode) throws Exception {
        this.startStatus = false;
        this.setLineCode(lineCode);
        if (this.liveData == null) {
            this.liveData = new LiveData();
        }
    }

    /**
     * Only way to obtain a handler, because the constructor is private. An FTException thrown
     * while the configuration is applied propagates, and the half-built handler is discarded.
     */
    public static LineLiveDataHandler create(LineTagConfig lineTagConfig, String lineCode) throws Exception {
        LineLiveDataHandler liveDataHandler = new LineLiveDataHandler(lineTagConfig, lineCode);
        liveDataHandler.InitLiveDataConfig(lineTagConfig);
        return liveDataHandler;
    }

    /**
     * Makes sure a server, a group and an item exist for each active tag, reusing any that an
     * earlier tag already created. Server paths and tag names are matched after trim and
     * lower-casing, so duplicate entries share one item. Null or empty configuration returns at
     * once and leaves tagConfigList null.
     */
    private void InitLiveDataConfig(LineTagConfig lineTagConfig) throws FTException {
        if (lineTagConfig == null || lineTagConfig.getTagConfigs() == null || lineTagConfig.getTagConfigs().size() == 0) {
            return;
        }
        this.tagConfigList = lineTagConfig.getTagConfigs();
        for (int index = 0; index < this.tagConfigList.size(); index++) {
            TagConfig tagConfig = this.tagConfigList.get(index);
            // Inactive tags get no item, but they stay in tagConfigList. findByLogicalAddress can
            // therefore still return them to the read and write paths.
            if (!tagConfig.getActive()) {
                continue;
            }
            //判断ServerPath在LiveData中是否存在
            LiveDataServer existLiveDataServer = this.findLiveDataServerByServerPath(tagConfig.getServerPath());
            if (existLiveDataServer == null) {
                // Adds the server to the client first, then records it in the list so later tags
                // with the same path find it.
                existLiveDataServer = this.liveData.addServer(tagConfig.getServerPath());
                try {
                    this.syncLock.lock();
                    if (this.liveDataServerList == null) {
                        this.liveDataServerList = new ArrayList<>();
                    }
                    this.liveDataServerList.add(existLiveDataServer);
                } catch (Exception ex) {

                } finally {
                    this.syncLock.unlock();
                }
            }
            //判断Group是否存在
            LiveDataGroup existLiveDataGroup = existLiveDataServer.getGroup(tagConfig.getGroupName());
            if (existLiveDataGroup == null) {
                // addGroup is followed by a second lookup to get the group object. Active flag,
                // time bias 300 and update rate 250 are set only when the group is first created;
                // later tags in the same group do not change them.
                existLiveDataServer.getGroups().addGroup(tagConfig.getGroupName());
                existLiveDataGroup = existLiveDataServer.getGroup(tagConfig.getGroupName());
                existLiveDataGroup.setActive(true);
                existLiveDataGroup.setTimeBias(300);
                existLiveDataGroup.setUpdateRate(250);
            }
            //判断item是否存在
            LiveDataItem[] liveDataItems = existLiveDataGroup.getItems().getItems();
            LiveDataItem liveDataItem = this.findLiveDataItemByTagName(tagConfig.getTagName(), liveDataItems);
            if (liveDataItem == null) {
                liveDataItem = existLiveDataGroup.getItems().addItem(tagConfig.getTagName());
                // Inactive tags were skipped above, so every item created here is active and
                // carries the configured tag type.
                liveDataItem.setActive(tagConfig.getActive());
                liveDataItem.setType(tagConfig.getTagType());
            }
        }
    }

    /**
     * Returns a new list holding every configured tag whose group name matches according to
     * StringHelper. The result is empty when no configuration was loaded or nothing matches.
     */
    public List<TagConfig> findByGroupName(String groupName) {
        if (this.tagConfigList == null) {
            return new ArrayList<>();
        }
        List<TagConfig> tempTagConfigList = new ArrayList<>();
        for (int i = 0; i < this.tagConfigList.size(); i++) {
            TagConfig tagConfig = this.tagConfigList.get(i);
            if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getGroupName(), groupName)) {
                tempTagConfigList.add(tagConfig);
            }
        }
        return tempTagConfigList;
    }

    /**
     * Returns the shared list itself, not a copy; it is null when the configuration was empty.
     */
    public List<TagConfig> findAllTagConfigList() {
        return this.tagConfigList;
    }


    /**
     * Returns the first tag whose logical address equals the argument after trim and lower-casing
     * both. For example " Line1.Start " matches "line1.start". A null argument, or a configured
     * tag with a null address, throws NullPointerException from trim().
     */
    public TagConfig findByLogicalAddress(String logicalAddress) {
        if (this.tagConfigList == null || this.tagConfigList.size() == 0) {
            return null;
        }
        for (int i = 0; i < this.tagConfigList.size(); i++) {
            TagConfig tagConfig = this.tagConfigList.get(i);
            if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getLogicalAddress().trim().toLowerCase(), logicalAddress.trim().toLowerCase())) {
                return tagConfig;
            }
        }
        return null;
    }

    /**
     * Uses the same trim and lower-case rule as the logical-address lookup, but on tag names;
     * dataChange uses it to map item names back to their configuration.
     */
    private TagConfig findByTagName(String tagName) {
        if (this.tagConfigList == null || this.tagConfigList.size() == 0) {
            return null;
        }
        for (int i = 0; i < this.tagConfigList.size(); i++) {
            TagConfig tagConfig = this.tagConfigList.get(i);
            if (StringHelper.isEqualsExceptNullOrEmpty(tagConfig.getTagName().trim().toLowerCase(), tagName.trim().toLowerCase())) {
                return tagConfig;
            }
        }
        return null;
    }

    /**
     * Scans the server list under syncLock, comparing paths after trim and lower-casing. Any
     * exception, including a null path, is reported as "not found" by returning null, and callers
     * then raise their own "server missing" error.
     */
    private LiveDataServer findLiveDataServerByServerPath(String serverPath) {
        try {
            this.syncLock.lock();
            if (this.liveDataServerList == null) {
                return null;
            }
            LiveDataServer existLiveDataServer = null;
            for (int i = 0; i < this.liveDataServerList.size(); i++) {
                LiveDataServer liveDataServer = this.liveDataServerList.get(i);
                if (StringHelper.isEqualsExceptNullOrEmpty(liveDataServer.getPath().trim().toLowerCase(), serverPath.trim().toLowerCase())) {
                    existLiveDataServer = liveDataServer;
                    break;
                }
            }
            return existLiveDataServer;
        } catch (Exception ex) {
            return null;
        } finally {
            this.syncLock.unlock();
        }
    }


    /**
     * Returns the first item whose trimmed, lower-cased name equals the tag name, or null for a
     * null or empty array.
     */
    private LiveDataItem findLiveDataItemByTagName(String tagName, LiveDataItem[] liveDataItems) {
        if (liveDataItems == null || liveDataItems.length == 0) {
            return null;
        }
        LiveDataItem existLiveDataItem = null;
        for (int i = 0; i < liveDataItems.length; i++) {
            LiveDataItem liveDataItem = liveDataItems[i];
            if (StringHelper.isEqualsExceptNullOrEmpty(liveDataItem.getName().trim().toLowerCase(), tagName.trim().toLowerCase())) {
                existLiveDataItem = liveDataItem;
                break;
            }
        }
        return existLiveDataItem;
    }

    /**
     * Clears the started flag first, so it stays false if client startup throws; the exception is
     * only logged, and later reads and writes are refused. The client is started first, then the
     * write-pool callback is registered, then both listeners are added, and only then is the
     * handler marked started.
     */
    public void start() {
        try {
            this.startStatus = false;
            // Because the flag was just cleared, this branch is taken when the client is missing
            // or already running. In that case the handler is marked started without registering
            // the callback or the listeners again.
            if (this.startStatus || this.liveData == null || this.liveData.isStarted()) {
                this.startStatus = true;
                return;
            }
            logLineLiveDataHandler("Begin Start");
            this.liveData.start();
            // Registration lets the write pool deliver queued async requests to asyncCallBack on
            // this handler.
            LiveDataWriteThreadPool.registerCallback(this);
            //添加事件监听
            this.liveData.addEventListener(FTLDServerListener.class, this);
            this.liveData.addEventListener(FTLDGroupListener.class, this);
            logLineLiveDataHandler("Start Completed");
            this.startStatus = true;
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("start exception:{0}", ex.getMessage()));
        }

    }

    /**
     * Listeners are removed and the write pool registration cancelled before liveData is stopped,
     * so no events or requests reach this handler during shutdown or after a restart. Errors are
     * logged and not rethrown.
     */
    public void stop() {
        try {
            // A handler that never started only resets the flag and logs. Listeners and pool
            // registration are left as they are.
            if (this.liveData == null || !this.startStatus) {
                this.startStatus = false;
                logLineLiveDataHandler("Stop Completed");
                return;
            }
            logLineLiveDataHandler("Begin Stop");
            this.liveData.removeEventListener(FTLDServerListener.class, this);
            this.liveData.removeEventListener(FTLDGroupListener.class, this);
            LiveDataWriteThreadPool.cancelRegisterCallBack(this);
            // Stops the client only if it is still running, so a client that was already stopped
            // is not stopped twice.
            if (this.liveData.isStarted()) {
                this.liveData.stop();
            }
            this.startStatus = false;
            logLineLiveDataHandler("Stop Completed");
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("stop exception:{0}", ex.getMessage()));
        }
    }

    /**
     * Wraps the single write in a one-element list that carries the write's trace ID. Single and
     * list writes therefore share the same validation and error message.
     */
    public void syncWriteTagData(TagWriteData tagWriteData) throws Exception {
        List<TagWriteData> tagWriteDataList = new ArrayList<>();
        tagWriteDataList.add(tagWriteData);
        TagWriteDataList tempTagWriteDataList = new TagWriteDataList(tagWriteData.getTraceID(), tagWriteDataList);
        this.syncWriteTagDataList(tempTagWriteDataList);
    }


    /**
     * Treats two groups as the same when their hash codes are equal. All writes for one group thus
     * end up in one batch.
     */
    private GroupWriteData findGroupWriteData(List<GroupWriteData> groupWriteDataList, LiveDataGroup liveDataGroup) {
        for (int i = 0; i < groupWriteDataList.size(); i++) {
            GroupWriteData groupWriteData = groupWriteDataList.get(i);
            if (groupWriteData.getLiveDataGroup().hashCode() == liveDataGroup.hashCode()) {
                return groupWriteData;
            }
        }
        return null;
    }

    /**
     * Works in two phases. First it resolves every entry to its configuration, server and item and
     * buckets them by group; any unknown address, server or item throws before anything is
     * written. Then it sends one syncWrite per group, and per-item failures are collected and
     * thrown together after all groups are tried. Example: writes to A1, B1, A2, where A and B are
     * groups, make two syncWrite calls, [A1, A2] and [B1].
     */
    public void syncWriteTagDataList(TagWriteDataList tagWriteDataList) throws Exception {
        if (this.liveData == null || !this.startStatus) {
            throw new Exception(MessageFormat.format("LineCode:{0},liveData unStart,无法写入数据", this.getLineCode()));
        }
        List<TagWriteData> tagWriteDataCollection = tagWriteDataList.getTagWriteDataList();
        List<GroupWriteData> groupWriteDataList = new ArrayList<>();
        for (int i = 0; i < tagWriteDataCollection.size(); i++) {
            TagWriteData tagWriteData = tagWriteDataCollection.get(i);
            TagConfig tagConfig = this.findByLogicalAddress(tagWriteData.getLogicalAddress());
            if (tagConfig == null) {
                throw new Exception(MessageFormat.format("LineCode:{0},对应业务逻辑地址:{1}配置文件中不存在", this.getLineCode(), tagWriteData.getLogicalAddress()));
            }
            LiveDataServer liveDataServer = this.findLiveDataServerByServerPath(tagConfig.getServerPath());
            if (liveDataServer == null) {
                throw new Exception(MessageFormat.format("LineCode:{0},liveDataSever不存在,\u036c对应业务逻辑地址:{1}的Tag点:{2},获取状态失败", this.getLineCode(), tagConfig.getLogicalAddress(), tagConfig.getTagName()));
            }
            LiveDataGroup liveDataGroup = liveDataServer.getGroup(tagConfig.getGroupName());
            // Assumes the group named in the configuration exists on the server, which holds for
            // tags that were active when the configuration was applied.
            LiveDataItem[] liveDataItems = liveDataGroup.getItems().getItems();
            LiveDataItem existLiveDataItem = this.findLiveDataItemByTagName(tagConfig.getTagName(), liveDataItems);
            if (existLiveDataItem == null) {
                throw new Exception(MessageFormat.format("LineCode:{0},\u036c对应业务逻辑地址:{1}的Tag点:{2},配置列表中不存在", this.getLineCode(), tagConfig.getLogicalAddress(), tagConfig.getTagName()));
            }
            // Only groups already seen in this request are searched, so the bucket list keeps the
            // order in which groups first appear.
            GroupWriteData existGroupWriteData = this.findGroupWriteData(groupWriteDataList, liveDataGroup);
            if (existGroupWriteData != null) {
                WriteLiveDataItem writeLiveDataItem = new WriteLiveDataItem();
                writeLiveDataItem.setTagWriteData(tagWriteData);
                writeLiveDataItem.setLiveDataItem(existLiveDataItem);
                if (existGroupWriteData.getWriteLiveDataItemList() == null) {
                    existGroupWriteData.setWriteLiveDataItemList(new ArrayList<WriteLiveDataItem>());
                }
                existGroupWriteData.getWriteLiveDataItemList().add(writeLiveDataItem);
            } else {
                GroupWriteData groupWriteData = new GroupWriteData();
                groupWriteData.setLiveDataGroup(liveDataGroup);
                WriteLiveDataItem writeLiveDataItem = new WriteLiveDataItem();
                writeLiveDataItem.setTagWriteData(tagWriteData);
                writeLiveDataItem.setLiveDataItem(existLiveDataItem);
                List<WriteLiveDataItem> writeLiveDataItemList = new ArrayList<>();
                writeLiveDataItemList.add(writeLiveDataItem);
                groupWriteData.setWriteLiveDataItemList(writeLiveDataItemList);
                groupWriteDataList.add(groupWriteData);
            }
        }
        StringBuffer expBuffer = new StringBuffer();
        for (int index = 0; index < groupWriteDataList.size(); index++) {
            GroupWriteData groupWriteData = groupWriteDataList.get(index);
            List<WriteLiveDataItem> writeLiveDataItemList = groupWriteData.getWriteLiveDataItemList();

            // The item array, the value array and writeLiveDataItemList share indexes. The error
            // mapping below depends on that alignment to find the logical address for each
            // failure.
            LiveDataItem[] existLiveDataItems = new LiveDataItem[writeLiveDataItemList.size()];
            Object[] values = new Object[writeLiveDataItemList.size()];

            for (int i = 0; i < writeLiveDataItemList.size(); i++) {
                WriteLiveDataItem writeLiveDataItem = writeLiveDataItemList.get(i);
                existLiveDataItems[i] = writeLiveDataItem.getLiveDataItem();
                values[i] = writeLiveDataItem.getTagWriteData().getData();
            }

            // A null or empty result means the whole group was written; a null entry means that
            // item succeeded.
            FTException[] exceptions = groupWriteData.getLiveDataGroup().syncWrite(existLiveDataItems, values);
            if (exceptions == null || exceptions.length <= 0) {
                continue;
            }
            for (int k = 0; k < exceptions.length; k++) {
                FTException exception = exceptions[k];
                if (exception != null) {
                    // The k-th exception belongs to the k-th queued write, which gives its logical
                    // address for the message.
                    WriteLiveDataItem writeLiveDataItem = writeLiveDataItemList.get(k);
                    expBuffer.append(MessageFormat.format("Tag逻辑地址：{0},写入异常:{1}", writeLiveDataItem.getTagWriteData().getLogicalAddress(), exception.getMessage()));
                }
            }
        }
        // Thrown only after every group was attempted, so groups that were written successfully
        // stay written even when the call fails.
        if (expBuffer.length() > 0) {
            throw new Exception(expBuffer.toString());
        }
    }

    /**
     * The wrapper list gets no trace ID here; asyncCallBack sets it on the result. Returns the
     * first result, or null when the read produced none.
     */
    public TagReadData syncReadTagData(TagReadLogicalAddress tagReadLogicalAddress) throws Exception {
        TagReadLogicalAddressList tagReadLogicalAddressList = new TagReadLogicalAddressList();
        List<TagReadLogicalAddress> logicalAddressList = new ArrayList<>();
        logicalAddressList.add(tagReadLogicalAddress);
        tagReadLogicalAddressList.setLogicalAddressList(logicalAddressList);
        TagReadDataList tagReadDataList = this.syncReadTagDataList(tagReadLogicalAddressList);
        if (tagReadDataList == null || tagReadDataList.getTagReadDataList() == null || tagReadDataList.getTagReadDataList().size() == 0) {
            return null;
        }
        return tagReadDataList.getTagReadDataList().get(0);
    }

    /**
     * Identifies groups by hash code, as findGroupWriteData does for writes.
     */
    private GroupReadData findGroupReadData(List<GroupReadData> groupReadDataList, LiveDataGroup liveDataGroup) {
        for (int i = 0; i < groupReadDataList.size(); i++) {
            GroupReadData groupReadData = groupReadDataList.get(i);
            if (groupReadData.getLiveDataGroup().hashCode() == liveDataGroup.hashCode()) {
                return groupReadData;
            }
        }
        return null;
    }

    /**
     * Validates and buckets requests by group as the write path does, then runs one syncRead per
     * group. Results are ordered by group and not by request. Example: requests [A1, B1, A2]
     * return [A1, A2, B1]. Each result carries the logical address as requested, not as
     * configured.
     */
    public TagReadDataList syncReadTagDataList(TagReadLogicalAddressList tagReadLogicalAddressList) throws Exception {
        if (this.liveData == null || !this.startStatus) {
            throw new Exception(MessageFormat.format("LineCode:{0},liveData未启动,\u036c调用syncReadTagDataList获取状态失败", this.getLineCode()));
        }
        List<TagReadLogicalAddress> logicalAddressList = tagReadLogicalAddressList.getLogicalAddressList();
        List<GroupReadData> groupReadDataList = new ArrayList<>();
        for (int index = 0; index < logicalAddressList.size(); index++) {
            String logicalAddress = logicalAddressList.get(index).getLogicalAddress();
            TagConfig tagConfig = this.findByLogicalAddress(logicalAddress);

            if (tagConfig == null) {
                throw new Exception(MessageFormat.format("LineCode:{0},对应业务逻辑地址:{1}的配置信息不存在", this.getLineCode(), logicalAddress));
            }
            LiveDataServer liveDataServer = this.findLiveDataServerByServerPath(tagConfig.getServerPath());
            if (liveDataServer == null) {
                throw new Exception(MessageFormat.format("LineCode:{0},liveDataSever不存在,\u036c对应业务逻辑地址:{1}的Tag点:{2},调用syncReadTagData获取状态失败", this.getLineCode(), tagConfig.getLogicalAddress(), tagConfig.getTagName()));
            }
            LiveDataGroup liveDataGroup = liveDataServer.getGroup(tagConfig.getGroupName());
            LiveDataItem[] liveDataItems = liveDataGroup.getItems().getItems();
            LiveDataItem existLiveDataItem = this.findLiveDataItemByTagName(tagConfig.getTagName(), liveDataItems);
            if (existLiveDataItem == null) {
                throw new Exception(MessageFormat.format("LineCode:{0},\u036c对应业务逻辑地址:{1}的Tag点:{2},调用syncReadTagData获取状态失败,请检查Tag点地址", this.getLineCode(), tagConfig.getLogicalAddress(), tagConfig.getTagName()));
            }

            GroupReadData existGroupReadData = this.findGroupReadData(groupReadDataList, liveDataGroup);
            if (existGroupReadData != null) {
                ReadLiveDataItem readLiveDataItem = new ReadLiveDataItem();
                // The address is stored as the caller wrote it, so results echo the caller's
                // spelling even though the match ignored case.
                readLiveDataItem.setLogicalAddress(logicalAddress);
                readLiveDataItem.setLiveDataItem(existLiveDataItem);
                readLiveDataItem.setTagName(tagConfig.getTagName());
                if (existGroupReadData.getReadLiveDataItemList() == null) {
                    existGroupReadData.setReadLiveDataItemList(new ArrayList<ReadLiveDataItem>());
                }
                existGroupReadData.getReadLiveDataItemList().add(readLiveDataItem);
            } else {
                GroupReadData groupReadData = new GroupReadData();
                groupReadData.setLiveDataGroup(liveDataGroup);
                ReadLiveDataItem readLiveDataItem = new ReadLiveDataItem();
                readLiveDataItem.setLogicalAddress(logicalAddress);
                readLiveDataItem.setLiveDataItem(existLiveDataItem);
                readLiveDataItem.setTagName(tagConfig.getTagName());
                List<ReadLiveDataItem> readLiveDataItemList = new ArrayList<>();
                readLiveDataItemList.add(readLiveDataItem);
                groupReadData.setReadLiveDataItemList(readLiveDataItemList);
                groupReadDataList.add(groupReadData);
            }
        }

        List<TagReadData> tagReadDataList = new ArrayList<>();
        for (int index = 0; index < groupReadDataList.size(); index++) {
            GroupReadData groupReadData = groupReadDataList.get(index);
            List<ReadLiveDataItem> readLiveDataItemList = groupReadData.getReadLiveDataItemList();
            LiveDataItem[] existLiveDataItems = new LiveDataItem[readLiveDataItemList.size()];
            for (int k = 0; k < readLiveDataItemList.size(); k++) {
                ReadLiveDataItem readLiveDataItem = readLiveDataItemList.get(k);
                existLiveDataItems[k] = readLiveDataItem.getLiveDataItem();
            }
            // The returned array is matched to readLiveDataItemList by position to attach each
            // address and tag name.
            ItemData[] itemDatas = groupReadData.getLiveDataGroup().syncRead(1, existLiveDataItems);
            for (int k = 0; k < itemDatas.length; k++) {
                TagData tagData = itemDatas[k].getData();
                ReadLiveDataItem readLiveDataItem = readLiveDataItemList.get(k);
                TagReadData tagReadData = new TagReadData(readLiveDataItem.getLogicalAddress(), tagData);
                tagReadData.setTagName(readLiveDataItem.getTagName());
                tagReadDataList.add(tagReadData);
            }
        }
        TagReadDataList tempTagReadDataList = new TagReadDataList();
        tempTagReadDataList.setTagReadDataList(tagReadDataList);
        // Only the list-level trace ID is copied from the request; individual results get none
        // here.
        tempTagReadDataList.setTraceID(tagReadLogicalAddressList.getTraceID());
        return tempTagReadDataList;
    }

    /**
     * Converts the raw library group into its client wrapper and hands the event to the read pool
     * instead of handling it on the event thread. Failures are only logged.
     */
    public void cancelComplete(FTLDGroupCancelEvent ftldGroupCancelEvent) {
        try {
            if (this.liveData == null) {
                return;
            }
            LiveDataGroup liveDataGroup = this.liveData.getGroup((FTLDGroup) ftldGroupCancelEvent.getSource());
            GroupCancelEvent groupCancelEvent = new GroupCancelEvent(liveDataGroup, ftldGroupCancelEvent);
            LiveDataReadThreadPool.postCancelComplete(groupCancelEvent, this.getLineCode());
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("cancelComplete exception:{0}", ex.getMessage()));
        }

    }

    /**
     * Holds the last good value reported for each logical address and suppresses repeats. It is
     * accessed only under syncReadLock.
     */
    private Map<String, TagReadData> tagReadDataMap = new HashMap<>();
    /**
     * Set when the handler is built; dataChange ignores events until 10 seconds after this time.
     */
    private Date delayStartDate = new Date();

    private Lock syncReadLock = new ReentrantLock();

    /**
     * For each item in the event's group, skips unconfigured tags and tags flagged not to notify.
     * It reports an error reading only when the tag was not already in error, and reports a good
     * value the first time or when its string form differs from the last reported one. Reported
     * values are posted to the read pool as one list, then logged.
     */
    public void dataChange(FTLDGroupDataEvent ftldGroupDataEvent) {
        if (this.liveData == null) {
            return;
        }
        Date dayTimeNow = new Date();
        //创建后10秒内忽略数据变化
        if ((dayTimeNow.getTime() - this.delayStartDate.getTime()) < 10000) {
            return;
        }
        try {
            LiveDataGroup liveDataGroup = this.liveData.getGroup((FTLDGroup) ftldGroupDataEvent.getSource());
            // When the group is flagged for full-group data changes, the event is applied to it
            // before the item values are read below.
            if (liveDataGroup.isFullGroupDataChange()) {
                liveDataGroup.performFullGroupDataChange(ftldGroupDataEvent);
            }
            if (liveDataGroup.getItems() == null) {
                return;
            }
            LiveDataItem[] liveDataItems = liveDataGroup.getItems().getItems();

            if (liveDataItems == null || liveDataItems.length == 0) {
                return;
            }
            List<TagReadData> tagReadDataList = new ArrayList<>();
            try {
                // Held across the whole loop so concurrent events for different groups do not
                // interleave updates to the map and to the error flags.
                this.syncReadLock.lock();
                for (int i = 0; i < liveDataItems.length; i++) {
                    try {
                        LiveDataItem liveDataItem = liveDataItems[i];
                        TagConfig tagConfig = this.findByTagName(liveDataItem.getName());
                        if (tagConfig == null || tagConfig.isUnNotifyChange()) {
                            continue;
                        }
                        // Reads each item's current value rather than taking values from the
                        // event, so every configured item in the group is checked each time.
                        TagData tagData = liveDataItem.getFTLDItem().getValue();
                        TagReadData tagReadData = new TagReadData(tagConfig.getLogicalAddress(), tagData);
                        tagReadData.setTagName(tagConfig.getTagName());
                        tagReadData.setLog(tagConfig.isLog());
                        // The error flag lives on the shared TagConfig and is cleared only when a
                        // good value is actually reported. Consecutive error readings therefore
                        // produce a single report. Error readings are never stored in the map.
                        if (tagReadData.isException()) {
                            if (!tagConfig.isLastTagIsException()) {
                                tagReadDataList.add(tagReadData);
                                tagConfig.setLastTagIsException(true);
                            }
                            continue;
                        }
                        if (!this.tagReadDataMap.containsKey(tagReadData.getLogicalAddress())) {
                            this.tagReadDataMap.put(tagReadData.getLogicalAddress(), tagReadData);
                            tagReadDataList.add(tagReadData);
                            tagConfig.setLastTagIsException(false);
                        } else {
                            TagReadData tempTagReadData = this.tagReadDataMap.get(tagReadData.getLogicalAddress());
                            // Two null string values count as unchanged and are skipped without a
                            // comparison.
                            if (tagReadData.getTagStringValue() == null && tempTagReadData.getTagStringValue() == null) {
                                continue;
                            }
                            if (!StringHelper.isEqualsExceptNullOrEmpty(tagReadData.getTagStringValue(), tempTagReadData.getTagStringValue())) {
                                this.tagReadDataMap.put(tagReadData.getLogicalAddress(), tagReadData);
                                tagReadDataList.add(tagReadData);
                                tagConfig.setLastTagIsException(false);
                            }
                        }
                    } catch (Exception ex) {
                        logLineLiveDataHandler(MessageFormat.format("dataChange exception:{0}", ex.getMessage()));
                    }
                }
            } catch (Exception ex) {

            } finally {
                // Released in finally so an exception inside the loop cannot leave later events
                // blocked.
                this.syncReadLock.unlock();
            }
            if (tagReadDataList.size() == 0) {
                return;
            }
            TagReadDataList tempTagReadDataList = new TagReadDataList();
            tempTagReadDataList.setTagReadDataList(tagReadDataList);
            // Logging runs after the list is posted, so a logging failure cannot keep values from
            // the pool.
            LiveDataReadThreadPool.postOnDataChange(tempTagReadDataList, this.getLineCode());
            this.recordDataChangeLog(tagReadDataList);
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("dataChange Exception:{0}", ex.getMessage()));
        }
    }

    /**
     * Error results are always logged. Good values are logged only for tags whose log flag is set,
     * and a failure on one entry is ignored so the rest are still logged.
     */
    private void recordDataChangeLog(List<TagReadData> tagReadDataList) {
        for (int i = 0; i < tagReadDataList.size(); i++) {
            try {
                TagReadData tagReadData = tagReadDataList.get(i);
                String logMessage = null;
                if (tagReadData.isException()) {
                    logMessage = MessageFormat.format("dataChange receiveData\tLogicalAddress:{0},TagName:{1},Error:{2}", tagReadData.getLogicalAddress(), tagReadData.getTagName(), tagReadData.getExceptionMessage());
                } else if (tagReadData.isLog()) {
                    logMessage = MessageFormat.format("dataChange receiveData\tLogicalAddress:{0},TagName:{1},Quality:{2},Value:{3}", tagReadData.getLogicalAddress(), tagReadData.getTagName(), tagReadData.getTagData().getQuality(), tagReadData.getTagStringValue());
                } else {
                    continue;
                }
                logLineLiveDataHandler(logMessage);
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Like cancelComplete: wraps the raw group event and forwards it to the read pool under this
     * line's code.
     */
    public void readComplete(FTLDGroupDataEvent ftldGroupDataEvent) {
        try {
            if (this.liveData == null) {
                return;
            }
            LiveDataGroup liveDataGroup = this.liveData.getGroup((FTLDGroup) ftldGroupDataEvent.getSource());
            GroupDataEvent groupDataEvent = new GroupDataEvent(liveDataGroup, ftldGroupDataEvent);
            LiveDataReadThreadPool.postReadComplete(groupDataEvent, this.getLineCode());
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("readComplete exception:{0}", ex.getMessage()));
        }

    }

    /**
     * Wraps the write-completion event with its client group and forwards it to the read pool.
     */
    public void writeComplete(FTLDGroupWriteEvent ftldGroupWriteEvent) {
        try {
            if (this.liveData == null) {
                return;
            }
            LiveDataGroup liveDataGroup = this.liveData.getGroup((FTLDGroup) ftldGroupWriteEvent.getSource());
            GroupWriteEvent groupWriteEvent = new GroupWriteEvent(liveDataGroup,
                    ftldGroupWriteEvent);
            LiveDataReadThreadPool.postWriteComplete(groupWriteEvent, this.getLineCode());
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("writeComplete exception:{0}", ex.getMessage()));
        }
    }

    /**
     * Maps the raw server to its client wrapper and forwards the shutdown request to the read
     * pool; failures are only logged.
     */
    public void shutdownRequest(FTLDShutdownEvent ftldShutdownEvent) {
        try {
            if (this.liveData == null) {
                return;
            }
            LiveDataServer liveDataServer = this.liveData.getServer((FTLDServer) ftldShutdownEvent.getSource());
            ServerShutdownEvent serverShutdownEvent = new ServerShutdownEvent(liveDataServer, ftldShutdownEvent);
            LiveDataReadThreadPool.postShutDownRequest(serverShutdownEvent, this.getLineCode());
        } catch (Exception ex) {
            logLineLiveDataHandler(MessageFormat.format("shutdownRequest异常,异常原因:{0}", ex.getMessage()));
        }
    }

    /**
     * Method-name keys carried in MessageData; these five name client events.
     */
    public static String readComplete = "liveDataReadComplete";
    public static String dataChange = "liveDataDataChange";
    public static String writeComplete = "liveDataWriteComplete";
    public static String cancelComplete = "liveDataCancelComplete";
    public static String shutDownRequest = "liveDataShutDownRequest";

    /**
     * asyncCallBack dispatches on the four request keys below; the result keys follow them.
     */
    public static String asyncWriteLiveData = "asyncWriteLiveData";
    public static String asyncWriteLiveDataList = "asyncWriteLiveDataList";
    public static String asyncReadLiveData = "asyncReadLiveData";
    public static String asyncReadLiveDataList = "asyncReadLiveDataList";
    public static String asyncWriteLiveDataResult = "asyncWriteLiveDataResult";
    public static String asyncWriteLiveDataListResult = "asyncWriteLiveDataListResult";
    public static String asyncReadLiveDataResult = "asyncReadLiveDataResult";
    public static String asyncReadLiveDataListResult = "asyncReadLiveDataListResult";

    /**
     * Ignores messages for other lines, since the write pool may call every registered handler.
     * Each matched request runs its sync counterpart and posts exactly one result, success or
     * error, carrying the request's trace ID. Unknown method names are ignored.
     */
    @Override
    public void asyncCallBack(MessageData data) {
        if (!data.getLineCode().equals(this.getLineCode())) {
            return;
        }
        if (data.getMethodName().equals(LineLiveDataHandler.asyncWriteLiveData)) {
            TagWriteData tagWriteData = null;
            try {
                tagWriteData = (TagWriteData) data.getData();
                // The success result is posted only after every group write went through without
                // error.
                this.syncWriteTagData(tagWriteData);
                AsyncWriteTagResult asyncWriteTagResult = new AsyncWriteTagResult();
                asyncWriteTagResult.setTagWriteData(tagWriteData);
                asyncWriteTagResult.setTraceID(tagWriteData.getTraceID());
                LiveDataReadThreadPool.postAsyncWriteTagDataResult(asyncWriteTagResult, this.getLineCode());
            } catch (Exception ex) {
                // Null means the payload cast failed, so there is no trace ID to report against,
                // and nothing is posted.
                if (tagWriteData == null) {
                    return;
                }
                AsyncWriteTagResult asyncWriteTagResult = new AsyncWriteTagResult();
                asyncWriteTagResult.setExceptionMessage(ex.getMessage());
                asyncWriteTagResult.setTagWriteData(tagWriteData);
                asyncWriteTagResult.setTraceID(tagWriteData.getTraceID());
                asyncWriteTagResult.setException(true);
                LiveDataReadThreadPool.postAsyncWriteTagDataResult(asyncWriteTagResult, this.getLineCode());
            }
        } else if (data.getMethodName().equals(LineLiveDataHandler.asyncWriteLiveDataList)) {
            TagWriteDataList tagWriteDataList = null;
            try {
                tagWriteDataList = (TagWriteDataList) data.getData();
                this.syncWriteTagDataList(tagWriteDataList);
                AsyncWriteTagListResult asyncWriteTagListResult = new AsyncWriteTagListResult();
                asyncWriteTagListResult.setTagWriteDataList(tagWriteDataList);
                asyncWriteTagListResult.setTraceID(tagWriteDataList.getTraceID());
                LiveDataReadThreadPool.postAsyncWriteTagListResult(asyncWriteTagListResult, this.getLineCode());
            } catch (Exception ex) {
                if (tagWriteDataList == null) {
                    return;
                }
                AsyncWriteTagListResult asyncWriteTagListResult = new AsyncWriteTagListResult();
                asyncWriteTagListResult.setTagWriteDataList(tagWriteDataList);
                asyncWriteTagListResult.setTraceID(tagWriteDataList.getTraceID());
                asyncWriteTagListResult.setException(true);
                asyncWriteTagListResult.setExceptionMessage(ex.getMessage());
                LiveDataReadThreadPool.postAsyncWriteTagListResult(asyncWriteTagListResult, this.getLineCode());
            }
        } else if (data.getMethodName().equals(LineLiveDataHandler.asyncReadLiveData)) {
            TagReadLogicalAddress tagReadLogicalAddress = null;
            try {
                tagReadLogicalAddress = (TagReadLogicalAddress) data.getData();
                TagReadData tagReadData = this.syncReadTagData(tagReadLogicalAddress);
                // syncReadTagData may return null. The NullPointerException from setTraceID is
                // then caught below and reported as an error result.
                tagReadData.setTraceID(tagReadLogicalAddress.getTraceID());
                LiveDataReadThreadPool.postAsyncReadTagDataResult(tagReadData, this.getLineCode());
            } catch (Exception ex) {
                if (tagReadLogicalAddress == null) {
                    return;
                }
                // Error results carry the requested address and no tag data.
                TagReadData tagReadData = new TagReadData(tagReadLogicalAddress.getLogicalAddress(), null);
                tagReadData.setTraceID(tagReadLogicalAddress.getTraceID());
                tagReadData.setExceptionMessage(ex.getMessage());
                tagReadData.setException(true);
                LiveDataReadThreadPool.postAsyncReadTagDataResult(tagReadData, this.getLineCode());
            }
        } else if (data.getMethodName().equals(LineLiveDataHandler.asyncReadLiveDataList)) {
            TagReadLogicalAddressList tagReadLogicalAddressList = null;
            try {
                tagReadLogicalAddressList = (TagReadLogicalAddressList) data.getData();
                TagReadDataList tagReadDataList = this.syncReadTagDataList(tagReadLogicalAddressList);
                tagReadDataList.setTraceID(tagReadLogicalAddressList.getTraceID());
                LiveDataReadThreadPool.postAsyncReadTagListResult(tagReadDataList, this.getLineCode());
            } catch (Exception ex) {
                if (tagReadLogicalAddressList == null) {
                    return;
                }
                // The error result has a trace ID and a message but no data list.
                TagReadDataList tagReadDataList = new TagReadDataList();
                tagReadDataList.setTraceID(tagReadLogicalAddressList.getTraceID());
                tagReadDataList.setExceptionMessage(ex.getMessage());
                tagReadDataList.setException(true);
                LiveDataReadThreadPool.postAsyncReadTagListResult(tagReadDataList, this.getLineCode());
            }
        }
    }

    /**
     * Logger name is the class name plus "Line_" and the line code, with no separator. Example:
     * line code L1 gives com.veldazo.opcservice.LineLiveDataHandlerLine_L1.
     */
    private void logLineLiveDataHandler(String message) {
        // Without a line code, messages go to the logger named after the class alone.
        if (this.getLineCode() == null || this.getLineCode().isEmpty()) {
            TraceLog.logMessage(LineLiveDataHandler.class.getName(), message);
            return;
        }
        TraceLog.logMessage(MessageFormat.format("{0}Line_{1}", LineLiveDataHandler.class.getName(), this.getLineCode()), message);
    }
}
