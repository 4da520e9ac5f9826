/*
 * Keeps one process-wide fixed-size FIFO message pool behind static methods. start creates the
 * pool on its first call and starts it if it is not running. stop stops the pool and discards it,
 * so the next start builds a new one. Callback registration and posting are passed to the pool
 * only while it exists; otherwise they are silently ignored.
 */
package com.veldazo.lineservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 
 * @category 异步线程池
 */
public class UserDefineAsyncThreadPool {

	// 用于异步执行任务
	private static FixCountThreadMessageFIFOPool threadPool = null;
	private static Lock syncLock = new ReentrantLock();

	public static void start(int workThreadCount) {
		syncLock.lock();
		try {
			// workThreadCount takes effect only when the pool is created; later calls reuse the
			// existing pool.
			if (threadPool == null)
				threadPool = FixCountThreadMessageFIFOPool.Create(workThreadCount);
			if (threadPool.isRunStatus() == false)
				threadPool.start();
		} catch (Exception ex) {
		} finally {
			syncLock.unlock();
		}
	}

	public static void stop() {
		syncLock.lock();
		try {
			if (threadPool != null) {
				threadPool.stop();
				threadPool = null;
			}
		} catch (Exception ex) {
		} finally {
			syncLock.unlock();
		}
	}

	/**
	 *注册回调函数
	 */
	public static void registerCallback(IThreadMessageCallBack messageCallBack) {
		if (threadPool != null)
			threadPool.registerCallback(messageCallBack);

	}

	/**
	 * 取消注册回调函数
	 */
	public static void cancelRegisterCallBack(IThreadMessageCallBack messageCallBack) {

		if (threadPool != null)
			threadPool.cancelRegisterCallBack(messageCallBack);
	}

	/**
	 *提交数据到线程池
	 */
	public static void postData(MessageData messageData) {
		try {
			// Data posted before start or after stop is dropped, and exceptions thrown by postData
			// are swallowed.
			if (threadPool != null)
				threadPool.postData(messageData);
		} catch (Exception ex) {
		}
	}
	
	public static boolean isRunStatus(){
		if(threadPool!=null && threadPool.isRunStatus()){
			return true;
		}else{
			return false;
		}
	}

}
