/*
 * JSON payload that pairs a machine code with a list of TagLogicalAddress entries.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TagLogicalAddressList extends BaseJsonData {
	private static final long serialVersionUID = 1L;	

	@JsonProperty
	private String machineCode; 

	@JsonIgnoreProperties("tagLogicalAddressList")
	private List<TagLogicalAddress> tagLogicalAddressList;

	public String getMachineCode() {
		return machineCode;
	}

	public void setMachineCode(String machineCode) {
		this.machineCode = machineCode;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes also change this object.
	 */
	public List<TagLogicalAddress> getTagLogicalAddressList() {
		return tagLogicalAddressList;
	}

	public void setTagLogicalAddressList(List<TagLogicalAddress> tagLogicalAddressList) {
		this.tagLogicalAddressList = tagLogicalAddressList;
	}






}
