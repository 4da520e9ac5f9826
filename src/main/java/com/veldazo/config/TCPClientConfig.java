package com.veldazo.config;

/**
 * Settings for one outgoing TCP connection, read from LineSocketConfig by field name.
 */
public class TCPClientConfig {

	private String logicalAddress;//逻辑地址
	private Boolean enabled=false;//是否启动
	private String remoteIP;//远程IP
	private int port;//远程端口
	private boolean log=false;//是否记录接收数据日志

	public String getLogicalAddress() {
		return logicalAddress;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getRemoteIP() {
		return remoteIP;
	}

	public int getPort() {
		return port;
	}

	public boolean isLog() {
		return log;
	}
}
