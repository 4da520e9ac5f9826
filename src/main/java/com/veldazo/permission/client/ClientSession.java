/*
 * Holds the session a client receives after login. The four fields can only be set, because the
 * class has no getters. Jackson still writes them to JSON because each field carries
 * @JsonProperty.
 */
package com.veldazo.permission.client;

import com.veldazo.webservice.BaseJsonData;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The logged in client's session, returned to the handheld as JSON.
 */
public class ClientSession extends BaseJsonData {

	private static final long serialVersionUID = 1L;

	@JsonProperty
	private String sessionID;

	@JsonProperty
	private String userID;

	@JsonProperty
	private String userCode;

	@JsonProperty
	private String userName;

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
