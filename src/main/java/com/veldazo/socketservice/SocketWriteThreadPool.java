/*
 * Wraps a single static FixCountThreadMessageFIFOPool for socket writes, to which
 * LineSocketHandler registers in start() to receive posted MessageData. start() creates and starts
 * the pool, stop() stops and discards it, and the other calls forward to it.
 */
package com.veldazo.socketservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SocketWriteThreadPool {
	private static FixCountThreadMessageFIFOPool threadPool=null;
	private static Lock syncLock= new ReentrantLock();
	/**
	 * The count is used only when creating the pool; a later call with a different count only
	 * restarts an idle existing pool.
	 */
	public static void start(int workThreadCount){
		
		syncLock.lock();
		try{
			if(threadPool==null){
				 threadPool=FixCountThreadMessageFIFOPool.Create(workThreadCount);
			}
			if(!threadPool.isRunStatus()){
				threadPool.start();
			}
		}catch(Exception exception){
			
		}
		finally{
			syncLock.unlock();
		}
	}
	

	/**
	 * After this, registered handlers are gone with the pool, and LineSocketHandler must start()
	 * again to re-register.
	 */
	public static void stop(){
		syncLock.lock();
		try{
			if(threadPool!=null){
				threadPool.stop();
				threadPool=null;
			}
		}catch(Exception exception){
			
		}
		finally{
			syncLock.unlock();
		}
	}
	
	/**
	 * Without a pool this silently does nothing and is not locked, so it must follow start().
	 */
	public static void  registerCallback(IThreadMessageCallBack  messageCallBack){
		if(threadPool!=null){
			threadPool.registerCallback(messageCallBack);
		}
		
	}
	
	public static void cancelRegisterCallBack(IThreadMessageCallBack  messageCallBack){
		if(threadPool!=null){
			threadPool.cancelRegisterCallBack(messageCallBack);
		}
		
	}
	
	/**
	 * Messages posted with no pool are dropped, and pool errors are swallowed.
	 */
	public static void postData(MessageData messageData){
		try{
			if(threadPool!=null){
				threadPool.postData(messageData);
			}
		}catch(Exception exception){
			
		}
	}
	
	
	
	public static  boolean  isRunStatus(){
		if(threadPool!=null&&threadPool.isRunStatus()){
			return true;
		}
		return false;
	}

}
