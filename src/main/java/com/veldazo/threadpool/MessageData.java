/*
 * Message passed through worker queues and timer broadcasts, holding a payload, a method name, a
 * line code, its creation time and a broadcast flag; a worker compares the method name and line
 * code with its own close marker.
 */
package com.veldazo.threadpool;

import java.util.Date;
import java.util.UUID;

/**
 * 消息数据 对象
 */
public class MessageData
{
	public MessageData(Object data,String methodName,String lineCode)
	{
		// A null or empty line code is replaced by a random UUID, so getLineCode never returns
		// null or empty.
		if (lineCode == null || lineCode.isEmpty())
		{
			lineCode = UUID.randomUUID().toString();
		}
		this.data = data;
		this.methodName = methodName;
		this.lineCode = lineCode;
		createTime = new Date();// 记录创建时间
	}
	
	public static MessageData createNew(Object data,String methodName,String lineCode)
	{
		MessageData messageData = new MessageData(data,methodName,lineCode);
		return messageData;
	}
	
	private String methodName;
	
	private Object data;
	
	public Object getData()
	{
		return data;
	}
	
	public String getMethodName()
	{
		return methodName;
	}
	public void SetMethodName(String methodName)
	{
		this.methodName = methodName;
	}
	
	
	
	private String lineCode;
	
	public String getLineCode()
	{
		return lineCode;
	}
	
	private Date createTime;// 创建时间
	
	public Date getCreateTime()
	{
		return createTime;
	}
	/**
	 * 
	 * @Fields broadCast : 是否是广播的消息
	 */
	public boolean isBroadCast() {
		return broadCast;
	}
	public void setBroadCast(boolean broadCast) {
		this.broadCast = broadCast;
	}
	//是否是广播
	private boolean broadCast = false;
	
}
