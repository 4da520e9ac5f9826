package com.veldazo.webservice;

import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.veldazo.threadpool.ThreadMessageFIFO;

/**
 * Runs a message thread. start posts innerStart and stop posts innerStop, both tagged with the
 * line code.
 */
public class WebServicePublishInstance extends BaseThreadMessageCallBack{

	private ThreadMessageFIFO mainThreadMessageFIFO = null;
	private String innerStart = "innerStart";
	private String innerStop = "innerStop";
	public void start() {
		try {
			// The queue is created and registered only once, and started only when not already
			// running.
			if (this.mainThreadMessageFIFO == null) {
				this.mainThreadMessageFIFO = new ThreadMessageFIFO();
				this.mainThreadMessageFIFO.registerCallback(this);
			}

			if (!this.mainThreadMessageFIFO.isRun()) {
				this.mainThreadMessageFIFO.start();
				MessageData data = new MessageData(null, innerStart, this.getLineCode());
				this.mainThreadMessageFIFO.postData(data);
			}
		} catch (Exception e) {
		}
	}
	public void stop() {
		try {			
			if(this.mainThreadMessageFIFO!=null&&this.mainThreadMessageFIFO.isRun())
			{
				// The callback is unregistered before innerStop is posted.
				this.mainThreadMessageFIFO.cancelRegisterCallBack(this);
				MessageData data = new MessageData(null, innerStop, this.getLineCode());
				this.mainThreadMessageFIFO.postData(data);
			}
		} catch (Exception e) {
		}
	}
	@Override
	public void asyncCallBack(MessageData messageData) {
		
	}
}
