/*
 * JSON payload that pairs a machine code with the WriteTagData entries to write.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WriteTagDataList extends BaseJsonData {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String machineCode; 

	/**
	 * Mapped through the public accessors. The ignore rule skips any writeTagDataList property
	 * inside each entry.
	 */
	@JsonIgnoreProperties("writeTagDataList")
	private List<WriteTagData> writeTagDataList;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	public List<WriteTagData> getWriteTagDataList() {
		return writeTagDataList;
	}

	/**
	 * Stores the caller's list by reference, not as a copy.
	 */
	public void setWriteTagDataList(List<WriteTagData> writeTagDataList) {
		this.writeTagDataList = writeTagDataList;
	}


 
}
