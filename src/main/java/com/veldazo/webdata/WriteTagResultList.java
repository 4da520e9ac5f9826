/*
 * JSON payload that pairs a machine code with a list of WriteTagResult entries.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WriteTagResultList extends BaseJsonData {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String machineCode; 

	/**
	 * Jackson maps this field through getWriteTagResultList and setWriteTagResultList. A
	 * writeTagResultList property nested inside an entry is ignored.
	 */
	@JsonIgnoreProperties("writeTagResultList")
	private List<WriteTagResult> writeTagResultList;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	/**
	 * Returns the held list itself, which is null until it is set.
	 */
	public List<WriteTagResult> getWriteTagResultList() {
		return writeTagResultList;
	}

	public void setWriteTagResultList(List<WriteTagResult> writeTagResultList) {
		this.writeTagResultList = writeTagResultList;
	}





}
