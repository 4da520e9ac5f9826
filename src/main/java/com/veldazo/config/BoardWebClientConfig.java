/*
 * Serializable bean for one board web-service client entry: machine code and description, a
 * primary and a failover web service URL, and enabled, local and firstUseFailover flags that start
 * false. BoardWebClientConfigHelper builds these from XML as the list items of
 * BoardWebClientConfigs.
 */
package com.veldazo.config;

import java.io.Serializable;

/**
 * 
 * @description 
 *		看板链接配置
 *
 */
public class BoardWebClientConfig implements Serializable {

	/**
	 * Fixed so Java-serialized instances stay readable while the fields remain compatible;
	 * changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 机台编码，主键
	 */
	private String machineCode;

	/**
	 * 机台描述
	 */
	private String machineDescribe;

	/**
	 * webService链接地址
	 */
	private String serverWebServiceUrl;
	
	/**
	 * 备用链接
	 */
	private String failoverServerWebServiceUrl;
	
	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public String getMachineDescribe() {
		return machineDescribe;
	}

	public void setMachineDescribe(String machineDescribe) {
		this.machineDescribe = machineDescribe;
	}

	public String getServerWebServiceUrl() {
		return serverWebServiceUrl;
	}

	public void setServerWebServiceUrl(String serverWebServiceUrl) {
		this.serverWebServiceUrl = serverWebServiceUrl;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public String getFailoverServerWebServiceUrl() {
		return failoverServerWebServiceUrl;
	}

	public void setFailoverServerWebServiceUrl(String failoverServerWebServiceUrl) {
		this.failoverServerWebServiceUrl = failoverServerWebServiceUrl;
	}

	/**
	 * Returns the stored flag only; this bean does not choose between the two URLs itself.
	 */
	public boolean isFirstUseFailover() {
		return firstUseFailover;
	}

	public void setFirstUseFailover(boolean firstUseFailover) {
		this.firstUseFailover = firstUseFailover;
	}

	/**
	 * 配置是否生效
	 */
	private boolean enabled = false;
	
	/**
	 * 是否是在EventSheet服务本机
	 */
	private boolean local = false;
	
	/**
	 * 一开始使用备用链接
	 */
	private boolean firstUseFailover=false;
	
}
