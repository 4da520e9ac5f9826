/*
 * Settings for one collected tag within LineTagConfig: where it is read from, its logical address,
 * its group and its PLM parameter mapping. It also holds flags for active, logging, exception and
 * change notification, all false by default. The tag type defaults to NATIVE, and the server path
 * defaults to the value in its field declaration.
 */
package com.veldazo.config;

import java.io.Serializable;

public class TagConfig implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 是否激活采集
	 */
	private boolean active=false;
	
	/**
	 * 上位机服务器路径
	 */
	private String serverPath="RNA://$Global/PlantDemo";
	
	/**
	 * PLC变量名称
	 */
	private String tagName;
	
	/**
	 * 逻辑地址
	 */
	private String logicalAddress;
	
	/**
	 * 描述信息
	 */
	private String tagDescribe;
	
	/**
	 * 变量所属组
	 */
	private String groupName;
	
	/**
	 * 是否记录日志
	 */
	private boolean log=false;
	
	/**
	 * 变量类型,默认NATIVE
	 */
	private String tagType="NATIVE";
	
	/**
	 * PLM参数Code
	 */
	private String plmParameterCode;
	
	/**
	 * PLM参数类型
	 */
	private String plmParameterType;
	
	/**
	 * 该变量是否为异常变量
	 */
	private boolean lastTagIsException=false;
	
	/**
	 * 是否不通知变化
	 */
	private boolean unNotifyChange=false;

	

	/**
	 * Holds the logical address; the setter stores its argument here whatever the argument's name.
	 */
	public String getLogicalAddress() {
		return logicalAddress;
	}

	public void setLogicalAddress(String tagName) {
		this.logicalAddress = tagName;
	}

	/**
	 * The flag is stored as a primitive boolean, so the boxed value returned here is never null.
	 */
	public Boolean getActive() {
		return  active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}
	public String getTagDescribe() {
		return tagDescribe;
	}

	public void setTagDescribe(String tagDescribe) {
		this.tagDescribe = tagDescribe;
	}

	public String getTagName() {
		return tagName;
	}

	/**
	 * Stores the argument as the tag name.
	 */
	public void setTagName(String tagPath) {
		this.tagName = tagPath;
	}
	
	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * Returns the declared default path unless a setter or the XML has replaced it.
	 */
	public String getServerPath() {
		return serverPath;
	}

	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

	public boolean isLog() {
		return log;
	}

	public void setLog(boolean log) {
		this.log = log;
	}

	/**
	 * NATIVE unless the configuration gives another type.
	 */
	public String getTagType() {
		return tagType;
	}

	public void setTagType(String tagType) {
		this.tagType = tagType;
	}

	public String getPlmParameterCode() {
		return plmParameterCode;
	}

	public void setPlmParameterCode(String plmParameterCode) {
		this.plmParameterCode = plmParameterCode;
	}

	public String getPlmParameterType() {
		return plmParameterType;
	}

	public void setPlmParameterType(String plmParameterType) {
		this.plmParameterType = plmParameterType;
	}

	public boolean isLastTagIsException() {
		return lastTagIsException;
	}

	public void setLastTagIsException(boolean lastTagIsException) {
		this.lastTagIsException = lastTagIsException;
	}

	public boolean isUnNotifyChange() {
		return unNotifyChange;
	}

	public void setUnNotifyChange(boolean unNotifyChange) {
		this.unNotifyChange = unNotifyChange;
	}

}
