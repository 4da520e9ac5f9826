package com.veldazo.webservice;

import com.veldazo.threadpool.BaseThreadMessageCallBack;
import com.veldazo.threadpool.MessageData;
import com.veldazo.threadpool.ThreadMessageFIFO;

/**
 * Publishes and unpublishes the web services on a message thread. start posts innerStart and stop
 * posts innerStop, both tagged with the line code.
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
				// innerStop is posted while the callback is still registered, and the queue stops
				// after it, so a later start runs the queue and posts innerStart again.
				MessageData data = new MessageData(null, innerStop, this.getLineCode());
				this.mainThreadMessageFIFO.postData(data);
				this.mainThreadMessageFIFO.stop();
			}
		} catch (Exception e) {
		}
	}
	/**
	 * innerStart publishes the web services and innerStop unpublishes them, on the queue's thread.
	 */
	@Override
	public void asyncCallBack(MessageData messageData) {
		if (messageData.getMethodName().equals(innerStart)) {
			WebServicePublish.startWebService();
		} else if (messageData.getMethodName().equals(innerStop)) {
			WebServicePublish.stopWebService();
		}
	}
}
