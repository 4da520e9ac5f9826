/*
 * One remote endpoint of a TCP server entry: its logical address, IP and description, plus a log
 * flag that is false by default.
 */
package com.veldazo.config;

public class TCPServerRemoteEndPoint {

	private String logicalAddress;
	private String remoteIP;
	private String remoteDescribe;
	
	public String getLogicalAddress() {
		return logicalAddress;
	}
	public void setLogicalAddress(String logicalAddress) {
		this.logicalAddress = logicalAddress;
	}
	public String getRemoteIP() {
		return remoteIP;
	}
	public void setRemoteIP(String remoteIP) {
		this.remoteIP = remoteIP;
	}
	public String getRemoteDescribe() {
		return remoteDescribe;
	}
	public void setRemoteDescribe(String remoteDescribe) {
		this.remoteDescribe = remoteDescribe;
	}
	
	/**
	 * 节点是否记录日志，默认不记录
	 */
	private boolean log=false;

	public boolean isLog() {
		return log;
	}

	public void setLog(boolean log) {
		this.log = log;
	}
	
	
}
