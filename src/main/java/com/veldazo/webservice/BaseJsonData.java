/*
 * Serializable base for JSON payloads that carries an object ID and an int save status. Jackson
 * reads and writes the private fields directly through @JsonProperty, and the status starts at
 * SaveStatus.unChanged.
 */
package com.veldazo.webservice;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class BaseJsonData implements Serializable {
	private static final long serialVersionUID=1L;
	public String getJsonObjectID() {
		return jsonObjectID;
	}
	public void setJsonObjectID(String jsonObjectID) {
		this.jsonObjectID = jsonObjectID;
	}
	@JsonProperty
	private String jsonObjectID;
	

	@JsonProperty
	private int  saveStatus=SaveStatus.unChanged;
	public int getSaveStatus() {
		return saveStatus;
	}
	public void setSaveStatus(int saveStatus) {
		this.saveStatus = saveStatus;
	}

}
