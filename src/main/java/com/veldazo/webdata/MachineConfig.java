/*
 * Jackson-mapped JSON payload that carries only a machine code. @JsonProperty exposes the private
 * field under its own name.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MachineConfig extends BaseJsonData   {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String machineCode; 


	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}
}
