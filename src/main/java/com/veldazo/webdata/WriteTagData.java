/*
 * JSON payload for one write: a logical address and the value to write there, both as strings. The
 * annotated fields are declared after their accessors.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class WriteTagData extends BaseJsonData  {
	private static final long serialVersionUID = 1L;	

	public String getLogicalAddress() {
		return logicalAddress;
	}

	public void setLogicalAddress(String logicalAddress) {
		this.logicalAddress = logicalAddress;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}
	
	@JsonProperty
	private String logicalAddress; 

	@JsonProperty
	private String tagValue; 
}
