/*
 * JSON payload that holds one logical address. The JSON property name is the field name,
 * logicalAddess.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class TagLogicalAddress extends BaseJsonData   {
	private static final long serialVersionUID = 1L;	
	
	@JsonProperty
	private String logicalAddess;

	public String getLogicalAddess() {
		return logicalAddess;
	}

	public void setLogicalAddess(String logicalAddress) {
		this.logicalAddess = logicalAddress;
	}	 
}
