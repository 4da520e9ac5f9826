/*
 * Keeps one process-wide periodic timer that is created by Start and dropped by stop, and lets
 * callers attach or detach callbacks on it. Every method takes the same static lock, so Start,
 * stop and the callback changes never interleave. Callbacks reach the timer only while it exists.
 */
package com.veldazo.lineservice;

import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.TimerTaskInstance;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LineProcessHandlerTimer {

	private static TimerTaskInstance threadTimerMessageFIFO = null;

	private static Lock syncLock = new ReentrantLock();

	public static String LineProcessHandlerTimerTrigger = "LineProcessHandlerTimerTrigger";

	public static void Start(int perdSecs) {
		try {
			syncLock.lock();
			if (threadTimerMessageFIFO == null) {
				// The period in seconds is multiplied by 1000, so 5 gives 5000. While a timer
				// exists, a later Start keeps the old period until stop clears the field.
				threadTimerMessageFIFO = new TimerTaskInstance(perdSecs * 1000, LineProcessHandlerTimerTrigger);
				threadTimerMessageFIFO.Start();
			}
		} catch (Exception err) {

		} finally {
			syncLock.unlock();
		}
	}

	public static void registerCallback(IThreadMessageCallBack msgCallBack) {
		try {
			syncLock.lock();
			if (threadTimerMessageFIFO != null) {
				// Before Start or after stop the callback is not kept anywhere, so a caller must
				// register again after a restart.
				threadTimerMessageFIFO.registerCallback(msgCallBack);
			}
		} catch (Exception err) {

		} finally {
			syncLock.unlock();
		}
	}

	public static void cancelRegisterCallBack(IThreadMessageCallBack msgCallBack) {
		try {
			syncLock.lock();
			if (threadTimerMessageFIFO != null) {
				threadTimerMessageFIFO.cancelRegisterCallBack(msgCallBack);
			}
		} catch (Exception err) {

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
			threadTimerMessageFIFO = null;
		} catch (Exception err) {

		} finally {
			syncLock.unlock();
		}
	}
}
