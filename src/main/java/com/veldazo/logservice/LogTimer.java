/*
 * Keeps one shared periodic timer, named by the LogTimer string, that runs registered callbacks.
 * Every method takes the same lock. Start creates and starts the timer only if none exists. stop
 * stops the timer and clears it, which lets a later Start create a new one. Registration calls do
 * nothing while no timer exists, and exceptions are swallowed.
 */
package com.veldazo.logservice;

import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.TimerTaskInstance;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 日志定时器，按周期唤醒已注册的回调
 * 
 *
 */
public class LogTimer {
 private static TimerTaskInstance threadTimerMessageFIFO = null;
 private static Lock syncLock = new ReentrantLock();
 public static String LogTimer = "LogTimer";

	public static void Start(int periodSeconds) {
		try {
			syncLock.lock();
			if (threadTimerMessageFIFO == null) {
				// Seconds are converted to milliseconds, so a period of 15 becomes 15000. Calling
				// Start again with another period does nothing until stop is called.
				threadTimerMessageFIFO = new TimerTaskInstance(periodSeconds*1000, LogTimer);
				threadTimerMessageFIFO.Start();
			}
		} catch (Exception ex) {
		} finally {
			syncLock.unlock();
		}
	}

	public static void registerCallback(
			IThreadMessageCallBack messageCallBack) {

		try {
			syncLock.lock();
			if (threadTimerMessageFIFO != null)
				threadTimerMessageFIFO.registerCallback(messageCallBack);
		} catch (Exception ex) {
		} finally {
			syncLock.unlock();
		}
	}

	public static void cancelRegisterCallBack(
			IThreadMessageCallBack messageCallBack) {
		try {
			syncLock.lock();
			if (threadTimerMessageFIFO != null)
				threadTimerMessageFIFO.cancelRegisterCallBack(messageCallBack);
		} catch (Exception ex) {
		} finally {
			syncLock.unlock();
		}
	}

	public static void stop() {
		try {
			syncLock.lock();
			if (threadTimerMessageFIFO != null) {
				threadTimerMessageFIFO.stop();
			}
			//防止重复调用
			threadTimerMessageFIFO = null;
		} catch (Exception ex) {
		} finally {
			syncLock.unlock();
		}
	}

}
