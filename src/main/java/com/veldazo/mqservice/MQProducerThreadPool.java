/*
 * Holds the process-wide fixed-count FIFO pool that carries asynchronous sends to LineMQHandler
 * instances, with the same lazy-create and discard-on-stop lifecycle as the consumer pool.
 * sendQueue and sendTopic wrap write data in a MessageData tagged with a line code and post it,
 * and each registered handler picks out its own line by that code. Every call other than start and
 * stop runs without syncLock and silently does nothing when no pool exists.
 */
package com.veldazo.mqservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MQProducerThreadPool {
    private static FixCountThreadMessageFIFOPool threadPool = null;

    private static Lock syncLock = new ReentrantLock();

    public static void start(int workThreadCount) {
        try {
            syncLock.lock();
            if (MQProducerThreadPool.threadPool == null) {
                // workThreadCount is used only here, on first creation; repeated starts reuse the
                // existing pool whatever count they pass.
                MQProducerThreadPool.threadPool = FixCountThreadMessageFIFOPool.Create(workThreadCount);
            }
            if (!MQProducerThreadPool.threadPool.isRunStatus())
                MQProducerThreadPool.threadPool.start();
        } catch (Exception ex) {

        } finally {
            syncLock.unlock();
        }
    }

    public static void stop() {
        try {
            syncLock.lock();
            if (MQProducerThreadPool.threadPool != null) {
                MQProducerThreadPool.threadPool.stop();
                // After a stop and restart, LineMQHandler.start must run again, because its
                // earlier registration was made on the dropped instance.
                MQProducerThreadPool.threadPool = null;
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
        FixCountThreadMessageFIFOPool threadPool = MQProducerThreadPool.threadPool;
        if (threadPool != null)
            threadPool.registerCallback(messageCallBack);
    }


    /// <summary>
    /// 提交消息队列指定发送内容
    /// </summary>
    public static void sendQueue(JmsQueueWriteData queueWriteData, String lineCode) {
        try {
            // The tag is LineMQHandler.writeQueueData, but handlers route by payload type, and the
            // lineCode is what decides which handler sends it. Posting while no pool exists drops
            // the data with no error or return value.
            MessageData messageData = new MessageData(queueWriteData, LineMQHandler.writeQueueData, lineCode);
            if (MQProducerThreadPool.threadPool != null)
                MQProducerThreadPool.threadPool.postData(messageData);
        } catch (Exception ex) {

        }
    }

    /// <summary>
    /// 提交订阅指定发送内容
    /// </summary>
    public static void sendTopic(JmsTopicWriteData topicWriteData, String lineCode) {
        try {
            MessageData messageData = new MessageData(topicWriteData, LineMQHandler.writeTopicData, lineCode);
            if (MQProducerThreadPool.threadPool != null)
                MQProducerThreadPool.threadPool.postData(messageData);
        } catch (Exception ex) {

        }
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
        if (MQProducerThreadPool.threadPool != null && MQProducerThreadPool.threadPool.isRunStatus())
            return true;
        return false;
    }
}
