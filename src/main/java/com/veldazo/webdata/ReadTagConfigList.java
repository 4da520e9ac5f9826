/*
 * JSON payload that groups a machine code with a list of ReadTagConfig entries.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ReadTagConfigList extends BaseJsonData {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String machineCode; 

	@JsonIgnoreProperties("readTagConfigList")
	private List<ReadTagConfig> readTagConfigList;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public List<ReadTagConfig> getReadTagConfigList() {
		return readTagConfigList;
	}

	public void setReadTagConfigList(List<ReadTagConfig> readTagConfigList) {
		this.readTagConfigList = readTagConfigList;
	}	


}
