/*
 * Settings for one TCP listener, with defaults that apply whenever the XML leaves a field out. It
 * carries the remote endpoints it serves and the driver name it uses. Instances are held in
 * LineSocketConfig's server list.
 */
package com.veldazo.config;

import java.util.ArrayList;
import java.util.List;

public class TCPServerConfig {
     
	private String logicalAddress;//逻辑地址
	/**
	 * A listener is off unless the configuration enables it.
	 */
	private Boolean enabled=false;//是否启动
	private int listenPort;//监听端口
	private String describe;//描述信息
	/**
	 * Defaults to 5.
	 */
	private int initListenConnectCount=5;//初始化监听连接
	/**
	 * Starts as an empty list, so the getter returns null only after
	 * setTcpServerRemoteEndPointList(null).
	 */
	private List<TCPServerRemoteEndPoint> tcpServerRemoteEndPointList=new ArrayList<TCPServerRemoteEndPoint>();
	
	/**
	 * Used as the driver name unless the configuration gives another.
	 */
	private String deviceDriver="StringInputScanner";

	public String getLogicalAddress() {
		return logicalAddress;
	}

	public void setLogicalAddress(String logicalAddress) {
		this.logicalAddress = logicalAddress;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public int getListenPort() {
		return listenPort;
	}

	public void setListenPort(int listenPort) {
		this.listenPort = listenPort;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public int getInitListenConnectCount() {
		return initListenConnectCount;
	}

	public void setInitListenConnectCount(int initListenConnectCount) {
		this.initListenConnectCount = initListenConnectCount;
	}

	public List<TCPServerRemoteEndPoint> getTcpServerRemoteEndPointList() {
		return tcpServerRemoteEndPointList;
	}

	public void setTcpServerRemoteEndPointList(
			List<TCPServerRemoteEndPoint> tcpServerRemoteEndPointList) {
		this.tcpServerRemoteEndPointList = tcpServerRemoteEndPointList;
	}

	public String getDeviceDriver() {
		return deviceDriver;
	}

	public void setDeviceDriver(String deviceDriver) {
		this.deviceDriver = deviceDriver;
	}

}
