/*
 * Mutable holder of one machine code and whether its master web server is running. The field
 * default of true is always overwritten by the constructor's isMaster argument.
 */
package com.veldazo.webservice;

/**
 * 灾备状态信息
 * 
 *
 */
public class FailoverRunInfo {
	private String machienCode;

	public FailoverRunInfo(String machienCode, boolean isMaster) {
		this.machienCode = machienCode;
		this.masterWebServerRunning = isMaster;
	}

	public String getMachienCode() {
		return machienCode;
	}

	public void setMachienCode(String machienCode) {
		this.machienCode = machienCode;
	}

	public boolean isMasterWebServerRunning() {
		return masterWebServerRunning;
	}

	public void setMasterWebServerRunning(boolean masterWebServerRunning) {
		this.masterWebServerRunning = masterWebServerRunning;
	}

	private boolean masterWebServerRunning = true;
}
