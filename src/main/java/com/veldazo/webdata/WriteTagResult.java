/*
 * Filled in only through setters. Jackson serializes it from the annotated fields, since the class
 * has no getters.
 */
package com.veldazo.webdata;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * The result of writing one tag for a web client.
 */
public class WriteTagResult extends BaseJsonData  {
	private static final long serialVersionUID = 1L;	

	public void setLogicalAddress(String logicalAddress) {
		this.logicalAddress = logicalAddress;
	}

	public void setException(boolean exception) {
		this.exception = exception;
	}

	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	public void setWriteTime(Date writeTime) {
		this.writeTime = writeTime;
	}

	@JsonProperty
	private String logicalAddress; 

	/**
	 * Stays false unless a caller sets it, so an unflagged write serializes as a success.
	 */
	@JsonProperty
	private boolean exception = false;

	@JsonProperty
	private String exceptionMessage; 

	/**
	 * Under Jackson's defaults, a Date is written as epoch milliseconds unless the mapper is
	 * configured otherwise.
	 */
	@JsonProperty
	private Date writeTime; 
}
