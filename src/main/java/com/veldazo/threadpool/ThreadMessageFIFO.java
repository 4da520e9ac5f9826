/*
 * Runs one worker thread that drains an unbounded blocking queue of MessageData and passes each
 * message to every registered callback, in registration order. start() launches the thread;
 * postData() enqueues only while running; stop() clears runStatus and enqueues a close marker
 * tagged with this worker's own ID, which run() recognises to leave its loop. Callbacks live in a
 * copy-on-write list whose add and remove are guarded by syncLock, so run() iterates a snapshot
 * while registrations change. The pool uses getID() and the callback count to place line codes and
 * to find their worker again.
 */
package com.veldazo.threadpool;

import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程 数据 FirstInFirstOut 流
 */
public class ThreadMessageFIFO implements Runnable
{
	/**
	 * 
	 * @Fields ID : 线程的标示
	 */
	private String iD;
	/**
	 * 内部工作线程对象
	 */
	private Thread thread = null;
	
	/**
	 * @Fields syncLock : 同步队列锁
	 */
	private Lock syncLock = new ReentrantLock();
	
	/**
	 * Unbounded, so put() in postData and stop does not wait for space; take() in run blocks while
	 * the queue is empty.
	 */
	private LinkedBlockingQueue<MessageData> queue = new LinkedBlockingQueue<MessageData>();
	
	/**
	 * @Fields messageCallBackList : 注册的消息回调函数 列表
	 */
	private List<IThreadMessageCallBack> messageCallBackList = new CopyOnWriteArrayList<IThreadMessageCallBack>();
	
	private volatile boolean runStatus = false;
	
	/**
	 * Set to the worker's ID in the constructor; stop() tags its close marker with it.
	 */
	private String virtualLineCode;
	
	public ThreadMessageFIFO()
	{
		// The field starts null, so this check always passes and each worker gets a new UUID.
		if (this.iD == null || this.iD.isEmpty())
		{
			this.iD = UUID.randomUUID().toString();
		}
		virtualLineCode = this.iD;
	}
	
	public String getID()
	{
		return this.iD;
	}
	
	public void start()
	{
		try
		{
			// A second start() while the thread reference is set does nothing; run() clears the
			// reference when it exits.
			if (thread == null)
			{
				runStatus = true;
				thread = new Thread(this);
				thread.start();
			}
		} catch (Exception ex)
		{
			runStatus = false;
		}
	}
	
	public void registerCallback(IThreadMessageCallBack messageCallBack)
	{
		try
		{
			syncLock.lock();
			// Callbacks are matched by getCallBackObjectID, so registering the same ID twice keeps
			// only the first one.
			boolean isRegisted = false;
			for ( int i=0;i<messageCallBackList.size();i++)
			{
				IThreadMessageCallBack tempMessageCallBack = messageCallBackList.get(i);
				if (messageCallBack.getCallBackObjectID().equals(tempMessageCallBack.getCallBackObjectID()))
				{
					isRegisted = true;
					break;
				}
			}
			if(!isRegisted)
			{
				messageCallBackList.add(messageCallBack);
			}
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * The pool compares this count across workers to place a new line code on the worker with the
	 * fewest callbacks.
	 */
	public int getRegisteMessageCallBackCount()
	{
		int result = 0;
		try
		{
			syncLock.lock();
			if (messageCallBackList == null)
			{
				result = 0;
			}
			result = messageCallBackList.size();
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
		return result;
	}
	
	public void cancelRegisterCallBack(IThreadMessageCallBack messageCallBack)
	{
		try
		{
			syncLock.lock();
			IThreadMessageCallBack existMessageCallBack = null;
			for ( int i=0;i<messageCallBackList.size();i++)
			{
				IThreadMessageCallBack tempMessageCallBack = messageCallBackList.get(i);
				if (messageCallBack.getCallBackObjectID().equals(tempMessageCallBack.getCallBackObjectID()))
				{
					existMessageCallBack = tempMessageCallBack; 
					break;
				}
			}
			if(existMessageCallBack!=null)
			{
				// Only the first entry with that ID is removed; registerCallback keeps IDs unique
				// in this list.
				messageCallBackList.remove(existMessageCallBack);
			}
		} catch (Exception e)
		{
		} finally
		{
			syncLock.unlock();// 释放锁
		}
	}
	
	/**
	 * Whether a callback of that line code is registered on this worker.
	 */
	public boolean isRegistedLineCode(String lineCode)
	{
		// Reads without syncLock; the copy-on-write list iterates a snapshot, so an add or remove
		// during the scan is not seen.
		for (IThreadMessageCallBack tempMessageCallBack : messageCallBackList)
		{
			if (Objects.equals(lineCode, tempMessageCallBack.getLineCode()))
			{
				return true;
			}
		}
		return false;
	}
	
	public void stop()
	{
		try
		{
			runStatus = false;
			// The marker's null payload is ignored; run() checks only its method name and line
			// code.
			MessageData messageData = new MessageData(null,closeMethod,virtualLineCode);
			// Unlike postData, this enqueues even though runStatus is now false, so the marker
			// still reaches the queue.
			queue.put(messageData);
		}
		catch(Exception e)
		{
			
		}
	}

	@Override
	public void run()
	{
		try {
			// Runs until the close marker that stop queues, so messages posted before stop, such
			// as a handler's innerStop, are still delivered.
			while (true) {
				MessageData data = null;
				try {
					// An empty queue after stop ends the loop here; otherwise take() waits for the
					// next message, such as the marker.
					if (queue.size() == 0) {
						if (runStatus == false)// 关闭了线程 就 不再进行 循环接收
							break;
					}
					data = queue.take();// 阻塞接收 数据
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
					
				// Messages without a method name are skipped, as is the null left by an
				// interrupted take().
				if (data == null || data.getMethodName() == null || data.getMethodName().isEmpty())
					continue;
				if (data.getMethodName().equals(closeMethod)&&data.getLineCode().equals(virtualLineCode)) {
					break;
				} else {// 执行广播 回调函数
					// Every registered callback gets every message whatever its line code;
					// choosing a worker by line code happens in the pool.
					for (IThreadMessageCallBack tempMessageCallBack : messageCallBackList) {
						try {
							tempMessageCallBack.asyncCallBack(data);
						}catch(Exception e){}
					}
				}
			}
		} catch (Exception e) {}
		// Messages still queued behind the close marker are discarded here.
		queue.clear(); // 清空数据
		// Clearing the reference lets a later start() create a new thread.
		thread = null;
	}
	
	public void postData(MessageData messageData)
	{
		try
		{
			// After stop(), posted messages are dropped without notice.
			if (runStatus == false)
			{
				return;
			}
			queue.put(messageData);
		} catch (Exception e)
		{
		}
	}
	
	public boolean isRun()
	{
		return this.runStatus;
	}
	
	private String closeMethod = "ThreadMessageFIFOCloseMethod";
}
