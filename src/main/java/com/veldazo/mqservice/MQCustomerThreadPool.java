/*
 * Holds one process-wide fixed-count FIFO message pool behind static methods; start creates it
 * lazily and stop discards it. Only start and stop take syncLock. registerCallback,
 * cancelRegisterCallBack, postData and isRunStatus run without it, and each does nothing, or
 * reports false, while no pool exists.
 */
package com.veldazo.mqservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MQCustomerThreadPool {
    private static FixCountThreadMessageFIFOPool threadPool = null;

    private static Lock syncLock = new ReentrantLock();


    public static void start(int workThreadCount) {
        syncLock.lock();
        try {
            if (MQCustomerThreadPool.threadPool == null) {
                // The thread count only matters when the pool is created: start(4) followed by
                // start(8) keeps the 4-thread pool, and only a stop() in between makes start(8)
                // build a new one.
                MQCustomerThreadPool.threadPool = FixCountThreadMessageFIFOPool.Create(workThreadCount);
            }
            if (!MQCustomerThreadPool.threadPool.isRunStatus())
                MQCustomerThreadPool.threadPool.start();
        } catch (Exception ex) {

        } finally {
            syncLock.unlock();
        }
    }

    public static void stop() {
        syncLock.lock();
        try {
            if (MQCustomerThreadPool.threadPool != null) {
                MQCustomerThreadPool.threadPool.stop();
                // Dropping the reference makes the next start create a fresh pool; callbacks
                // registered with the old one are not carried over here, so they must be
                // registered again.
                MQCustomerThreadPool.threadPool = null;
            }
        } catch (Exception ex) {

        } finally {
            syncLock.unlock();
        }
    }

    /// <summary>
    /// 注册回调
    /// </summary>
    public static void registerCallback(IThreadMessageCallBack messageCallBack) {
        // Read once, so a stop on another thread cannot clear it between the check and the call.
        FixCountThreadMessageFIFOPool threadPool = MQCustomerThreadPool.threadPool;
        if (threadPool != null)
            threadPool.registerCallback(messageCallBack);
    }

    /// <summary>
    /// 取消注册回调
    /// </summary>
    public static void cancelRegisterCallBack(IThreadMessageCallBack messageCallBack) {
        if (threadPool != null)
            threadPool.cancelRegisterCallBack(messageCallBack);
    }

    /// <summary>
    /// 提交信息
    /// </summary>
    public static void postData(MessageData messageData) {
        try {
            if (threadPool != null)
                threadPool.postData(messageData);
        } catch (Exception ex) {

        }
    }

    public static boolean isRunStatus() {
        if (MQCustomerThreadPool.threadPool != null && MQCustomerThreadPool.threadPool.isRunStatus())
            return true;
        return false;
    }
}
