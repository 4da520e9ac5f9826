/*
 * Serializable record of one line: its code, a description and its current run state from
 * LineRunStatus. It holds no logic, and every field stays null until set.
 */
package com.veldazo.config;

import java.io.Serializable;

public class LineRunInfo implements Serializable {
	
	private static final long serialVersionUID = -7608313913093315069L;
	
	public String getLineCode() {
		return lineCode;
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
	public LineRunStatus getLineRunStatus() {
		return lineRunStatus;
	}
	public void setLineRunStatus(LineRunStatus lineRunStatus) {
		this.lineRunStatus = lineRunStatus;
	}
	private String lineCode;
	private String lineDescribe;
	private LineRunStatus lineRunStatus;
}
