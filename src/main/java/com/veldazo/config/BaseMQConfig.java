package com.veldazo.config;

import java.io.Serializable;

/**
 * Fields shared by the four MQ entries of LineMQConfig (producer and customer, queue and topic).
 * XStream reads them by field name, inherited fields included.
 */
public abstract class BaseMQConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 逻辑地址
	 */
	private String logicalAddress;

	/**
	 * 是否启动,默认不启动
	 */
	private Boolean enabled = false;

	/**
	 * MQ服务地址,如 tcp://127.0.0.1:61616
	 */
	private String providerURL;

	/**
	 * 登录用户名
	 */
	private String userName;

	/**
	 * 登录密码
	 */
	private String passWord;

	/**
	 * 队列或主题名称
	 */
	private String destinationName;

	public String getLogicalAddress() {
		return logicalAddress;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getProviderURL() {
		return providerURL;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getDestinationName() {
		return destinationName;
	}
}
