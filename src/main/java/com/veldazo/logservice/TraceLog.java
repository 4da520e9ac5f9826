/*
 * Static front for a single TraceLoggerHandler. start creates and starts the handler once and
 * clears the closing flag. stop sets that flag and discards the handler. logMessage drops messages
 * while closing, otherwise starts the handler on first use, then forwards the message.
 */
package com.veldazo.logservice;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TraceLog {

	private static TraceLoggerHandler loggerHandler = null;
	private static Lock syncLock = new ReentrantLock();
	private static boolean onClosing = false;
	private static boolean onRuning = false;
	
	public static boolean printToConsole = false;

	public static void start() {
		try {
			syncLock.lock();
			onClosing = false;
			if (loggerHandler == null){
				loggerHandler = new TraceLoggerHandler();
				loggerHandler.start();
				onRuning = true;
			}
		} catch (Exception ex) {

		} finally {
			syncLock.unlock();
		}
	}

	public static void stop() {
		try {
			syncLock.lock();
			onClosing = true;
			if (loggerHandler != null) {
				onRuning = false;
				loggerHandler.stop();
				loggerHandler = null;
			}
		} catch (Exception ex) {

		} finally {
			syncLock.unlock();
		}
	}

	public static void logMessage(String logName, String message) {
		try {
			// After stop, messages are dropped until start is called again, and any logging
			// exception is swallowed.
			if (onClosing)
				return;
			if (onRuning == false)
				start();
			if (loggerHandler != null) {
				loggerHandler.LogMessage(logName, message);
			}
		} catch (Exception ex) {
		}
	}
}
