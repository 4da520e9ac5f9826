/*
 * Holds one open log file's name, its Writer and the time of its last write.
 */
package com.veldazo.logservice;

import java.io.Writer;
import java.util.Date;

/**
 *缓存日志配置信息
 *
 */
public class LoggerInfo {
    private String logFileName;
    private Writer logWriter;
	public String getLogFileName() {
		return logFileName;
	}
	public void setLogFileName(String logFileName) {
		this.logFileName = logFileName;
	}
	public Writer getLogWriter() {
		return logWriter;
	}
	public void setLogWriter(Writer logWriter) {
		this.logWriter = logWriter;
	}
	public Date getLastWriteTime() {
		return lastWriteTime;
	}
	public void setLastWriteTime(Date lastWriteTime) {
		this.lastWriteTime = lastWriteTime;
	}
	/**
	 * This defaults to the construction time, so a new entry counts as just written.
	 */
	private Date lastWriteTime=new Date();
	
	
}
