/*
 * Filled in only through setters. Jackson serializes it from the annotated fields, since the class
 * has no getters.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * One tag read for a web client: the value always as text, with its own exception flag.
 */
public class ReadTagData extends BaseJsonData  {
	private static final long serialVersionUID = 1L;	

	public void setLogicalAddress(String logicalAddress) {
		this.logicalAddress = logicalAddress;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

	@JsonProperty
	private String logicalAddress; 

	@JsonProperty
	private String tagValue; 

	/**
	 * Defaults to false, so a read that is never flagged serializes as a normal read with no
	 * exception.
	 */
	@JsonProperty
	private boolean exception = false;

	@JsonProperty
	private String exceptionMessage; 

	/**
	 * Under Jackson's defaults, a Date is written as milliseconds since the epoch unless the
	 * mapper is configured otherwise.
	 */
	@JsonProperty
	private Date readTime; 
}
