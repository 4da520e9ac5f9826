/*
 * Wraps a single static FixCountThreadMessageFIFOPool for socket reads. start() creates and starts
 * it, stop() stops and discards it, and the other calls forward to whatever pool exists.
 */
package com.veldazo.socketservice;

import com.veldazo.threadpool.FixCountThreadMessageFIFOPool;
import com.veldazo.threadpool.IThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SocketReadThreadPool {
	private static FixCountThreadMessageFIFOPool threadPool=null;
	private static Lock syncLock= new ReentrantLock();
	/**
	 * workThreadCount counts only when no pool exists; otherwise the existing pool is restarted if
	 * idle, and the new count is ignored.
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
	 * Discarding the pool drops its registered callbacks, so they must be registered again after
	 * the next start().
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
	 * Runs without the lock and is silently skipped when there is no pool, as cancel and post
	 * below are.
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
	 * Posting before start() or after stop() drops the message, and errors from the pool are
	 * swallowed.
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
