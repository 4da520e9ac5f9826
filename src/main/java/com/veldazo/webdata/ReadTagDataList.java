/*
 * JSON payload that pairs a machine code with a list of ReadTagData values.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ReadTagDataList extends BaseJsonData {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String machineCode; 

	/**
	 * Serialized through the public accessors. A readTagDataList property inside any ReadTagData
	 * entry is ignored on both read and write.
	 */
	@JsonIgnoreProperties("readTagDataList")
	private List<ReadTagData> readTagDataList;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public List<ReadTagData> getReadTagDataList() {
		return readTagDataList;
	}

	public void setReadTagDataList(List<ReadTagData> readTagDataList) {
		this.readTagDataList = readTagDataList;
	}






}
