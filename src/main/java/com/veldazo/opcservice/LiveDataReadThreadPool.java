/*
 * Keeps one static FixCountThreadMessageFIFOPool that carries read-side events and asynchronous
 * results to registered callbacks. start creates the pool on first use and starts it if it is not
 * running, and stop stops it and drops the reference; both run under syncLock. Each post method
 * wraps its payload in a MessageData together with a LineLiveDataHandler constant and the line
 * code, then passes it to postData. Registration and posting are skipped while the pool reference
 * is null, so start has to run before callbacks are registered or messages are sent.
 */
package com.veldazo.opcservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.rockwell.livedata.GroupCancelEvent;
import com.rockwell.livedata.GroupDataEvent;
import com.rockwell.livedata.GroupWriteEvent;
import com.rockwell.livedata.ServerShutdownEvent;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 标记异步读取线程池管理类
 */
public class LiveDataReadThreadPool {

    /**
     * Null before the first start and after each successful stop; every other method checks it for
     * null before use.
     */
    private static FixCountThreadMessageFIFOPool threadPool = null;

    /**
     * Guards only start and stop; the register, post and status methods read threadPool without
     * taking it.
     */
    private static Lock syncLock = new ReentrantLock();

    /**
     * 开启标记异步读取线程池
     * @param workThreadCount 线程数量
     */
    public static void start(int workThreadCount)
    {
        try {

            syncLock.lock();

            // If the pool already exists but is not running, it is started again rather than
            // created anew.
            if (threadPool==null) {
                threadPool = FixCountThreadMessageFIFOPool.Create(workThreadCount);
            }

            if (!threadPool.isRunStatus()) {
                threadPool.start();
            }

        } catch (Exception e) {

            // A failure from Create or start is dropped, so the caller gets no exception and has
            // to ask isRunStatus whether the pool runs.
            return;

        } finally {

            syncLock.unlock();
        }
    }

    /**
     *停止标记异步读取线程池
     */
    public static void stop()
    {
        try {

            syncLock.lock();

            if (threadPool!=null) {
                // The reference is cleared only after stop returns; if stop throws, the catch
                // skips the null assignment and the old pool stays referenced.
                threadPool.stop();
                threadPool = null;
            }


        }
        catch (Exception e)
        {

        }
        finally {

            syncLock.unlock();
        }
    }

    /**
     * 注册异步读取线程池的回调函数
     * @param messageCallBack 异步读取线程池的回调函数
     */
    public static void registerCallback(IThreadMessageCallBack messageCallBack)
    {
        // Read once, so a stop on another thread cannot clear it between the check and the call.
        FixCountThreadMessageFIFOPool threadPool = LiveDataReadThreadPool.threadPool;
        if (threadPool!=null)
        {
            threadPool.registerCallback(messageCallBack);
        }
    }

    /**
     * 注销异步读取线程池的回调函数
     * @param messageCallBack 异步读取线程池的回调函数
     */
    public static void cancelRegisterCallBack(IThreadMessageCallBack messageCallBack)
    {
        if (threadPool!=null)
        {
            threadPool.cancelRegisterCallBack(messageCallBack);
        }
    }

    /**
     * Each post method differs only in its payload type and the LineLiveDataHandler constant,
     * which labels the kind of message, for example writeComplete with a GroupWriteEvent.
     */
    public static void postWriteComplete(GroupWriteEvent groupWriteEvent,String lineCode)
    {
        MessageData messageData = new MessageData(groupWriteEvent,LineLiveDataHandler.writeComplete,lineCode);

        postData(messageData);
    }

    public static void postOnDataChange(TagReadDataList tagReadDataList,String lineCode)
    {
        // A TagReadDataList is posted both here and by postAsyncReadTagListResult; only the
        // constant, dataChange versus asyncReadLiveDataListResult, tells the two apart.
        MessageData messageData = new MessageData(tagReadDataList,LineLiveDataHandler.dataChange,lineCode);

        postData(messageData);
    }

    public static void postShutDownRequest(ServerShutdownEvent serverShutdownEvent,String lineCode)
    {
        MessageData messageData = new MessageData(serverShutdownEvent,LineLiveDataHandler.shutDownRequest,lineCode);

        postData(messageData);
    }

    public static void postCancelComplete(GroupCancelEvent groupCancelEvent,String lineCode)
    {
       MessageData messageData = new MessageData(groupCancelEvent,LineLiveDataHandler.cancelComplete,lineCode);

       postData(messageData);
    }

    public static void postReadComplete(GroupDataEvent groupDataEvent,String lineCode)
    {
        MessageData messageData = new MessageData(groupDataEvent,LineLiveDataHandler.readComplete,lineCode);

        postData(messageData);
    }

    public static void postAsyncWriteTagDataResult(AsyncWriteTagResult asyncWriteTagResult,String lineCode)
    {
        MessageData messageData = new MessageData(asyncWriteTagResult,LineLiveDataHandler.asyncWriteLiveDataResult,lineCode);

        postData(messageData);
    }

    public static void postAsyncWriteTagListResult(AsyncWriteTagListResult asyncWriteTagListResult,String lineCode)
    {
        MessageData messageData = new MessageData(asyncWriteTagListResult,LineLiveDataHandler.asyncWriteLiveDataListResult,lineCode);

        postData(messageData);
    }

    public static void postAsyncReadTagDataResult(TagReadData tagReadData,String lineCode)
    {
        MessageData messageData = new MessageData(tagReadData,LineLiveDataHandler.asyncReadLiveDataResult,lineCode);

        postData(messageData);
    }

    public static void postAsyncReadTagListResult(TagReadDataList tagReadDataList,String lineCode)
    {
        MessageData messageData = new MessageData(tagReadDataList, LineLiveDataHandler.asyncReadLiveDataListResult,lineCode);

        postData(messageData);
    }

    /**
     * A message posted while no pool exists is dropped, and an exception from the pool's postData
     * is caught and dropped too, so the post methods never throw to their callers.
     */
    private static void postData(MessageData messageData)
    {
        try
        {
            if (threadPool!=null) {
                threadPool.postData(messageData);
            }
        }
        catch (Exception e)
        {

        }
    }


    public static boolean isRunStatus()
    {
        // True only when a pool exists and reports itself running; false before start, after stop,
        // or when start failed.
        if (threadPool!=null && threadPool.isRunStatus())
        {
            return true;
        }
        else {
            return false;
        }
    }
}
