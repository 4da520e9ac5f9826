/*
 * Base for callbacks: each instance gets a random UUID as the ID that the registries compare to
 * reject duplicates, plus an optional line code used for routing.
 */
package com.veldazo.threadpool;

import java.util.UUID;

public abstract  class BaseThreadMessageCallBack implements IThreadMessageCallBack{
	
	public BaseThreadMessageCallBack()
	{
		// The field initializer has already set the ID to null when this runs, so every instance
		// gets a fresh UUID.
		if(this.callBackObjectID==null||this.callBackObjectID.isEmpty())
		{
			//通过uuid随机生成一个 唯一标识
			this.callBackObjectID=UUID.randomUUID().toString();
		}
	}
	
	private String callBackObjectID = null;

	public String getCallBackObjectID()
	{
		return callBackObjectID;
	}
	@Override
	public abstract void asyncCallBack(MessageData data);
	
	/**
	 * 相关行 code，未设置时返回空串
	 */
	private String lineCode;
	
	public String getLineCode()
	{
		if (this.lineCode == null || this.lineCode.isEmpty())
		{
			return "";
		}
		return this.lineCode;
	}
	
	public void setLineCode(String value)
	{
		this.lineCode = value;
	}
}
