/*
 * Holds one chunk of text read by a server connection, with its logical address; the read time is
 * set when the object is built, and the client IP stays null until set.
 */
package com.veldazo.socketservice;

import java.util.Date;

public class TCPServerReadData {
	public TCPServerReadData(String _logicalAddress,String _data)
	{
		this.logicalAddress=_logicalAddress;
		this.data=_data;
	}
	private Date readDateTime=new Date();
	public Date getReadDateTime()
	{
		return readDateTime;
	}
	private String data;
	public String getData()
	{
		return data;
	}
	private String clientIP;
	public String getClientIP()
	{
		return clientIP;
	}
	public void setClientIP(String _clientIP)
	{
		clientIP=_clientIP;
	}
	private String logicalAddress;
	public String getLogicalAddress()
	{
		return logicalAddress;
	}
}
