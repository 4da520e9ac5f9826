/*
 * One write request: the text to send and the logical address of the client or server that
 * LineSocketHandler routes it to.
 */
package com.veldazo.socketservice;

import java.util.Date;

public class SocketWriteData {
	private String logicalAddress;
	/**
	 * Stamped when the object is built, and no setter changes it.
	 */
	private Date readDateTime=new Date();
	private String data;
	
	public SocketWriteData(String logicalAddress){
		this.logicalAddress=logicalAddress;
	}
	public Date getReadDateTime() {
		return readDateTime;
	}

	public String getData() {
		return data;
	}
	public void setData(String data) {
		this.data = data;
	}

	public String getLogicalAddress() {
		return logicalAddress;
	}
	

}
