/*
 * Keeps a second static pool, separate from LiveDataReadThreadPool, that takes asynchronous write
 * and read requests. The request methods wrap a TagWriteData, a TagWriteDataList, a
 * TagReadLogicalAddress or a TagReadLogicalAddressList in a MessageData with a LineLiveDataHandler
 * constant and the line code, then pass it to postData. start and stop follow the same create,
 * start and clear steps under syncLock as the read pool, and requests are dropped while no pool
 * exists.
 */
package com.veldazo.opcservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LiveDataWriteThreadPool {

    /**
     * Null before the first start and after each successful stop.
     */
    private static FixCountThreadMessageFIFOPool threadPool = null;

    /**
     * Serialises start and stop only; the other methods read threadPool without it.
     */
    private static Lock syncLock = new ReentrantLock();

    /**
     * 开启标记异步写入线程池
     * @param workThreadCount 线程数量
     */
    public static void start(int workThreadCount)
    {
        try {

            syncLock.lock();

            if (threadPool==null) {
                threadPool = FixCountThreadMessageFIFOPool.Create(workThreadCount);
            }

            // An existing pool that is not running is restarted rather than replaced.
            if (!threadPool.isRunStatus()) {
                threadPool.start();
            }

        } catch (Exception e) {

            // A failure from Create or start is swallowed; isRunStatus shows whether the pool
            // actually runs.
            return;

        } finally {

            syncLock.unlock();
        }
    }

    /**
     *停止标记异步写入线程池
     */
    public static void stop()
    {
        try {

            syncLock.lock();

            if (threadPool!=null) {
                // If stop throws, the reference is not cleared and the old pool stays in place.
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
     * 注册异步写入线程池的回调函数
     * @param messageCallBack 异步写入线程池的回调函数
     */
    public static void registerCallback(IThreadMessageCallBack messageCallBack)
    {
        if (threadPool!=null)
        {
            threadPool.registerCallback(messageCallBack);
        }
    }

    /**
     * 注销异步写入线程池的回调函数
     * @param messageCallBack 异步写入线程池的回调函数
     */
    public static void cancelRegisterCallBack(IThreadMessageCallBack messageCallBack)
    {
        if (threadPool!=null)
        {
            threadPool.cancelRegisterCallBack(messageCallBack);
        }
    }

    /**
     * 异步写入标记
     * @param tagWriteData 写入数据
     * @param lineCode  Opc线名字
     */
    public static void asyncWriteTagData(TagWriteData tagWriteData,String lineCode)
    {
        MessageData messageData = new MessageData(tagWriteData, LineLiveDataHandler.asyncWriteLiveData,lineCode);

        postData(messageData);
    }

    /**
     * 异步写入多个标记
     * @param tagWriteDataList 数据列表
     * @param lineCode  Opc线名字
     */
    public static void asyncWriteTagDataList(TagWriteDataList tagWriteDataList,String lineCode)
    {
        MessageData messageData = new MessageData(tagWriteDataList,LineLiveDataHandler.asyncWriteLiveDataList,lineCode);

        postData(messageData);
    }

    /**
     * 异步读取标记
     * @param tagReadLogicalAddress 读取逻辑地址
     * @param lineCode opc线名字
     */
    public static void asyncReadTagData(TagReadLogicalAddress tagReadLogicalAddress, String lineCode)
    {
        // Read requests are also queued on this pool, not on the read pool, each labelled
        // asyncReadLiveData or asyncReadLiveDataList.
        MessageData messageData = new MessageData(tagReadLogicalAddress,LineLiveDataHandler.asyncReadLiveData,lineCode);

        postData(messageData);
    }

    /**
     * 异步读取多个标记
     * @param tagReadLogicalAddressList 读取逻辑地址列表
     * @param lineCode Opc线名字
     */
    public static void asyncReadTagDataList(TagReadLogicalAddressList tagReadLogicalAddressList,String lineCode)
    {
        MessageData messageData = new MessageData(tagReadLogicalAddressList,LineLiveDataHandler.asyncReadLiveDataList,lineCode);

        postData(messageData);
    }


    /**
     * Requests posted while the pool is null are dropped, and exceptions from the pool are caught,
     * so the request methods never throw.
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
        // True only when a pool exists and reports itself running.
        if (threadPool!=null && threadPool.isRunStatus())
        {
            return true;
        }
        else {
            return false;
        }
    }
}
