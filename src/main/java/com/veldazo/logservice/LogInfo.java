/*
 * Carries one log entry's log name and message.
 */
package com.veldazo.logservice;

/**
 * 日志信息,记录创建日志的线程编号
 */
public class LogInfo {
	private String logName;
	private String message;
	/**
	 * Set when the object is created, so it records the creating thread, not a later caller's.
	 */
	private long threadID = Thread.currentThread().getId();

	public String getLogName() {
		return logName;
	}
	public void setLogName(String logName) {
		this.logName = logName;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public long getThreadID() {
		return threadID;
	}
}
