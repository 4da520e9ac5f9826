package com.veldazo.mqservice;

import java.io.Serializable;
import java.util.Date;

public class JmsTopicReadData {
	
	/** 逻辑地址 */
	private String logicalAddress;
	
	/** 数据 */
	private Serializable data;
	
	/** 创建时间 */
	private Date createTime;
	
	/**
     * 构造函数
     * @param logicalAddress 逻辑地址
     * @param data 数据
     */
	public JmsTopicReadData(String logicalAddress, Serializable data) {
		this.logicalAddress = logicalAddress;
		this.data = data;
		this.createTime = new Date();
    }
	
	/**
	 * 获取逻辑地址
	 * @return 逻辑地址
	 */
	public String getLogicalAddress() {
		return logicalAddress;
	}
	
	/**
	 * 获取数据
	 * @return 数据
	 */
	public Serializable getData() {
		return data;
	}
	
	/**
	 * 获取创建时间
	 * @return 创建时间
	 */
	public Date getCreateTime() {
		return createTime;
	}
	
}
