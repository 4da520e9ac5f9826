/*
 * Contract for a MessageData receiver: an ID for de-duplication, a line code for routing, and
 * delivery.
 */
package com.veldazo.threadpool;

public interface IThreadMessageCallBack
{
	/**
	 * 获取 这个对象的标示
	 * @Title: getCallBackObjectID 
	 */
	String getCallBackObjectID();
	
	void asyncCallBack(MessageData data);
	
	String getLineCode();
	
}
