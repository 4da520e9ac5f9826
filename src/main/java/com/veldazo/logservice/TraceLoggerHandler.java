/*
 * Accepts log entries from callers and writes them to one file per log name and day, under the
 * event log folder's TraceLog directory. LogMessage does no file work itself: it posts a
 * MessageData tagged mainLogThreadRecordLog onto a ThreadMessageFIFO, whose callback is
 * asyncCallBack. Each LogTimer tick reaches asyncCallBack too and is reposted into the same FIFO
 * as a mainLogThreadTimerCallBack marker, so flushing and idle-writer closing are handled through
 * the FIFO callback like writes. Open writers are kept in loggerInfoList for reuse between calls.
 * start must run before any message is accepted; stop drops further messages, stops the FIFO and
 * timer and closes every writer.
 */
package com.veldazo.logservice;

import com.veldazo.common.StringHelper;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.veldazo.threadpool.ThreadMessageFIFO;
import com.veldazo.webservice.DataTypeChangeHelper;
import com.datasweep.compatibility.ui.File;
import com.datasweep.core.eventlog.EventLog;

import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志处理
 *
 */
public class TraceLoggerHandler implements IThreadMessageCallBack {

    /**
     * Random UUID fixed at construction and returned by getCallBackObjectID as this handler's
     * callback identity.
     */
    private String id;

    public TraceLoggerHandler() {
        id = UUID.randomUUID().toString();
    }

    /**
     * One entry per open log file, holding its writer, full file name and last write time;
     * searched by file name in recordLogToFile, flushed and pruned by mainThreadTimerCallBack,
     * emptied by stopCloseWriter.
     */
    private List<LoggerInfo> loggerInfoList = new ArrayList<LoggerInfo>();
    /**
     * Guards creation and teardown of mainThreadMessageFIFO so concurrent start or stop calls
     * cannot create two FIFOs or stop one twice.
     */
    private Lock syncLock = new ReentrantLock();
    private ThreadMessageFIFO mainThreadMessageFIFO = null;
    /**
     * Method-name tag for timer markers reposted into the FIFO, matched in asyncCallBack.
     */
    private String mainLogThreadTimerCallBack = "mainLogThreadTimerCallBack";
    /**
     * Method-name tag for real log entries, matched in asyncCallBack.
     */
    private String mainLogThreadRecordLog = "mainLogThreadRecordLog";
    /**
     * Volatile so a stop on one thread is seen at once by LogMessage and asyncCallBack on others;
     * while true, new entries are dropped and queued ones ignored.
     */
    private volatile boolean onClosing = false;

    /**
     * 启动
     */
    public void start() {
        // Reset here so a handler can be started again after stop.
        onClosing = false;
        // Ticks arrive in asyncCallBack under the method name LogTimer.LogTimer.
        LogTimer.Start(LogConfig.FlushToDickPeriodSeconds);
        LogTimer.registerCallback(this);
        try {
            syncLock.lock();
            // A second start reuses the running FIFO instead of creating another.
            if (mainThreadMessageFIFO == null) {
                mainThreadMessageFIFO = new ThreadMessageFIFO();
                mainThreadMessageFIFO.start();
                mainThreadMessageFIFO.registerCallback(this);
            }
        } catch (Exception e) {
        } finally {
            syncLock.unlock();
        }
    }

    /**
     * 停止日志处理
     */
    public void stop() {
        // Set first so LogMessage and asyncCallBack stop acting before the FIFO and writers are
        // torn down.
        onClosing = true;
        LogTimer.cancelRegisterCallBack(this);
        try {
            syncLock.lock();
            if (mainThreadMessageFIFO != null) {
                // Unregister before stopping so the FIFO no longer calls back into this handler.
                mainThreadMessageFIFO.cancelRegisterCallBack(this);
                mainThreadMessageFIFO.stop();
                // Nulling makes LogMessage skip posting and lets a later start build a fresh FIFO.
                mainThreadMessageFIFO = null;
            }
            // Writers are closed only after the FIFO is stopped.
            stopCloseWriter();
        } catch (Exception e) {
        } finally {
            syncLock.unlock();
        }
        LogTimer.stop();
    }

    /**
     * 停止关闭writer
     */
    private void stopCloseWriter() {
        // Flush then close each writer; a failure on one file is swallowed so the others still
        // close.
        for (LoggerInfo loggerInfo : loggerInfoList) {
            try {
                if (loggerInfo.getLogWriter() != null) {
                    loggerInfo.getLogWriter().flush();
                    loggerInfo.getLogWriter().close();
                }
            } catch (Exception e) {
            }
        }
        // Emptied so the next write after a restart opens the file again in append mode.
        loggerInfoList.clear();
    }

    /**
     * 日志消息处理
     *
     * @param logInfo
     */
    public void LogMessage(LogInfo logInfo) {
        // Entries are dropped while closing, and also silently when the FIFO is null (before start
        // or after stop).
        if (onClosing) return;
        if (mainThreadMessageFIFO != null) {
            MessageData messageData = new MessageData(logInfo, mainLogThreadRecordLog, getLineCode());
            mainThreadMessageFIFO.postData(messageData);
        }
    }

    /**
     * 日志消息处理
     *
     * @param logName
     * @param message
     */
    public void LogMessage(String logName, String message) {
        // Same as the LogInfo overload, after wrapping the name and text in a new LogInfo.
        if (onClosing) return;
        LogInfo logInfo = new LogInfo();
        logInfo.setLogName(logName);
        logInfo.setMessage(message);
        if (mainThreadMessageFIFO != null) {
            MessageData messageData = new MessageData(logInfo, mainLogThreadRecordLog, getLineCode());
            mainThreadMessageFIFO.postData(messageData);
        }
    }

    @Override
    public String getCallBackObjectID() {
        return id;
    }

    @Override
    public void asyncCallBack(MessageData messageData) {
        try {
            if (onClosing) return;
            // A timer tick does no file work itself; it posts a marker (data true) so the flush
            // pass is queued into the FIFO.
            if (StringHelper.isEqualsExceptNullOrEmpty(messageData.getMethodName(), LogTimer.LogTimer)) {
                //定时器的日志处理
                if (mainThreadMessageFIFO != null) {
                    MessageData tempMessageData = new MessageData(true, mainLogThreadTimerCallBack, getLineCode());
                    mainThreadMessageFIFO.postData(tempMessageData);
                }
            }
            else if(StringHelper.isEqualsExceptNullOrEmpty(messageData.getMethodName(), mainLogThreadTimerCallBack)){
                //日志写入清理日志句柄
                mainThreadTimerCallBack();
            }
            else if (StringHelper.isEqualsExceptNullOrEmpty(messageData.getMethodName(), mainLogThreadRecordLog)) {
                //日志记录
                LogInfo logInfo = (LogInfo) messageData.getData();
                // Every LogInfo posted by LogMessage ends up here.
                recordLogToFile(logInfo);
            }
        } catch (Exception ex) {
            // Errors from routing or file writing are printed, not rethrown, so the FIFO keeps
            // handling later messages.
            System.out.println(new StringBuilder("日志记录回调处理异常:").append(ex.getMessage()).toString());
        }
    }

    /**
     * 记录日志文件
     * @param logInfo
     */
    private void recordLogToFile(LogInfo logInfo) throws Exception {
        LoggerInfo existLoggerInfo = null;
        // File path is <event log folder>/TraceLog/<yyyyMMdd>/<logName>.log, so a new day yields a
        // new file name and a new writer, while the previous day's writer is left to the idle
        // timeout.
        String path = new StringBuilder(String.valueOf(EventLog.getLogFolder())).append("/TraceLog").toString();
        String logPath = new StringBuilder(String.valueOf(StringHelper.trimEnd(path, "/"))).append("/")
                .append(DataTypeChangeHelper.getCurrentDateString("yyyyMMdd")).toString();
        String logFileName = new StringBuilder(String.valueOf(logPath)).append("/").append(logInfo.getLogName())
                .append(".log").toString();
        // Linear search for an already open writer with the exact same file name.
        for (int i = 0; i < loggerInfoList.size(); i++) {
            LoggerInfo tempLoggerInfo = loggerInfoList.get(i);
            if (StringHelper.isEqualsExceptNullOrEmpty(tempLoggerInfo.getLogFileName(), logFileName)) {
                existLoggerInfo = tempLoggerInfo;
                break;
            }
        }
        // Each line is timestamp, tab, "ThreadID:" plus the thread ID, tab, message, then CRLF.
        String logMessage = new StringBuilder(String.valueOf(DataTypeChangeHelper.getCurrentDateString("yyyy-MM-dd HH:mm:ss.SSS")))
                .append("\tThreadID:").append(logInfo.getThreadID()).append("\t").append(logInfo.getMessage())
                .append("\r\n").toString();
        if (existLoggerInfo != null)
        {
            // No flush here; the text reaches disk when the timer pass flushes or the writer is
            // closed.
            existLoggerInfo.getLogWriter().write(logMessage);
            // Refreshes the time the idle-close check in mainThreadTimerCallBack measures from.
            existLoggerInfo.setLastWriteTime(new Date());
            if (TraceLog.printToConsole)
            {
                System.out.println(new StringBuilder(String.valueOf(logInfo.getLogName())).append("\t")
                        .append(logMessage).toString());
            }
        }
        else
        {
            // The dated folder is created by the first write of that day.
            if (!File.exists(logPath))
            {
                File.createDirectories(logPath);
            }
            // Append mode, so reopening after an idle close or a restart continues the existing
            // file.
            Writer writer = new FileWriter(logFileName, true);
            existLoggerInfo = new LoggerInfo();
            existLoggerInfo.setLastWriteTime(new Date());
            existLoggerInfo.setLogFileName(logFileName);
            existLoggerInfo.setLogWriter(writer);
            existLoggerInfo.getLogWriter().write(logMessage);
            loggerInfoList.add(existLoggerInfo);
            if (TraceLog.printToConsole)
            {
                System.out.println(new StringBuilder(String.valueOf(logInfo.getLogName())).append("\t").append(logMessage)
                        .toString());
            }
        }
    }

    /**
     * Writes to the shared EventLog instead of a file, so the line carries a LogName field to tell
     * sources apart.
     */
    protected void recordLogToRockWell(LogInfo logInfo){
        String logMessage = new StringBuilder(String.valueOf(DataTypeChangeHelper.getCurrentDateString("yyyy-MM-dd HH:mm:ss.SSS")))
                .append("\tThreadID:").append(logInfo.getThreadID()).append("\tLogName:").append(logInfo.getLogName())
                .append("\tLogMessage:").append(logInfo.getMessage())
                .append("\r\n").toString();
        EventLog.Write(logMessage);
    }
    /**
     * 主线程定时回调处理
     */
    private void mainThreadTimerCallBack() {
        // Removals are collected and applied after the loop, since removing from loggerInfoList
        // inside the for-each would throw ConcurrentModificationException.
        List<LoggerInfo> removeLoggerInfoList = new ArrayList<LoggerInfo>();
        Date dayTimeNow = new Date();
        for (LoggerInfo loggerInfo : loggerInfoList) {
            try {
                // Entries without a writer are dropped.
                if (loggerInfo.getLogWriter() == null) {
                    removeLoggerInfoList.add(loggerInfo);
                    continue;
                }
                loggerInfo.getLogWriter().flush();
                // Idle limit in milliseconds is minutes × 60000; with 30 minutes a writer last
                // used more than 1,800,000 ms ago is closed and dropped.
                if ((dayTimeNow.getTime() - loggerInfo.getLastWriteTime().getTime()) > LogConfig.FileTimeOutRemovePeriodMinutes * 1000 * 60) {
                    loggerInfo.getLogWriter().close();
                    removeLoggerInfoList.add(loggerInfo);
                }
            } catch (Exception ex) {
                // A flush or close failure drops the entry and makes a best-effort close.
                removeLoggerInfoList.add(loggerInfo);
                try {
                    if (loggerInfo.getLogWriter() != null) {
                        loggerInfo.getLogWriter().close();
                    }
                } catch (Exception ex2) {
                }
            }
        }
        if (removeLoggerInfoList.size() > 0) {
            for (int i = 0; i < removeLoggerInfoList.size(); i++) {
                LoggerInfo loggerInfo = removeLoggerInfoList.get(i);
                loggerInfoList.remove(loggerInfo);
            }
        }
    }

    @Override
    public String getLineCode() {
        // Fixed line code passed with every message this handler posts.
        return "0000";
    }
}
