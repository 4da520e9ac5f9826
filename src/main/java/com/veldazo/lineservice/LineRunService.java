/*
 * Web service that starts, stops and reports production lines listed in the server configuration.
 * Each enabled line gets a handler whose class is loaded by reflection from the configured class
 * name. Handlers are kept in a static list, matched by line code and reused on later starts. A
 * full start first brings up the shared worker pools, the timer and the web service publishing,
 * then starts every handler that is not already running. A full stop stops every handler and then
 * tears the pools down. All entry points serialize on one static lock.
 */
package com.veldazo.lineservice;

import com.veldazo.common.StringHelper;
import com.veldazo.config.EventSheetServerConfig;
import com.veldazo.config.EventSheetServerConfigHelper;
import com.veldazo.config.LineInfo;
import com.veldazo.config.LineRunInfo;
import com.veldazo.config.LineRunStatus;
import com.veldazo.logservice.TraceLog;
import com.veldazo.mqservice.MQCustomerThreadPool;
import com.veldazo.mqservice.MQProducerThreadPool;
import com.veldazo.opcservice.LiveDataReadThreadPool;
import com.veldazo.opcservice.LiveDataWriteThreadPool;
import com.veldazo.socketservice.SocketReadThreadPool;
import com.veldazo.socketservice.SocketWriteThreadPool;
import com.veldazo.webservice.WebServicePublish;
import com.datasweep.compatibility.pnuts.EventSheetEnvironment;
import com.rockwell.eventmanager.EventManager;
import com.rockwell.mes.commons.base.ifc.services.PCContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.jws.WebMethod;
import javax.jws.WebService;

@WebService
public class LineRunService {

	@WebMethod
	public void start() {
		// 未设置J2EE厂商时默认设为JBoss
		try {
			EventSheetEnvironment env = EventManager.getEventManager().getEnvironment();
			if (env != null) {
				String jbossNode = System.getProperty("com.datasweep.plantops.j2eevendor");
				if (jbossNode == null || jbossNode.isEmpty()) {
					System.setProperty("com.datasweep.plantops.j2eevendor", "JBoss");
				}
				PCContext.setEnvironment(env);
			}
		} catch (Exception err) {

		}
		// This runs even when the environment setup above threw, because that exception is caught
		// on its own.
		innerStart();
	}

	@WebMethod
	public void stop() {
		innerStop();
	}

	@WebMethod
	public void startByLineCode(String lineCode) {
		// Starts only this line. Unlike start, it never calls startThreadPool, so the pools, timer
		// and web service run only if start was called earlier.
		innerStart(lineCode);
	}

	@WebMethod
	public void stopByLineCode(String lineCode) {
		// The handler is stopped but stays in lineHandlerList, so a later start reuses the same
		// instance.
		innerStop(lineCode);
	}

	@WebMethod
	public LineRunInfo findLineRunInfoByLineCode(String lineCode) throws Exception {
		return innerFindLineRunInfoByLineCode(lineCode);
	}

	@WebMethod
	public List<LineRunInfo> findAllLinesRunInfo() throws Exception {
		return innerFindAllLinesRunInfo();
	}

	/**
	 * Guards lineHandlerList and the start and stop sequences.
	 * innerFindBaseLineProcessHandlerbyLineCode does not lock and relies on its caller holding
	 * this lock.
	 */
	private static Lock syncLock = new ReentrantLock();

	/**
	 * Stays null until the first start. Entries are only ever added, never removed, so a line code
	 * maps to one handler instance for the life of the class.
	 */
	private static List<BaseLineProcessHandler> lineHandlerList = null;

	private static void innerStart(String lineCode) {
		try {
			syncLock.lock();
			List<LineInfo> lineInfoList = loadValidateEventSheetLineConfig();
			LineInfo existLineInfo = findLineInfoByLineCode(lineCode, lineInfoList);
			if (existLineInfo == null) {
				throw new Exception(MessageFormat.format("{0}中不存在产线号[{1}]的配置信息",
						EventSheetServerConfigHelper.configFileName, lineCode));
			}
			// A disabled line is refused here with a logged error, whereas the full start silently
			// skips it.
			if (!existLineInfo.getEnabled()) {
				throw new Exception(MessageFormat.format("{0}中产线号[{1}]的配置被禁用",
						EventSheetServerConfigHelper.configFileName, lineCode));
			}
			if (lineHandlerList == null) {
				lineHandlerList = new ArrayList<BaseLineProcessHandler>();
			}
			BaseLineProcessHandler existLineProcessHandler = innerFindBaseLineProcessHandlerbyLineCode(lineCode);
			if (existLineProcessHandler == null) {
				// The configured class must have a public no-argument constructor and extend
				// BaseLineProcessHandler. Otherwise the exception is logged and nothing is added
				// to the list.
				Class<?> tempClass = Class.forName(existLineInfo.getExcuteLineHandlerClassName());
				existLineProcessHandler = (BaseLineProcessHandler) tempClass.newInstance();
				existLineProcessHandler.InitLineInfo(existLineInfo);
				lineHandlerList.add(existLineProcessHandler);
			}
			LineRunStatus lineRunStatus = existLineProcessHandler.getLineRunInfo().getLineRunStatus();
			// Only a handler whose status is not running gets start, so repeating the call on a
			// running line does nothing.
			if (lineRunStatus != LineRunStatus.running) {
				existLineProcessHandler.start();
			}
		} catch (Exception err) {
			// 日志记录
			logLineRunService(
					MessageFormat.format("Line:{0},innerStart异常,异常原因:{1}", lineCode, err.getMessage()));
			return;
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * Each pool starts only when its configured thread count is above zero and it is not already
	 * running, so a second start leaves running pools alone. For example, an MQ read count of 0
	 * leaves MQCustomerThreadPool off. TraceLog starts first so that the later steps can log.
	 */
	private static void startThreadPool() throws Exception {
		try {
			// 开始写日志
			TraceLog.start();
			EventSheetServerConfig tempEventSheetLineConfig = EventSheetServerConfigHelper.getConfig();
			// 启动实时数据读线程池
			if ((tempEventSheetLineConfig.getLiveDataReadThreadPoolThreadCount() > 0)
					&& (!LiveDataReadThreadPool.isRunStatus())) {
				LiveDataReadThreadPool
						.start(tempEventSheetLineConfig.getLiveDataReadThreadPoolThreadCount());
			}
			// 启动实时数据写线程池
			if ((tempEventSheetLineConfig.getLiveDataWriteThreadPoolThreadCount() > 0)
					&& (!LiveDataWriteThreadPool.isRunStatus())) {
				LiveDataWriteThreadPool
						.start(tempEventSheetLineConfig.getLiveDataWriteThreadPoolThreadCount());
			}
			// 启动MQ实时数据读线程池
			if ((tempEventSheetLineConfig.getMQReadThreadPoolThreadCount() > 0)
					&& (!MQCustomerThreadPool.isRunStatus())) {
				MQCustomerThreadPool
						.start(tempEventSheetLineConfig.getMQReadThreadPoolThreadCount());
			}
			// 启动MQ实时数据写线程池
			if ((tempEventSheetLineConfig.getMQWriteThreadPoolThreadCount() > 0)
					&& (!MQProducerThreadPool.isRunStatus())) {
				MQProducerThreadPool
						.start(tempEventSheetLineConfig.getMQWriteThreadPoolThreadCount());
			}
			// 启动TCP/IP实时数据读线程池
			if ((tempEventSheetLineConfig.getSocketReadThreadPoolThreadCount() > 0)
					&& (!SocketReadThreadPool.isRunStatus())) {
				SocketReadThreadPool
						.start(tempEventSheetLineConfig.getSocketReadThreadPoolThreadCount());
			}
			// 启动TCP/IP实时数据写线程池
			if ((tempEventSheetLineConfig.getSocketWriteThreadPoolThreadCount() > 0)
					&& (!SocketWriteThreadPool.isRunStatus())) {
				SocketWriteThreadPool
						.start(tempEventSheetLineConfig.getSocketWriteThreadPoolThreadCount());
			}
			//启动异步数据存储线程池
			if((tempEventSheetLineConfig.getDataBaseWriteThreadPoolThreadCount()>0)
					&&(!UserDefineAsyncThreadPool.isRunStatus())){
				UserDefineAsyncThreadPool.start(tempEventSheetLineConfig.getDataBaseWriteThreadPoolThreadCount());
			}
			// 启动定时触发检查标记事件
			if (tempEventSheetLineConfig.getTimerScanPeriodSeconds() > 0) {
				// The timer starts only for a period above zero. LineProcessHandlerTimer itself
				// ignores a Start while a timer exists.
				LineProcessHandlerTimer.Start(tempEventSheetLineConfig.getTimerScanPeriodSeconds());
			}
			WebServicePublish.startWebService();
		} catch (Exception err) {
			// innerStart logs it and starts no line without its pools.
			throw err;
		}
	}

	/**
	 * Runs in this order: a one-second pause, the timer, the six pools, the web service, another
	 * one-second pause, and TraceLog last. This is the reverse of startThreadPool, where TraceLog
	 * comes first.
	 */
	private static void stopThreadPool() {
		try {
			Thread.sleep(1000);
			LineProcessHandlerTimer.stop();
			LiveDataReadThreadPool.stop();
			LiveDataWriteThreadPool.stop();
			MQCustomerThreadPool.stop();
			MQProducerThreadPool.stop();
			SocketReadThreadPool.stop();
			SocketWriteThreadPool.stop();
			UserDefineAsyncThreadPool.stop();
			WebServicePublish.stopWebService();
			Thread.sleep(1000);
			TraceLog.stop();
		} catch (Exception err) {

		}
	}

	private static void innerStart() {
		try {
			syncLock.lock();
			List<LineInfo> lineInfoList = loadValidateEventSheetLineConfig();
			if (lineHandlerList == null) {
				lineHandlerList = new ArrayList<BaseLineProcessHandler>();
			}
			// The pools start before any handler, so handlers started in the loop below find them
			// already running.
			startThreadPool();
			LineInfo tempLineInfo = null;
			BaseLineProcessHandler existLineProcessHandler = null;
			for (int i = 0; i < lineInfoList.size(); i++) {
				// Each line has its own try, so a bad class name or a failing start on one line is
				// logged and the loop moves on to the next line.
				try {
					tempLineInfo = lineInfoList.get(i);
					if (!tempLineInfo.getEnabled()) {
						continue;
					}
					existLineProcessHandler = null;
					existLineProcessHandler = innerFindBaseLineProcessHandlerbyLineCode(tempLineInfo
							.getLineCode());
					if (existLineProcessHandler == null) {
						Class<?> tempClass = Class.forName(tempLineInfo
								.getExcuteLineHandlerClassName());
						existLineProcessHandler = (BaseLineProcessHandler) tempClass.newInstance();

						existLineProcessHandler.InitLineInfo(tempLineInfo);
						lineHandlerList.add(existLineProcessHandler);
					}
					LineRunStatus lineRunStatus = existLineProcessHandler.getLineRunInfo()
							.getLineRunStatus();
					if (lineRunStatus != LineRunStatus.running) {
						existLineProcessHandler.start();
					}
				} catch (Exception err) {
					// 日志记录
					logLineRunService(MessageFormat.format("innerStart异常,异常原因:{0}",
							err.getMessage()));
				}
			}
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format("innerStart异常,异常原因:{0}", err.getMessage()));
			return;
		} finally {
			syncLock.unlock();
		}
	}

	private static void innerStop(String lineCode) {
		try {
			syncLock.lock();
			// Nothing has been started yet, so there is nothing to stop.
			if (lineHandlerList == null) {
				return;
			}
			BaseLineProcessHandler existLineProcessHandler = null;
			existLineProcessHandler = innerFindBaseLineProcessHandlerbyLineCode(lineCode);
			if (existLineProcessHandler != null) {
				existLineProcessHandler.stop();
			}
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format("innerStop异常,异常原因:{0}", err.getMessage()));
			return;
		} finally {
			syncLock.unlock();
		}
	}

	private static void innerStop() {
		try {
			syncLock.lock();
			if (lineHandlerList != null) {
				BaseLineProcessHandler tempLineProcessHandler = null;
				// Each handler is stopped inside its own try, so one failure does not keep the
				// rest running. stopThreadPool still runs after the loop.
				for (int i = 0; i < lineHandlerList.size(); i++) {
					try {
						tempLineProcessHandler = null;
						tempLineProcessHandler = lineHandlerList.get(i);
						tempLineProcessHandler.stop();
					} catch (Exception err) {
						// 日志记录
						logLineRunService(MessageFormat.format("innerStop异常,异常原因:{0}",
								err.getMessage()));
					}
				}
			}
			stopThreadPool();
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format("innerStop异常,异常原因:{0}", err.getMessage()));
			return;
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * Throws when the configuration is null. A missing or empty line list yields a new empty list,
	 * so callers loop zero times. Otherwise the configuration-level sourceFrom is written onto
	 * each LineInfo of the list the configuration returns, on every call.
	 */
	private static List<LineInfo> loadValidateEventSheetLineConfig() throws Exception {
		EventSheetServerConfig eventSheetLineConfig = EventSheetServerConfigHelper.getConfig();
		if (eventSheetLineConfig == null) {
			throw new Exception(MessageFormat.format(
					"加载本地产线配置信息失败,请检查{0}中的配置信息",
					EventSheetServerConfigHelper.configFileName));
		}
		List<LineInfo> lineInfoList = eventSheetLineConfig.getLineInfoList();
		if ((lineInfoList == null) || (lineInfoList.size() == 0)) {
			return new ArrayList<LineInfo>();
		}
		LineInfo tempLineInfo = null;
		for (int i = 0; i < lineInfoList.size(); i++) {
			tempLineInfo = lineInfoList.get(i);
			tempLineInfo.setSourceFrom(eventSheetLineConfig.getSourceFrom());
		}
		return lineInfoList;
	}

	private static LineRunInfo innerFindLineRunInfoByLineCode(String lineCode) throws Exception {
		try {
			// The inner catch logs and rethrows, while the outer finally releases the lock on
			// every path, including the return.
			try {
				syncLock.lock();
				List<LineInfo> lineInfoList = loadValidateEventSheetLineConfig();
				LineInfo existLineInfo = findLineInfoByLineCode(lineCode, lineInfoList);
				if (existLineInfo == null) {
					throw new Exception(MessageFormat.format("{0}中不存在产线号[{1}]的配置信息",
							EventSheetServerConfigHelper.configFileName, lineCode));
				}
				BaseLineProcessHandler existLineProcessHandler = null;
				existLineProcessHandler = innerFindBaseLineProcessHandlerbyLineCode(lineCode);

				LineRunInfo existLineRunInfo = null;
				// A configured line that has no handler yet is reported as ready, with its code
				// and description taken from the configuration. Once a handler exists, its own
				// LineRunInfo is returned.
				if (existLineProcessHandler == null) {
					existLineRunInfo = new LineRunInfo();
					existLineRunInfo.setLineCode(existLineInfo.getLineCode());
					existLineRunInfo.setLineDescribe(existLineInfo.getLineDescribe());
					existLineRunInfo.setLineRunStatus(LineRunStatus.ready);
				} else {
					existLineRunInfo = existLineProcessHandler.getLineRunInfo();
				}
				return existLineRunInfo;
			} catch (Exception err) {
				// 日志记录
				logLineRunService(MessageFormat.format("innerFindLineRunInfoByLineCode,加载异常,异常原因:{0}",
						err.getMessage()));
				throw err;
			}
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * Reports every configured line, disabled ones included. An entry that throws is logged and
	 * left out, so the result can be shorter than the configuration list.
	 */
	private static List<LineRunInfo> innerFindAllLinesRunInfo() throws Exception {
		try {
			syncLock.lock();
			List<LineInfo> lineInfoList = loadValidateEventSheetLineConfig();
			List<LineRunInfo> lineRunInfoList = new ArrayList<LineRunInfo>();
			LineInfo tempLineInfo = null;
			LineRunInfo tempLineRunInfo = null;
			for (int i = 0; i < lineInfoList.size(); i++) {
				try {
					tempLineInfo = lineInfoList.get(i);
					tempLineRunInfo = null;
					BaseLineProcessHandler existLineProcessHandler = null;
					existLineProcessHandler = innerFindBaseLineProcessHandlerbyLineCode(tempLineInfo
							.getLineCode());
					if (existLineProcessHandler == null) {
						tempLineRunInfo = new LineRunInfo();
						tempLineRunInfo.setLineCode(tempLineInfo.getLineCode());
						tempLineRunInfo.setLineDescribe(tempLineInfo.getLineDescribe());
						tempLineRunInfo.setLineRunStatus(LineRunStatus.ready);
					} else {
						tempLineRunInfo = existLineProcessHandler.getLineRunInfo();
					}
					lineRunInfoList.add(tempLineRunInfo);
				} catch (Exception err) {
					// 日志记录
					logLineRunService(MessageFormat.format("innerFindAllLinesRunInfo,加载异常,异常原因:{0}",
							err.getMessage()));
				}
			}
			return lineRunInfoList;
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format("innerFindAllLinesRunInfo,加载异常,异常原因:{0}",
					err.getMessage()));
			throw err;
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * This is the locked public wrapper around the lookup. It returns null when no handler matches
	 * or the lookup fails.
	 */
	public static BaseLineProcessHandler findBaseLineProcessHandlerbyLineCode(String lineCode) {
		try {
			syncLock.lock();
			return innerFindBaseLineProcessHandlerbyLineCode(lineCode);
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format("findBaseLineProcessHandlerbyLineCode,读取异常,异常原因:{0}",
					err.getMessage()));
			return null;
		} finally {
			syncLock.unlock();
		}
	}
	
	/**
	 * Asks each handler in list order, which is creation order, and returns the first non-null
	 * answer. If two lines both answer for one machine code, the handler created first wins.
	 */
	public static BaseLineProcessHandler findByMachineCode(String machineCode) {
		try {
			syncLock.lock();
			if (lineHandlerList == null) {
				return null;
			}
			if (lineHandlerList.size() == 0) {
				return null;
			}
			BaseLineProcessHandler tempLineProcessHandler = null;
			for (int k = 0; k < lineHandlerList.size(); k++) {
				tempLineProcessHandler = lineHandlerList.get(k);
				if (tempLineProcessHandler == null) {
					continue;
				}
				BaseLineProcessHandler tempResult = tempLineProcessHandler.findByMachineCode(machineCode);
				if(tempResult!=null){
					return tempResult;
				}
			}
			return null;
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format("findBaseLineProcessHandlerbyLineCode,读取异常,异常原因:{0}",err.getMessage()));
			return null;
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 * Does not take syncLock; every caller in this class already holds it. Handlers with a null or
	 * empty code are skipped.
	 */
	private static BaseLineProcessHandler innerFindBaseLineProcessHandlerbyLineCode(String lineCode) {
		try {
			if (lineHandlerList == null) {
				return null;
			}
			if (lineHandlerList.size() == 0) {
				return null;
			}
			BaseLineProcessHandler tempLineProcessHandler = null;
			for (int k = 0; k < lineHandlerList.size(); k++) {
				tempLineProcessHandler = lineHandlerList.get(k);
				if (tempLineProcessHandler == null) {
					continue;
				}
				if (StringHelper.isNullOrEmpty(tempLineProcessHandler.getLineCode())) {
					continue;
				}
				// Both sides are trimmed and lower-cased, so a handler code " L01" matches a
				// request "l01 ". A null lineCode throws here, and the catch turns that into a
				// null result.
				if (StringHelper.isEqualsExceptNullOrEmpty(tempLineProcessHandler.getLineCode()
						.trim().toLowerCase(), lineCode.trim().toLowerCase())) {
					return tempLineProcessHandler;
				}
			}
			return null;
		} catch (Exception err) {
			// 日志记录
			logLineRunService(MessageFormat.format(
					"innerFindBaseLineProcessHandlerbyLineCode,读取异常,异常原因:{0}", err.getMessage()));
			return null;
		}
	}

	/**
	 * Uses an exact, case-sensitive comparison with no trimming and returns the first match or
	 * null. A request "l01" therefore does not find a configured "L01", and a null code finds
	 * nothing.
	 */
	private static LineInfo findLineInfoByLineCode(String lineCode, List<LineInfo> lineInfoList) {
		LineInfo existLineInfo = null;
		LineInfo tempLineInfo = null;
		for (int i = 0; i < lineInfoList.size(); i++) {
			tempLineInfo = lineInfoList.get(i);
			if (tempLineInfo.getLineCode().equals(lineCode)) {
				existLineInfo = tempLineInfo;
				break;
			}
		}
		return existLineInfo;
	}

	private static void logLineRunService(String message) {
		// Every message from this class is logged under the tag LineRunService.
		TraceLog.logMessage("LineRunService", message);
	}
}
