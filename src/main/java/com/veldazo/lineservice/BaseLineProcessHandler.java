/*
 * Runs one production line: this base class owns the line's LiveData, MQ and socket sub-handlers,
 * and sends every event it receives through asyncCallBack, which drops messages for other lines
 * and dispatches the rest by message name to abstract hooks that subclasses implement.
 * InitLineInfo must come first, because start, stop and the log helper all read lineInfo and
 * lineRunInfo. start creates a message FIFO, registers this handler with the shared static pools
 * and posts an innerStart message. innerStart loads each config from a local XML file or from the
 * server, then starts the sub-handlers. stop cancels every registration, queues innerStop and
 * stops the FIFO. The public read and write methods either call the LiveData or MQ handler
 * directly and throw when it was never created, or pass work to shared pools whose results come
 * back later as named messages.
 */
package com.veldazo.lineservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.LineInfo;
import com.veldazo.config.LineMQConfig;
import com.veldazo.config.LineMQConfigHelper;
import com.veldazo.config.LineRunInfo;
import com.veldazo.config.LineRunStatus;
import com.veldazo.config.LineSocketConfig;
import com.veldazo.config.LineSocketConfigHelper;
import com.veldazo.config.LineTagConfig;
import com.veldazo.config.LineTagConfigHelper;
import com.veldazo.config.SourceFrom;
import com.veldazo.config.TagConfig;
import com.veldazo.logservice.TraceLog;
import com.veldazo.mqservice.JmsQueueReadData;
import com.veldazo.mqservice.JmsQueueWriteData;
import com.veldazo.mqservice.JmsTopicReadData;
import com.veldazo.mqservice.JmsTopicWriteData;
import com.veldazo.mqservice.LineMQHandler;
import com.veldazo.mqservice.MQCustomerThreadPool;
import com.veldazo.mqservice.MQProducerThreadPool;
import com.veldazo.opcservice.AsyncWriteTagListResult;
import com.veldazo.opcservice.AsyncWriteTagResult;
import com.veldazo.opcservice.LineLiveDataHandler;
import com.veldazo.opcservice.LiveDataReadThreadPool;
import com.veldazo.opcservice.LiveDataWriteThreadPool;
import com.veldazo.opcservice.TagReadData;
import com.veldazo.opcservice.TagReadDataList;
import com.veldazo.opcservice.TagReadLogicalAddress;
import com.veldazo.opcservice.TagReadLogicalAddressList;
import com.veldazo.opcservice.TagWriteData;
import com.veldazo.opcservice.TagWriteDataList;
import com.veldazo.socketservice.LineSocketHandler;
import com.veldazo.socketservice.SocketReadThreadPool;
import com.veldazo.socketservice.TCPClientReadData;
import com.veldazo.socketservice.TCPServerReadData;
import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.veldazo.threadpool.ThreadMessageFIFO;
import com.rockwell.livedata.GroupCancelEvent;
import com.rockwell.livedata.GroupDataEvent;
import com.rockwell.livedata.GroupWriteEvent;
import com.rockwell.livedata.ServerShutdownEvent;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类作为产线处理程序基类,其他产线处理程序继承于此
 */
public abstract class BaseLineProcessHandler extends BaseThreadMessageCallBack {

//#region "按处理模块实例化"

	/**
	 * 实例化LiveData处理模块
	 */
	private LineLiveDataHandler existLineLiveDataHandler = null;

	/**
	 * 实例化MQ处理模块
	 */
	private LineMQHandler existLineMQHandler = null;

	/**
	 * 实例化Socket处理模块
	 */
	private LineSocketHandler existLineSocketHandler = null;

//#endregion

//#region "内部成员"

	/**
	 * 记录内部开始消息名称
	 */
	private String innerStart = "innerStart";

	/**
	 * 记录内部停止消息名称
	 */
	private String innerStop = "innerStop";

	/**
	 * 记录产线信息
	 */
	private LineInfo lineInfo;

	/**
	 * 记录主线程消息FIFO服务
	 */
	private ThreadMessageFIFO mainThreadMessageFIFO = null;
//#endregion

//#region "线程初始化/开始"

	/**
	 * 初始化产线信息
	 */
	public void InitLineInfo(LineInfo lineInfo) {
		// Stores the line info, copies its code into the inherited line code used for message
		// filtering, and builds a fresh LineRunInfo at status ready; calling this again replaces
		// the run info and resets the status to ready.
		this.lineInfo = lineInfo;
		setLineCode(lineInfo.getLineCode());
		this.lineRunInfo = new LineRunInfo();
		this.lineRunInfo.setLineCode(this.lineInfo.getLineCode());
		this.lineRunInfo.setLineDescribe(this.lineInfo.getLineDescribe());
		this.lineRunInfo.setLineRunStatus(LineRunStatus.ready);
	}

	/**
	 * 获取产线信息
	 */
	public LineInfo getLineInfo() {
		return this.lineInfo;
	}

	/**
	 * 处理器开始工作
	 */
	public void start() {
		// Every failure here is only logged, never rethrown, so callers learn of a failed start
		// only because the run status keeps its previous value (ready after InitLineInfo).
		try {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1}处理程序,准备启动", getLineCode(), this.lineInfo.getLineDescribe()));
			// The FIFO is created only on the first start; later calls reuse it. The handler is
			// registered with the shared pools on every start, because stop cancels it there.
			if (mainThreadMessageFIFO == null) {
				mainThreadMessageFIFO = new ThreadMessageFIFO();
				mainThreadMessageFIFO.registerCallback(this);
			}
			// These are static registrations on pools shared by all handlers, so this handler then
			// receives messages for every line and must filter them in asyncCallBack.
			LiveDataReadThreadPool.registerCallback(this);
			MQCustomerThreadPool.registerCallback(this);
			SocketReadThreadPool.registerCallback(this);
			UserDefineAsyncThreadPool.registerCallback(this);
			// Only a FIFO that is not yet running is started and given innerStart, so a second
			// start while running does not reload configs or recreate sub-handlers.
			if (mainThreadMessageFIFO.isRun() == false) {
				mainThreadMessageFIFO.start();
				// The message carries the innerStart name and this line's code, so it passes the
				// line-code check in asyncCallBack and is routed to innerStart.
				MessageData messageData = new MessageData(null, this.innerStart, getLineCode());
				mainThreadMessageFIFO.postData(messageData);
			}
			// Set as soon as the start message is queued, so running does not mean innerStart has
			// finished or that any sub-handler actually came up.
			this.lineRunInfo.setLineRunStatus(LineRunStatus.running);

			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1}处理程序,启动完毕", getLineCode(), this.lineInfo.getLineDescribe()));
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1}处理程序,启动异常,异常原因:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}
	}

	/**
	 * 处理器停止工作
	 */
	public void stop() {
		// Cancels every registration first, the timer included (innerStart registers it), so no
		// new pool or timer events reach this handler while it shuts down.
		try {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1}处理程序,准备停止", getLineCode(), this.lineInfo.getLineDescribe()));
			LineProcessHandlerTimer.cancelRegisterCallBack(this);
			LiveDataReadThreadPool.cancelRegisterCallBack(this);
			MQCustomerThreadPool.cancelRegisterCallBack(this);
			SocketReadThreadPool.cancelRegisterCallBack(this);
			UserDefineAsyncThreadPool.cancelRegisterCallBack(this);
			// innerStop is queued only while the FIFO is running, and it is queued before the FIFO
			// itself is stopped.
			if (mainThreadMessageFIFO != null && mainThreadMessageFIFO.isRun() == true) {
				MessageData messageData = new MessageData(null, this.innerStop, getLineCode());
				mainThreadMessageFIFO.postData(messageData);
			}
			mainThreadMessageFIFO.stop();
			// Status becomes stop after the FIFO is told to stop, whatever innerStop has or has
			// not done yet.
			this.lineRunInfo.setLineRunStatus(LineRunStatus.stop);
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1}处理程序,停止完毕", getLineCode(), this.lineInfo.getLineDescribe()));
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1}处理程序,停止异常原因:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}
	}

	/**
	 * 内部开始工作
	 */
	protected void innerStart() {
		// Each phase (begin hook, LiveData, MQ, socket, end hook) has its own try, so one failure
		// is logged and the later phases still run.
		try {
			// Start生命周期初始化开始
			startLineProcessHandlerBegin();
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},启动开始触发事件,异常:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}

		// 注册计时器回调
		LineProcessHandlerTimer.registerCallback(this);

		logLineProcessHandler(
				MessageFormat.format("产线:[{0}]{1},内部服务开始准备启动", getLineCode(), this.lineInfo.getLineDescribe()));

		try {
			// getSourceFrom is matched against the enum names local and server; any other value
			// leaves the config null, which is logged as "no config" and leaves
			// existLineLiveDataHandler null.
			LineTagConfig lineTagConfig = null;
			if (this.lineInfo.getSourceFrom().equals(SourceFrom.local.toString())) {
				lineTagConfig = LineTagConfigHelper.readFromXMLFile(this.lineInfo.getLineCode());
			} else if (this.lineInfo.getSourceFrom().equals(SourceFrom.server.toString())) {
				lineTagConfig = fromServerLoadLineTagConfig(this.lineInfo);
			}

			if (lineTagConfig == null) {
				logLineProcessHandler(
						MessageFormat.format("产线:[{0}]{1},不存在LiveData配置,不加载处理程序", getLineCode(), this.lineInfo.getLineDescribe()));
			} else {
				// Once stored, this reference is what the find, sync read and sync write methods
				// check; if it stays null they throw.
				existLineLiveDataHandler = LineLiveDataHandler.create(lineTagConfig, this.lineInfo.getLineCode());
				existLineLiveDataHandler.start();
			}
		} catch (Exception ex) {
			logLineProcessHandler(MessageFormat.format("产线:[{0}]{1},内部LiveData服务启动失败,失败原因:{2}", getLineCode(),
					this.lineInfo.getLineDescribe(), ex.getMessage()));
		}

		try {
			// Same local/server selection as for LiveData; with no MQ config, syncWriteQueueData
			// and syncWriteTopicData throw for this line.
			LineMQConfig lineMQConfig = null;
			if (this.lineInfo.getSourceFrom().equals(SourceFrom.local.toString())) {
				lineMQConfig = LineMQConfigHelper.readFromXMLFile(this.lineInfo.getLineCode());
			} else if (this.lineInfo.getSourceFrom().equals(SourceFrom.server.toString())) {
				lineMQConfig = fromServerLoadLineMQConfig(this.lineInfo);
			}

			if (lineMQConfig == null) {
				logLineProcessHandler(
						MessageFormat.format("产线:[{0}]{1},不存在MQ配置,不加载处理程序", getLineCode(), this.lineInfo.getLineDescribe()));
			} else {
				existLineMQHandler = LineMQHandler.create(lineMQConfig, this.lineInfo.getLineCode());
				existLineMQHandler.start();
			}
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},内部MQ服务启动失败,失败原因:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}

		try {
			// Same selection again; with no socket config, no socket handler is created and no TCP
			// read events for this line are produced by it.
			LineSocketConfig lineSocketConfig = null;
			if (this.lineInfo.getSourceFrom().equals(SourceFrom.local.toString())) {
				lineSocketConfig = LineSocketConfigHelper.readFromXMLFile(this.lineInfo.getLineCode());
			} else if (this.lineInfo.getSourceFrom().equals(SourceFrom.server.toString())) {
				lineSocketConfig = fromServerLoadLineSocketConfig(this.lineInfo);
			}

			if (lineSocketConfig == null) {
				logLineProcessHandler(
						MessageFormat.format("产线:[{0}]{1},不存在Socket配置,不加载处理程序", getLineCode(), this.lineInfo.getLineDescribe()));
			} else {
				existLineSocketHandler = LineSocketHandler.create(lineSocketConfig, this.lineInfo.getLineCode());
				existLineSocketHandler.start();
			}
		} catch (Exception ex) {
			logLineProcessHandler(MessageFormat.format("产线:[{0}]{1},内部Socket服务启动失败,失败原因:{2}", getLineCode(),
					this.lineInfo.getLineDescribe(), ex.getMessage()));
		}

		// Logged on every run, even when one or more of the three services failed in the blocks
		// above.
		logLineProcessHandler(
				MessageFormat.format("产线:[{0}]{1},内部服务启动成功", getLineCode(), this.lineInfo.getLineDescribe()));

		// The end hook runs after all three sub-handlers have been attempted, so a subclass can
		// check here which ones exist.
		try {
			// Start生命周期初始化结束
			startLineProcessHandlerEnd();
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},启动完成处理事件,异常:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}
	}

	/**
	 * 启动开始初始化,用于扩展各个产线的特色初始化
	 */
	protected abstract void startLineProcessHandlerBegin();

	/**
	 * 启动完毕初始化,用于扩展各个产线的特色初始化
	 */
	protected abstract void startLineProcessHandlerEnd();

	/***
	 * 自定义从服务器获取LineTagConfig配置的方法
	 */
	protected abstract LineTagConfig fromServerLoadLineTagConfig(LineInfo sourceLineInfo);

	/***
	 * 自定义从服务器获取LineMQConfig配置的方法
	 */
	protected abstract LineMQConfig fromServerLoadLineMQConfig(LineInfo sourceLineInfo);

	/***
	 * 自定义从服务器获取LineSocketConfig配置的方法
	 */
	protected abstract LineSocketConfig fromServerLoadLineSocketConfig(LineInfo sourceLineInfo);
//#endregion

//#region "系统通用方法"

	/**
	 * 通过产线或工位代码查找当前处理程序
	 */
	public BaseLineProcessHandler findByMachineCode(String machineCode) {
		// Matches the line code itself or the line code with suffix L, 1, R or 2; for line code
		// "A3" the codes "A3", "A3L", "A31", "A3R" and "A32" return this handler, and anything
		// else returns null.
		if (StringHelper.isEqualsExceptNullOrEmpty(getLineCode(), machineCode) == true) {
			return this;
		}
		String leftMachineCode = MessageFormat.format("{0}L", getLineCode());
		if (StringHelper.isEqualsExceptNullOrEmpty(leftMachineCode, machineCode) == true) {
			return this;
		}
		leftMachineCode = MessageFormat.format("{0}1", getLineCode());
		if (StringHelper.isEqualsExceptNullOrEmpty(leftMachineCode, machineCode) == true) {
			return this;
		}
		String rightMachineCode = MessageFormat.format("{0}R", getLineCode());
		if (StringHelper.isEqualsExceptNullOrEmpty(rightMachineCode, machineCode) == true) {
			return this;
		}
		rightMachineCode = MessageFormat.format("{0}2", getLineCode());
		if (StringHelper.isEqualsExceptNullOrEmpty(rightMachineCode, machineCode) == true) {
			return this;
		}
		return null;
	}

	/**
	 * 通过组名查找LiveData对应的TagConfig
	 *
	 * @param groupName 组名
	 */
	public List<TagConfig> findByGroupName(String groupName) throws Exception {
		// Throws instead of returning empty when the LiveData handler is absent: no config, a
		// failed start, or after innerStop has cleared it.
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		return existLineLiveDataHandler.findByGroupName(groupName);
	}

	/**
	 * 通过逻辑地址查找LiveData对应的TagConfig
	 *
	 * @param logicalAddress 逻辑地址
	 */
	public TagConfig findByLogicalAddress(String logicalAddress) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		return existLineLiveDataHandler.findByLogicalAddress(logicalAddress);
	}

	/**
	 * 查找全部的TagConfig
	 */
	public List<TagConfig> findAllTagConfigs() throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		return existLineLiveDataHandler.findAllTagConfigList();
	}

	/**
	 * 同步写入队列数据
	 */
	public void syncWriteQueueData(JmsQueueWriteData queueWriteData) throws Exception {
		// Synchronous MQ writes need the MQ handler created in innerStart and throw without it.
		if (existLineMQHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的Active MQ处理程序未实例化", getLineCode()));
		}
		existLineMQHandler.sendQueue(queueWriteData);
	}

	/**
	 * 同步写入主题数据
	 */
	public void syncWriteTopicData(JmsTopicWriteData topicWriteData) throws Exception {
		if (existLineMQHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的Active MQ处理程序未实例化", getLineCode()));
		}
		existLineMQHandler.sendTopic(topicWriteData);
	}

	/**
	 * 异步写入队列数据
	 */
	public void aSyncWriteQueueData(JmsQueueWriteData queueWriteData) throws Exception {
		// Unlike the sync version, this checks no handler; the message goes to the shared producer
		// pool tagged with this line's code.
		MQProducerThreadPool.sendQueue(queueWriteData, lineInfo.getLineCode());
	}

	/**
	 * 异步写入主题数据
	 */
	public void aSyncWriteTopicData(JmsTopicWriteData topicWriteData) throws Exception {
		MQProducerThreadPool.sendTopic(topicWriteData, lineInfo.getLineCode());
	}

	/**
	 * 写入单个位号的数据
	 */
	public void syncWriteLiveData(TagWriteData tagWriteData) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		// The write is logged before it is sent, so a failed write still leaves the attempted
		// values in the log.
		logLineProcessHandler(MessageFormat.format("方法：syncWriteLiveData准备下发Tag明细:{0}", tagWriteData.getLogInfo()));
		existLineLiveDataHandler.syncWriteTagData(tagWriteData);
	}

	/**
	 * 同步方式写入单个位号的数据(字符串版,带日志)
	 */
	public void syncWriteLiveDataByStringValue(String logicalAddress, String value) throws Exception {
		// The value is given as a string; createTagWriteDataByLogicalAddress finds the tag config
		// by address and builds the typed write data from it.
		TagWriteData tagWriteData = createTagWriteDataByLogicalAddress(logicalAddress, value);
		syncWriteLiveData(tagWriteData);
	}

	/**
	 * 异步方式写入单个位号的数据(字符串版,带日志)
	 */
	public void aSyncWriteLiveDataByStringValue(String logicalAddress, String value) throws Exception {

		// Even this asynchronous write needs the LiveData handler for the config lookup, so a
		// missing handler or unknown address throws here, on the caller's thread.
		TagWriteData tagWriteData = createTagWriteDataByLogicalAddress(logicalAddress, value);
		aSyncWriteLiveData(tagWriteData);
	}

	/**
	 * 通过逻辑地址生成写入数据
	 */
	protected TagWriteData createTagWriteDataByLogicalAddress(String logicalAddress, String value) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}

		// The address must exist in the loaded tag config; an unknown address raises an exception
		// naming it rather than returning null.
		TagConfig tagConfig = existLineLiveDataHandler.findByLogicalAddress(logicalAddress);
		if (tagConfig == null) {
			throw new Exception(MessageFormat.format("逻辑地址:{0}对应的Tag配置信息不存在", logicalAddress));
		}

		TagWriteData tagWriteData = TagWriteData.createNew(tagConfig, value);
		return tagWriteData;
	}

	/**
	 * 写入单个位号的数据(无日志)
	 */
	public void syncWriteLiveDataNoLog(TagWriteData tagWriteData) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		existLineLiveDataHandler.syncWriteTagData(tagWriteData);
	}

	/**
	 * 异步写入单个位号的数据(有日志)
	 */
	public void aSyncWriteLiveData(TagWriteData tagWriteData) {
		// No handler check: the write is queued on the shared write pool, and its result comes
		// back through asyncCallBack under asyncWriteLiveDataResult.
		logLineProcessHandler(MessageFormat.format("方法：aSyncWriteLiveData准备下发Tag明细:{0}", tagWriteData.getLogInfo()));
		LiveDataWriteThreadPool.asyncWriteTagData(tagWriteData, getLineCode());
	}

	/**
	 * 异步写入单个位号的数据(无日志)
	 */
	public void aSyncWriteLiveDataNoLog(TagWriteData tagWriteData) {
		LiveDataWriteThreadPool.asyncWriteTagData(tagWriteData, getLineCode());
	}

	/**
	 * 同步方式写入LiveData位号列表数据(有日志)
	 */
	public void syncWriteLiveDataList(TagWriteDataList tagWriteDataList) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		logLineProcessHandler(MessageFormat.format("方法：syncWriteLiveDataList准备下发Tag明细:{0}", tagWriteDataList.getLogInfo()));
		existLineLiveDataHandler.syncWriteTagDataList(tagWriteDataList);
	}

	/**
	 * 同步方式写入LiveData位号列表数据(有日志)
	 */
	public void syncWriteLiveDataList(List<TagWriteData> tagWriteDataList, String traceID) throws Exception {
		// Wraps the list and trace ID into a TagWriteDataList and reuses the logged overload.
		TagWriteDataList tempTagWriteDataList = new TagWriteDataList(traceID, tagWriteDataList);
		syncWriteLiveDataList(tempTagWriteDataList);
	}

	/**
	 * 同步方式写入LiveData位号列表数据(无日志)
	 */
	public void syncWriteLiveDataListNoLog(TagWriteDataList tagWriteDataList) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		existLineLiveDataHandler.syncWriteTagDataList(tagWriteDataList);
	}

	/**
	 * 同步方式写入LiveData位号列表数据(无日志)
	 */
	public void syncWriteLiveDataListNoLog(List<TagWriteData> tagWriteDataList, String traceID) throws Exception {
		TagWriteDataList tempTagWriteDataList = new TagWriteDataList(traceID, tagWriteDataList);
		syncWriteLiveDataListNoLog(tempTagWriteDataList);
	}

	/**
	 * 异步方式写入LiveData位号列表数据(有日志)
	 */
	public void aSyncWriteLiveDataList(TagWriteDataList tagWriteDataList) throws Exception {
		// Unlike the single-tag async write, the list version needs the LiveData handler and
		// throws without it before anything is queued.
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		logLineProcessHandler(MessageFormat.format("方法：aSyncWriteLiveDataList准备下发Tag明细:{0}", tagWriteDataList.getLogInfo()));
		LiveDataWriteThreadPool.asyncWriteTagDataList(tagWriteDataList, getLineCode());
	}

	/**
	 * 异步方式写入LiveData位号列表数据(有日志)
	 */
	public void aSyncWriteLiveDataList(List<TagWriteData> tagWriteDataList, String traceID) throws Exception {
		TagWriteDataList tempTagWriteDataList = new TagWriteDataList(traceID, tagWriteDataList);
		aSyncWriteLiveDataList(tempTagWriteDataList);
	}

	/**
	 * 同步方式读取单个LiveData位号数据
	 */
	public TagReadData syncReadLiveData(TagReadLogicalAddress tagReadLogicalAddress) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		return existLineLiveDataHandler.syncReadTagData(tagReadLogicalAddress);
	}

	/**
	 * 同步方式读取单个LiveData位号数据
	 */
	public TagReadData syncReadLiveData(String logicalAddress, String traceID) throws Exception {
		// Builds the address wrapper with the given trace ID, then delegates to the overload that
		// checks the handler.
		TagReadLogicalAddress tagReadLogicalAddress = TagReadLogicalAddress.createNew(logicalAddress, traceID);
		return syncReadLiveData(tagReadLogicalAddress);
	}

	/**
	 * 异步方式读取单个LiveData位号数据
	 */
	public void aSyncReadLiveData(TagReadLogicalAddress tagReadLogicalAddress) {
		// Async reads also go through the write pool; the result comes back through asyncCallBack
		// under asyncReadLiveDataResult and reaches asyncReadLiveDataResult.
		LiveDataWriteThreadPool.asyncReadTagData(tagReadLogicalAddress, getLineCode());
	}

	/**
	 * 异步方式读取单个LiveData位号数据
	 */
	public void aSyncReadLiveData(String logicalAddress, String traceID) {
		TagReadLogicalAddress tagReadLogicalAddress = TagReadLogicalAddress.createNew(logicalAddress, traceID);
		aSyncReadLiveData(tagReadLogicalAddress);
	}

	/**
	 * 同步方式读取LiveData位号列表数据
	 */
	public TagReadDataList syncReadLiveDataList(TagReadLogicalAddressList tagReadLogicalAddressList) throws Exception {
		if (existLineLiveDataHandler == null) {
			throw new Exception(MessageFormat.format("产线:{0}对应的LiveData处理程序未实例化", getLineCode()));
		}
		return existLineLiveDataHandler.syncReadTagDataList(tagReadLogicalAddressList);
	}

	/**
	 * 同步方式读取LiveData位号列表数据
	 */
	public List<TagReadData> syncReadLiveDataList(List<TagReadLogicalAddress> tagReadLogicalAddressList, String traceID)
			throws Exception {
		// Wraps the plain list and trace ID; a null result from the handler is passed on as null
		// instead of an empty list.
		TagReadLogicalAddressList tempTagReadLogicalAddressList = new TagReadLogicalAddressList();
		tempTagReadLogicalAddressList.setLogicalAddressList(tagReadLogicalAddressList);
		tempTagReadLogicalAddressList.setTraceID(traceID);
		TagReadDataList tagReadDataList = syncReadLiveDataList(tempTagReadLogicalAddressList);
		if (tagReadDataList == null) {
			return null;
		} else {
			return tagReadDataList.getTagReadDataList();
		}
	}

	/**
	 * 同步方式读取LiveData位号列表数据
	 */
	public List<TagReadData> syncReadLiveDataList(List<String> logicalAddressList) throws Exception {
		List<TagReadLogicalAddress> tagReadLogicalAddressList = new ArrayList<TagReadLogicalAddress>();
		for (String logicalAddress : logicalAddressList) {
			// Each address gets a null trace ID, and the list call below passes null too; for
			// ["X","Y"] this builds two address objects in the same order.
			TagReadLogicalAddress tagReadLogicalAddress = TagReadLogicalAddress.createNew(logicalAddress, null);
			tagReadLogicalAddressList.add(tagReadLogicalAddress);
		}
		return syncReadLiveDataList(tagReadLogicalAddressList, null);
	}

	/**
	 * 异步方式读取LiveData位号列表数据
	 */
	public void aSyncReadLiveDataList(TagReadLogicalAddressList tagReadLogicalAddressList) {
		LiveDataWriteThreadPool.asyncReadTagDataList(tagReadLogicalAddressList, getLineCode());
	}

	/**
	 * 异步方式读取LiveData位号列表数据
	 */
	public void aSyncReadLiveDataList(List<TagReadLogicalAddress> tagReadLogicalAddressList, String traceID) {
		// Builds the same wrapper as the sync overload, but the result comes back later under
		// asyncReadLiveDataListResult.
		TagReadLogicalAddressList tempTagReadLogicalAddressList = new TagReadLogicalAddressList();
		tempTagReadLogicalAddressList.setLogicalAddressList(tagReadLogicalAddressList);
		tempTagReadLogicalAddressList.setTraceID(traceID);
		aSyncReadLiveDataList(tempTagReadLogicalAddressList);
	}

	/**
	 * 异步方式读取LiveData位号列表数据
	 */
	public void aSyncReadLiveDataList(List<String> logicalAddressList) throws Exception {
		// Converts plain addresses to address objects with null trace IDs, then queues them
		// through the wrapper overload.
		List<TagReadLogicalAddress> tagReadLogicalAddressList = new ArrayList<TagReadLogicalAddress>();
		for (String logicalAddress : logicalAddressList) {
			TagReadLogicalAddress tagReadLogicalAddress = TagReadLogicalAddress.createNew(logicalAddress, null);
			tagReadLogicalAddressList.add(tagReadLogicalAddress);
		}
		aSyncReadLiveDataList(tagReadLogicalAddressList, null);
	}

	/**
	 * 通过产线代码查找其他产线处理程序
	 */
	public BaseLineProcessHandler findOtherLineProcessHandler(String lineCode) {
		// Delegates to the LineRunService lookup by line code, so a subclass can reach another
		// line's handler and its read and write methods.
		return LineRunService.findBaseLineProcessHandlerbyLineCode(lineCode);
	}

	/**
	 * 用户自定义异步请求信息
	 */
	public void asyncRequestByUserDefine(UserDefineData userDefineData) {
		// Tags the user data with mainAsyncCallbackBackByUserDefine and this line's code; the pool
		// calls back asyncCallBack, which routes it to asyncCallBackResponseByUserDefine, as long
		// as this handler is still registered there (start registers it, stop cancels it).
		MessageData messageData = MessageData.createNew(
				userDefineData, this.mainAsyncCallbackBackByUserDefine, getLineCode());
		UserDefineAsyncThreadPool.postData(messageData);
	}

	/**
	 * 用户自定义异步请求触发回调事件
	 */
	protected abstract void asyncCallBackResponseByUserDefine(UserDefineData data);
//#endregion

//#region "LiveData处理-内部处理"

	/**
	 * 内部结束工作
	 */
	protected void innerStop() {
		// Mirrors innerStart: begin hook, then LiveData, MQ and socket are each stopped in their
		// own try, then the end hook, so one failing stop does not block the rest.
		try {
			// Stop生命周期初始化开始
			stopLineProcessHandlerBegin();
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},停止开始处理事件,异常:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}

		logLineProcessHandler(
				MessageFormat.format("产线:[{0}]{1},内部服务开始准备停止\u05b9", getLineCode(), this.lineInfo.getLineDescribe()));

		try {
			// The reference is cleared only after stop returns; if stop throws, the old handler is
			// kept and sync calls still reach it.
			if (existLineLiveDataHandler != null) {
				existLineLiveDataHandler.stop();
				existLineLiveDataHandler = null;
			}
			logLineProcessHandler(MessageFormat.format("产线:[{0}]{1},LiveData停止完毕\u05b9", getLineCode(),
					this.lineInfo.getLineDescribe()));
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},\u0363\u05b9内部服务LiveData停止异常,异常原因:{2}", getLineCode(), this.lineInfo.getLineDescribe(),
							ex.getMessage()));
		}

		try {
			// Once cleared, syncWriteQueueData and syncWriteTopicData throw until innerStart
			// creates a new MQ handler.
			if (existLineMQHandler != null) {
				existLineMQHandler.stop();
				existLineMQHandler = null;
			}
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},MQ停止完毕\u05b9", getLineCode(), this.lineInfo.getLineDescribe()));
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},\u0363\u05b9内部服务MQ停止异常,异常原因:{2}", getLineCode(), this.lineInfo.getLineDescribe(),
							ex.getMessage()));
		}

		try {
			// The socket handler is cleared the same way; a later start builds a new one from
			// freshly loaded config.
			if (existLineSocketHandler != null) {
				existLineSocketHandler.stop();
				existLineSocketHandler = null;
			}
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},Socket停止完毕\u05b9", getLineCode(), this.lineInfo.getLineDescribe()));
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},\u0363\u05b9内部服务Socket停止异常,异常原因:{2}", getLineCode(), this.lineInfo.getLineDescribe(),
							ex.getMessage()));
		}

		logLineProcessHandler(
				MessageFormat.format("产线:[{0}]{1},内部服务停止完毕", getLineCode(), this.lineInfo.getLineDescribe()));

		// The end hook runs after all three sub-handlers have been stopped or attempted.
		try {
			// Stop生命周期初始化结束
			stopLineProcessHandlerEnd();
		} catch (Exception ex) {
			logLineProcessHandler(
					MessageFormat.format("产线:[{0}]{1},停止完成处理事件,异常:{2}", getLineCode(), this.lineInfo.getLineDescribe(), ex.getMessage()));
		}
	}

	/**
	 * 停止开始准备,用于扩展各个产线的特色初始化
	 */
	protected abstract void stopLineProcessHandlerBegin();

	/**
	 * 停止完毕准备,用于扩展各个产线的特色初始化
	 */
	protected abstract void stopLineProcessHandlerEnd();
//#endregion

//#region "LiveData处理-触发事件"

	/**
	 * LiveData数据变化触发内部方法
	 */
	protected abstract void dataChangeOnLiveData(TagReadDataList tagReadDataList);

	/**
	 * LiveData读取完成触发内部方法
	 */
	protected abstract void readLiveDataComplete(GroupDataEvent groupDataEvent);

	/**
	 * LiveData写入完成触发内部方法
	 */
	protected abstract void writeLiveDataComplete(GroupWriteEvent groupWriteEvent);

	/**
	 * LiveData准备请求关闭连接事件
	 */
	protected abstract void shutdownLiveDataRequest(ServerShutdownEvent serverShutdownEvent);

	/**
	 * LiveData取消完成触发方法
	 */
	protected abstract void cancelLiveDataComplete(GroupCancelEvent groupCancelEvent);
//#endregion

//#region "MQ处理-触发事件"

	/**
	 * Active MQ消息接收触发函数,主题方式
	 */
	protected abstract void receiveMQTopicDataComplete(JmsTopicReadData data);

	/**
	 * Active MQ消息接收触发函数,队列方式
	 */
	protected abstract void receiveMQQueueDataComplete(JmsQueueReadData data);
//#endregion

//#region "Socket处理-触发事件"

	/**
	 * TCP服务端收到的消息触发处理函数
	 */
	protected abstract void tcpServerReadDataComplete(TCPServerReadData data);

	/**
	 * TCP客户端收到的消息触发处理函数
	 */
	protected abstract void tcpClientReadDataComplete(TCPClientReadData data);
//#endregion

//#region "通用异步请求-触发事件"

	/**
	 * 异步读取单个LiveData回调函数
	 */
	protected abstract void asyncReadLiveDataResult(TagReadData tagReadData);

	/**
	 * 异步读取LiveData列表回调函数
	 */
	protected abstract void asyncReadLiveDataListResult(TagReadDataList tagReadDataList);

	/**
	 * 异步写入单个LiveData回调函数
	 */
	protected abstract void asyncWriteLiveDataResult(AsyncWriteTagResult asyncWriteTagResult);

	/**
	 * 异步写入LiveData列表回调函数
	 */
	protected abstract void asyncWriteLiveDataListResult(AsyncWriteTagListResult asyncWriteTagListResult);
//#endregion

//#region "定时器触发-触发事件"

	/**
	 * 定时器定时触发的方法
	 */
	protected abstract void timerTrigger();
//#endregion

//#region "内部方法定义"

	/**
	 * 主线程处理FIFO服务
	 */
	protected void postMainMessageFIFO(MessageData data) {
		// Data is dropped without notice if the FIFO was never created or is not running, such as
		// before start or after stop.
		if (mainThreadMessageFIFO != null && mainThreadMessageFIFO.isRun()) {
			mainThreadMessageFIFO.postData(data);
		}
	}
//#endregion

//#region "回调/触发方法定义"

	/**
	 * 异步回调触发方法
	 */
	@Override
	public void asyncCallBack(MessageData data) {

		// Only the timer broadcast is handled: it is turned into a mainThreadTimerTrigger message
		// for this line and sent through the user-defined pool, which calls back here so
		// timerTrigger runs further down. Any other broadcast is ignored.
		if (data.isBroadCast()) {
			if (data.getMethodName().equals(LineProcessHandlerTimer.LineProcessHandlerTimerTrigger)) {
				MessageData tempMessageData = new MessageData(
						true, mainThreadTimerTrigger, getLineCode());
				UserDefineAsyncThreadPool.postData(tempMessageData);
			}
			return;
		}

		// Because the pools are shared, each registered handler sees every line's messages; a
		// line-code mismatch ends handling here.
		if (data.getLineCode().equals(getLineCode()) == false) {
			return;
		}

		if (data.getMethodName().equals(this.mainAsyncCallbackBackByUserDefine)) {
			asyncCallBackResponseByUserDefine((UserDefineData) data.getData());
			return;
		}

		// A LiveData data change is not handled on the thread that delivered it: it is renamed and
		// re-posted to this handler's FIFO, and it reaches dataChangeOnLiveData at the next check
		// when the FIFO delivers it. If the FIFO is not running, the change is lost.
		if (data.getMethodName().equals(LineLiveDataHandler.dataChange)) {
			data.SetMethodName(this.mainThreadDataChange);
			postMainMessageFIFO(data);
			return;
		}

		if (data.getMethodName().equals(this.mainThreadDataChange)) {
			dataChangeOnLiveData((TagReadDataList) data.getData());
			return;
		}

		// This is the pool callback for the message built from the timer broadcast above; it runs
		// on whatever thread that pool uses, not on the FIFO.
		if (data.getMethodName().equals(this.mainThreadTimerTrigger)) {
			timerTrigger();
			return;
		}

		// The other LiveData events go straight to their hooks on the delivering thread, with the
		// payload cast to the type each event name implies.
		if (data.getMethodName().equals(LineLiveDataHandler.readComplete)) {
			readLiveDataComplete((GroupDataEvent) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineLiveDataHandler.writeComplete)) {
			writeLiveDataComplete((GroupWriteEvent) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineLiveDataHandler.cancelComplete)) {
			cancelLiveDataComplete((GroupCancelEvent) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineLiveDataHandler.shutDownRequest)) {
			shutdownLiveDataRequest((ServerShutdownEvent) data.getData());
			return;
		}
		// innerStart and innerStop arrive only as messages posted to the FIFO by start and stop.
		if (data.getMethodName().equals(this.innerStart)) {
			innerStart();
			return;
		}
		if (data.getMethodName().equals(this.innerStop)) {
			innerStop();
			return;
		}
		// MQ and socket receive events are dispatched directly; a payload that does not match the
		// expected type fails at the cast.
		if (data.getMethodName().equals(LineMQHandler.receiveTopicDataComplete)) {
			receiveMQTopicDataComplete((JmsTopicReadData) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineMQHandler.receiveQueueDataComplete)) {
			receiveMQQueueDataComplete((JmsQueueReadData) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineSocketHandler.tcpServerReadDataComplete)) {
			tcpServerReadDataComplete((TCPServerReadData) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineSocketHandler.tcpClientReadDataComplete)) {
			tcpClientReadDataComplete((TCPClientReadData) data.getData());
			return;
		}
		// Results of the async reads and writes queued above; a name that matches none of these
		// checks is ignored without notice.
		if (data.getMethodName().equals(LineLiveDataHandler.asyncReadLiveDataResult)) {
			asyncReadLiveDataResult((TagReadData) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineLiveDataHandler.asyncReadLiveDataListResult)) {
			asyncReadLiveDataListResult((TagReadDataList) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineLiveDataHandler.asyncWriteLiveDataResult)) {
			asyncWriteLiveDataResult((AsyncWriteTagResult) data.getData());
			return;
		}
		if (data.getMethodName().equals(LineLiveDataHandler.asyncWriteLiveDataListResult)) {
			asyncWriteLiveDataListResult((AsyncWriteTagListResult) data.getData());
			return;
		}
	}
//#endregion

	/**
	 * 获取当前产线运行信息
	 */
	public LineRunInfo getLineRunInfo() {
		// Null until InitLineInfo runs; afterwards it shows ready, running or stop as set by
		// InitLineInfo, start and stop.
		return lineRunInfo;
	}

	/**
	 * 主动处理接收线程回调函数数据变化名称
	 */
	private String mainThreadDataChange = "mainThreadDataChange";
	/**
	 * 主动处理接收线程回调函数定时器名称
	 */
	private String mainThreadTimerTrigger = "mainThreadTimerTrigger";
	/**
	 * 用户自定义异步方式回调函数名称
	 */
	private String mainAsyncCallbackBackByUserDefine = "mainAsyncCallbackBackByUserDefine";
	/**
	 * 记录产线处理状态信息
	 */
	private LineRunInfo lineRunInfo;

	/**
	 * 记录处理日志
	 */
	protected void logLineProcessHandler(String message) {
		// Without line info, or with an empty line code, the log goes under the class name;
		// otherwise under class name + "Line_" + code, e.g. "com.x.LineAHandlerLine_A3" for code
		// "A3", so each line gets its own log name.
		if (lineInfo == null || lineInfo.getLineCode().isEmpty() == true) {
			TraceLog.logMessage(this.getClass().getName(), message);
		} else {
			TraceLog.logMessage(MessageFormat.format("{0}Line_{1}", this.getClass().getName(), lineInfo.getLineCode()),
					message);
		}
	}
}
