/*
 * Serializable bean for one entry in EventSheetServerConfig's lineInfoList. It holds the line code
 * (default "0"), the fully qualified name of a handler class, an enabled flag (default false), a
 * description and a message. sourceFrom is excluded from XML and holds only what is set at run
 * time.
 */
package com.veldazo.config;

import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.io.Serializable;

public class LineInfo implements Serializable{

	/**
	 * Fixed so Java-serialized instances stay readable across compatible field changes.
	 */
	private static final long serialVersionUID = 30656935829939404L;


	/**
	 * 机台编码，主键
	 */
	private String lineCode="0";
	
	/**
	 * 设备实现类,包名+类名 如：com.linglong.mes.curing.HalfSteelCuringHandler
	 */
	private String excuteLineHandlerClassName = "com.linglong.mes.curing.HalfSteelCuringHandler";
	
	/**
	 * 配置是否生效
	 */
	private Boolean enabled = false;
	
	
	/**
	 * Boolean wrapper, so it can hold null after setEnabled(null); unboxing that in a condition
	 * throws NullPointerException.
	 */
	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setLineCode(String lineCode) {
		this.lineCode = lineCode;
	}

	public String getLineDescribe() {
		return lineDescribe;
	}

	public void setLineDescribe(String lineDescribe) {
		this.lineDescribe = lineDescribe;
	}

	/**
	 * 机台描述
	 */
	private String lineDescribe;

	private String message;
	
	/**
	 * Skipped by XStream when writing and reading, so its value never comes from the config file.
	 */
	@XStreamOmitField
	private String sourceFrom;
	
	public String getLineCode() {
		return lineCode;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}


	public void setSourceFrom(String sourceFrom) {
		this.sourceFrom = sourceFrom;
	}


	public String getExcuteLineHandlerClassName() {
		return excuteLineHandlerClassName;
	}


	public void setExcuteLineHandlerClassName(String excuteLineHandlerClassName) {
		this.excuteLineHandlerClassName = excuteLineHandlerClassName;
	}
}
